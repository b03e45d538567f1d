// Stand-in of Minecraft 1.20.1's ItemStack, not the game.
package net.minecraft;

import java.util.Objects;

public final class class_1799 {
    private static final class_1792 AIR = class_7923.field_41178.method_10223(new class_2960("minecraft", "air"));
    public static final class_1799 field_8037 = new class_1799(AIR, 0);

    private final class_1792 item;
    private int count;
    private class_2487 nbt;

    public class_1799(class_1792 item) {
        this(item, 1);
    }

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    public class_1792 method_7909() {
        return method_7960() ? AIR : item;
    }

    public int method_7947() {
        return method_7960() ? 0 : count;
    }

    public void method_7939(int count) {
        this.count = count;
    }

    public int method_7914() {
        return item.method_7882();
    }

    public boolean method_7960() {
        return item == AIR || count <= 0;
    }

    public void method_7934(int amount) {
        count -= amount;
    }

    public class_2487 method_7948() {
        if (nbt == null) {
            nbt = new class_2487();
        }
        return nbt;
    }

    public class_2487 method_7969() {
        return nbt;
    }

    public void method_7980(class_2487 nbt) {
        this.nbt = nbt;
    }

    /**
     * An empty stack is copied too, where the game returns the shared empty stack.
     */
    public class_1799 method_7972() {
        class_1799 copy = new class_1799(item, count);
        copy.nbt = nbt == null ? null : nbt.method_10553();
        return copy;
    }

    public class_2561 method_7964() {
        return method_7909().method_7848();
    }

    /** Whether two non-empty stacks are of one item with equal NBT, so that they merge. */
    public static boolean method_31577(class_1799 a, class_1799 b) {
        return !a.method_7960() && !b.method_7960() && a.item == b.item && Objects.equals(a.nbt, b.nbt);
    }

    /**
     * Gives id, count and NBT; the game's text is the count then the item.
     */
    @Override
    public String toString() {
        return class_7923.field_41178.method_10221(method_7909()) + " x" + method_7947() + (nbt == null ? "" : " " + nbt);
    }
}

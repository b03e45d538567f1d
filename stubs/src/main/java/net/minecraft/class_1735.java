// Stand-in of Minecraft 1.20.1's Slot, not the game.
package net.minecraft;

public class class_1735 {
    public final class_1661 field_7871;
    private final int index;
    public final int field_7873;
    public final int field_7872;

    public class_1735(class_1661 inventory, int index, int x, int y) {
        this.field_7871 = inventory;
        this.index = index;
        this.field_7873 = x;
        this.field_7872 = y;
    }

    public boolean method_7681() {
        return !method_7677().method_7960();
    }

    public class_1799 method_7677() {
        return field_7871.method_5438(index);
    }

    public void method_48931(class_1799 stack) {
        field_7871.method_5447(index, stack);
    }

    /** The stand-in has no inventory listeners to tell. */
    public void method_7668() {
    }

    public int method_34266() {
        return index;
    }
}

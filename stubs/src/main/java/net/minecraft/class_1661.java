// Stand-in of Minecraft 1.20.1's PlayerInventory, not the game: 0-8 the hotbar, 9-35 the main grid.
package net.minecraft;

import java.util.Arrays;
import java.util.stream.IntStream;

public class class_1661 {
    private final class_1799[] main = new class_1799[36];
    public class_1799 offHand = class_1799.field_8037;
    public int field_7545;

    public class_1661() {
        Arrays.fill(main, class_1799.field_8037);
    }

    public int method_5439() {
        return main.length;
    }

    public class_1799 method_5438(int slot) {
        return main[slot];
    }

    public void method_5447(int slot, class_1799 stack) {
        main[slot] = stack;
    }

    /** True when the whole stack went in; what did not fit stays in the stack. */
    public boolean method_7394(class_1799 stack) {
        return insert(stack, IntStream.range(0, main.length).toArray()) && stack.method_7960();
    }

    /**
     * Moves what fits of the stack into the given slots, in that order: onto like stacks first,
     * then into empty slots. True when anything moved.
     */
    boolean insert(class_1799 stack, int[] slots) {
        boolean moved = false;
        for (int pass = 0; pass < 2; pass++) {
            for (int i = 0; i < slots.length && !stack.method_7960(); i++) {
                class_1799 there = main[slots[i]];
                boolean fits = pass == 0 ? class_1799.method_31577(there, stack) : there.method_7960();
                int amount = Math.min(stack.method_7947(), stack.method_7914() - (pass == 0 ? there.method_7947() : 0));
                if (!fits || amount <= 0) continue;
                if (pass == 0) {
                    there.method_7939(there.method_7947() + amount);
                } else {
                    class_1799 placed = stack.method_7972();
                    placed.method_7939(amount);
                    main[slots[i]] = placed;
                }
                stack.method_7934(amount);
                moved = true;
            }
        }
        return moved;
    }
}

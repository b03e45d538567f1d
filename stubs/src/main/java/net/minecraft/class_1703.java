// Stand-in of Minecraft 1.20.1's ScreenHandler, not the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_1703 {
    public final List<class_1735> field_7761 = new ArrayList<>();
    private final class_3917<?> type;

    protected class_1703(class_3917<?> type, int syncId) {
        this.type = type;
    }

    public class_3917<?> method_17358() {
        return type;
    }

    protected class_1735 method_7621(class_1735 slot) {
        field_7761.add(slot);
        return slot;
    }

    /** Merges the stack into the slots start..end-1 (their inventory's), true when anything moved. */
    protected boolean method_7616(class_1799 stack, int startIndex, int endIndex, boolean fromLast) {
        int[] indices = new int[endIndex - startIndex];
        for (int i = 0; i < indices.length; i++) {
            indices[i] = field_7761.get(fromLast ? endIndex - 1 - i : startIndex + i).method_34266();
        }
        // This assumes every slot in range shares the first slot's inventory; the game handles
        // each slot separately.
        return field_7761.get(startIndex).field_7871.insert(stack, indices);
    }

    public abstract class_1799 method_7601(class_1657 player, int slot);

    public abstract boolean method_7597(class_1657 player);
}

/*
 * Menu shared by server and client for a storage drive. It carries the drive's UUID, a
 * block-storage flag and a map of stored counts for the screen, and places the player's 36
 * inventory slots below the storage area. The buffer constructor reads the UUID and flag that the
 * factory writes, in that order, and then hands off to the main constructor. Shift-clicking moves
 * stacks only between the main inventory and the hotbar.
 */
package elteza.screen;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_2540;

import elteza.QuantumStorageDrive;

public class QSDScreenHandler extends class_1703 {
    private UUID driveId;
    private boolean blockStorage;
    private Map<String, Long> storedItems = new HashMap<>();

    public QSDScreenHandler(int syncId, class_1661 playerInventory, UUID driveId, boolean blockStorage) {
        super(QuantumStorageDrive.QSD_SCREEN_HANDLER_TYPE, syncId);
        this.driveId = driveId;
        this.blockStorage = blockStorage;
        
        // Slot columns sit 18 pixels apart starting at x 47, so the nine columns run from x 47 to
        // x 191.
        int invGridX = 47;
        
        // The main inventory goes in first, so handler slots 0 to 26 map to inventory indices 9 to
        // 35 (x + y * 9 + 9) on rows at y 140, 158 and 176.
        for (int y = 0; y < 3; y++) {
            for (int x = 0; x < 9; x++) {
                this.method_7621(new class_1735(playerInventory, x + y * 9 + 9, invGridX + x * 18, 140 + y * 18));
            }
        }
        // Hotbar indices 0 to 8 become handler slots 27 to 35 at y 198, and quick-move depends on
        // this split at 27.
        for (int x = 0; x < 9; x++) {
            this.method_7621(new class_1735(playerInventory, x, invGridX + x * 18, 198));
        }
    }

    public QSDScreenHandler(int syncId, class_1661 playerInventory, class_2540 buf) {
        // The UUID must be read before the boolean to match the order in which the factory writes
        // them.
        this(syncId, playerInventory, buf.method_10790(), buf.readBoolean());
    }

    public UUID getDriveId() {
        return driveId;
    }

    public boolean isBlockStorage() {
        return blockStorage;
    }

    public Map<String, Long> getStoredItems() {
        return storedItems;
    }

    /**
     * This keeps the given map itself rather than a copy, so later changes the caller makes show
     * up through getStoredItems.
     */
    public void setStoredItems(Map<String, Long> items) {
        this.storedItems = items;
    }

    /**
     * Slots 0 to 26 push into slots 27 to 35 and all others push into 0 to 26. It returns a copy
     * of the stack as it was before the move, or the empty stack when none of it fit.
     */
    @Override
    public class_1799 method_7601(class_1657 player, int slotIndex) {
        class_1799 newStack = class_1799.field_8037;
        class_1735 slot = this.field_7761.get(slotIndex);
        
        if (slot != null && slot.method_7681()) {
            class_1799 original = slot.method_7677();
            newStack = original.method_7972();
            
            if (slotIndex < 27) {
                if (!this.method_7616(original, 27, 36, false)) {
                    return class_1799.field_8037;
                }
            } else {
                if (!this.method_7616(original, 0, 27, false)) {
                    return class_1799.field_8037;
                }
            }
            
            // A stack that moved fully leaves its slot empty, while a partly moved one only flags
            // the slot as changed.
            if (original.method_7960()) {
                slot.method_48931(class_1799.field_8037);
            } else {
                slot.method_7668();
            }
        }
        
        return newStack;
    }

    @Override
    public boolean method_7597(class_1657 player) {
        return true;
    }
}

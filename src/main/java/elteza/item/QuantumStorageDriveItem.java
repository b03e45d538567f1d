/*
 * The drive item. A right-click on the server gives the stack a persistent random "DriveId" in its
 * NBT and opens the storage screen through QSDScreenHandlerFactory, keyed by that id. The tooltip
 * shows the first part of the id and, when handed a server world, asks VirtualStorageState whether
 * the drive is full. getOrCreateDriveId writes to the stack, while getDriveId only reads, so
 * showing a tooltip never changes an item.
 */
package elteza.item;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import elteza.screen.QSDScreenHandlerFactory;
import elteza.storage.VirtualStorageState;

public class QuantumStorageDriveItem extends class_1792 {
    public QuantumStorageDriveItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);

        // Only the server assigns ids and opens screens. The cast assumes that user is a server
        // player on this side.
        if (!world.field_9236) {
            // Get or create drive ID
            UUID driveId = getOrCreateDriveId(stack);

            // Open the GUI
            ((class_3222) user).method_17355(
                    new QSDScreenHandlerFactory(driveId)
            );
        }

        // Success is returned on both sides, and world.field_9236 is passed so the client and
        // server results differ by that flag.
        return class_1271.method_29237(stack, world.field_9236);
    }

    /**
     * Get or create a unique drive ID for this drive
     */
    public static UUID getOrCreateDriveId(class_1799 stack) {
        // method_7948 creates the NBT tag when it is missing, so the first call changes the stack.
        class_2487 nbt = stack.method_7948();

        if (nbt.method_25928("DriveId")) {
            return nbt.method_25926("DriveId");
        } else {
            // Each new drive gets its own random id, so two fresh drives never share storage
            // unless one's NBT is copied.
            UUID newId = UUID.randomUUID();
            nbt.method_25927("DriveId", newId);
            // Stores the creation time in milliseconds since the epoch, next to the id.
            nbt.method_10544("CreatedAt", System.currentTimeMillis());
            return newId;
        }
    }

    /**
     * Get the drive ID without creating one
     */
    public static UUID getDriveId(class_1799 stack) {
        // method_7969 can return null for a stack that has no tag, and the check below returns
        // null in that case instead of creating one.
        class_2487 nbt = stack.method_7969();
        if (nbt != null && nbt.method_25928("DriveId")) {
            return nbt.method_25926("DriveId");
        }
        return null;
    }

    @Override
    public void method_7851(class_1799 stack, class_1937 world, List<class_2561> tooltip, class_1836 context) {
        tooltip.add(class_2561.method_43470("Quantum Storage Device")
                .method_27692(class_124.field_1075));
        tooltip.add(class_2561.method_43470("Right-click to open storage")
                .method_27692(class_124.field_1080));

        // Get drive ID
        UUID driveId = QuantumStorageDriveItem.getDriveId(stack);
        // A drive that has never been opened has no id, so it shows only the two generic lines.
        if (driveId != null) {
            // Shows the first 8 characters of the UUID, which is its first hex group. For example,
            // "1b4e28ba-2fa1-..." shows as "ID: 1b4e28ba...".
            tooltip.add(class_2561.method_43470("ID: " + driveId.toString().substring(0, 8) + "...")
                    .method_27692(class_124.field_1063));

            // Check if full
            if (world instanceof class_3218) {
                // The full check runs only when the world is a server world. For any other world,
                // including null, the status line is left out.
                VirtualStorageState storage = VirtualStorageState.get((class_3218) world);
                if (storage.isDriveFull(driveId)) {
                    tooltip.add(class_2561.method_43470("STATUS: FULL")
                            .method_27692(class_124.field_1065));
                }
            }
        }
    }

    @Override
    public boolean method_7886(class_1799 stack) {
        // Never shows the enchantment glint
        return false;
    }
}

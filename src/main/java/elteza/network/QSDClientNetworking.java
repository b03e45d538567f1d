/*
 * Client half of the drive protocol: two receivers decode packets from the server, and four
 * helpers encode requests for the receivers in QSDNetworking. A storage packet replaces the item
 * map of the open QSDScreenHandler only when its drive UUID matches. A fill-state packet sets or
 * removes QSD_Full on each matching drive stack the player holds or carries. Each helper writes
 * its fields in the order the server receiver reads them.
 */
package elteza.network;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_1703;
import net.minecraft.class_1799;
import net.minecraft.class_2540;
import net.minecraft.class_310;

import elteza.item.QuantumStorageDriveItem;
import elteza.screen.QSDScreenHandler;

@Environment(EnvType.CLIENT)
public class QSDClientNetworking {
    
    public static void registerClientReceivers() {
        // Reads the UUID, a count and that many string/long pairs, the layout sendStorageSync
        // writes. All reads finish before client.execute, so the queued task only uses the decoded
        // values.
        ClientPlayNetworking.registerGlobalReceiver(QSDNetworking.SYNC_STORAGE_PACKET, (client, handler, buf, responseSender) -> {
            UUID driveId = buf.method_10790();
            int count = buf.readInt();
            Map<String, Long> items = new HashMap<>();
            
            for (int i = 0; i < count; i++) {
                String itemId = buf.method_19772();
                long qty = buf.readLong();
                items.put(itemId, qty);
            }
            
            client.execute(() -> {
                // The task runs later on the client thread, so there may be no player by then. The
                // UUID check drops syncs meant for another drive's screen.
                if (client.field_1724 != null) {
                    class_1703 currentHandler = client.field_1724.field_7512;
                    if (currentHandler instanceof QSDScreenHandler qsdHandler) {
                        if (qsdHandler.getDriveId().equals(driveId)) {
                            qsdHandler.setStoredItems(items);
                        }
                    }
                }
            });
        });

        // Needs no open QSD screen, because it edits item stacks directly rather than a screen
        // handler.
        ClientPlayNetworking.registerGlobalReceiver(QSDNetworking.DRIVE_FULL_PACKET, (client, handler, buf, responseSender) -> {
            UUID driveId = buf.method_10790();
            boolean full = buf.readBoolean();
            client.execute(() -> {
                if (client.field_1724 == null) return;
                updateDriveStacks(client, driveId, full);
            });
        });
    }

    private static void updateDriveStacks(class_310 client, UUID driveId, boolean full) {
        if (client.field_1724 == null) return;
        if (driveId == null) return;

        applyStateToStack(client.field_1724.method_6047(), driveId, full); // main hand
        applyStateToStack(client.field_1724.method_6079(), driveId, full); // off hand

        // Also update every inventory slot
        for (int i = 0; i < client.field_1724.method_31548().method_5439(); i++) {
            applyStateToStack(client.field_1724.method_31548().method_5438(i), driveId, full);
        }
    }

    /**
     * Only QuantumStorageDriveItem stacks whose UUID equals driveId change, and a drive with no
     * UUID never matches. full=false removes the key rather than storing false.
     */
    private static void applyStateToStack(class_1799 stack, UUID driveId, boolean full) {
        if (stack.method_7960()) return;
        if (!(stack.method_7909() instanceof QuantumStorageDriveItem)) return;
        UUID stackId = QuantumStorageDriveItem.getDriveId(stack);
        if (stackId != null && stackId.equals(driveId)) {
            if (full) stack.method_7948().method_10556("QSD_Full", true);
            else stack.method_7948().method_10551("QSD_Full");
        }
    }

    /**
     * Sends a slot index, not a stack; the server reads that slot itself and moves the whole
     * stack.
     */
    public static void sendUploadRequest(UUID driveId, int slotIndex) {
        class_2540 buf = PacketByteBufs.create();
        buf.method_10797(driveId);
        buf.writeInt(slotIndex);
        ClientPlayNetworking.send(QSDNetworking.UPLOAD_PACKET, buf);
    }

    /**
     * quantity is only a request; the server caps it at one max stack of the item.
     */
    public static void sendWithdrawRequest(UUID driveId, String itemId, int quantity) {
        class_2540 buf = PacketByteBufs.create();
        buf.method_10797(driveId);
        buf.method_10814(itemId);
        buf.writeInt(quantity);
        ClientPlayNetworking.send(QSDNetworking.WITHDRAW_PACKET, buf);
    }

    public static void sendSyncRequest(UUID driveId) {
        class_2540 buf = PacketByteBufs.create();
        buf.method_10797(driveId);
        ClientPlayNetworking.send(QSDNetworking.REQUEST_SYNC_PACKET, buf);
    }
    
    /**
     * blockStorageId must be the UUID of the open block-storage screen, or the server ignores the
     * request.
     */
    public static void sendDriveUploadRequest(UUID blockStorageId, int slotIndex) {
        class_2540 buf = PacketByteBufs.create();
        buf.method_10797(blockStorageId);
        buf.writeInt(slotIndex);
        ClientPlayNetworking.send(QSDNetworking.UPLOAD_DRIVE_PACKET, buf);
    }
}

/*
 * Server half of the drive protocol, which moves items between a player's inventory and virtual
 * storage keyed by UUID. Its receivers upload an inventory stack, withdraw up to one stack back,
 * answer sync and fill-state requests, and empty a drive item into a block storage. Each receiver
 * decodes its fields on the network thread, queues the work with server.execute, and acts only if
 * the player's open QSDScreenHandler has the packet's UUID. Storage is a VirtualStorageState
 * fetched from the server's overworld in each task. Replies go out through sendStorageSync,
 * sendDriveFullFlag or both, and early rejections such as a UUID mismatch send nothing.
 */
package elteza.network;

import java.util.Map;
import java.util.UUID;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1542;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2522;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

import elteza.QuantumStorageDrive;
import elteza.item.QuantumStorageDriveItem;
import elteza.screen.QSDScreenHandler;
import elteza.storage.VirtualStorageState;

public class QSDNetworking {
    /**
     * Channel ids shared by both sides; a receiver and its sender must agree on the id and the
     * field order.
     */
    public static final class_2960 UPLOAD_PACKET = new class_2960(QuantumStorageDrive.MOD_ID, "upload");
    public static final class_2960 WITHDRAW_PACKET = new class_2960(QuantumStorageDrive.MOD_ID, "withdraw");
    public static final class_2960 SYNC_STORAGE_PACKET = new class_2960(QuantumStorageDrive.MOD_ID, "sync_storage");
    public static final class_2960 REQUEST_SYNC_PACKET = new class_2960(QuantumStorageDrive.MOD_ID, "request_sync");
    public static final class_2960 UPLOAD_DRIVE_PACKET = new class_2960(QuantumStorageDrive.MOD_ID, "upload_drive");
    public static final class_2960 DRIVE_FULL_PACKET = new class_2960(QuantumStorageDrive.MOD_ID, "drive_full");

    public static void registerServerReceivers() {
        // The client only names a slot; the queued task reads the stack from the server's own
        // inventory, so the client never supplies stack contents.
        ServerPlayNetworking.registerGlobalReceiver(UPLOAD_PACKET, (server, player, handler, buf, responseSender) -> {
            UUID driveId = buf.method_10790();
            int slotIndex = buf.readInt();

            server.execute(() -> {
                class_1703 currentHandler = player.field_7512;
                if (currentHandler instanceof QSDScreenHandler qsdHandler) {
                    // Verify drive ID match
                    if (!qsdHandler.getDriveId().equals(driveId)) return;

                    class_3218 overworld = server.method_30002();
                    VirtualStorageState storage = VirtualStorageState.get(overworld);
                    // The slot index comes from the client, so it is range-checked. Out-of-range
                    // or empty slots end the request with no reply.
                    class_1661 inv = player.method_31548();

                    // The slot index refers to the player inventory
                    if (slotIndex >= 0 && slotIndex < inv.method_5439()) {
                        // Stacks of one item with different NBT give different keys and are stored
                        // as separate entries. Withdraw later cuts the key at the first '|' to
                        // find the item.
                        class_1799 stack = inv.method_5438(slotIndex);
                        if (!stack.method_7960()) {
                            // A stack's NBT follows an empty instance part, so that storage keeps it.
                            String itemId = class_7923.field_41178.method_10221(stack.method_7909()).toString()
                                    + (stack.method_7969() != null ? "||" + stack.method_7969() : "");

                            // Move ALL items
                            int toAdd = stack.method_7947();

                            // Nothing to move: only report the fill state
                            if (toAdd <= 0) {
                                // A stack that reports no items still gets a fill-state reply, so
                                // the client's QSD_Full tag stays current.
                                sendDriveFullFlag(player, driveId, storage);
                                return;
                            }

                            // Block storage: no stack limit. Drive storage: reject uploads once the limit is reached.
                            if (!qsdHandler.isBlockStorage()) {
                                // Only drive storage reaches this check. getTotalStacks turns the
                                // drive's contents into stacks, and the incoming stack counts as
                                // one. For example, with 9 stored, 9 + 1 = 10 passes; with 10
                                // stored, 11 > 10 rejects the upload and only the fill flag is
                                // sent.
                                int maxStacks = 10;
                                int currentStacks = getTotalStacks(storage, driveId);
                                if (currentStacks + 1 > maxStacks) {
                                    sendDriveFullFlag(player, driveId, storage);
                                    return;
                                }
                            }

                            // Storage is credited and the slot shrunk inside one server task, so
                            // no other packet is handled between the two steps.
                            storage.addItem(driveId, itemId, toAdd);

                            stack.method_7934(toAdd);
                            // Clear the slot once the stack is used up
                            if (stack.method_7960()) {
                                inv.method_5447(slotIndex, class_1799.field_8037);
                            }

                            // Sync back
                            sendStorageSync(player, driveId, storage);
                            sendDriveFullFlag(player, driveId, storage);
                        }
                    }
                }
            });
        });

        ServerPlayNetworking.registerGlobalReceiver(WITHDRAW_PACKET, (server, player, handler, buf, responseSender) -> {
            // Reads the UUID, the full storage key and the requested count, mirroring
            // sendWithdrawRequest.
            UUID driveId = buf.method_10790();
            String itemIdStr = buf.method_19772();
            int requestedQuantity = buf.readInt();

            server.execute(() -> {
                class_1703 currentHandler = player.field_7512;
                if (currentHandler instanceof QSDScreenHandler qsdHandler) {
                    if (!qsdHandler.getDriveId().equals(driveId)) return;

                    class_3218 overworld = server.method_30002();
                    VirtualStorageState storage = VirtualStorageState.get(overworld);
                    
                    // Extract base item ID (without meta) for materialization
                    String baseId = itemIdStr;
                    // The item id ends at the first '|', so a key with an NBT suffix yields just
                    // its registry id. A key without '|' is used whole.
                    int pipeIdx = itemIdStr.indexOf("|");
                    if (pipeIdx >= 0) {
                        baseId = itemIdStr.substring(0, pipeIdx);
                    }
                    
                    // An id that fails to parse ends the request before storage is touched, so
                    // nothing is removed.
                    class_2960 itemIdentifier = class_2960.method_12829(baseId);
                    if (itemIdentifier == null) return;

                    class_1792 item = class_7923.field_41178.method_10223(itemIdentifier);
                    if (item == null) return;

                    // NBT that the key keeps after its instance id goes back on the stack. NBT
                    // that does not parse ends the request as an unknown ID does.
                    String nbtPart = VirtualStorageState.nbtPart(itemIdStr);
                    class_2487 nbt;
                    try {
                        // The code parses nbtPart's result from its second character onward; an
                        // empty part leaves the stack without NBT.
                        nbt = nbtPart.isEmpty() ? null : class_2522.method_10718(nbtPart.substring(1));
                    } catch (CommandSyntaxException e) {
                        return;
                    }
                    
                    int maxStack = item.method_7882();
                    // For example, a request for 100 of an item that stacks to 64 asks storage for
                    // 64. removeItem may return less, such as 20 when only 20 are stored, and that
                    // returned amount is what the stack is built from.
                    int toWithdraw = Math.min(requestedQuantity, maxStack); // Respect stack size

                    // Remove using the full item ID with metadata
                    long removed = storage.removeItem(driveId, itemIdStr, toWithdraw);
                    // When nothing is removed, no stack is built and no sync is sent.
                    if (removed <= 0) return;

                    class_1799 giveStack = new class_1799(item, (int)removed);
                    // Puts back the NBT parsed from the key, or null when the key carried none.
                    giveStack.method_7980(nbt);
                    // If the inventory does not take all of it, the non-empty remainder is spawned
                    // as an item entity at the player's position instead of being discarded.
                    if (!player.method_31548().method_7394(giveStack)) {
                        if (!giveStack.method_7960()) {
                            class_1542 itemEntity = new class_1542(player.method_37908(), player.method_23317(), player.method_23318(), player.method_23321(), giveStack);
                            player.method_37908().method_8649(itemEntity);
                        }
                    }
                    
                    sendStorageSync(player, driveId, storage);
                    sendDriveFullFlag(player, driveId, storage);
                }
            });
        });
        
        // Lets an open screen pull current contents and fill state, answered only for the drive of
        // the screen the player has open.
        ServerPlayNetworking.registerGlobalReceiver(REQUEST_SYNC_PACKET, (server, player, handler, buf, responseSender) -> {
            UUID driveId = buf.method_10790();
            server.execute(() -> {
                class_1703 currentHandler = player.field_7512;
                if (currentHandler instanceof QSDScreenHandler qsdHandler) {
                    if (!qsdHandler.getDriveId().equals(driveId)) return;
                    class_3218 overworld = server.method_30002();
                    VirtualStorageState storage = VirtualStorageState.get(overworld);
                    sendStorageSync(player, driveId, storage);
                    sendDriveFullFlag(player, driveId, storage);
                }
            });
        });
        
        // Same guard as the sync request, but the reply is the fill flag alone.
        ServerPlayNetworking.registerGlobalReceiver(DRIVE_FULL_PACKET, (server, player, handler, buf, responseSender) -> {
            UUID driveId = buf.method_10790();
            server.execute(() -> {
                class_1703 currentHandler = player.field_7512;
                if (currentHandler instanceof QSDScreenHandler qsdHandler) {
                    if (!qsdHandler.getDriveId().equals(driveId)) return;
                    class_3218 overworld = server.method_30002();
                    VirtualStorageState storage = VirtualStorageState.get(overworld);
                    sendDriveFullFlag(player, driveId, storage);
                }
            });
        });
        
        // Moves every stored entry of a drive item into the block storage whose screen is open,
        // leaving the drive stack in the inventory.
        ServerPlayNetworking.registerGlobalReceiver(UPLOAD_DRIVE_PACKET, (server, player, handler, buf, responseSender) -> {
            UUID blockStorageId = buf.method_10790();
            int slotIndex = buf.readInt();
            
            server.execute(() -> {
                class_1703 currentHandler = player.field_7512;
                if (currentHandler instanceof QSDScreenHandler qsdHandler) {
                    // Verify the open screen belongs to this storage
                    if (!qsdHandler.getDriveId().equals(blockStorageId)) return;
                    
                    // Additional check: verify the current screen handler is block storage
                    if (!qsdHandler.isBlockStorage()) return;
                    
                    class_1661 inv = player.method_31548();
                    
                    // The slot index comes from the client, so it is checked against the inventory
                    // size.
                    if (slotIndex >= 0 && slotIndex < inv.method_5439()) {
                        class_1799 stack = inv.method_5438(slotIndex);
                        if (!stack.method_7960()) {
                            // Check if this is a drive
                            if (!(stack.method_7909() instanceof QuantumStorageDriveItem)) {
                                return; // Not a drive, ignore
                            }
                            
                            UUID driveId = QuantumStorageDriveItem.getDriveId(stack);
                            if (driveId == null) {
                                return; // Drive has no UUID, ignore
                            }
                            
                            class_3218 overworld = server.method_30002();
                            VirtualStorageState storage = VirtualStorageState.get(overworld);
                            
                            // Get drive's stored items
                            Map<String, Long> driveItems = storage.getAllStacks(driveId);
                            if (driveItems.isEmpty()) {
                                return; // Drive is empty, ignore
                            }

                            // Transfer items from drive to block storage
                            for (Map.Entry<String, Long> entry : driveItems.entrySet()) {
                                // Keys move unchanged, NBT suffix included, so block storage holds
                                // the same keys as the drive. Counts of zero or less are skipped.
                                long toMove = entry.getValue();
                                if (toMove <= 0) continue;

                                // Add to block storage first, then subtract from drive
                                storage.addItem(blockStorageId, entry.getKey(), toMove);
                                storage.removeItem(driveId, entry.getKey(), toMove);
                            }
                            
                            // Drive remains intact (just emptied of contents)
                            // Player keeps the empty drive
                            
                            // Sync block storage
                            sendStorageSync(player, blockStorageId, storage);
                            // The sync is for the block storage the screen shows, while the fill
                            // flag is for the emptied drive so its stacks update QSD_Full.
                            sendDriveFullFlag(player, driveId, storage);
                        }
                    }
                }
            });
        });
    }

    /**
     * The flag comes from storage.isDriveFull, not from getTotalStacks; the client uses it to set
     * or clear QSD_Full on matching stacks.
     */
    public static void sendDriveFullFlag(class_3222 player, UUID driveId, VirtualStorageState storage) {
        boolean full = storage.isDriveFull(driveId);

        class_2540 buf = PacketByteBufs.create();
        buf.method_10797(driveId);
        buf.writeBoolean(full);
        ServerPlayNetworking.send(player, DRIVE_FULL_PACKET, buf);
    }

    /**
     * Converts each count to stacks with ceiling division, e.g. 130 of an item that stacks to 64
     * gives (130 + 63) / 64 = 3. Entries with count zero or less, or ids that fail to resolve, add
     * nothing.
     */
    private static int getTotalStacks(VirtualStorageState storage, UUID driveId) {
        int totalStacks = 0;
        for (Map.Entry<String, Long> entry : storage.getAllStacks(driveId).entrySet()) {
            long quantity = entry.getValue();
            if (quantity <= 0) continue;

            String baseId = entry.getKey();
            int idx = baseId.indexOf("|");
            if (idx >= 0) baseId = baseId.substring(0, idx);

            class_2960 id = class_2960.method_12829(baseId);
            if (id == null) continue;
            class_1792 item = class_7923.field_41178.method_10223(id);
            if (item == null) continue;

            // Keeps the divisor at least one.
            int maxStack = Math.max(1, item.method_7882());
            totalStacks += (int) ((quantity + maxStack - 1) / maxStack);
        }
        return totalStacks;
    }

    /**
     * Writes the UUID, the entry count, then key/count pairs in map iteration order, the exact
     * layout the client reads. An empty drive sends a count of 0.
     */
    public static void sendStorageSync(class_3222 player, UUID driveId, VirtualStorageState storage) {
        Map<String, Long> stacks = storage.getAllStacks(driveId);
        class_2540 buf = PacketByteBufs.create();
        buf.method_10797(driveId);
        buf.writeInt(stacks.size());
        for (Map.Entry<String, Long> entry : stacks.entrySet()) {
            buf.method_10814(entry.getKey());
            buf.writeLong(entry.getValue());
        }
        ServerPlayNetworking.send(player, SYNC_STORAGE_PACKET, buf);
    }
}

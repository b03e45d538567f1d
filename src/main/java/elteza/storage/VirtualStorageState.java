/*
 * Keeps every drive's contents as saved world data, in one map per drive UUID. Each entry stands
 * for one stored stack. addItem tops up matching entries to the item's max stack size before it
 * creates new ones. removeItem drains either one exact key or every entry under a base ID, and the
 * count and listing methods sum or copy entries by base ID. Each call that stores or removes
 * something marks the state dirty so the world writes it out, and loading goes through fromNbt.
 */
package elteza.storage;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1792;
import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_7923;

public class VirtualStorageState extends class_18 {
    private static final String DATA_KEY = "elteza_data";
    
    // driveId -> (itemId or itemId|instanceId, or itemId|instanceId|nbt for a stack with NBT -> amount)
    private final ConcurrentHashMap<UUID, ConcurrentHashMap<String, Long>> driveStorage = new ConcurrentHashMap<>();

    /**
     * Loads the state from the world's saved data under DATA_KEY through fromNbt, or creates an
     * empty state when nothing is saved.
     */
    public static VirtualStorageState get(class_3218 world) {
        return world.method_17983().method_17924(
            VirtualStorageState::fromNbt,
            VirtualStorageState::new,
            DATA_KEY
        );
    }

    public static VirtualStorageState fromNbt(class_2487 nbt) {
        VirtualStorageState state = new VirtualStorageState();
        class_2487 drivesNbt = nbt.method_10562("drives");
        
        for (String driveIdStr : drivesNbt.method_10541()) {
            UUID driveId;
            // A drive key that is not a valid UUID is skipped, and its items are not loaded.
            try {
                driveId = UUID.fromString(driveIdStr);
            } catch (IllegalArgumentException e) {
                continue;
            }
            
            ConcurrentHashMap<String, Long> items = new ConcurrentHashMap<>();
            class_2487 itemsNbt = drivesNbt.method_10562(driveIdStr);
            
            for (String itemId : itemsNbt.method_10541()) {
                long qty = itemsNbt.method_10537(itemId);
                // Zero and negative counts are dropped on load.
                if (qty > 0) {
                    // Migration: se l'itemId non ha il formato itemId|instanceId, aggiungilo
                    if (!itemId.contains("|")) {
                        // Vecchio formato - migra convertendolo in nuovo formato
                        String newKey = itemId + "|" + UUID.randomUUID();
                        // A legacy key such as minecraft:stone becomes minecraft:stone followed by
                        // "|" and a random UUID, and it keeps its whole count as one entry
                        // whatever the max stack size. Nothing is marked dirty here, so the new
                        // key is only stored once the state is next written.
                        items.put(newKey, qty);
                    } else {
                        items.put(itemId, qty);
                    }
                }
            }
            
            // A parsed drive is kept even when all of its counts were dropped.
            state.driveStorage.put(driveId, items);
        }
        
        return state;
    }

    /**
     * Writes each drive as a compound named by its UUID string, holding only positive counts under
     * their raw keys. A drive with none still gets an empty compound.
     */
    @Override
    public class_2487 method_75(class_2487 nbt) {
        class_2487 drivesNbt = new class_2487();
        
        for (Map.Entry<UUID, ConcurrentHashMap<String, Long>> driveEntry : driveStorage.entrySet()) {
            class_2487 itemsNbt = new class_2487();
            
            for (Map.Entry<String, Long> itemEntry : driveEntry.getValue().entrySet()) {
                if (itemEntry.getValue() > 0) {
                    itemsNbt.method_10544(itemEntry.getKey(), itemEntry.getValue());
                }
            }
            
            drivesNbt.method_10566(driveEntry.getKey().toString(), itemsNbt);
        }
        
        nbt.method_10566("drives", drivesNbt);
        return nbt;
    }

    public ConcurrentHashMap<String, Long> getStorageForDrive(UUID driveId) {
        // Creates and keeps an empty map for a drive it has not seen before, so even read-only
        // calls add the drive, and later writes save it as an empty compound. It returns the live
        // map, not a copy.
        return driveStorage.computeIfAbsent(driveId, k -> new ConcurrentHashMap<>());
    }

    /**
     * Estrae il vero Item ID (senza instanceId) da una chiave storage
     */
    private static String baseItemId(String key) {
        // A key with no "|" is returned whole.
        int idx = key.indexOf("|");
        return idx >= 0 ? key.substring(0, idx) : key;
    }

    /**
     * The stack NBT that a key keeps after its instance id, with its leading "|", or "" when the
     * key has none.
     */
    public static String nbtPart(String key) {
        // Searches for a second "|" starting just past the first. When the key has no "|" the
        // search starts at 0 and finds none, which gives "". For example, "minecraft:apple|a"
        // gives "", and "minecraft:apple|a|{b:1}" gives "|{b:1}".
        int idx = key.indexOf("|", key.indexOf("|") + 1);
        return idx >= 0 ? key.substring(idx) : "";
    }

    public void addItem(UUID driveId, String itemId, long quantity) {
        // A non-positive amount returns without touching the state or marking it dirty.
        if (quantity <= 0) return;

        ConcurrentHashMap<String, Long> storage = getStorageForDrive(driveId);
        // Any instance part in itemId is ignored. The base ID and the NBT part decide which
        // stacks get filled.
        String baseId = baseItemId(itemId);
        String nbt = nbtPart(itemId);
        class_2960 id = class_2960.method_12829(baseId);
        // 64 applies when the base ID does not parse or the registry lookup gives null. Otherwise
        // the item's own max stack size is used, never below 1.
        int maxStack = 64;
        if (id != null) {
            class_1792 item = class_7923.field_41178.method_10223(id);
            if (item != null) {
                maxStack = Math.max(1, item.method_7882());
            }
        }

        long remaining = quantity;
        
        // Prima prova a riempire gli stack esistenti dello stesso base_id
        if (remaining > 0) {
            // Loops over a snapshot so the puts below cannot disturb the iteration. An entry
            // matches only when both its base ID and its NBT part equal the incoming ones, so
            // stacks with different NBT never merge.
            for (Map.Entry<String, Long> entry : new HashMap<>(storage).entrySet()) {
                if (remaining <= 0) break;
                if (!baseItemId(entry.getKey()).equals(baseId) || !nbtPart(entry.getKey()).equals(nbt)) continue;
                
                long current = Math.max(0, entry.getValue());
                if (current >= maxStack) continue; // Stack pieno
                
                // With a max of 64, an entry holding 50 takes 14 of an incoming 100, which leaves
                // 86.
                long space = maxStack - current;
                long toFill = Math.min(space, remaining);
                
                if (toFill > 0) {
                    storage.put(entry.getKey(), current + toFill);
                    remaining -= toFill;
                }
            }
        }
        
        // Crea nuovi stack con UUID univoci se ancora c'è roba
        while (remaining > 0) {
            // Continuing that example, the 86 becomes one new entry of 64 and one of 22, each
            // under a fresh random UUID with the NBT part kept at the end.
            long chunk = Math.min(remaining, maxStack);
            String storageKey = baseId + "|" + UUID.randomUUID() + nbt;
            storage.put(storageKey, chunk);
            remaining -= chunk;
        }
        
        // Every call with a positive amount stores all of it, so the state is always marked dirty
        // here.
        method_80();
    }

    public long removeItem(UUID driveId, String itemId, long quantity) {
        // Returns the amount actually taken, which can be less than requested. A non-positive
        // request takes nothing.
        if (quantity <= 0) return 0;

        ConcurrentHashMap<String, Long> storage = getStorageForDrive(driveId);
        
        // Se itemId ha già il formato itemId|instanceId, rimuovi esattamente quello
        if (itemId.contains("|")) {
            // A key containing "|" names one exact entry. An unknown key, or one with a
            // non-positive count, removes nothing and leaves the dirty flag alone.
            Long current = storage.get(itemId);
            if (current == null || current <= 0) return 0;
            
            long toRemove = Math.min(quantity, current);
            long remaining = current - toRemove;
            
            // An entry drained to zero is deleted rather than kept at 0.
            if (remaining <= 0) {
                storage.remove(itemId);
            } else {
                storage.put(itemId, remaining);
            }
            
            method_80();
            return toRemove;
        }
        
        // Altrimenti, cerca il base itemId (ottiene tutti gli stacks)
        long remainingToRemove = quantity;
        long removedTotal = 0;

        // A plain base ID drains matching entries from a snapshot, in the map's unspecified order
        // and across every NBT variant, until the request is met or the entries run out.
        for (Map.Entry<String, Long> entry : new HashMap<>(storage).entrySet()) {
            if (remainingToRemove <= 0) break;
            if (!baseItemId(entry.getKey()).equals(itemId)) continue;

            long current = Math.max(0, entry.getValue());
            if (current <= 0) continue;

            long toRemove = Math.min(remainingToRemove, current);
            long remaining = current - toRemove;
            if (remaining <= 0) {
                storage.remove(entry.getKey());
            } else {
                storage.put(entry.getKey(), remaining);
            }
            remainingToRemove -= toRemove;
            removedTotal += toRemove;
        }

        // The state is only marked dirty when something was actually removed.
        if (removedTotal > 0) {
            method_80();
        }
        return removedTotal;
    }

    /**
     * Sums every entry under the base ID regardless of NBT, treating negative counts as zero. Base
     * IDs never contain "|", so passing a full key always gives 0.
     */
    public long getItemCount(UUID driveId, String itemId) {
        long total = 0;
        ConcurrentHashMap<String, Long> storage = getStorageForDrive(driveId);
        for (Map.Entry<String, Long> entry : storage.entrySet()) {
            if (baseItemId(entry.getKey()).equals(itemId)) {
                total += Math.max(0, entry.getValue());
            }
        }
        return total;
    }

    /**
     * Merges counts per base ID and drops instance IDs and NBT, so NBT variants of one item share
     * a single total. Zero and negative entries are left out.
     */
    public Map<String, Long> getAllItems(UUID driveId) {
        Map<String, Long> aggregated = new HashMap<>();
        for (Map.Entry<String, Long> entry : getStorageForDrive(driveId).entrySet()) {
            String baseId = baseItemId(entry.getKey());
            long qty = Math.max(0, entry.getValue());
            if (qty <= 0) continue;
            aggregated.merge(baseId, qty, Long::sum);
        }
        return aggregated;
    }

    /**
     * Returns a new map of the raw keys and counts, so later changes to the drive do not show in
     * it.
     */
    public Map<String, Long> getAllStacks(UUID driveId) {
        return new HashMap<>(getStorageForDrive(driveId));
    }

    public boolean isDriveFull(UUID driveId) {
        // Capacity is 10 stacks.
        final int maxStacks = 10;
        int totalStacks = 0;

        for (Map.Entry<String, Long> entry : getAllStacks(driveId).entrySet()) {
            long quantity = entry.getValue();
            if (quantity <= 0) continue;

            String baseId = baseItemId(entry.getKey());
            class_2960 id = class_2960.method_12829(baseId);
            // An entry whose base ID fails to parse or resolve is not counted at all, whereas
            // addItem falls back to a stack size of 64 for it.
            if (id == null) continue;

            class_1792 item = class_7923.field_41178.method_10223(id);
            if (item == null) continue;

            int maxStack = Math.max(1, item.method_7882());
            // Each entry counts as its count divided by the max stack size, rounded up. For
            // example, 130 of an item that stacks to 64 gives (130 + 63) / 64 = 3.
            totalStacks += (int) ((quantity + maxStack - 1) / maxStack);

            // Returns as soon as the limit is reached without scanning the remaining entries.
            if (totalStacks >= maxStacks) {
                return true;
            }
        }

        return totalStacks >= maxStacks;
    }
}

/*
 * Tests VirtualStorageState on its own, without a host, for one random drive id: how amounts split
 * into keyed stacks, how they are removed and counted against the ten-stack limit, and how they
 * are read from NBT.
 */
package elteza.storage;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import net.minecraft.class_2487;

class VirtualStorageStateTest {
    private final VirtualStorageState state = new VirtualStorageState();
    private final UUID drive = UUID.randomUUID();

    private List<Long> sortedAmounts() {
        return state.getAllStacks(drive).values().stream().sorted().toList();
    }

    @Test
    void addingFillsStacksOfTheSameItemFirstThenSplitsAtTheStackSize() {
        // The "|old" suffix is dropped and the amount joins the base item: 14 fill the first stack
        // to 64, and the remaining 86 split into 64 and 22.
        state.addItem(drive, "minecraft:diamond", 50);
        state.addItem(drive, "minecraft:diamond|old", 100);
        assertEquals(List.of(22L, 64L, 64L), sortedAmounts());
        // Pearls split at 16, so 20 becomes 16 and 4.
        state.addItem(drive, "minecraft:ender_pearl", 20);
        assertEquals(List.of(4L, 16L, 22L, 64L, 64L), sortedAmounts());
        // Every key is the item id, a bar and a 36-character UUID.
        assertTrue(state.getAllStacks(drive).keySet().stream().allMatch(key -> key.matches("minecraft:[a-z_]+\\|[0-9a-f-]{36}")));
        assertEquals(150, state.getItemCount(drive, "minecraft:diamond"));
        // Counting by the suffixed key finds nothing, while the base id sums all 150.
        assertEquals(0, state.getItemCount(drive, "minecraft:diamond|old"));
    }

    @Test
    void removingTakesAnExactStackOrDrainsTheBaseItem() {
        state.addItem(drive, "minecraft:diamond", 100);
        String fullStack = state.getAllStacks(drive).entrySet().stream().filter(e -> e.getValue() == 64).findFirst().orElseThrow().getKey();
        // An exact key removes at most that stack's 64, even when 70 are asked for, and the key is
        // gone afterwards.
        assertEquals(64, state.removeItem(drive, fullStack, 70));
        assertFalse(state.getAllStacks(drive).containsKey(fullStack));
        // Adding 40 brings the total to 76; a removal by base id drains across stacks, first 70
        // and then the last 6.
        state.addItem(drive, "minecraft:diamond", 40);
        assertEquals(76, state.getItemCount(drive, "minecraft:diamond"));
        assertEquals(70, state.removeItem(drive, "minecraft:diamond", 70));
        assertEquals(6, state.removeItem(drive, "minecraft:diamond", 70));
        // A suffixed key that matches no stack removes nothing.
        assertEquals(0, state.removeItem(drive, "minecraft:diamond|gone", 5));
        assertTrue(state.getAllStacks(drive).isEmpty());
    }

    @Test
    void aDriveIsFullAtTenStacks() {
        state.addItem(drive, "minecraft:diamond_sword", 9);
        assertFalse(state.isDriveFull(drive));
        state.addItem(drive, "minecraft:diamond", 1);
        assertTrue(state.isDriveFull(drive));
    }

    @Test
    void loadingMigratesOldKeysAndDropsBadEntries() {
        class_2487 items = new class_2487();
        items.method_10544("minecraft:diamond", 5);
        // On load the unsuffixed diamond key gains a suffix, while the zero-count pearl and the
        // drive named not-a-uuid are dropped; writing back and reloading must give the same
        // stacks.
        items.method_10544("minecraft:ender_pearl|a", 0);
        items.method_10544("minecraft:diamond_sword|b", 1);
        class_2487 drives = new class_2487();
        drives.method_10566(drive.toString(), items);
        drives.method_10566("not-a-uuid", items);
        class_2487 saved = new class_2487();
        saved.method_10566("drives", drives);

        VirtualStorageState loaded = VirtualStorageState.fromNbt(saved);
        Map<String, Long> stacks = loaded.getAllStacks(drive);
        assertEquals(2, stacks.size());
        assertEquals(1L, stacks.get("minecraft:diamond_sword|b"));
        assertTrue(stacks.keySet().stream().anyMatch(key -> key.startsWith("minecraft:diamond|")));
        assertEquals(5, loaded.getItemCount(drive, "minecraft:diamond"));
        class_2487 resaved = loaded.method_75(new class_2487()).method_10562("drives");
        assertEquals(List.of(drive.toString()), List.copyOf(resaved.method_10541()));
        assertEquals(stacks, VirtualStorageState.fromNbt(loaded.method_75(new class_2487())).getAllStacks(drive));
    }
}

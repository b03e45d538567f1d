// Stand-in of Fabric API's ItemGroupEvents, not Fabric.
package net.fabricmc.fabric.api.itemgroup.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_5321;

public final class ItemGroupEvents {
    /**
     * Fabric's global MODIFY_ENTRIES_ALL event has no counterpart here.
     */
    private static final Map<class_5321, Event<ModifyEntries>> MODIFY_ENTRIES = new HashMap<>();

    public static Event<ModifyEntries> modifyEntriesEvent(class_5321 registryKey) {
        return MODIFY_ENTRIES.computeIfAbsent(registryKey, key -> new Event<>());
    }

    @FunctionalInterface
    public interface ModifyEntries {
        void modifyEntries(FabricItemGroupEntries entries);
    }
}

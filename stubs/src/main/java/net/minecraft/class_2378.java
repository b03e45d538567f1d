// Stand-in of Minecraft 1.20.1's Registry, not the game.
package net.minecraft;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class class_2378<T> {
    private final Map<class_2960, T> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> ids = new IdentityHashMap<>();
    /** A defaulted registry answers an unknown id with the entry of this id. */
    private final class_2960 defaultId;

    public class_2378(class_2960 defaultId) {
        this.defaultId = defaultId;
    }

    /**
     * Nothing here ever freezes, so entries may be added at any time; the game's registries refuse
     * them once frozen.
     */
    public static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T entry) {
        if (registry.byId.putIfAbsent(id, entry) != null) {
            throw new IllegalStateException("Adding duplicate key '" + id + "' to registry");
        }
        registry.ids.put(entry, id);
        return entry;
    }

    public T method_10223(class_2960 id) {
        T entry = byId.get(id);
        return entry == null && defaultId != null ? byId.get(defaultId) : entry;
    }

    public class_2960 method_10221(T entry) {
        class_2960 id = ids.get(entry);
        return id == null ? defaultId : id;
    }

    public Set<class_2960> ids() {
        return byId.keySet();
    }
}

// Stand-in of Minecraft 1.20.1's ModelPredicateProviderRegistry, not the game.
package net.minecraft;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class class_5272 {
    private static final Map<class_1792, Map<class_2960, Provider>> PROVIDERS = new HashMap<>();

    public static void method_27879(class_1792 item, class_2960 id, Provider provider) {
        PROVIDERS.computeIfAbsent(item, key -> new LinkedHashMap<>()).put(id, provider);
    }

    /** The model predicates of an item, by id. */
    public static Map<class_2960, Provider> of(class_1792 item) {
        return PROVIDERS.getOrDefault(item, Map.of());
    }

    @FunctionalInterface
    public interface Provider {
        float call(class_1799 stack, class_1937 world, class_1297 entity, int seed);
    }
}

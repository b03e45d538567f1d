// Stand-in of Minecraft 1.20.1's HandledScreens, not the game.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerType;

public final class class_3929 {
    private static final Map<class_3917<?>, Provider<?, ?>> PROVIDERS = new HashMap<>();

    public static <M extends class_1703, U extends class_465<M>> void method_17542(class_3917<? extends M> type, Provider<M, U> provider) {
        PROVIDERS.put(type, provider);
    }

    /** The client side of opening a screen: the handler from the opening data, then its screen. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void open(class_3917<?> type, class_310 client, int syncId, class_2561 title, class_2540 buf) {
        class_1661 inventory = client.field_1724.method_31548();
        class_1703 handler = ((ExtendedScreenHandlerType<?>) type).create(syncId, inventory, buf);
        client.field_1724.field_7512 = handler;
        client.method_1507(((Provider) PROVIDERS.get(type)).create(handler, inventory, title));
    }

    @FunctionalInterface
    public interface Provider<M extends class_1703, U extends class_465<M>> {
        U create(M handler, class_1661 inventory, class_2561 title);
    }
}

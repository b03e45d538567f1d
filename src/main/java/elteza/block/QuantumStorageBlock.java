/*
 * Gives each placed terminal a QuantumStorageBlockEntity and, on use, passes that block entity to
 * the server player's method_17355 to open its screen.
 */
package elteza.block;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_4970;

/**
 * The terminal. Its block entity holds the storage ID, and right-clicking it on the server opens
 * that block entity's screen.
 */
public class QuantumStorageBlock extends class_2248 implements class_2343 {
    public QuantumStorageBlock(class_4970.class_2251 settings) {
        super(settings);
    }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new QuantumStorageBlockEntity(pos, state);
    }

    @Override
    public class_1269 method_9534(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
        // Only the server world, where field_9236 is unset, reaches the cast to class_3222; a
        // position with no block entity, or one of another type, opens nothing.
        if (!world.field_9236 && world.method_8321(pos) instanceof QuantumStorageBlockEntity blockEntity) {
            ((class_3222) player).method_17355(blockEntity);
        }
        // Each side answers with method_29236 of its own flag.
        return class_1269.method_29236(world.field_9236);
    }
}

/*
 * Sets up the client side: it registers client packet receivers, opens QSDScreen for the mod's
 * screen handler type, attaches the floating-label renderer to the block entity type, and adds a
 * "full" model predicate to the drive item. All four registrations read static fields of
 * QuantumStorageDrive, so those fields must already be set.
 */
package elteza;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.BlockEntityRendererRegistry;
import net.minecraft.class_2960;
import net.minecraft.class_3929;
import net.minecraft.class_5272;

import elteza.block.QuantumStorageBlockEntityRenderer;
import elteza.network.QSDClientNetworking;
import elteza.screen.QSDScreen;

/**
 * Loaded only on the client, since it refers to screen and renderer classes.
 */
@Environment(EnvType.CLIENT)
public class QuantumStorageDriveClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        // Register client networking
        QSDClientNetworking.registerClientReceivers();

        // Register screen
        class_3929.method_17542(
                QuantumStorageDrive.QSD_SCREEN_HANDLER_TYPE,
                QSDScreen::new
        );

        // Register block entity renderer (floating text)
        BlockEntityRendererRegistry.register(
                QuantumStorageDrive.QUANTUM_STORAGE_BLOCK_ENTITY,
                ctx -> new QuantumStorageBlockEntityRenderer(ctx)
        );

        // Model property override for full/empty look
        class_5272.method_27879(
                QuantumStorageDrive.QUANTUM_STORAGE_DRIVE_ITEM,
                new class_2960(QuantumStorageDrive.MOD_ID, "full"),
                (stack, world, entity, seed) -> {
                    // The predicate returns 1.0 only when the stack has NBT and its "QSD_Full"
                    // boolean is true. A stack without NBT, or with the key missing or false,
                    // gives 0.0, so the item model can pick its full or empty look from this
                    // value.
                    if (stack.method_7969() != null && stack.method_7969().method_10577("QSD_Full")) return 1.0F;
                    return 0.0F;
                }
        );
    }
}

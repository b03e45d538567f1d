/*
 * Registers the drive item, the storage block and its block item, the block entity type, the
 * screen handler type and one sound, and keeps each in a public static field that other classes
 * read. The fields stay null until onInitialize runs, and the client initializer reads them, so it
 * depends on this method having run first. The block has to be registered before its block item
 * and block entity type, because both are built from QUANTUM_STORAGE_BLOCK. The method also adds
 * both items to a creative tab and registers the server packet receivers. On every player join it
 * unlocks two recipes by identifier.
 */
package elteza;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.object.builder.v1.block.entity.FabricBlockEntityTypeBuilder;
import net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerType;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2498;
import net.minecraft.class_2591;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_3917;
import net.minecraft.class_4970;
import net.minecraft.class_7706;
import net.minecraft.class_7923;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import elteza.block.QuantumStorageBlock;
import elteza.block.QuantumStorageBlockEntity;
import elteza.item.QuantumStorageDriveItem;
import elteza.network.QSDNetworking;
import elteza.screen.QSDScreenHandler;

public class QuantumStorageDrive implements ModInitializer {
    /**
     * MOD_ID is the namespace of every identifier registered here. With dashes turned into
     * underscores it is also the drive item's path, e.g. "quantum-storage-drive-jwsqiyai" gives
     * path "quantum_storage_drive_jwsqiyai".
     */
    public static final String MOD_ID = "quantum-storage-drive-jwsqiyai";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    // ==================== REGISTRY OBJECTS ====================
    public static class_1792 QUANTUM_STORAGE_DRIVE_ITEM;
    /**
     * Registered before QUANTUM_STORAGE_BLOCK_ITEM and QUANTUM_STORAGE_BLOCK_ENTITY, because both
     * of those take this field as an argument and would get null otherwise.
     */
    public static class_2248 QUANTUM_STORAGE_BLOCK;
    /**
     * Shares the path "quantum_storage_block" with the block. This works because items and blocks
     * live in separate registries.
     */
    public static class_1792 QUANTUM_STORAGE_BLOCK_ITEM;
    /**
     * The type is built for QUANTUM_STORAGE_BLOCK only, so the entity is created only for that
     * block.
     */
    public static class_2591<QuantumStorageBlockEntity> QUANTUM_STORAGE_BLOCK_ENTITY;
    /**
     * An ExtendedScreenHandlerType hands its client-side constructor the extra buffer written by
     * writeScreenOpeningData: a storage UUID followed by a boolean.
     */
    public static class_3917<QSDScreenHandler> QSD_SCREEN_HANDLER_TYPE;
    public static class_3414 UI_UPLOAD_WITHDRAW_SELECT_SOUND;

    @Override
    public void onInitialize() {
        // The steps below run in written order, and each one that needs an earlier field must stay
        // after the registration that sets it.
        LOGGER.info("Initializing Quantum Storage Drive Mod!");

        // Register Drive Item
        QUANTUM_STORAGE_DRIVE_ITEM = class_2378.method_10230(
                class_7923.field_41178,
                new class_2960(MOD_ID, MOD_ID.replace("-", "_")),
                new QuantumStorageDriveItem(new class_1792.class_1793().method_7889(1))
        );

        // Register Block
        QUANTUM_STORAGE_BLOCK = class_2378.method_10230(
                class_7923.field_41175,
                new class_2960(MOD_ID, "quantum_storage_block"),
                new QuantumStorageBlock(class_4970.class_2251.method_9637()
                        .method_9629(0.5f, 0.5f)
                        .method_9626(class_2498.field_11533)
                        .method_9631(state -> 10))
        );

        // Register Block Item
        QUANTUM_STORAGE_BLOCK_ITEM = class_2378.method_10230(
                class_7923.field_41178,
                new class_2960(MOD_ID, "quantum_storage_block"),
                new class_1747(QUANTUM_STORAGE_BLOCK, new class_1792.class_1793())
        );

        // Register Block Entity
        QUANTUM_STORAGE_BLOCK_ENTITY = class_2378.method_10230(
                class_7923.field_41181,
                new class_2960(MOD_ID, "quantum_storage_block_entity"),
                FabricBlockEntityTypeBuilder.create(QuantumStorageBlockEntity::new,
                        QUANTUM_STORAGE_BLOCK).build()
        );

        // Register Screen Handler
        QSD_SCREEN_HANDLER_TYPE = class_2378.method_10230(
                class_7923.field_41187,
                new class_2960(MOD_ID, "qsd_screen"),
                new ExtendedScreenHandlerType<>(QSDScreenHandler::new)
        );

        // Add items to creative tab
        ItemGroupEvents.modifyEntriesEvent(class_7706.field_41060).register(entries -> {
            // Runs when the tab's entries are built, after these fields are set, so both items are
            // non-null here. They are added in this order.
            entries.method_45421(QUANTUM_STORAGE_DRIVE_ITEM);
            entries.method_45421(QUANTUM_STORAGE_BLOCK_ITEM);
        });

        // Register sounds
        UI_UPLOAD_WITHDRAW_SELECT_SOUND = class_2378.method_10230(
                class_7923.field_41172,
                new class_2960(MOD_ID, "ui_upload_withdraw_select"),
                class_3414.method_47908(new class_2960(MOD_ID, "ui_upload_withdraw_select"))
        );

        // Register server-side networking receivers
        QSDNetworking.registerServerReceivers();
        
        // Unlock the mod's recipes for each joining player
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            // Runs on every join, not just the first. The two identifiers are used as written and
            // must match recipe ids in the mod's namespace.
            handler.field_14140.method_7335(new class_2960[]{
                    new class_2960(MOD_ID, "quantum_storage_block__3nysbqqb"),
                    new class_2960(MOD_ID, "elteza__nwsgtceh")
            });
        });
    }
}

/*
 * A block entity that links a placed block to a storage UUID and opens the shared QSD screen for
 * that storage. The UUID is made at construction, saved under "StorageId", and replaced on load by
 * the saved value. createMenu on the server and writeScreenOpeningData for the client both pass
 * the same UUID and a true flag, so both sides of the handler point at one storage.
 */
package elteza.block;

import java.util.UUID;

import net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerFactory;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3222;

import elteza.QuantumStorageDrive;
import elteza.screen.QSDScreenHandler;

public class QuantumStorageBlockEntity extends class_2586 implements ExtendedScreenHandlerFactory {
    private UUID storageId;

    public QuantumStorageBlockEntity(class_2338 pos, class_2680 state) {
        super(QuantumStorageDrive.QUANTUM_STORAGE_BLOCK_ENTITY, pos, state);
        // Generate a new UUID for this block if it doesn't have one
        if (storageId == null) {
            // The field is always null at this point, so every new instance gets a random UUID. A
            // block loaded from NBT has this replaced in method_11014, which means a fresh UUID
            // only lasts for newly created blocks.
            storageId = UUID.randomUUID();
        }
    }

    /**
     * Makes a new UUID and marks the entity changed only if setStorageId(null) cleared it. That
     * way callers never get null and the new id gets saved.
     */
    public UUID getStorageId() {
        if (storageId == null) {
            storageId = UUID.randomUUID();
            method_5431();
        }
        return storageId;
    }

    /**
     * Lets a caller point this block at another storage. Marking the entity changed makes the new
     * id part of the next save.
     */
    public void setStorageId(UUID storageId) {
        this.storageId = storageId;
        method_5431();
    }

    @Override
    public class_2561 method_5476() {
        return class_2561.method_43470("Quantum Storage Block");
    }

    @Override
    public class_1703 createMenu(int syncId, class_1661 playerInventory, class_1657 player) {
        // The true flag is the same value that writeScreenOpeningData sends, which keeps the
        // server handler and the client handler in agreement.
        return new QSDScreenHandler(syncId, playerInventory, getStorageId(), true);
    }

    @Override
    public void writeScreenOpeningData(class_3222 player, class_2540 buf) {
        // The UUID is written before the boolean, and the client handler constructor has to read
        // them in that same order.
        buf.method_10797(getStorageId());
        buf.writeBoolean(true); // fromBlock = true
    }

    // Save storage ID
    @Override
    public void method_11007(class_2487 nbt) {
        super.method_11007(nbt);
        // Skips the key when the id was cleared. On load, the constructor's random id then
        // remains.
        if (storageId != null) {
            nbt.method_25927("StorageId", storageId);
        }
    }

    @Override
    public void method_11014(class_2487 nbt) {
        super.method_11014(nbt);
        // If "StorageId" is missing, the random id from the constructor stays in place.
        if (nbt.method_25928("StorageId")) {
            storageId = nbt.method_25926("StorageId");
        }
    }
}

/*
 * Opens a drive's menu on the server side. It titles the screen, builds the handler with the
 * drive's UUID and block storage off, and writes that UUID followed by false into the opening
 * buffer, so the client's buffer constructor reads the same values back in the same order.
 */
package elteza.screen;

import java.util.UUID;

import net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerFactory;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public class QSDScreenHandlerFactory implements ExtendedScreenHandlerFactory {
    private final UUID driveId;

    public QSDScreenHandlerFactory(UUID driveId) {
        this.driveId = driveId;
    }

    @Override
    public class_2561 method_5476() {
        return class_2561.method_43470("Quantum Storage Drive");
    }

    @Override
    public class_1703 createMenu(int syncId, class_1661 playerInventory, class_1657 player) {
        return new QSDScreenHandler(syncId, playerInventory, driveId, false);
    }

    @Override
    public void writeScreenOpeningData(class_3222 player, class_2540 buf) {
        buf.method_10797(driveId);
        buf.writeBoolean(false);
    }
}

package elteza;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.class_1799;

import elteza.screen.QSDScreenHandler;
import elteza.storage.VirtualStorageState;
import host.ExampleHost;

/** A player at the example host, as a test plays the mod. */
public final class Play {
    public static final String DRIVE = "quantum-storage-drive-jwsqiyai:quantum_storage_drive_jwsqiyai";
    public static final String BLOCK = "quantum-storage-drive-jwsqiyai:quantum_storage_block";
    public static final String UPLOAD = "click 128 134";
    public static final String SELECT = "click 206 134";
    public static final String WITHDRAW = "click 282 134";
    public static final String AMOUNT = "click 326 134";
    public static final String SEARCH = "click 200 30";

    public final ExampleHost host = new ExampleHost();

    /** Runs the commands and gives all they printed, the screen drawn after each among it. */
    public String run(String... commands) {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        try {
            for (String command : commands) {
                host.run(command);
            }
        } finally {
            System.setOut(out);
        }
        return printed.toString(StandardCharsets.UTF_8);
    }

    public static String hotbar(int slot) {
        return "click " + (140 + 18 * slot) + " 211";
    }

    public static String row(int row) {
        return "click 150 " + (53 + 20 * row);
    }

    public class_1799 stack(int slot) {
        return host.inventory.method_5438(slot);
    }

    public VirtualStorageState storage() {
        return VirtualStorageState.get(host.server.method_30002());
    }

    /** The server's open handler. */
    public QSDScreenHandler handler() {
        return (QSDScreenHandler) host.player.field_7512;
    }

    /** Gives a drive into the first free slot, fills it with the item and opens it; gives its id. */
    public UUID openDriveWith(String item, long count) {
        run("give " + DRIVE, "use");
        UUID id = handler().getDriveId();
        storage().addItem(id, item, count);
        run("key 256", "use");
        return id;
    }

    /** Gives a terminal, places it and opens it; gives its storage id. */
    public UUID openTerminal() {
        run("give " + BLOCK);
        for (int slot = 0; slot < 9; slot++) {
            if (stack(slot).method_7909() == QuantumStorageDrive.QUANTUM_STORAGE_BLOCK_ITEM) run("hold " + slot);
        }
        run("place", "useblock");
        return handler().getDriveId();
    }
}

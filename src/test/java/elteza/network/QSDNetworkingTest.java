/*
 * Sends upload and withdraw requests, either by clicking on the screen or by calling
 * QSDClientNetworking directly, and checks what the server does with them through inventory slots,
 * VirtualStorageState and printed spawn lines. Each test first opens a drive in slot 0 with
 * openDriveWith.
 */
package elteza.network;

import static elteza.Play.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import elteza.Play;
import elteza.item.QuantumStorageDriveItem;
import elteza.screen.QSDScreenHandler;

/** The server's answers to the requests a client sends. */
class QSDNetworkingTest {
    private final Play play = new Play();

    @Test
    void uploadsAreRefusedAtTenStacksForADriveButNotForTheTerminal() {
        // Ten swords are ten stacks, the drive's limit, so the pearls stay in slot 1 and none are
        // stored.
        UUID drive = play.openDriveWith("minecraft:diamond_sword", 10);
        play.run("give minecraft:ender_pearl 16", SELECT, hotbar(1), UPLOAD);
        assertEquals(16, play.stack(1).method_7947());
        assertEquals(0, play.storage().getItemCount(drive, "minecraft:ender_pearl"));

        play.run("key 256");
        UUID terminal = play.openTerminal();
        play.storage().addItem(terminal, "minecraft:diamond_sword", 10);
        // The terminal, holding the same ten stacks, accepts the upload of inventory slot 1 sent
        // directly.
        QSDClientNetworking.sendUploadRequest(terminal, 1);
        assertTrue(play.stack(1).method_7960());
        assertEquals(16, play.storage().getItemCount(terminal, "minecraft:ender_pearl"));
    }

    @Test
    void withdrawIsClampedToOneStackAndUnknownIdsGetNothing() {
        UUID drive = play.openDriveWith("minecraft:diamond", 40);
        play.storage().addItem(drive, "minecraft:ender_pearl", 40);
        // Asking for 40 pearls by their base id yields 16, one full pearl stack.
        QSDClientNetworking.sendWithdrawRequest(drive, "minecraft:ender_pearl", 40);
        assertEquals(16, play.stack(1).method_7947());
        // Neither an unknown item nor a malformed key takes anything: slot 2 stays empty and the
        // 40 diamonds remain.
        QSDClientNetworking.sendWithdrawRequest(drive, "minecraft:nothing", 5);
        QSDClientNetworking.sendWithdrawRequest(drive, "Not An Id", 5);
        assertTrue(play.stack(2).method_7960());
        assertEquals(40, play.storage().getItemCount(drive, "minecraft:diamond"));
    }

    @Test
    void requestsForAnotherDriveThanTheOpenOneAreIgnored() {
        play.openDriveWith("minecraft:diamond", 0);
        UUID other = UUID.randomUUID();
        play.storage().addItem(other, "minecraft:diamond", 5);
        play.run("give minecraft:ender_pearl 16");
        // other holds five diamonds but is not the open drive, so neither request moves anything.
        QSDClientNetworking.sendUploadRequest(other, 1);
        QSDClientNetworking.sendWithdrawRequest(other, "minecraft:diamond", 5);
        assertEquals(16, play.stack(1).method_7947());
        assertTrue(play.stack(2).method_7960());
        assertEquals(5, play.storage().getItemCount(other, "minecraft:diamond"));
    }

    @Test
    void theTerminalIgnoresADriveWithNoIdOrNoContents() {
        play.openDriveWith("minecraft:diamond", 0);
        play.run("key 256", "give " + DRIVE);
        UUID terminal = play.openTerminal();
        QSDScreenHandler shown = (QSDScreenHandler) play.host.client.field_1724.field_7512;
        Map<String, Long> synced = shown.getStoredItems();
        // Slot 0 holds the opened but empty drive, and slot 1 holds a new drive that was never
        // used and so has no id; uploading either must leave the client's map as the very same
        // object, meaning it was never replaced.
        play.run(SELECT, hotbar(0), UPLOAD, SELECT, hotbar(1), UPLOAD);
        assertSame(synced, shown.getStoredItems());
        assertNull(QuantumStorageDriveItem.getDriveId(play.stack(1)));
        assertTrue(play.storage().getAllStacks(terminal).isEmpty());
    }

    @Test
    void whatDoesNotFitTheInventoryFallsAtThePlayersFeet() {
        // With the drive in slot 0 and 35 swords after it the inventory has no room, so the one
        // pearl withdrawn by default spawns at 0.5,64.0,0.5 and 9 stay stored.
        UUID drive = play.openDriveWith("minecraft:ender_pearl", 10);
        play.run("give minecraft:diamond_sword 35");
        String dropped = play.run(row(0), WITHDRAW);
        assertTrue(dropped.contains("spawned item minecraft:ender_pearl x1 at 0.5,64.0,0.5"), dropped);
        assertEquals(9, play.storage().getItemCount(drive, "minecraft:ender_pearl"));
    }
}

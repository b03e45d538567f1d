/*
 * Plays each feature end to end through Play, which feeds ExampleHost text commands and returns
 * what they printed, including the frame drawn after each command with lines such as text
 * "Diamond" 115,49. Assertions read inventory slots, the server's VirtualStorageState, both open
 * handlers and those frame lines. Every test has its own Play, and so its own host and inventory,
 * while the mod's entrypoints load once per process, so registry objects are shared across tests.
 * Most tests begin with openDriveWith, which gives the drive into slot 0 of the new inventory,
 * learns its id, fills the storage and reopens the drive so the screen lists the contents.
 */
package elteza;

import static elteza.Play.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import net.fabricmc.fabric.api.client.rendering.v1.BlockEntityRendererRegistry;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_2338;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_5272;
import net.minecraft.class_7923;

import elteza.block.QuantumStorageBlockEntity;
import elteza.item.QuantumStorageDriveItem;
import elteza.network.QSDClientNetworking;
import elteza.network.QSDNetworking;
import elteza.screen.QSDScreen;
import elteza.screen.QSDScreenHandler;
import host.ExampleHost;

/** One test for each job in shared/jobs.md, played as the player does. */
class JobsTest {
    private final Play play = new Play();

    private static class_2960 id(String path) {
        return new class_2960(QuantumStorageDrive.MOD_ID, path);
    }

    /**
     * Each registry lookup by id must return the very instance the mod holds, and the Tools tab
     * must list exactly the drive and then the block item.
     */
    @Test
    void commonStartRegistersTheModsObjectsAndFillsTheToolsTab() {
        assertSame(QuantumStorageDrive.QUANTUM_STORAGE_DRIVE_ITEM, class_7923.field_41178.method_10223(id("quantum_storage_drive_jwsqiyai")));
        assertSame(QuantumStorageDrive.QUANTUM_STORAGE_BLOCK, class_7923.field_41175.method_10223(id("quantum_storage_block")));
        assertSame(QuantumStorageDrive.QUANTUM_STORAGE_BLOCK_ITEM, class_7923.field_41178.method_10223(id("quantum_storage_block")));
        assertSame(QuantumStorageDrive.QUANTUM_STORAGE_BLOCK_ENTITY, class_7923.field_41181.method_10223(id("quantum_storage_block_entity")));
        assertSame(QuantumStorageDrive.QSD_SCREEN_HANDLER_TYPE, class_7923.field_41187.method_10223(id("qsd_screen")));
        assertSame(QuantumStorageDrive.UI_UPLOAD_WITHDRAW_SELECT_SOUND, class_7923.field_41172.method_10223(id("ui_upload_withdraw_select")));
        assertEquals(List.of(QuantumStorageDrive.QUANTUM_STORAGE_DRIVE_ITEM, QuantumStorageDrive.QUANTUM_STORAGE_BLOCK_ITEM), ExampleHost.toolsTab());
    }

    @Test
    void joiningUnlocksBothRecipes() {
        // No command runs here: building Play's host makes the player join, and that alone must
        // unlock exactly these two recipe ids.
        assertEquals(Set.of(id("quantum_storage_block__3nysbqqb"), id("elteza__nwsgtceh")), play.host.player.unlockedRecipes);
    }

    @Test
    void clientStartRegistersTheScreenTheRendererAndTheFullPredicate() {
        play.run("give " + DRIVE, "use");
        assertInstanceOf(QSDScreen.class, play.host.client.field_1755);
        assertNotNull(BlockEntityRendererRegistry.get(QuantumStorageDrive.QUANTUM_STORAGE_BLOCK_ENTITY));
        assertTrue(class_5272.of(QuantumStorageDrive.QUANTUM_STORAGE_DRIVE_ITEM).containsKey(id("full")));
    }

    @Test
    void usingADriveTagsItOnceAndListsItsContents() {
        // openDriveWith uses the drive twice, so an id on the stack that matches the first
        // opening's id shows the tag is written once and then kept.
        UUID id = play.openDriveWith("minecraft:diamond", 5);
        assertEquals(id, QuantumStorageDriveItem.getDriveId(play.stack(0)));
        // Moving the mouse only re-renders, which yields a frame to read; on the first row the
        // name is drawn at x 115 and the count at x 315, both at y 49.
        String frame = play.run("move 0 0");
        assertTrue(frame.contains("text \"Quantum Storage Drive\" 150,10 aqua"), frame);
        assertTrue(frame.contains("text \"Diamond\" 115,49"), frame);
        assertTrue(frame.contains("text \"5\" 315,49"), frame);
    }

    @Test
    void theTerminalOpensOnItsBlocksStorageId() {
        // openTerminal places the block at ExampleHost's target, 0,64,2, the position read back
        // here.
        UUID id = play.openTerminal();
        QuantumStorageBlockEntity block = (QuantumStorageBlockEntity) play.host.server.method_30002().method_8321(new class_2338(0, 64, 2));
        assertEquals(block.getStorageId(), id);
        assertTrue(play.handler().isBlockStorage());
        // The client's handler must carry the same id as the server's.
        assertEquals(id, ((QSDScreenHandler) play.host.client.field_1724.field_7512).getDriveId());
        assertTrue(play.run("move 0 0").contains("text \"Quantum Storage Terminal\" 141,10 aqua"));
    }

    @Test
    void uploadMovesTheWholeStackIntoTheDrive() {
        // Zero diamonds add no row, which is why the uploaded Ender Pearl is drawn in the first
        // row at y 49.
        UUID id = play.openDriveWith("minecraft:diamond", 0);
        play.run("give minecraft:ender_pearl 16");
        // SELECT followed by a hotbar click picks the stack to upload: hotbar(1) clicks 140 + 18 ×
        // 1 = 158, 211, the slot the pearls went into, because the drive holds slot 0.
        String frame = play.run(SELECT, hotbar(1), UPLOAD);
        assertTrue(play.stack(1).method_7960());
        assertEquals(16, play.storage().getItemCount(id, "minecraft:ender_pearl"));
        assertTrue(frame.contains("text \"Ender Pearl\" 115,49"), frame);
    }

    @Test
    void withdrawGivesTheTypedAmount() {
        UUID id = play.openDriveWith("minecraft:diamond", 50);
        play.run(row(0), AMOUNT, "key 259", "type 20");
        String frame = play.run(WITHDRAW);
        assertEquals(20, play.stack(1).method_7947());
        assertEquals(30, play.storage().getItemCount(id, "minecraft:diamond"));
        // 50 − 20 leaves 30, and the two-digit count is drawn at x 309 rather than the one-digit
        // 315.
        assertTrue(frame.contains("text \"30\" 309,49"), frame);
    }

    @Test
    void anUploadedStackWithNbtComesBackWithItApartFromPlainOnes() {
        UUID id = play.openDriveWith("minecraft:ender_pearl", 5);
        play.run("give minecraft:ender_pearl 10");
        play.stack(1).method_7948().method_25927("Owner", id);
        String tagged = play.stack(1).toString();
        play.run(SELECT, hotbar(1), UPLOAD);
        // Withdraws every stored key, up to 16 each, straight through the client networking; the
        // tagged ten and the plain five must each come back whole, in either slot, hence the set
        // comparison.
        for (String key : play.storage().getAllStacks(id).keySet()) {
            QSDClientNetworking.sendWithdrawRequest(id, key, 16);
        }
        assertEquals(Set.of(tagged, "minecraft:ender_pearl x5"), Set.of(play.stack(1).toString(), play.stack(2).toString()));
    }

    @Test
    void theTerminalEmptiesADriveAndThePlayerKeepsIt() {
        UUID drive = play.openDriveWith("minecraft:diamond", 100);
        play.run("key 256");
        UUID terminal = play.openTerminal();
        // At the terminal, uploading hotbar slot 0, which is the drive itself, moves its 100
        // diamonds into the terminal's storage while the drive item stays there with its id.
        String frame = play.run(SELECT, hotbar(0), UPLOAD);
        assertEquals(100, play.storage().getItemCount(terminal, "minecraft:diamond"));
        assertTrue(play.storage().getAllStacks(drive).isEmpty());
        assertEquals(drive, QuantumStorageDriveItem.getDriveId(play.stack(0)));
        // 100 diamonds take two stacks, 64 + 36, and the terminal's header shows ∞ where a drive's
        // header shows a limit.
        assertTrue(frame.contains("text \"2 Slots (∞)\""), frame);
    }

    @Test
    void searchSortScrollAndEscape() {
        // Five entries result: one pearl, one sword, 65 diamonds split into two stacks of 64 + 1,
        // and one terminal block; reopening after the direct adds makes the screen list them.
        UUID id = play.openDriveWith("minecraft:ender_pearl", 1);
        play.storage().addItem(id, "minecraft:diamond_sword", 1);
        play.storage().addItem(id, "minecraft:diamond", 65);
        play.storage().addItem(id, BLOCK, 1);
        play.run("key 256", "use");
        String frame = play.run("move 0 0");
        // Diamond's two stacks take the first two rows, y 49 and 69, followed by Diamond Sword and
        // Ender Pearl; one scroll step at 150,60 brings the fifth entry, its name cut with "..",
        // into the last row at y 109.
        assertTrue(frame.indexOf("\"Diamond\" 115,69") > frame.indexOf("\"Diamond\" 115,49"), frame);
        assertTrue(frame.contains("\"Diamond Sword\" 115,89") && frame.contains("\"Ender Pearl\" 115,109"), frame);
        assertTrue(play.run("scroll 150 60 -1").contains("\"Quantum Storage ..\" 115,109"));
        play.run(SEARCH);
        frame = play.run("type PEARL");
        assertTrue(frame.contains("\"Ender Pearl\" 115,49") && !frame.contains("\"Diamond\""), frame);
        // The first key 256 leaves the screen open; the second closes it on both sides, the
        // server's handler included.
        play.run("key 256");
        assertNotNull(play.host.client.field_1755);
        play.run("key 256");
        assertNull(play.host.client.field_1755);
        assertNull(play.host.player.field_7512);
    }

    @Test
    void theHeaderCountsSlotsOfTheDrive() {
        // 130 diamonds make 64 + 64 + 2, so three of the drive's ten stacks are used.
        play.openDriveWith("minecraft:diamond", 130);
        assertTrue(play.run("move 0 0").contains("text \"3/10 Slots\""));
    }

    @Test
    void theFullFlagFollowsTheDriveAndCanBeAskedFor() {
        // Swords take one stack each, so nine swords plus the 64 uploaded diamonds make ten
        // stacks, the limit that the predicate reports as 1.0.
        UUID id = play.openDriveWith("minecraft:diamond_sword", 9);
        play.run("give minecraft:diamond 64", SELECT, hotbar(1), UPLOAD);
        assertTrue(play.run("inv").contains("quantum-storage-drive-jwsqiyai:full=1.0"));
        // row(1) is a sword, under the Diamond row; taking it leaves nine stacks, so both the
        // QSD_Full tag and the predicate drop.
        play.run(row(1), WITHDRAW);
        assertFalse(play.stack(0).method_7969().method_10577("QSD_Full"));
        assertTrue(play.run("inv").contains("quantum-storage-drive-jwsqiyai:full=0.0"));
        // A direct add brings the drive back to ten stacks; sending DRIVE_FULL_PACKET with its id
        // must then set QSD_Full on the drive in slot 0.
        play.storage().addItem(id, "minecraft:diamond_sword", 1);
        class_2540 buf = PacketByteBufs.create();
        buf.method_10797(id);
        ClientPlayNetworking.send(QSDNetworking.DRIVE_FULL_PACKET, buf);
        assertTrue(play.stack(0).method_7969().method_10577("QSD_Full"));
    }

    @Test
    void hoveringADriveShowsItsTooltip() {
        UUID id = play.openDriveWith("minecraft:diamond", 0);
        // Hovering at 140,211 over the drive in slot 0 prints its tooltip last, with only the
        // first eight characters of its id.
        String frame = play.run("move 140 211");
        assertTrue(frame.endsWith("tooltip \"Quantum Storage Drive\"\ntooltip \"Quantum Storage Device\"\n"
                + "tooltip \"Right-click to open storage\"\ntooltip \"ID: " + id.toString().substring(0, 8) + "...\"\n"), frame);
    }

    @Test
    void shiftClickMovesBetweenHotbarAndMainGrid() {
        play.openDriveWith("minecraft:diamond", 0);
        // Handler slot 28 is hotbar slot 1 and handler slot 0 is inventory slot 9, the first of
        // the main grid: the diamonds move up to slot 9, and shift 0 brings them back to slot 1,
        // the first free hotbar slot.
        play.run("give minecraft:diamond 64", "shift 28");
        assertTrue(play.stack(1).method_7960());
        assertEquals(64, play.stack(9).method_7947());
        play.run("shift 0");
        assertEquals(64, play.stack(1).method_7947());
    }

    @Test
    void storageAndTheTerminalsIdSurviveARestart() {
        // Both storages are filled before the restart, and useblock then reopens the terminal,
        // whose handler must carry the same storage id.
        UUID drive = play.openDriveWith("minecraft:diamond", 10);
        play.run("key 256");
        UUID terminal = play.openTerminal();
        play.storage().addItem(terminal, "minecraft:ender_pearl", 3);
        play.run("key 256", "restart", "useblock");
        assertEquals(terminal, play.handler().getDriveId());
        assertEquals(10, play.storage().getItemCount(drive, "minecraft:diamond"));
        assertEquals(3, play.storage().getItemCount(terminal, "minecraft:ender_pearl"));
    }

    @Test
    void aPlacedTerminalShowsItsLabelAboveIt() {
        play.run("give " + BLOCK, "place");
        assertEquals("text \"Quantum Storage Terminal\" at 1.58,65.35,2.50 #fff200\n", play.run("look"));
    }

    @Test
    void selectingUploadingAndWithdrawingPlayTheUiSound() {
        play.openDriveWith("minecraft:diamond", 0);
        play.run("give minecraft:ender_pearl 4");
        String played = play.run(SELECT, hotbar(1), UPLOAD, row(0), WITHDRAW);
        // Each of the five clicks, the hotbar pick after SELECT included, must play the sound
        // once; splitting on its id gives one more piece than the number of times it occurs.
        assertEquals(5, played.split("sound quantum-storage-drive-jwsqiyai:ui_upload_withdraw_select").length - 1, played);
    }
}

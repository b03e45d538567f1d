/*
 * Checks the screen's input rules through clicks and typing on an opened drive, and the handler's
 * method_7601 shift-click called directly on the server's handler.
 */
package elteza.screen;

import static elteza.Play.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import elteza.Play;

/** The screen's own rules, and the handler's shift-click. */
class QSDScreenTest {
    private final Play play = new Play();

    @Test
    void theAmountFieldTakesDigitsOnlyAndIsClampedFrom1To64() {
        UUID drive = play.openDriveWith("minecraft:diamond", 192);
        // The letter is refused and what remains is clamped to 64, a full stack in slot 1.
        play.run(row(0), AMOUNT, "key 259", "type 9a99", WITHDRAW);
        assertEquals(64, play.stack(1).method_7947());
        // An emptied field and a typed 0 each withdraw one diamond, the floor of the range, so
        // slot 2 gets 2 and 192 − 64 − 1 − 1 = 126 remain.
        play.run(row(0), "key 259", "key 259", "key 259", WITHDRAW);
        play.run(row(0), "type 0", WITHDRAW);
        assertEquals(2, play.stack(2).method_7947());
        assertEquals(126, play.storage().getItemCount(drive, "minecraft:diamond"));
    }

    @Test
    void bigQuantitiesAreShortenedWithKMAndB() {
        play.openDriveWith("minecraft:diamond", 0);
        ((QSDScreenHandler) play.host.client.field_1724.field_7512).setStoredItems(Map.of(
                "minecraft:diamond|a", 1_500L, "minecraft:diamond_sword|b", 2_500_000L, "minecraft:ender_pearl|c", 3_000_000_000L));
        String frame = play.run("move 0 0");
        // The values are set straight on the client's handler: 1 500, 2 500 000 and 3 000 000 000
        // show with one decimal and K, M or B.
        assertTrue(frame.contains("text \"1.5K\"") && frame.contains("text \"2.5M\"") && frame.contains("text \"3.0B\""), frame);
    }

    @Test
    void aSecondClickOnTheSelectedRowDeselectsIt() {
        UUID drive = play.openDriveWith("minecraft:diamond", 10);
        // Clicking row 0 twice leaves nothing selected, so the withdraw takes nothing.
        play.run(row(0), row(0), WITHDRAW);
        assertEquals(10, play.storage().getItemCount(drive, "minecraft:diamond"));
    }

    @Test
    void anInvalidSlotKeepsTheSelectionPending() {
        UUID drive = play.openDriveWith("minecraft:diamond", 0);
        // hotbar(0) holds the open drive; picking it uploads nothing, and in the second run the
        // later hotbar(1) click is still taken, so the 16 pearls are uploaded.
        play.run("give minecraft:ender_pearl 16", SELECT, hotbar(0), UPLOAD);
        assertEquals(16, play.stack(1).method_7947());
        play.run(SELECT, hotbar(0), hotbar(1), UPLOAD);
        assertEquals(16, play.storage().getItemCount(drive, "minecraft:ender_pearl"));
    }

    @Test
    void aShiftClickIntoAFullRangeMovesNothingAndAnswersEmpty() {
        play.openDriveWith("minecraft:diamond", 0);
        play.run("give minecraft:diamond_sword 35");
        // The 35 swords fill every slot except the drive's, so neither direction has room.
        assertTrue(play.handler().method_7601(play.host.player, 0).method_7960());
        assertTrue(play.handler().method_7601(play.host.player, 28).method_7960());
        assertFalse(play.stack(9).method_7960());
        assertFalse(play.stack(1).method_7960());
    }
}

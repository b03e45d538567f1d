// Stand-in of Minecraft 1.20.1's BlockSoundGroup, not the game.
package net.minecraft;

public class class_2498 {
    public static final class_2498 field_11533 = new class_2498();
}

// Stand-in of Minecraft 1.20.1's BlockHitResult, not the game: it carries nothing.
package net.minecraft;

public class class_3965 {
}

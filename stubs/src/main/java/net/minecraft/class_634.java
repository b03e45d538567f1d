// Stand-in of Minecraft 1.20.1's ClientPlayNetworkHandler, not the game: nothing of it is called.
package net.minecraft;

public class class_634 {
}

// Stand-in of Minecraft 1.20.1's SoundCategory, not the game.
package net.minecraft;

public enum class_3419 {
    field_15248
}

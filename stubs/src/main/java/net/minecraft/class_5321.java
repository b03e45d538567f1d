// Stand-in of Minecraft 1.20.1's RegistryKey, not the game.
package net.minecraft;

public record class_5321(class_2960 method_29177) {
}

// Stand-in of Minecraft 1.20.1's BlockState, not the game: a block with no properties.
package net.minecraft;

public record class_2680(class_2248 method_26204) {
}

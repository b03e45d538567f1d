// Stand-in of Minecraft 1.20.1's BlockEntityType, not the game: the stand-in makes block entities through their block.
package net.minecraft;

public class class_2591<T extends class_2586> {
}

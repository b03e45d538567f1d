// Stand-in of Minecraft 1.20.1's TooltipContext, not the game.
package net.minecraft;

public interface class_1836 {
    class_1836 field_41070 = new class_1836() {
    };
}

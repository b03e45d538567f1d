// Stand-in of Minecraft 1.20.1's Formatting, not the game.
package net.minecraft;

public enum class_124 {
    field_1075("aqua"), field_1080("gray"), field_1063("dark_gray"), field_1065("gold"),
    field_1054("yellow"), field_1060("green"), field_1068("white");

    final String colorName;

    class_124(String colorName) {
        this.colorName = colorName;
    }
}

// Stand-in of Minecraft 1.20.1's ItemEntity, not the game.
package net.minecraft;

public class class_1542 extends class_1297 {
    private final class_1799 stack;

    public class_1542(class_1937 world, double x, double y, double z, class_1799 stack) {
        super(world, x, y, z);
        this.stack = stack;
    }

    @Override
    public String toString() {
        return "item " + stack + " at " + x + "," + y + "," + z;
    }
}

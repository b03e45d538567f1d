// Stand-in of Minecraft 1.20.1's BlockPos, not the game.
package net.minecraft;

public record class_2338(int x, int y, int z) {
    @Override
    public String toString() {
        return x + "," + y + "," + z;
    }
}

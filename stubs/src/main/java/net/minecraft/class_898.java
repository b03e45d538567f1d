// Stand-in of Minecraft 1.20.1's EntityRenderDispatcher, not the game: its camera never turns.
package net.minecraft;

import org.joml.Quaternionf;

public class class_898 {
    public Quaternionf method_24197() {
        return new Quaternionf();
    }
}

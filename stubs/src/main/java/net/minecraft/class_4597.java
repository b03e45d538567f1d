// Stand-in of Minecraft 1.20.1's VertexConsumerProvider, not the game: the stand-in draws no vertices.
package net.minecraft;

public interface class_4597 {
}

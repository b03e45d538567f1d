// Stand-in of Minecraft 1.20.1's BlockEntityRendererFactory, not the game.
package net.minecraft;

/**
 * Its context offers only the text renderer.
 */
@FunctionalInterface
public interface class_5614<T extends class_2586> {
    class_827<T> create(class_5615 context);

    class class_5615 {
        private final class_327 textRenderer;

        public class_5615(class_327 textRenderer) {
            this.textRenderer = textRenderer;
        }

        public class_327 method_32143() {
            return textRenderer;
        }
    }
}

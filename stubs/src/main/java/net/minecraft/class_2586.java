// Stand-in of Minecraft 1.20.1's BlockEntity, not the game.
package net.minecraft;

public class class_2586 {
    private final class_2591<?> type;

    public class_2586(class_2591<?> type, class_2338 pos, class_2680 state) {
        this.type = type;
    }

    public class_2591<?> method_11017() {
        return type;
    }

    /** The stand-in saves every block entity with the world, so there is nothing to mark. */
    public void method_5431() {
    }

    public void method_11007(class_2487 nbt) {
    }

    public void method_11014(class_2487 nbt) {
    }
}

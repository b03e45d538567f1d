// Stand-in of Minecraft 1.20.1's MinecraftClient, not the game: the client of the one-process game, with the
// integrated server beside it.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_310 {
    private static class_310 instance;
    public class_1657 field_1724;
    public class_1937 field_1687 = new class_1937(true);
    public class_437 field_1755;
    public final class_327 field_1772 = new class_327();
    private final class_898 entityRenderDispatcher = new class_898();
    private final MinecraftServer server;

    public class_310(MinecraftServer server) {
        this.server = server;
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    public MinecraftServer method_1576() {
        return server;
    }

    public void execute(Runnable task) {
        task.run();
    }

    public class_898 method_1561() {
        return entityRenderDispatcher;
    }

    /** Opens the screen at the 427 x 240 scaled size, or closes the open one with null. */
    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) {
            screen.method_25423(this, 427, 240);
        }
    }
}

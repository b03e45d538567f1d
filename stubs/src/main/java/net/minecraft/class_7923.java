// Stand-in of Minecraft 1.20.1's Registries, not the game: a few vanilla items of its own to play with.
package net.minecraft;

public final class class_7923 {
    public static final class_2378<class_1792> field_41178 = new class_2378<>(new class_2960("minecraft", "air"));
    public static final class_2378<class_2248> field_41175 = new class_2378<>(null);
    public static final class_2378<class_2591<?>> field_41181 = new class_2378<>(null);
    public static final class_2378<class_3917<?>> field_41187 = new class_2378<>(null);
    public static final class_2378<class_3414> field_41172 = new class_2378<>(null);

    static {
        item("air", 64);
        item("diamond", 64);
        item("ender_pearl", 16);
        item("diamond_sword", 1);
    }

    private static void item(String path, int maxCount) {
        class_2378.method_10230(field_41178, new class_2960("minecraft", path),
                new class_1792(new class_1792.class_1793().method_7889(maxCount)));
    }
}

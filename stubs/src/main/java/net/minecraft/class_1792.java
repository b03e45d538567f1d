// Stand-in of Minecraft 1.20.1's Item, not the game.
package net.minecraft;

import java.util.List;

public class class_1792 {
    private final int maxCount;

    public class_1792(class_1793 settings) {
        this.maxCount = settings.maxCount;
    }

    public int method_7882() {
        return maxCount;
    }

    /** The language key of the item's name. */
    public String method_7876() {
        return class_7923.field_41178.method_10221(this).toTranslationKey("item");
    }

    public class_2561 method_7848() {
        return class_2561.method_43471(method_7876());
    }

    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        return class_1271.method_22430(user.method_5998(hand));
    }

    public void method_7851(class_1799 stack, class_1937 world, List<class_2561> tooltip, class_1836 context) {
    }

    /** The stand-in has no enchantments, so no stack glints unless an item says so. */
    public boolean method_7886(class_1799 stack) {
        return false;
    }

    public static class class_1793 {
        private int maxCount = 64;

        public class_1793 method_7889(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }
    }
}

// Stand-in of Minecraft 1.20.1's AbstractBlock, not the game.
package net.minecraft;

import java.util.function.ToIntFunction;

/**
 * Settings are stored but never read, so hardness, sound and light change nothing here, unlike the
 * game.
 */
public abstract class class_4970 {
    protected final class_2251 settings;

    protected class_4970(class_2251 settings) {
        this.settings = settings;
    }

    public class_1269 method_9534(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
        return class_1269.field_5811;
    }

    public static class class_2251 {
        private float hardness;
        private float resistance;
        private class_2498 soundGroup;
        private ToIntFunction<class_2680> luminance = state -> 0;

        public static class_2251 method_9637() {
            return new class_2251();
        }

        public class_2251 method_9629(float hardness, float resistance) {
            this.hardness = hardness;
            this.resistance = resistance;
            return this;
        }

        public class_2251 method_9626(class_2498 soundGroup) {
            this.soundGroup = soundGroup;
            return this;
        }

        public class_2251 method_9631(ToIntFunction<class_2680> luminance) {
            this.luminance = luminance;
            return this;
        }
    }
}

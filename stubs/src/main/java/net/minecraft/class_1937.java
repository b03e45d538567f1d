// Stand-in of Minecraft 1.20.1's World, not the game: blocks, block entities, printed sounds and spawns.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_1937 {
    public final boolean field_9236;
    public final Map<class_2338, class_2680> blocks = new LinkedHashMap<>();
    public final Map<class_2338, class_2586> blockEntities = new LinkedHashMap<>();

    public class_1937(boolean isClient) {
        this.field_9236 = isClient;
    }

    /** The client plays the sound; the stand-in prints it. */
    public void method_8396(class_1657 except, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch) {
        if (field_9236) {
            System.out.println("sound " + sound + " volume " + volume + " pitch " + pitch);
        }
    }

    /**
     * Only prints; the entity never joins the world.
     */
    public boolean method_8649(class_1297 entity) {
        System.out.println("spawned " + entity);
        return true;
    }

    /**
     * Always true here, even for an unchanged state, where the game returns false.
     */
    public boolean method_8501(class_2338 pos, class_2680 state) {
        blocks.put(pos, state);
        blockEntities.remove(pos);
        if (state.method_26204() instanceof class_2343 provider) {
            blockEntities.put(pos, provider.method_10123(pos, state));
        }
        return true;
    }

    public class_2586 method_8321(class_2338 pos) {
        return blockEntities.get(pos);
    }
}

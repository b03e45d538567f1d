// Stand-in of Minecraft 1.20.1's MinecraftServer, not the game: one overworld, one player, and a save
// kept in memory.
package net.minecraft.server;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3244;

public class MinecraftServer {
    private final Map<String, class_2487> savedStates = new HashMap<>();
    private final Map<class_2338, class_2680> savedBlocks = new LinkedHashMap<>();
    private final Map<class_2338, class_2487> savedBlockEntities = new HashMap<>();
    private class_3218 overworld = new class_3218(savedStates);
    public class_3222 player;

    /**
     * Runs the task at once on the caller's thread; the game queues tasks sent from other threads
     * for its server thread.
     */
    public void execute(Runnable task) {
        task.run();
    }

    public class_3218 method_30002() {
        return overworld;
    }

    public void join(class_3222 player) {
        this.player = player;
        // Sender is null here; Fabric passes a packet sender.
        ServerPlayConnectionEvents.JOIN.listeners().forEach(listener -> listener.onPlayReady(new class_3244(player), null, this));
    }

    /** Saves the world, drops it and loads it again from what was saved; the player stays. */
    public void restart() {
        overworld.method_17983().save();
        savedBlocks.clear();
        savedBlocks.putAll(overworld.blocks);
        savedBlockEntities.clear();
        overworld.blockEntities.forEach((pos, blockEntity) -> {
            class_2487 nbt = new class_2487();
            blockEntity.method_11007(nbt);
            savedBlockEntities.put(pos, nbt);
        });
        overworld = new class_3218(savedStates);
        savedBlocks.forEach(overworld::method_8501);
        savedBlockEntities.forEach((pos, nbt) -> overworld.method_8321(pos).method_11014(nbt));
        player.world = overworld;
    }
}

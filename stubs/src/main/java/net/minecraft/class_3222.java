// Stand-in of Minecraft 1.20.1's ServerPlayerEntity, not the game.
package net.minecraft;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashSet;
import java.util.Set;

import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerFactory;
import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    public final MinecraftServer server;
    public final Set<class_2960> unlockedRecipes = new LinkedHashSet<>();
    private int syncId;

    public class_3222(MinecraftServer server, class_1661 inventory) {
        super(server.method_30002(), inventory);
        this.server = server;
    }

    /**
     * Makes the server handler, writes the opening data and sends it to the client, which opens
     * the screen registered for the handler's type.
     */
    public void method_17355(class_3908 factory) {
        syncId = syncId % 100 + 1;
        field_7512 = factory.createMenu(syncId, method_31548(), this);
        class_2540 buf = PacketByteBufs.create();
        ((ExtendedScreenHandlerFactory) factory).writeScreenOpeningData(this, buf);
        class_3929.open(field_7512.method_17358(), class_310.method_1551(), syncId, factory.method_5476(), buf.copy());
    }

    /** Unlocks the recipes that the game has: those whose recipe file is there and parses. */
    public int method_7335(class_2960[] ids) {
        int unlocked = 0;
        for (class_2960 id : ids) {
            String path = "data/" + id.namespace() + "/recipes/" + id.path() + ".json";
            try (InputStream in = getClass().getClassLoader().getResourceAsStream(path)) {
                if (in != null && JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).isJsonObject()
                        && unlockedRecipes.add(id)) {
                    unlocked++;
                }
            } catch (IOException | JsonParseException e) {
                // A recipe that does not load is not in the game.
            }
        }
        return unlocked;
    }
}

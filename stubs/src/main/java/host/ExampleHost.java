// The example host: a stand-in of the game, not the game. It loads the mod from fabric.mod.json as Fabric
// Loader does, runs the one-process server and client, lets the player join, and reads one command a line
// from standard input as the player's hands and eyes.
package host;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Collectors;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.BlockEntityRendererRegistry;
import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroupEntries;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.class_1268;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_5272;
import net.minecraft.class_5614;
import net.minecraft.class_7706;
import net.minecraft.class_7923;
import net.minecraft.class_827;
import net.minecraft.server.MinecraftServer;

public final class ExampleHost {
    static final String USAGE = "usage: give <item id> [count] | hold <0-8> | use | place | useblock | move <x> <y>"
            + " | click <x> <y> | scroll <x> <y> <amount> | type <text> | key <code> | shift <slot> | inv | look"
            + " | restart | quit";
    private static boolean modLoaded;

    public final MinecraftServer server = new MinecraftServer();
    public final class_310 client = new class_310(server);
    public final class_1661 inventory = new class_1661();
    public final class_3222 player;
    /** The block the player looks at: where `place` puts a block and what `useblock` right-clicks. */
    private final class_2338 target = new class_2338(0, 64, 2);
    private int mouseX;
    private int mouseY;

    public ExampleHost() {
        loadMod();
        client.field_1724 = new class_1657(client.field_1687, inventory);
        player = new class_3222(server, inventory);
        server.join(player);
    }

    /** Runs every "main" entrypoint, then every "client" one, once per process, as the loader does. */
    private static synchronized void loadMod() {
        if (modLoaded) return;
        modLoaded = true;
        try (Reader reader = new InputStreamReader(ExampleHost.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            JsonObject entrypoints = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints");
            for (JsonElement name : entrypoints.getAsJsonArray("main")) {
                ((ModInitializer) instantiate(name.getAsString())).onInitialize();
            }
            for (JsonElement name : entrypoints.getAsJsonArray("client")) {
                ((ClientModInitializer) instantiate(name.getAsString())).onInitializeClient();
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read fabric.mod.json", e);
        }
    }

    private static Object instantiate(String className) {
        try {
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot start entrypoint " + className, e);
        }
    }

    /** The items that the Tools tab lists. */
    public static List<class_1792> toolsTab() {
        FabricItemGroupEntries entries = new FabricItemGroupEntries();
        ItemGroupEvents.modifyEntriesEvent(class_7706.field_41060).listeners().forEach(listener -> listener.modifyEntries(entries));
        return entries.items;
    }

    public void printStart() {
        printIds("items", class_7923.field_41178);
        printIds("blocks", class_7923.field_41175);
        printIds("block entity types", class_7923.field_41181);
        printIds("screen handlers", class_7923.field_41187);
        printIds("sounds", class_7923.field_41172);
        System.out.println("tools tab: " + toolsTab().stream().map(item -> class_7923.field_41178.method_10221(item).toString())
                .collect(Collectors.joining(", ")));
        System.out.println("recipes unlocked: " + player.unlockedRecipes);
    }

    private static void printIds(String name, class_2378<?> registry) {
        System.out.println(name + ": " + registry.ids().stream().filter(id -> !id.namespace().equals("minecraft"))
                .map(class_2960::toString).collect(Collectors.joining(", ")));
    }

    /** Runs one command, then renders the open screen at the mouse, as the game does every frame. */
    public void run(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            if (!command(words, line.trim())) {
                System.out.println(USAGE);
            }
        } catch (IndexOutOfBoundsException | IllegalArgumentException e) {
            System.out.println(USAGE);
        }
        if (client.field_1755 != null) {
            client.field_1755.method_25394(new class_332(), mouseX, mouseY, 0);
        }
    }

    private boolean command(String[] words, String line) {
        class_437 screen = client.field_1755;
        switch (words[0]) {
            case "give" -> {
                class_2960 id = class_2960.method_12829(words[1]);
                class_1792 item = class_7923.field_41178.method_10223(id);
                if (id == null || !id.equals(class_7923.field_41178.method_10221(item))) return false;
                inventory.method_7394(new class_1799(item, words.length > 2 ? Integer.parseInt(words[2]) : 1));
            }
            case "hold" -> {
                int slot = Integer.parseInt(words[1]);
                if (slot < 0 || slot > 8) return false;
                inventory.field_7545 = slot;
            }
            case "use" -> {
                // The game runs an item use on the client and has the server run it from a packet;
                // this stub calls method_7836 on both sides itself, server first.
                player.method_6047().method_7909().method_7836(server.method_30002(), player, class_1268.field_5808);
                client.field_1724.method_6047().method_7909().method_7836(client.field_1687, client.field_1724, class_1268.field_5808);
            }
            case "place" -> {
                if (!(player.method_6047().method_7909() instanceof class_1747 blockItem)) return false;
                // The stub sets the state from method_9564 on both worlds directly, where the game
                // works out a state for the click on the server and syncs it to the client.
                server.method_30002().method_8501(target, blockItem.method_7711().method_9564());
                client.field_1687.method_8501(target, blockItem.method_7711().method_9564());
                player.method_6047().method_7934(1);
                System.out.println("placed " + class_7923.field_41175.method_10221(blockItem.method_7711()) + " at " + target);
            }
            case "useblock" -> {
                class_2680 state = server.method_30002().blocks.get(target);
                if (state == null) return false;
                // The stub passes null for the hit, where the game always passes a class_3965, so
                // a block that reads that argument gets null only here.
                state.method_26204().method_9534(state, server.method_30002(), target, player, class_1268.field_5808, null);
                state.method_26204().method_9534(state, client.field_1687, target, client.field_1724, class_1268.field_5808, null);
            }
            case "move", "click", "scroll" -> {
                mouseX = Integer.parseInt(words[1]);
                mouseY = Integer.parseInt(words[2]);
                if (screen == null) return words[0].equals("move");
                if (words[0].equals("click")) screen.method_25402(mouseX, mouseY, 0);
                if (words[0].equals("scroll")) screen.method_25401(mouseX, mouseY, Double.parseDouble(words[3]));
            }
            case "type" -> {
                if (screen == null || words.length < 2) return false;
                line.substring(line.indexOf(' ') + 1).chars().forEach(chr -> screen.method_25400((char) chr, 0));
            }
            case "key" -> {
                if (screen == null) return false;
                screen.method_25404(Integer.parseInt(words[1]), 0, 0);
            }
            case "shift" -> {
                if (player.field_7512 == null) return false;
                player.field_7512.method_7601(player, Integer.parseInt(words[1]));
            }
            case "inv" -> printInventory();
            case "look" -> look();
            case "restart" -> restart();
            default -> {
                return false;
            }
        }
        return true;
    }

    private void printInventory() {
        for (int i = 0; i < inventory.method_5439(); i++) {
            class_1799 stack = inventory.method_5438(i);
            if (stack.method_7960()) continue;
            StringBuilder row = new StringBuilder("slot " + i + ": " + stack);
            class_5272.of(stack.method_7909()).forEach((id, predicate) ->
                    row.append(" ").append(id).append("=").append(predicate.call(stack, client.field_1687, client.field_1724, 0)));
            System.out.println(row);
        }
    }

    /** Renders each block entity of the client world with its registered renderer. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void look() {
        client.field_1687.blockEntities.forEach((pos, blockEntity) -> {
            class_5614 factory = BlockEntityRendererRegistry.get(blockEntity.method_11017());
            if (factory == null) return;
            class_827 renderer = factory.create(new class_5614.class_5615(client.field_1772));
            class_4587 matrices = new class_4587();
            matrices.method_22904(pos.x(), pos.y(), pos.z());
            // The stub gives the renderer null vertex consumers and a fixed light value, where the
            // game passes a consumer provider and the light at the block.
            renderer.method_3569(blockEntity, 0, matrices, null, 0xF000F0, 0);
        });
    }

    /** Saves the world and loads it again; the client world gets the saved blocks anew. */
    private void restart() {
        server.restart();
        client.field_1687 = new class_1937(true);
        client.field_1724.world = client.field_1687;
        server.method_30002().blocks.forEach(client.field_1687::method_8501);
        System.out.println("restarted");
    }

    public static void main(String[] args) throws IOException {
        ExampleHost host = new ExampleHost();
        host.printStart();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("quit"); line = in.readLine()) {
            if (!line.isBlank()) host.run(line);
        }
    }
}

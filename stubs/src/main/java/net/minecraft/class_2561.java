// Stand-in of Minecraft 1.20.1's Text, not the game: a literal or a translatable text, resolved through the
// en_us.json lang files on the classpath.
package net.minecraft;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonParser;

/**
 * Holds one formatting only: a second call replaces the first, where the game merges them into the
 * style.
 */
public class class_2561 {
    private static final Map<String, String> LANG = new HashMap<>();
    private static final Set<String> LOADED_NAMESPACES = new HashSet<>();

    private final String literal;
    private final String key;
    class_124 formatting;

    private class_2561(String literal, String key, class_124 formatting) {
        this.literal = literal;
        this.key = key;
        this.formatting = formatting;
    }

    public static class_2561 method_43470(String literal) {
        return new class_2561(literal, null, null);
    }

    public static class_2561 method_43471(String key) {
        return new class_2561(null, key, null);
    }

    public class_2561 method_27692(class_124 formatting) {
        this.formatting = formatting;
        return this;
    }

    public class_2561 method_27661() {
        return new class_2561(literal, key, formatting);
    }

    /** A translatable text gives its lang entry, or its key when there is none. */
    public String getString() {
        return literal != null ? literal : translate(key);
    }

    /**
     * Loads lang files lazily by the key's second part; the game has every namespace loaded, so
     * keys can resolve differently.
     */
    private static synchronized String translate(String key) {
        String[] parts = key.split("\\.");
        if (parts.length > 1 && LOADED_NAMESPACES.add(parts[1])) {
            try {
                for (URL url : Collections.list(class_2561.class.getClassLoader().getResources("assets/" + parts[1] + "/lang/en_us.json"))) {
                    try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                        JsonParser.parseReader(reader).getAsJsonObject().entrySet()
                                .forEach(entry -> LANG.put(entry.getKey(), entry.getValue().getAsString()));
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return LANG.getOrDefault(key, key);
    }
}

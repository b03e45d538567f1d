// Stand-in of Minecraft 1.20.1's Identifier, not the game.
package net.minecraft;

public record class_2960(String namespace, String path) {
    public class_2960 {
        if (!namespace.matches("[a-z0-9_.-]+") || !path.matches("[a-z0-9/._-]+")) {
            throw new IllegalArgumentException("Non [a-z0-9/._-] character in identifier: " + namespace + ":" + path);
        }
    }

    /** Parses "namespace:path" ("minecraft" when no namespace is given); null when it is no valid id. */
    public static class_2960 method_12829(String id) {
        int colon = id.indexOf(':');
        try {
            return colon < 0 ? new class_2960("minecraft", id) : new class_2960(id.substring(0, colon), id.substring(colon + 1));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** The language key of this id under a prefix, as "item.namespace.path". */
    public String toTranslationKey(String prefix) {
        return prefix + "." + namespace + "." + path.replace('/', '.');
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}

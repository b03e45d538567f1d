// Stand-in of Minecraft 1.20.1's NbtCompound, not the game.
package net.minecraft;

import java.util.Map;
import java.util.Set;
import java.util.StringJoiner;
import java.util.TreeMap;
import java.util.UUID;

public class class_2487 {
    private final Map<String, Object> entries = new TreeMap<>();

    public void method_25927(String key, UUID value) {
        entries.put(key, value);
    }

    /**
     * A missing key gives null here, where the game's getUuid throws.
     */
    public UUID method_25926(String key) {
        return (UUID) entries.get(key);
    }

    public boolean method_25928(String key) {
        return entries.get(key) instanceof UUID;
    }

    public void method_10544(String key, long value) {
        entries.put(key, value);
    }

    /**
     * Only a long counts here; the game's getLong also reads other numeric tags and converts them.
     */
    public long method_10537(String key) {
        return entries.get(key) instanceof Long value ? value : 0L;
    }

    public void method_10556(String key, boolean value) {
        entries.put(key, value);
    }

    public boolean method_10577(String key) {
        return entries.get(key) instanceof Boolean value && value;
    }

    public void method_10566(String key, class_2487 value) {
        entries.put(key, value);
    }

    public class_2487 method_10562(String key) {
        return entries.get(key) instanceof class_2487 value ? value : new class_2487();
    }

    public Set<String> method_10541() {
        return entries.keySet();
    }

    public void method_10551(String key) {
        entries.remove(key);
    }

    public class_2487 method_10553() {
        class_2487 copy = new class_2487();
        entries.forEach((key, value) -> copy.entries.put(key, value instanceof class_2487 compound ? compound.method_10553() : value));
        return copy;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof class_2487 compound && entries.equals(compound.entries);
    }

    @Override
    public int hashCode() {
        return entries.hashCode();
    }

    /** The compound as SNBT, as the game writes it: keys in order, booleans as bytes, a UUID as four ints. */
    @Override
    public String toString() {
        StringJoiner snbt = new StringJoiner(",", "{", "}");
        entries.forEach((key, value) -> {
            String name = key.matches("[A-Za-z0-9._+-]+") ? key : "\"" + key.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
            snbt.add(name + ":" + snbt(value));
        });
        return snbt.toString();
    }

    private static String snbt(Object value) {
        if (value instanceof UUID id) {
            long most = id.getMostSignificantBits();
            long least = id.getLeastSignificantBits();
            return "[I;" + (int) (most >> 32) + "," + (int) most + "," + (int) (least >> 32) + "," + (int) least + "]";
        }
        if (value instanceof Boolean flag) return flag ? "1b" : "0b";
        return value instanceof Long ? value + "L" : value.toString();
    }
}

// Stand-in of Minecraft 1.20.1's StringNbtReader, not the game: it reads the SNBT that the
// stand-in's NbtCompound writes (compounds, longs, booleans as bytes, UUIDs as four ints).
package net.minecraft;

import java.util.UUID;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class class_2522 {
    private final String text;
    private int cursor;

    private class_2522(String text) {
        this.text = text;
    }

    public static class_2487 method_10718(String snbt) throws CommandSyntaxException {
        class_2522 reader = new class_2522(snbt);
        class_2487 compound = reader.compound();
        if (reader.cursor < snbt.length()) throw reader.error("Unexpected trailing data");
        return compound;
    }

    /**
     * No whitespace is skipped, so SNBT with spaces, which the game reads, fails here.
     */
    private class_2487 compound() throws CommandSyntaxException {
        expect('{');
        class_2487 compound = new class_2487();
        while (!skip('}')) {
            if (!compound.method_10541().isEmpty()) expect(',');
            String key = skip('"') ? quoted() : token();
            expect(':');
            if (text.startsWith("{", cursor)) {
                compound.method_10566(key, compound());
            } else if (text.startsWith("[I;", cursor)) {
                cursor += 3;
                long[] ints = new long[4];
                for (int i = 0; i < 4; i++) {
                    if (i > 0) expect(',');
                    ints[i] = number(token(), "") & 0xFFFFFFFFL;
                }
                expect(']');
                compound.method_25927(key, new UUID(ints[0] << 32 | ints[1], ints[2] << 32 | ints[3]));
            } else {
                String value = token();
                if (value.equals("1b") || value.equals("0b")) {
                    compound.method_10556(key, value.equals("1b"));
                } else {
                    // Only an uppercase L makes a long here; the game also takes lowercase l and
                    // other number types.
                    compound.method_10544(key, number(value, "L"));
                }
            }
        }
        return compound;
    }

    private long number(String token, String suffix) throws CommandSyntaxException {
        try {
            if (!token.endsWith(suffix)) throw new NumberFormatException();
            return Long.parseLong(token.substring(0, token.length() - suffix.length()));
        } catch (NumberFormatException e) {
            throw error("Invalid number " + token);
        }
    }

    private String quoted() throws CommandSyntaxException {
        StringBuilder key = new StringBuilder();
        while (!skip('"')) {
            if (cursor >= text.length()) throw error("Unclosed quoted string");
            // Any character may follow a backslash here, where Brigadier's reader, used by the
            // game, allows only a backslash or quote.
            if (skip('\\') && cursor >= text.length()) throw error("Unclosed quoted string");
            key.append(text.charAt(cursor++));
        }
        return key.toString();
    }

    private String token() throws CommandSyntaxException {
        int start = cursor;
        while (cursor < text.length() && "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz._+-".indexOf(text.charAt(cursor)) >= 0) {
            cursor++;
        }
        if (start == cursor) throw error("Expected a value");
        return text.substring(start, cursor);
    }

    private boolean skip(char c) {
        if (cursor < text.length() && text.charAt(cursor) == c) {
            cursor++;
            return true;
        }
        return false;
    }

    private void expect(char c) throws CommandSyntaxException {
        if (!skip(c)) throw error("Expected '" + c + "'");
    }

    private CommandSyntaxException error(String message) {
        return new CommandSyntaxException(message + " at position " + cursor + ": " + text);
    }
}

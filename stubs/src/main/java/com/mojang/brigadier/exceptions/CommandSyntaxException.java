// Stand-in of Brigadier's CommandSyntaxException, not the library: what the game's SNBT reader throws.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}

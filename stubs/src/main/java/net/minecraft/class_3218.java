// Stand-in of Minecraft 1.20.1's ServerWorld, not the game.
package net.minecraft;

import java.util.Map;

public class class_3218 extends class_1937 {
    private final class_26 persistentStateManager;

    public class_3218(Map<String, class_2487> savedStates) {
        super(false);
        this.persistentStateManager = new class_26(savedStates);
    }

    public class_26 method_17983() {
        return persistentStateManager;
    }
}

// Stand-in of Minecraft 1.20.1's PersistentState, not the game.
package net.minecraft;

public abstract class class_18 {
    private boolean dirty;

    public void method_80() {
        method_78(true);
    }

    public void method_78(boolean dirty) {
        this.dirty = dirty;
    }

    public boolean method_79() {
        return dirty;
    }

    public abstract class_2487 method_75(class_2487 nbt);
}

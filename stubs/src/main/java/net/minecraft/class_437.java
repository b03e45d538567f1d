// Stand-in of Minecraft 1.20.1's Screen, not the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Clicks only set focus, and other keys, typed characters and scrolls never reach a child; the
 * game's screen forwards all of them to its children.
 */
public abstract class class_437 {
    protected final class_2561 field_22785;
    public int field_22789;
    public int field_22790;
    protected class_327 field_22793;
    protected class_310 field_22787;
    private final List<class_342> children = new ArrayList<>();

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    public final void method_25423(class_310 client, int width, int height) {
        field_22787 = client;
        field_22793 = client.field_1772;
        field_22789 = width;
        field_22790 = height;
        children.clear();
        method_25426();
    }

    protected void method_25426() {
    }

    protected <T extends class_342> T method_37063(T child) {
        children.add(child);
        return child;
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        children.forEach(child -> child.method_25394(context, mouseX, mouseY, delta));
    }

    /** Darkens what is behind the screen; a fill, which the stand-in does not print. */
    public void method_25420(class_332 context) {
    }

    /** Focuses the child under the mouse. */
    public boolean method_25402(double mouseX, double mouseY, int button) {
        for (class_342 child : children) {
            if (child.method_25405(mouseX, mouseY)) {
                children.forEach(other -> other.method_25365(other == child));
                return true;
            }
        }
        return false;
    }

    public boolean method_25401(double mouseX, double mouseY, double amount) {
        return false;
    }

    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 256) {
            method_25419();
            return true;
        }
        return false;
    }

    public boolean method_25400(char chr, int modifiers) {
        return false;
    }

    public void method_25419() {
        field_22787.method_1507(null);
    }
}

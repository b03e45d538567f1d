// Stand-in of Minecraft 1.20.1's TextFieldWidget, not the game.
package net.minecraft;

import java.util.function.Consumer;

/**
 * No cursor or selection: edits always happen at the end, and backspace is the only editing key
 * handled, where the game edits at the cursor.
 */
public class class_342 {
    private final class_327 textRenderer;
    private final int x;
    private final int y;
    private final int width;
    private final int height;
    private String text = "";
    private String suggestion;
    private int maxLength = 32;
    private boolean drawsBackground = true;
    private int editableColor = 0xE0E0E0;
    private boolean focused;
    private Consumer<String> changedListener = text -> { };

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 title) {
        this.textRenderer = textRenderer;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public void method_1887(String suggestion) {
        this.suggestion = suggestion;
    }

    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        if (text.length() > maxLength) {
            method_1852(text);
        }
    }

    public void method_1858(boolean drawsBackground) {
        this.drawsBackground = drawsBackground;
    }

    public void method_1868(int color) {
        this.editableColor = color;
    }

    public void method_1863(Consumer<String> changedListener) {
        this.changedListener = changedListener;
    }

    public String method_1882() {
        return text;
    }

    public void method_1852(String text) {
        this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
        changedListener.accept(this.text);
    }

    public boolean method_25370() {
        return focused;
    }

    public void method_25365(boolean focused) {
        this.focused = focused;
    }

    public boolean method_25405(double mouseX, double mouseY) {
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    /** Backspace deletes the last character. */
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (!focused || keyCode != 259) return false;
        if (!text.isEmpty()) method_1852(text.substring(0, text.length() - 1));
        return true;
    }

    public boolean method_25400(char chr, int modifiers) {
        if (!focused) return false;
        if (text.length() < maxLength && chr >= ' ' && chr != 127) method_1852(text + chr);
        return true;
    }

    /** Its text, or its suggestion while empty; the background is a fill, which is not printed. */
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        int textX = drawsBackground ? x + 4 : x;
        int textY = drawsBackground ? y + (height - 8) / 2 : y;
        if (!text.isEmpty()) {
            context.method_27535(textRenderer, class_2561.method_43470(text), textX, textY, editableColor);
        } else if (suggestion != null) {
            context.method_27535(textRenderer, class_2561.method_43470(suggestion), textX, textY, 0x808080);
        }
    }
}

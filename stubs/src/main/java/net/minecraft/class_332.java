// Stand-in of Minecraft 1.20.1's DrawContext, not the game: it prints each text, item and tooltip line it
// is asked to draw, and ignores fills.
package net.minecraft;

import java.util.List;

public class class_332 {
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
    }

    public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int color) {
        method_27535(textRenderer, text, centerX - textRenderer.method_27525(text) / 2, y, color);
    }

    public int method_27535(class_327 textRenderer, class_2561 text, int x, int y, int color) {
        String shade = text.formatting != null ? text.formatting.colorName : String.format("#%06x", color & 0xFFFFFF);
        System.out.println("text \"" + text.getString() + "\" " + x + "," + y + " " + shade);
        return x + textRenderer.method_27525(text);
    }

    public void method_51427(class_1799 stack, int x, int y) {
        System.out.println("item " + stack + " " + x + "," + y);
    }

    public void method_51434(class_327 textRenderer, List<class_2561> lines, int x, int y) {
        lines.forEach(line -> System.out.println("tooltip \"" + line.getString() + "\""));
    }
}

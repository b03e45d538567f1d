// Stand-in of Minecraft 1.20.1's TextRenderer, not the game: every character is 6 wide, and drawing prints.
package net.minecraft;

import java.util.Locale;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class class_327 {
    public int method_1727(String text) {
        return 6 * text.length();
    }

    public int method_27525(class_2561 text) {
        return method_1727(text.getString());
    }

    /** Prints the text with where its start lands in the world. */
    public int method_30882(class_2561 text, float x, float y, int color, boolean shadow, Matrix4f matrix,
                            class_4597 vertexConsumers, class_6415 layerType, int backgroundColor, int light) {
        Vector3f at = matrix.transformPosition(x, y, 0, new Vector3f());
        System.out.printf(Locale.ROOT, "text \"%s\" at %.2f,%.2f,%.2f #%06x%n", text.getString(), at.x, at.y, at.z, color & 0xFFFFFF);
        return (int) x + method_27525(text);
    }

    public enum class_6415 {
        field_33994
    }
}

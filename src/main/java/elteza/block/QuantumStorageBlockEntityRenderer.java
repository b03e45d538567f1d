/*
 * A client renderer that draws the fixed yellow label "Quantum Storage Terminal" above every
 * storage block, turned toward the camera. Each frame it pushes the matrix stack, moves to a point
 * above the block's centre, rotates by the camera's orientation, flips and scales, draws the text
 * centred, and pops again.
 */
package elteza.block;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5614;
import net.minecraft.class_827;

@Environment(EnvType.CLIENT)
public class QuantumStorageBlockEntityRenderer implements class_827<QuantumStorageBlockEntity> {
    private static final class_2561 LABEL = class_2561.method_43470("Quantum Storage Terminal");
    /**
     * The colour is written as RGB without an alpha byte.
     */
    private static final int BRIGHT_YELLOW = 0xFFF200;
    private final class_327 textRenderer;

    public QuantumStorageBlockEntityRenderer(class_5614.class_5615 context) {
        // Takes the text renderer from the context once, so each frame reuses it.
        this.textRenderer = context.method_32143();
    }

    @Override
    public void method_3569(QuantumStorageBlockEntity blockEntity, float tickDelta, class_4587 matrices,
                      class_4597 vertexConsumers, int light, int overlay) {
        matrices.method_22903();

        // Position text above the block
        matrices.method_22904(0.5, 1.35, 0.5);

        // Rotate to face the camera
        matrices.method_22907(class_310.method_1551().method_1561().method_24197());

        // Scale down the text
        float scale = -0.015f;
        // The negative x and y scale flips text space, which is y-down, into world space, which is
        // y-up, so the text reads upright. At 0.015 per pixel, a label 160 pixels wide spans 2.4
        // blocks, and xOffset = -80 centres it.
        matrices.method_22905(scale, scale, -scale);

        // Calculate centering offset
        float xOffset = -textRenderer.method_27525(LABEL) / 2f;

        // Render text
        textRenderer.method_30882(LABEL, xOffset, 0.0F, BRIGHT_YELLOW, false, matrices.method_23760().method_23761(),
                         vertexConsumers, class_327.class_6415.field_33994, 0, 0xF000F0);

        matrices.method_22909();
    }
}

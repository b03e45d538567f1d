// Stand-in of Minecraft 1.20.1's HandledScreen, not the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Centers a 176 by 166 panel; clicking a slot moves nothing, unlike the game.
 */
public abstract class class_465<T extends class_1703> extends class_437 {
    protected final T field_2797;
    protected int field_2792 = 176;
    protected int field_2779 = 166;
    protected int field_2776;
    protected int field_2800;

    protected class_465(T handler, class_1661 inventory, class_2561 title) {
        super(title);
        this.field_2797 = handler;
    }

    @Override
    protected void method_25426() {
        field_2776 = (field_22789 - field_2792) / 2;
        field_2800 = (field_22790 - field_2779) / 2;
    }

    protected abstract void method_2389(class_332 context, float delta, int mouseX, int mouseY);

    protected void method_2388(class_332 context, int mouseX, int mouseY) {
        // The title sits at 8,6 of the screen; the game offsets it by the panel's corner.
        context.method_27535(field_22793, field_22785, 8, 6, 0x404040);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        method_2389(context, delta, mouseX, mouseY);
        super.method_25394(context, mouseX, mouseY, delta);
        for (class_1735 slot : field_2797.field_7761) {
            if (slot.method_7681()) {
                context.method_51427(slot.method_7677(), field_2776 + slot.field_7873, field_2800 + slot.field_7872);
            }
        }
        method_2388(context, mouseX, mouseY);
    }

    /** The tooltip of the stack in the slot under the mouse: its name and its item's lines. */
    protected void method_2380(class_332 context, int x, int y) {
        for (class_1735 slot : field_2797.field_7761) {
            if (slot.method_7681() && method_2378(slot.field_7873, slot.field_7872, 16, 16, x, y)) {
                class_1799 stack = slot.method_7677();
                List<class_2561> tooltip = new ArrayList<>(List.of(stack.method_7964()));
                stack.method_7909().method_7851(stack, field_22787.field_1687, tooltip, class_1836.field_41070);
                context.method_51434(field_22793, tooltip, x, y);
                return;
            }
        }
    }

    protected boolean method_2378(int x, int y, int width, int height, double pointX, double pointY) {
        pointX -= field_2776;
        pointY -= field_2800;
        return pointX >= x - 1 && pointX < x + width + 1 && pointY >= y - 1 && pointY < y + height + 1;
    }

    /** Closing the screen closes the handler on both sides. */
    @Override
    public void method_25419() {
        // The game instead returns both sides to the player's own inventory handler.
        field_22787.field_1724.field_7512 = null;
        field_22787.method_1576().player.field_7512 = null;
        super.method_25419();
    }
}

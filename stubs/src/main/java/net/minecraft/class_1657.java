// Stand-in of Minecraft 1.20.1's PlayerEntity, not the game: a player at the world's spawn.
package net.minecraft;

public class class_1657 extends class_1297 {
    public class_1703 field_7512;
    private final class_1661 inventory;

    public class_1657(class_1937 world, class_1661 inventory) {
        super(world, 0.5, 64, 0.5);
        this.inventory = inventory;
    }

    public class_1799 method_5998(class_1268 hand) {
        return hand == class_1268.field_5808 ? method_6047() : method_6079();
    }

    public class_1799 method_6047() {
        return inventory.method_5438(inventory.field_7545);
    }

    public class_1799 method_6079() {
        return inventory.offHand;
    }

    public class_1661 method_31548() {
        return inventory;
    }
}

// Stand-in for Minecraft 1.21.1 net.minecraft.entity.ItemEntity (intermediary class_1542): a dropped item stack that
// falls to the ground, can be picked up by a player within about a block once its pickup delay is over, and despawns
// after 6000 ticks.
package net.minecraft;

public class class_1542 extends class_1297 {
    private class_1799 stack;
    private int pickupDelay;
    private int itemAge;

    public class_1542(class_1299<? extends class_1542> type, class_1937 world) {
        super(type, world);
        this.stack = class_1799.field_8037;
    }

    public class_1542(class_1937 world, double x, double y, double z, class_1799 stack) {
        this(class_1299.field_6052, world);
        this.method_23327(x, y, z);
        this.stack = stack;
        this.method_36456(this.random().nextFloat() * 360.0f);
        this.method_18799(new class_243(this.random().nextDouble() * 0.2 - 0.1, 0.2, this.random().nextDouble() * 0.2 - 0.1));
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
    }

    /** getStack */
    public class_1799 method_6983() {
        return stack;
    }

    /** setPickupDelay */
    public void method_6982(int pickupDelay) {
        this.pickupDelay = pickupDelay;
    }

    @Override
    public void method_5773() {
        super.method_5773();
        if (stack.method_7960()) {
            method_31472();
            return;
        }
        if (pickupDelay > 0 && pickupDelay != 32767) pickupDelay--;
        // Nearby item stacks never merge here, as they do in the game.
        applyMovement();
        // The age always counts up, while in the game an age of -32768 stays fixed so the item
        // never despawns.
        itemAge++;
        if (method_37908().field_9236) return;
        if (itemAge >= 6000) {
            method_31472();
            return;
        }
        if (pickupDelay == 0) {
            class_238 box = method_5829();
            class_238 reach = new class_238(box.field_1323 - 1.0, box.field_1322 - 0.5, box.field_1321 - 1.0,
                    box.field_1320 + 1.0, box.field_1325 + 0.5, box.field_1324 + 1.0);
            for (class_1657 player : method_37908().method_8390(class_1657.class, reach, class_1657::method_5805)) {
                method_5694(player);
                if (method_31481()) break;
            }
        }
    }

    /** onPlayerCollision: the player takes what fits in its inventory. */
    public void method_5694(class_1657 player) {
        if (method_37908().field_9236 || pickupDelay != 0) return;
        player.pickUp(stack);
        if (stack.method_7960()) {
            method_31472();
        }
    }

    @Override
    public class_2561 method_5477() {
        class_2561 custom = method_5797();
        return custom != null ? custom : stack.method_7964();
    }

    @Override
    public void method_5652(class_2487 nbt) {
        // The stack itself is not saved or read back here, unlike the game, which stores it under
        // Item.
        nbt.method_10569("Age", itemAge);
        nbt.method_10569("PickupDelay", pickupDelay);
    }

    @Override
    public void method_5749(class_2487 nbt) {
        itemAge = nbt.method_10550("Age");
        if (nbt.method_10545("PickupDelay")) pickupDelay = nbt.method_10550("PickupDelay");
    }
}

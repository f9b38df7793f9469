// Stand-in for Minecraft 1.21.1 net.minecraft.screen.GenericContainerScreenHandler (intermediary class_1707): a chest-like
// container of rows of 9 slots over an inventory.
package net.minecraft;

public class class_1707 extends class_1703 {
    private final class_1263 inventory;
    private final int rows;

    public class_1707(class_3917<?> type, int syncId, class_1661 playerInventory, class_1263 inventory, int rows) {
        super(type, syncId);
        this.inventory = inventory;
        this.rows = rows;
    }

    /** Host-side getter: the container's inventory. */
    public class_1263 inventory() {
        return inventory;
    }

    /** Host-side getter: the number of rows. */
    public int rows() {
        return rows;
    }
}

// Stand-in for Minecraft 1.21.1 net.minecraft.entity.player.PlayerInventory (intermediary class_1661): 36 main slots
// (0-8 the hotbar) with the selected slot; stacks merge into matching slots, then empty ones.
package net.minecraft;

public class class_1661 {
    /** main */
    public final class_2371<class_1799> field_7547 = class_2371.method_10213(36, class_1799.field_8037);
    /** player */
    public final class_1657 field_7546;
    /** selectedSlot */
    public int field_7545;

    public class_1661(class_1657 player) {
        this.field_7546 = player;
    }

    /** size */
    public int method_5439() {
        return field_7547.size();
    }

    /** getStack */
    public class_1799 method_5438(int slot) {
        return slot >= 0 && slot < field_7547.size() ? field_7547.get(slot) : class_1799.field_8037;
    }

    /** setStack */
    public void method_5447(int slot, class_1799 stack) {
        field_7547.set(slot, stack);
    }

    /** getMainHandStack */
    public class_1799 method_7391() {
        return method_5438(field_7545);
    }

    /** insertStack: moves as much of the stack as fits into the inventory; true when some of it went in. */
    public boolean method_7394(class_1799 stack) {
        if (stack.method_7960()) return false;
        int before = stack.method_7947();
        for (int i = 0; i < field_7547.size() && !stack.method_7960(); i++) {
            class_1799 slot = field_7547.get(i);
            if (!slot.method_7960() && class_1799.method_7984(slot, stack) && slot.method_7947() < slot.method_7914()) {
                int moved = Math.min(stack.method_7947(), slot.method_7914() - slot.method_7947());
                slot.method_7933(moved);
                stack.method_7934(moved);
            }
        }
        for (int i = 0; i < field_7547.size() && !stack.method_7960(); i++) {
            if (field_7547.get(i).method_7960()) {
                int moved = Math.min(stack.method_7947(), stack.method_7914());
                field_7547.set(i, stack.method_46651(moved));
                stack.method_7934(moved);
            }
        }
        return stack.method_7947() < before;
    }

    /** Host hook: takes up to count of an item out of the inventory; returns how many were taken. */
    public int removeItem(class_1792 item, int count) {
        int left = count;
        for (int i = 0; i < field_7547.size() && left > 0; i++) {
            class_1799 stack = field_7547.get(i);
            if (!stack.method_7960() && stack.method_7909() == item) {
                int n = Math.min(left, stack.method_7947());
                stack.method_7934(n);
                left -= n;
                if (stack.method_7960()) field_7547.set(i, class_1799.field_8037);
            }
        }
        return count - left;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < field_7547.size(); i++) {
            class_1799 stack = field_7547.get(i);
            if (stack.method_7960()) continue;
            if (sb.length() > 0) sb.append(", ");
            sb.append(i).append(": ").append(stack);
        }
        return "[" + sb + "]";
    }
}

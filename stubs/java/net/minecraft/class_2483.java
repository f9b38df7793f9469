// Stand-in for Minecraft 1.21.1 net.minecraft.nbt.AbstractNbtList (intermediary class_2483): plain working replacement.
package net.minecraft;

import java.util.AbstractList;

public abstract class class_2483<T extends class_2520> extends AbstractList<T> implements class_2520 {
    /** getHeldType(): element type id, 0 when empty. */
    public abstract byte method_10601();
}

/*
 * Pairs a command string with a PLAYER or CONSOLE type and converts it to and from an NBT compound
 * and a packet buffer, storing the type by its enum name so both readers map it back through
 * Type.fromString.
 */
package fr.dranetro.npcs.npc;

import net.minecraft.class_2487;
import net.minecraft.class_2540;

/**
 * Commande a executer lors de l'interaction avec un PNJ.
 * Deux types: PLAYER et CONSOLE (PLAYER par defaut si le type est inconnu).
 */
public class InteractCommand {

    public enum Type {
        PLAYER,
        CONSOLE;

        /**
         * Matching ignores case, so console gives CONSOLE, while any other string, for example
         * admin, gives PLAYER instead of an exception.
         */
        public static Type fromString(String s) {
            try { return Type.valueOf(s.toUpperCase()); }
            catch (IllegalArgumentException e) { return PLAYER; }
        }
    }

    private final Type type;
    private final String command;

    public InteractCommand(Type type, String command) {
        this.type = type;
        this.command = command;
    }

    public Type getType() { return type; }
    public String getCommand() { return command; }

    // ===== Serialisation =====

    public class_2487 toNbt() {
        class_2487 tag = new class_2487();
        tag.method_10582("Type", type.name());
        tag.method_10582("Command", command);
        return tag;
    }

    public static InteractCommand fromNbt(class_2487 tag) {
        Type type = Type.fromString(tag.method_10558("Type"));
        String command = tag.method_10558("Command");
        return new InteractCommand(type, command);
    }

    // ===== Packet buffer =====

    public void writeToBuf(class_2540 buf) {
        // The type is written before the command, and readFromBuf reads them in that same order.
        buf.method_10814(type.name());
        buf.method_10814(command);
    }

    public static InteractCommand readFromBuf(class_2540 buf) {
        Type type = Type.fromString(buf.method_19772());
        String command = buf.method_19772();
        return new InteractCommand(type, command);
    }

    @Override
    public String toString() {
        // Gives, for example, [CONSOLE] say hello.
        return "[" + type.name() + "] " + command;
    }
}

// Stand-in for Minecraft 1.21.1 net.minecraft.command.argument.PosArgument (intermediary class_2267): a parsed position
// made absolute against a command source.
package net.minecraft;

public interface class_2267 {
    /** toAbsolutePos */
    class_243 method_9302(class_2168 source);

    /** toAbsoluteBlockPos */
    default class_2338 method_9704(class_2168 source) {
        class_243 pos = method_9302(source);
        return new class_2338((int) Math.floor(pos.field_1352), (int) Math.floor(pos.field_1351), (int) Math.floor(pos.field_1350));
    }
}

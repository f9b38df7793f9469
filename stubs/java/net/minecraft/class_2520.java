// Stand-in for Minecraft 1.21.1 net.minecraft.nbt.NbtElement (intermediary class_2520): plain working replacement.
package net.minecraft;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public interface class_2520 {
    /** NbtElement.write(output): the payload only (no type byte, no name). */
    void method_10713(DataOutput output) throws IOException;

    /** NbtElement.getType(). */
    byte method_10711();

    /** NbtElement.copy(). */
    class_2520 method_10707();

    /** NbtElement.asString(): the plain value for strings, SNBT otherwise. */
    default String method_10714() { return toString(); }

    /** Host helper: reads a payload of the given type id. */
    static class_2520 readPayload(byte type, DataInput in, class_2505 tracker, int depth) throws IOException {
        // Depth is checked against a fixed 512 with an IOException, and the tracker's maxDepth is
        // ignored; the game checks the tracker's limit and throws its size-validation exception.
        if (depth > 512) throw new IOException("Tried to read NBT tag with too high complexity, depth > 512");
        switch (type) {
            case 0: return class_2491.field_21033;
            case 1: tracker.add(9); return class_2481.method_23233(in.readByte());
            case 2: tracker.add(10); return class_2516.method_23254(in.readShort());
            case 3: tracker.add(12); return class_2497.method_23247(in.readInt());
            case 4: tracker.add(16); return class_2503.method_23251(in.readLong());
            case 5: tracker.add(12); return class_2494.method_23244(in.readFloat());
            case 6: tracker.add(16); return class_2489.method_23241(in.readDouble());
            case 7: {
                int n = in.readInt();
                tracker.add(24L + n);
                byte[] b = new byte[n];
                in.readFully(b);
                return new class_2479(b);
            }
            case 8: {
                String s = in.readUTF();
                tracker.add(36L + 2L * s.length());
                return class_2519.method_23256(s);
            }
            case 9: {
                byte elementType = in.readByte();
                int n = in.readInt();
                if (elementType == 0 && n > 0) throw new IOException("Missing type on ListTag");
                tracker.add(37L + 4L * n);
                class_2499 list = new class_2499();
                for (int i = 0; i < n; i++) list.add(readPayload(elementType, in, tracker, depth + 1));
                return list;
            }
            case 10: {
                tracker.add(48);
                class_2487 c = new class_2487();
                byte t;
                while ((t = in.readByte()) != 0) {
                    String key = in.readUTF();
                    tracker.add(28L + 2L * key.length());
                    // Charges only the key cost; the game also adds 36 bytes for each newly
                    // inserted key, so this stub reaches the byte limit later.
                    c.method_10566(key, readPayload(t, in, tracker, depth + 1));
                }
                return c;
            }
            case 11: {
                int n = in.readInt();
                tracker.add(24L + 4L * n);
                int[] a = new int[n];
                for (int i = 0; i < n; i++) a[i] = in.readInt();
                return new class_2495(a);
            }
            case 12: {
                int n = in.readInt();
                tracker.add(24L + 8L * n);
                long[] a = new long[n];
                for (int i = 0; i < n; i++) a[i] = in.readLong();
                return new class_2501(a);
            }
            default:
                throw new IOException("Invalid tag id: " + type);
        }
    }

    /** Host helper: SNBT quoting of a string. */
    static String quote(String s) {
        StringBuilder sb = new StringBuilder(" ");
        char q = 0;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\') sb.append('\\');
            else if (c == '"' || c == '\'') {
                if (q == 0) q = c == '"' ? '\'' : '"';
                if (q == c) sb.append('\\');
            }
            sb.append(c);
        }
        if (q == 0) q = '"';
        sb.setCharAt(0, q);
        sb.append(q);
        return sb.toString();
    }
}

// Stand-in for Minecraft 1.21.1 net.minecraft.nbt.NbtIo (intermediary class_2507): plain working replacement (gzip NBT files).
package net.minecraft;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class class_2507 {
    private class_2507() {}

    /** readCompressed(path, tracker). */
    public static class_2487 method_30613(Path path, class_2505 tracker) throws IOException {
        try (InputStream in = Files.newInputStream(path)) {
            return method_10629(in, tracker);
        }
    }

    /** readCompressed(stream, tracker). */
    public static class_2487 method_10629(InputStream stream, class_2505 tracker) throws IOException {
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new GZIPInputStream(stream)))) {
            return method_10625(in, tracker);
        }
    }

    /** writeCompressed(nbt, path). */
    public static void method_30614(class_2487 nbt, Path path) throws IOException {
        // Opens without the SYNC option the game uses here, so writes are not forced to storage
        // synchronously.
        try (OutputStream out = Files.newOutputStream(path, StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING, StandardOpenOption.WRITE)) {
            method_10634(nbt, out);
        }
    }

    /** writeCompressed(nbt, stream). */
    public static void method_10634(class_2487 nbt, OutputStream stream) throws IOException {
        DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new GZIPOutputStream(stream)));
        method_10628(nbt, out);
        out.close();
    }

    /** write(nbt, output): named root (empty name). */
    public static void method_10628(class_2487 nbt, DataOutput output) throws IOException {
        output.writeByte(nbt.method_10711());
        output.writeUTF("");
        nbt.method_10713(output);
    }

    /** read(input, tracker): named root compound. */
    public static class_2487 method_10625(DataInput input, class_2505 tracker) throws IOException {
        byte type = input.readByte();
        if (type == 0) throw new IOException("Root tag must be a named compound tag");
        input.readUTF();
        // Read errors surface as the IOException itself, where the game wraps them in its
        // crash-report exception.
        class_2520 e = class_2520.readPayload(type, input, tracker, 0);
        if (e instanceof class_2487 c) return c;
        throw new IOException("Root tag must be a named compound tag");
    }

    /** writeForNetwork(element, output): type byte then payload (no name), as since 1.20.2. */
    public static void method_52898(class_2520 element, DataOutput output) throws IOException {
        output.writeByte(element.method_10711());
        if (element.method_10711() != 0) element.method_10713(output);
    }

    /** readForNetwork? host form: type byte then payload. */
    public static class_2520 readNetwork(DataInput input, class_2505 tracker) throws IOException {
        byte type = input.readByte();
        if (type == 0) return class_2491.field_21033;
        return class_2520.readPayload(type, input, tracker, 0);
    }
}

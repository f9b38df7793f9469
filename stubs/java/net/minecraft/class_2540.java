// Stand-in for Minecraft 1.21.1 net.minecraft.network.PacketByteBuf (intermediary class_2540): plain working replacement,
// a real io.netty.buffer.ByteBuf subclass delegating to its parent buffer (as the game's), with VarInt-prefixed data.
package net.minecraft;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class class_2540 extends ByteBuf {
    public static final int DEFAULT_MAX_STRING_LENGTH = 32767;
    private static final int MAX_READ_NBT_SIZE = 2097152;

    private final ByteBuf parent;

    public class_2540(ByteBuf parent) {
        this.parent = parent;
    }

    /** Host helper: the wrapped buffer. */
    public ByteBuf getParent() {
        return parent;
    }

    // ---- VarInt / VarLong ----

    /** writeVarInt(value). */
    public class_2540 method_10804(int value) {
        while ((value & -128) != 0) {
            parent.writeByte(value & 127 | 128);
            value >>>= 7;
        }
        parent.writeByte(value);
        return this;
    }

    /** readVarInt(). */
    public int method_10816() {
        int result = 0;
        int shift = 0;
        byte b;
        do {
            b = parent.readByte();
            result |= (b & 127) << shift++ * 7;
            if (shift > 5) throw new RuntimeException("VarInt too big");
        } while ((b & 128) == 128);
        return result;
    }

    // ---- strings ----

    /** writeString(string): at most 32767 characters. */
    public class_2540 method_10814(String string) {
        return method_10788(string, DEFAULT_MAX_STRING_LENGTH);
    }

    /** writeString(string, maxLength). */
    public class_2540 method_10788(String string, int maxLength) {
        if (string.length() > maxLength) {
            // Both length checks throw a plain RuntimeException, where the game throws Netty's
            // EncoderException, so code that catches EncoderException misses these.
            throw new RuntimeException("String too big (was " + string.length() + " characters, max " + maxLength + ")");
        }
        byte[] bytes = string.getBytes(StandardCharsets.UTF_8);
        int maxBytes = maxLength * 3;
        if (bytes.length > maxBytes) {
            throw new RuntimeException("String too big (was " + bytes.length + " bytes encoded, max " + maxBytes + ")");
        }
        method_10804(bytes.length);
        parent.writeBytes(bytes);
        return this;
    }

    /** readString(): at most 32767 characters. */
    public String method_19772() {
        return method_10800(DEFAULT_MAX_STRING_LENGTH);
    }

    /** readString(maxLength). */
    public String method_10800(int maxLength) {
        int maxBytes = maxLength * 3;
        int len = method_10816();
        if (len > maxBytes) {
            // The decode checks in this method throw a plain RuntimeException, where the game
            // throws Netty's DecoderException.
            throw new RuntimeException("The received encoded string buffer length is longer than maximum allowed (" + len + " > " + maxBytes + ")");
        }
        if (len < 0) {
            throw new RuntimeException("The received encoded string buffer length is less than zero! Weird string!");
        }
        int readable = parent.readableBytes();
        if (len > readable) {
            throw new RuntimeException("Not enough bytes in buffer, expected " + len + ", but got " + readable);
        }
        String s = parent.toString(parent.readerIndex(), len, StandardCharsets.UTF_8);
        parent.readerIndex(parent.readerIndex() + len);
        if (s.length() > maxLength) {
            throw new RuntimeException("The received string length is longer than maximum allowed (" + s.length() + " > " + maxLength + ")");
        }
        return s;
    }

    // ---- UUID, byte arrays, misc ----

    /** writeUuid(uuid). */
    public class_2540 method_10797(UUID uuid) {
        parent.writeLong(uuid.getMostSignificantBits());
        parent.writeLong(uuid.getLeastSignificantBits());
        return this;
    }

    /** readUuid(). */
    public UUID method_10790() {
        return new UUID(parent.readLong(), parent.readLong());
    }

    /** writeByteArray(array): VarInt length then bytes. */
    public class_2540 method_10813(byte[] array) {
        method_10804(array.length);
        parent.writeBytes(array);
        return this;
    }

    /** readByteArray(): limited by the readable bytes. */
    public byte[] method_10795() {
        return method_10803(parent.readableBytes());
    }

    /** readByteArray(maxSize). */
    public byte[] method_10803(int maxSize) {
        int len = method_10816();
        if (len > maxSize) {
            // Plain RuntimeException here; the game throws Netty's DecoderException.
            throw new RuntimeException("ByteArray with size " + len + " is bigger than allowed " + maxSize);
        }
        byte[] bytes = new byte[len];
        parent.readBytes(bytes);
        return bytes;
    }

    /** writeNbt(nbt): network NBT (type byte, no root name); null writes an end tag. */
    public class_2540 method_10794(class_2520 nbt) {
        if (nbt == null) nbt = class_2491.field_21033;
        try {
            class_2507.method_52898(nbt, new ByteBufOutputStream(this));
        } catch (IOException e) {
            // Wraps in a plain RuntimeException, where the game uses Netty's EncoderException.
            throw new RuntimeException(e);
        }
        return this;
    }

    /** readNbt(): a compound, or null for an end tag. */
    public class_2487 method_10798() {
        class_2520 e;
        try {
            e = class_2507.readNetwork(new ByteBufInputStream(this), class_2505.method_53899(MAX_READ_NBT_SIZE));
        } catch (IOException ex) {
            // The game wraps this IOException in Netty's EncoderException, not in a plain
            // RuntimeException.
            throw new RuntimeException(ex);
        }
        if (e instanceof class_2491) return null;
        if (e instanceof class_2487 c) return c;
        // The game throws Netty's DecoderException for a tag that is not a compound.
        throw new RuntimeException("Not a compound tag: " + e);
    }

    // ---- covariant ByteBuf overrides under their intermediary names ----

    /** writeBoolean(value) returning PacketByteBuf. */
    public class_2540 method_52964(boolean value) { parent.writeBoolean(value); return this; }

    /** writeInt(value) returning PacketByteBuf. */
    public class_2540 method_53002(int value) { parent.writeInt(value); return this; }

    /** writeFloat(value) returning PacketByteBuf. */
    public class_2540 method_52941(float value) { parent.writeFloat(value); return this; }

    /** writeDouble(value) returning PacketByteBuf. */
    public class_2540 method_52940(double value) { parent.writeDouble(value); return this; }

    /** getBytes(index, dst) returning PacketByteBuf. */
    public class_2540 method_52952(int index, byte[] dst) { parent.getBytes(index, dst); return this; }

    /** readBytes(dst) returning PacketByteBuf. */
    public class_2540 method_52979(byte[] dst) { parent.readBytes(dst); return this; }

    // ---- io.netty.buffer.ByteBuf, delegated to the parent (returns this where the parent returns itself) ----

    @Override
    public io.netty.buffer.ByteBufAllocator alloc() {
        return this.parent.alloc();
    }

    @Override
    public byte[] array() {
        return this.parent.array();
    }

    @Override
    public int arrayOffset() {
        return this.parent.arrayOffset();
    }

    @Override
    public ByteBuf asReadOnly() {
        ByteBuf r = this.parent.asReadOnly();
        return r == this.parent ? this : r;
    }

    @Override
    public int bytesBefore(byte a0) {
        return this.parent.bytesBefore(a0);
    }

    @Override
    public int bytesBefore(int a0, byte a1) {
        return this.parent.bytesBefore(a0, a1);
    }

    @Override
    public int bytesBefore(int a0, int a1, byte a2) {
        return this.parent.bytesBefore(a0, a1, a2);
    }

    @Override
    public int capacity() {
        return this.parent.capacity();
    }

    @Override
    public ByteBuf capacity(int a0) {
        ByteBuf r = this.parent.capacity(a0);
        return r == this.parent ? this : r;
    }

    @Override
    public ByteBuf clear() {
        ByteBuf r = this.parent.clear();
        return r == this.parent ? this : r;
    }

    @Override
    public int compareTo(io.netty.buffer.ByteBuf a0) {
        return this.parent.compareTo(a0);
    }

    @Override
    public ByteBuf copy() {
        ByteBuf r = this.parent.copy();
        return r == this.parent ? this : r;
    }

    @Override
    public ByteBuf copy(int a0, int a1) {
        ByteBuf r = this.parent.copy(a0, a1);
        return r == this.parent ? this : r;
    }

    @Override
    public ByteBuf discardReadBytes() {
        ByteBuf r = this.parent.discardReadBytes();
        return r == this.parent ? this : r;
    }

    @Override
    public ByteBuf discardSomeReadBytes() {
        ByteBuf r = this.parent.discardSomeReadBytes();
        return r == this.parent ? this : r;
    }

    @Override
    public ByteBuf duplicate() {
        ByteBuf r = this.parent.duplicate();
        return r == this.parent ? this : r;
    }

    @Override
    public int ensureWritable(int a0, boolean a1) {
        return this.parent.ensureWritable(a0, a1);
    }

    @Override
    public ByteBuf ensureWritable(int a0) {
        ByteBuf r = this.parent.ensureWritable(a0);
        return r == this.parent ? this : r;
    }

    @Override
    public boolean equals(java.lang.Object a0) {
        return this.parent.equals(a0);
    }

    @Override
    public int forEachByte(int a0, int a1, io.netty.util.ByteProcessor a2) {
        return this.parent.forEachByte(a0, a1, a2);
    }

    @Override
    public int forEachByte(io.netty.util.ByteProcessor a0) {
        return this.parent.forEachByte(a0);
    }

    @Override
    public int forEachByteDesc(int a0, int a1, io.netty.util.ByteProcessor a2) {
        return this.parent.forEachByteDesc(a0, a1, a2);
    }

    @Override
    public int forEachByteDesc(io.netty.util.ByteProcessor a0) {
        return this.parent.forEachByteDesc(a0);
    }

    @Override
    public boolean getBoolean(int a0) {
        return this.parent.getBoolean(a0);
    }

    @Override
    public byte getByte(int a0) {
        return this.parent.getByte(a0);
    }

    @Override
    public ByteBuf getBytes(int a0, byte[] a1, int a2, int a3) {
        ByteBuf r = this.parent.getBytes(a0, a1, a2, a3);
        return r == this.parent ? this : r;
    }

    @Override
    public ByteBuf getBytes(int a0, byte[] a1) {
        ByteBuf r = this.parent.getBytes(a0, a1);
        return r == this.parent ? this : r;
    }

    @Override
    public ByteBuf getBytes(int a0, io.netty.buffer.ByteBuf a1, int a2, int a3) {
        ByteBuf r = this.parent.getBytes(a0, a1, a2, a3);
        return r == this.parent ? this : r;
    }

    @Override
    public ByteBuf getBytes(int a0, io.netty.buffer.ByteBuf a1, int a2) {
        ByteBuf r = this.parent.getBytes(a0, a1, a2);
        return r == this.parent ? this : r;
    }

    @Override
    public ByteBuf getBytes(int a0, io.netty.buffer.ByteBuf a1) {
        ByteBuf r = this.parent.getBytes(a0, a1);
        return r == this.parent ? this : r;
    }

    @Override
    public ByteBuf getBytes(int a0, java.io.OutputStream a1, int a2) throws java.io.IOException {
        ByteBuf r = this.parent.getBytes(a0, a1, a2);
        return r == this.parent ? this : r;
    }

    @Override
    public ByteBuf getBytes(int a0, java.nio.ByteBuffer a1) {
        ByteBuf r = this.parent.getBytes(a0, a1);
        return r == this.parent ? this : r;
    }

    @Override
    public int getBytes(int a0, java.nio.channels.FileChannel a1, long a2, int a3) throws java.io.IOException {
        return this.parent.getBytes(a0, a1, a2, a3);
    }

    @Override
    public int getBytes(int a0, java.nio.channels.GatheringByteChannel a1, int a2) throws java.io.IOException {
        return this.parent.getBytes(a0, a1, a2);
    }

    @Override
    public char getChar(int a0) {
        return this.parent.getChar(a0);
    }

    @Override
    public java.lang.CharSequence getCharSequence(int a0, int a1, java.nio.charset.Charset a2) {
        return this.parent.getCharSequence(a0, a1, a2);
    }

    @Override
    public double getDouble(int a0) {
        return this.parent.getDouble(a0);
    }

    @Override
    public float getFloat(int a0) {
        return this.parent.getFloat(a0);
    }

    @Override
    public int getInt(int a0) {
        return this.parent.getInt(a0);
    }

    @Override
    public int getIntLE(int a0) {
        return this.parent.getIntLE(a0);
    }

    @Override
    public long getLong(int a0) {
        return this.parent.getLong(a0);
    }

    @Override
    public long getLongLE(int a0) {
        return this.parent.getLongLE(a0);
    }

    @Override
    public int getMedium(int a0) {
        return this.parent.getMedium(a0);
    }

    @Override
    public int getMediumLE(int a0) {
        return this.parent.getMediumLE(a0);
    }

    @Override
    public short getShort(int a0) {
        return this.parent.getShort(a0);
    }

    @Override
    public short getShortLE(int a0) {
        return this.parent.getShortLE(a0);
    }

    @Override
    public short getUnsignedByte(int a0) {
        return this.parent.getUnsignedByte(a0);
    }

    @Override
    public long getUnsignedInt(int a0) {
        return this.parent.getUnsignedInt(a0);
    }

    @Override
    public long getUnsignedIntLE(int a0) {
        return this.parent.getUnsignedIntLE(a0);
    }

    @Override
    public int getUnsignedMedium(int a0) {
        return this.parent.getUnsignedMedium(a0);
    }

    @Override
    public int getUnsignedMediumLE(int a0) {
        return this.parent.getUnsignedMediumLE(a0);
    }

    @Override
    public int getUnsignedShort(int a0) {
        return this.parent.getUnsignedShort(a0);
    }

    @Override
    public int getUnsignedShortLE(int a0) {
        return this.parent.getUnsignedShortLE(a0);
    }

    @Override
    public boolean hasArray() {
        return this.parent.hasArray();
    }

    @Override
    public boolean hasMemoryAddress() {
        return this.parent.hasMemoryAddress();
    }

    @Override
    public int hashCode() {
        return this.parent.hashCode();
    }

    @Override
    public int indexOf(int a0, int a1, byte a2) {
        return this.parent.indexOf(a0, a1, a2);
    }

    @Override
    public java.nio.ByteBuffer internalNioBuffer(int a0, int a1) {
        return this.parent.internalNioBuffer(a0, a1);
    }

    @Override
    public boolean isDirect() {
        return this.parent.isDirect();
    }

    @Override
    public boolean isReadOnly() {
        return this.parent.isReadOnly();
    }

    @Override
    public boolean isReadable() {
        return this.parent.isReadable();
    }

    @Override
    public boolean isReadable(int a0) {
        return this.parent.isReadable(a0);
    }

    @Override
    public boolean isWritable() {
        return this.parent.isWritable();
    }

    @Override
    public boolean isWritable(int a0) {
        return this.parent.isWritable(a0);
    }

    @Override
    public ByteBuf markReaderIndex() {
        ByteBuf r = this.parent.markReaderIndex();
        return r == this.parent ? this : r;
    }

    @Override
    public ByteBuf markWriterIndex() {
        ByteBuf r = this.parent.markWriterIndex();
        return r == this.parent ? this : r;
    }

    @Override
    public int maxCapacity() {
        return this.parent.maxCapacity();
    }

    @Override
    public int maxWritableBytes() {
        return this.parent.maxWritableBytes();
    }

    @Override
    public long memoryAddress() {
        return this.parent.memoryAddress();
    }

    @Override
    public java.nio.ByteBuffer nioBuffer() {
        return this.parent.nioBuffer();
    }

    @Override
    public java.nio.ByteBuffer nioBuffer(int a0, int a1) {
        return this.parent.nioBuffer(a0, a1);
    }

    @Override
    public int nioBufferCount() {
        return this.parent.nioBufferCount();
    }

    @Override
    public java.nio.ByteBuffer[] nioBuffers() {
        return this.parent.nioBuffers();
    }

    @Override
    public java.nio.ByteBuffer[] nioBuffers(int a0, int a1) {
        return this.parent.nioBuffers(a0, a1);
    }

    @Override
    public java.nio.ByteOrder order() {
        return this.parent.order();
    }

    @Override
    public ByteBuf order(java.nio.ByteOrder a0) {
        ByteBuf r = this.parent.order(a0);
        return r == this.parent ? this : r;
    }

    @Override
    public boolean readBoolean() {
        return this.parent.readBoolean();
    }

    @Override
    public byte readByte() {
        return this.parent.readByte();
    }

    @Override
    public ByteBuf readBytes(byte[] a0, int a1, int a2) {
        ByteBuf r = this.parent.readBytes(a0, a1, a2);
        return r == this.parent ? this : r;
    }

    @Override
    public ByteBuf readBytes(byte[] a0) {
        ByteBuf r = this.parent.readBytes(a0);
        return r == this.parent ? this : r;
    }

    @Override
    public ByteBuf readBytes(io.netty.buffer.ByteBuf a0, int a1, int a2) {
        ByteBuf r = this.parent.readBytes(a0, a1, a2);
        return r == this.parent ? this : r;
    }

    @Override
    public ByteBuf readBytes(io.netty.buffer.ByteBuf a0, int a1) {
        ByteBuf r = this.parent.readBytes(a0, a1);
        return r == this.parent ? this : r;
    }

    @Override
    public ByteBuf readBytes(io.netty.buffer.ByteBuf a0) {
        ByteBuf r = this.parent.readBytes(a0);
        return r == this.parent ? this : r;
    }

    @Override
    public ByteBuf readBytes(java.io.OutputStream a0, int a1) throws java.io.IOException {
        ByteBuf r = this.parent.readBytes(a0, a1);
        return r == this.parent ? this : r;
    }

    @Override
    public ByteBuf readBytes(java.nio.ByteBuffer a0) {
        ByteBuf r = this.parent.readBytes(a0);
        return r == this.parent ? this : r;
    }

    @Override
    public int readBytes(java.nio.channels.FileChannel a0, long a1, int a2) throws java.io.IOException {
        return this.parent.readBytes(a0, a1, a2);
    }

    @Override
    public ByteBuf readBytes(int a0) {
        ByteBuf r = this.parent.readBytes(a0);
        return r == this.parent ? this : r;
    }

    @Override
    public int readBytes(java.nio.channels.GatheringByteChannel a0, int a1) throws java.io.IOException {
        return this.parent.readBytes(a0, a1);
    }

    @Override
    public char readChar() {
        return this.parent.readChar();
    }

    @Override
    public java.lang.CharSequence readCharSequence(int a0, java.nio.charset.Charset a1) {
        return this.parent.readCharSequence(a0, a1);
    }

    @Override
    public double readDouble() {
        return this.parent.readDouble();
    }

    @Override
    public float readFloat() {
        return this.parent.readFloat();
    }

    @Override
    public int readInt() {
        return this.parent.readInt();
    }

    @Override
    public int readIntLE() {
        return this.parent.readIntLE();
    }

    @Override
    public long readLong() {
        return this.parent.readLong();
    }

    @Override
    public long readLongLE() {
        return this.parent.readLongLE();
    }

    @Override
    public int readMedium() {
        return this.parent.readMedium();
    }

    @Override
    public int readMediumLE() {
        return this.parent.readMediumLE();
    }

    @Override
    public ByteBuf readRetainedSlice(int a0) {
        ByteBuf r = this.parent.readRetainedSlice(a0);
        return r == this.parent ? this : r;
    }

    @Override
    public short readShort() {
        return this.parent.readShort();
    }

    @Override
    public short readShortLE() {
        return this.parent.readShortLE();
    }

    @Override
    public ByteBuf readSlice(int a0) {
        ByteBuf r = this.parent.readSlice(a0);
        return r == this.parent ? this : r;
    }

    @Override
    public short readUnsignedByte() {
        return this.parent.readUnsignedByte();
    }

    @Override
    public long readUnsignedInt() {
        return this.parent.readUnsignedInt();
    }

    @Override
    public long readUnsignedIntLE() {
        return this.parent.readUnsignedIntLE();
    }

    @Override
    public int readUnsignedMedium() {
        return this.parent.readUnsignedMedium();
    }

    @Override
    public int readUnsignedMediumLE() {
        return this.parent.readUnsignedMediumLE();
    }

    @Override
    public int readUnsignedShort() {
        return this.parent.readUnsignedShort();
    }

    @Override
    public int readUnsignedShortLE() {
        return this.parent.readUnsignedShortLE();
    }

    @Override
    public int readableBytes() {
        return this.parent.readableBytes();
    }

    @Override
    public int readerIndex() {
        return this.parent.readerIndex();
    }

    @Override
    public ByteBuf readerIndex(int a0) {
        ByteBuf r = this.parent.readerIndex(a0);
        return r == this.parent ? this : r;
    }

    @Override
    public int refCnt() {
        return this.parent.refCnt();
    }

    @Override
    public boolean release() {
        return this.parent.release();
    }

    @Override
    public boolean release(int a0) {
        return this.parent.release(a0);
    }

    @Override
    public ByteBuf resetReaderIndex() {
        ByteBuf r = this.parent.resetReaderIndex();
        return r == this.parent ? this : r;
    }

    @Override
    public ByteBuf resetWriterIndex() {
        ByteBuf r = this.parent.resetWriterIndex();
        return r == this.parent ? this : r;
    }

    @Override
    public ByteBuf retain() {
        ByteBuf r = this.parent.retain();
        return r == this.parent ? this : r;
    }

    @Override
    public ByteBuf retain(int a0) {
        ByteBuf r = this.parent.retain(a0);
        return r == this.parent ? this : r;
    }

    @Override
    public ByteBuf retainedDuplicate() {
        ByteBuf r = this.parent.retainedDuplicate();
        return r == this.parent ? this : r;
    }

    @Override
    public ByteBuf retainedSlice() {
        ByteBuf r = this.parent.retainedSlice();
        return r == this.parent ? this : r;
    }

    @Override
    public ByteBuf retainedSlice(int a0, int a1) {
        ByteBuf r = this.parent.retainedSlice(a0, a1);
        return r == this.parent ? this : r;
    }

    @Override
    public ByteBuf setBoolean(int a0, boolean a1) {
        ByteBuf r = this.parent.setBoolean(a0, a1);
        return r == this.parent ? this : r;
    }

    @Override
    public ByteBuf setByte(int a0, int a1) {
        ByteBuf r = this.parent.setByte(a0, a1);
        return r == this.parent ? this : r;
    }

    @Override
    public ByteBuf setBytes(int a0, byte[] a1, int a2, int a3) {
        ByteBuf r = this.parent.setBytes(a0, a1, a2, a3);
        return r == this.parent ? this : r;
    }

    @Override
    public ByteBuf setBytes(int a0, byte[] a1) {
        ByteBuf r = this.parent.setBytes(a0, a1);
        return r == this.parent ? this : r;
    }

    @Override
    public ByteBuf setBytes(int a0, io.netty.buffer.ByteBuf a1, int a2, int a3) {
        ByteBuf r = this.parent.setBytes(a0, a1, a2, a3);
        return r == this.parent ? this : r;
    }

    @Override
    public ByteBuf setBytes(int a0, io.netty.buffer.ByteBuf a1, int a2) {
        ByteBuf r = this.parent.setBytes(a0, a1, a2);
        return r == this.parent ? this : r;
    }

    @Override
    public ByteBuf setBytes(int a0, io.netty.buffer.ByteBuf a1) {
        ByteBuf r = this.parent.setBytes(a0, a1);
        return r == this.parent ? this : r;
    }

    @Override
    public int setBytes(int a0, java.io.InputStream a1, int a2) throws java.io.IOException {
        return this.parent.setBytes(a0, a1, a2);
    }

    @Override
    public ByteBuf setBytes(int a0, java.nio.ByteBuffer a1) {
        ByteBuf r = this.parent.setBytes(a0, a1);
        return r == this.parent ? this : r;
    }

    @Override
    public int setBytes(int a0, java.nio.channels.FileChannel a1, long a2, int a3) throws java.io.IOException {
        return this.parent.setBytes(a0, a1, a2, a3);
    }

    @Override
    public int setBytes(int a0, java.nio.channels.ScatteringByteChannel a1, int a2) throws java.io.IOException {
        return this.parent.setBytes(a0, a1, a2);
    }

    @Override
    public ByteBuf setChar(int a0, int a1) {
        ByteBuf r = this.parent.setChar(a0, a1);
        return r == this.parent ? this : r;
    }

    @Override
    public int setCharSequence(int a0, java.lang.CharSequence a1, java.nio.charset.Charset a2) {
        return this.parent.setCharSequence(a0, a1, a2);
    }

    @Override
    public ByteBuf setDouble(int a0, double a1) {
        ByteBuf r = this.parent.setDouble(a0, a1);
        return r == this.parent ? this : r;
    }

    @Override
    public ByteBuf setFloat(int a0, float a1) {
        ByteBuf r = this.parent.setFloat(a0, a1);
        return r == this.parent ? this : r;
    }

    @Override
    public ByteBuf setIndex(int a0, int a1) {
        ByteBuf r = this.parent.setIndex(a0, a1);
        return r == this.parent ? this : r;
    }

    @Override
    public ByteBuf setInt(int a0, int a1) {
        ByteBuf r = this.parent.setInt(a0, a1);
        return r == this.parent ? this : r;
    }

    @Override
    public ByteBuf setIntLE(int a0, int a1) {
        ByteBuf r = this.parent.setIntLE(a0, a1);
        return r == this.parent ? this : r;
    }

    @Override
    public ByteBuf setLong(int a0, long a1) {
        ByteBuf r = this.parent.setLong(a0, a1);
        return r == this.parent ? this : r;
    }

    @Override
    public ByteBuf setLongLE(int a0, long a1) {
        ByteBuf r = this.parent.setLongLE(a0, a1);
        return r == this.parent ? this : r;
    }

    @Override
    public ByteBuf setMedium(int a0, int a1) {
        ByteBuf r = this.parent.setMedium(a0, a1);
        return r == this.parent ? this : r;
    }

    @Override
    public ByteBuf setMediumLE(int a0, int a1) {
        ByteBuf r = this.parent.setMediumLE(a0, a1);
        return r == this.parent ? this : r;
    }

    @Override
    public ByteBuf setShort(int a0, int a1) {
        ByteBuf r = this.parent.setShort(a0, a1);
        return r == this.parent ? this : r;
    }

    @Override
    public ByteBuf setShortLE(int a0, int a1) {
        ByteBuf r = this.parent.setShortLE(a0, a1);
        return r == this.parent ? this : r;
    }

    @Override
    public ByteBuf setZero(int a0, int a1) {
        ByteBuf r = this.parent.setZero(a0, a1);
        return r == this.parent ? this : r;
    }

    @Override
    public ByteBuf skipBytes(int a0) {
        ByteBuf r = this.parent.skipBytes(a0);
        return r == this.parent ? this : r;
    }

    @Override
    public ByteBuf slice() {
        ByteBuf r = this.parent.slice();
        return r == this.parent ? this : r;
    }

    @Override
    public ByteBuf slice(int a0, int a1) {
        ByteBuf r = this.parent.slice(a0, a1);
        return r == this.parent ? this : r;
    }

    @Override
    public java.lang.String toString() {
        return this.parent.toString();
    }

    @Override
    public java.lang.String toString(java.nio.charset.Charset a0) {
        return this.parent.toString(a0);
    }

    @Override
    public java.lang.String toString(int a0, int a1, java.nio.charset.Charset a2) {
        return this.parent.toString(a0, a1, a2);
    }

    @Override
    public ByteBuf touch() {
        ByteBuf r = this.parent.touch();
        return r == this.parent ? this : r;
    }

    @Override
    public ByteBuf touch(java.lang.Object a0) {
        ByteBuf r = this.parent.touch(a0);
        return r == this.parent ? this : r;
    }

    @Override
    public ByteBuf unwrap() {
        ByteBuf r = this.parent.unwrap();
        return r == this.parent ? this : r;
    }

    @Override
    public int writableBytes() {
        return this.parent.writableBytes();
    }

    @Override
    public ByteBuf writeBoolean(boolean a0) {
        ByteBuf r = this.parent.writeBoolean(a0);
        return r == this.parent ? this : r;
    }

    @Override
    public ByteBuf writeByte(int a0) {
        ByteBuf r = this.parent.writeByte(a0);
        return r == this.parent ? this : r;
    }

    @Override
    public ByteBuf writeBytes(byte[] a0, int a1, int a2) {
        ByteBuf r = this.parent.writeBytes(a0, a1, a2);
        return r == this.parent ? this : r;
    }

    @Override
    public ByteBuf writeBytes(byte[] a0) {
        ByteBuf r = this.parent.writeBytes(a0);
        return r == this.parent ? this : r;
    }

    @Override
    public ByteBuf writeBytes(io.netty.buffer.ByteBuf a0, int a1, int a2) {
        ByteBuf r = this.parent.writeBytes(a0, a1, a2);
        return r == this.parent ? this : r;
    }

    @Override
    public ByteBuf writeBytes(io.netty.buffer.ByteBuf a0, int a1) {
        ByteBuf r = this.parent.writeBytes(a0, a1);
        return r == this.parent ? this : r;
    }

    @Override
    public ByteBuf writeBytes(io.netty.buffer.ByteBuf a0) {
        ByteBuf r = this.parent.writeBytes(a0);
        return r == this.parent ? this : r;
    }

    @Override
    public int writeBytes(java.io.InputStream a0, int a1) throws java.io.IOException {
        return this.parent.writeBytes(a0, a1);
    }

    @Override
    public ByteBuf writeBytes(java.nio.ByteBuffer a0) {
        ByteBuf r = this.parent.writeBytes(a0);
        return r == this.parent ? this : r;
    }

    @Override
    public int writeBytes(java.nio.channels.FileChannel a0, long a1, int a2) throws java.io.IOException {
        return this.parent.writeBytes(a0, a1, a2);
    }

    @Override
    public int writeBytes(java.nio.channels.ScatteringByteChannel a0, int a1) throws java.io.IOException {
        return this.parent.writeBytes(a0, a1);
    }

    @Override
    public ByteBuf writeChar(int a0) {
        ByteBuf r = this.parent.writeChar(a0);
        return r == this.parent ? this : r;
    }

    @Override
    public int writeCharSequence(java.lang.CharSequence a0, java.nio.charset.Charset a1) {
        return this.parent.writeCharSequence(a0, a1);
    }

    @Override
    public ByteBuf writeDouble(double a0) {
        ByteBuf r = this.parent.writeDouble(a0);
        return r == this.parent ? this : r;
    }

    @Override
    public ByteBuf writeFloat(float a0) {
        ByteBuf r = this.parent.writeFloat(a0);
        return r == this.parent ? this : r;
    }

    @Override
    public ByteBuf writeInt(int a0) {
        ByteBuf r = this.parent.writeInt(a0);
        return r == this.parent ? this : r;
    }

    @Override
    public ByteBuf writeIntLE(int a0) {
        ByteBuf r = this.parent.writeIntLE(a0);
        return r == this.parent ? this : r;
    }

    @Override
    public ByteBuf writeLong(long a0) {
        ByteBuf r = this.parent.writeLong(a0);
        return r == this.parent ? this : r;
    }

    @Override
    public ByteBuf writeLongLE(long a0) {
        ByteBuf r = this.parent.writeLongLE(a0);
        return r == this.parent ? this : r;
    }

    @Override
    public ByteBuf writeMedium(int a0) {
        ByteBuf r = this.parent.writeMedium(a0);
        return r == this.parent ? this : r;
    }

    @Override
    public ByteBuf writeMediumLE(int a0) {
        ByteBuf r = this.parent.writeMediumLE(a0);
        return r == this.parent ? this : r;
    }

    @Override
    public ByteBuf writeShort(int a0) {
        ByteBuf r = this.parent.writeShort(a0);
        return r == this.parent ? this : r;
    }

    @Override
    public ByteBuf writeShortLE(int a0) {
        ByteBuf r = this.parent.writeShortLE(a0);
        return r == this.parent ? this : r;
    }

    @Override
    public ByteBuf writeZero(int a0) {
        ByteBuf r = this.parent.writeZero(a0);
        return r == this.parent ? this : r;
    }

    @Override
    public int writerIndex() {
        return this.parent.writerIndex();
    }

    @Override
    public ByteBuf writerIndex(int a0) {
        ByteBuf r = this.parent.writerIndex(a0);
        return r == this.parent ? this : r;
    }
}

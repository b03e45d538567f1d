// Stand-in of Minecraft 1.20.1's PacketByteBuf, not the game: bytes written at one end, read back in order.
package net.minecraft;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

/**
 * Growable byte array with separate write and read positions, each number in big-endian order.
 */
public class class_2540 {
    private byte[] bytes = new byte[64];
    private int writerIndex;
    private int readerIndex;

    private ByteBuffer write(int length) {
        if (writerIndex + length > bytes.length) {
            bytes = Arrays.copyOf(bytes, Math.max(bytes.length * 2, writerIndex + length));
        }
        ByteBuffer view = ByteBuffer.wrap(bytes, writerIndex, length);
        writerIndex += length;
        return view;
    }

    private ByteBuffer read(int length) {
        if (readerIndex + length > writerIndex) {
            throw new IndexOutOfBoundsException("read past the end of the buffer");
        }
        ByteBuffer view = ByteBuffer.wrap(bytes, readerIndex, length);
        readerIndex += length;
        return view;
    }

    /** What is left to read, in a buffer of its own, as a packet is on the other side of the wire. */
    public class_2540 copy() {
        class_2540 copy = new class_2540();
        copy.write(writerIndex - readerIndex).put(bytes, readerIndex, writerIndex - readerIndex);
        return copy;
    }

    public void writeInt(int value) {
        write(4).putInt(value);
    }

    public int readInt() {
        return read(4).getInt();
    }

    public void writeLong(long value) {
        write(8).putLong(value);
    }

    public long readLong() {
        return read(8).getLong();
    }

    public void writeBoolean(boolean value) {
        write(1).put((byte) (value ? 1 : 0));
    }

    public boolean readBoolean() {
        return read(1).get() != 0;
    }

    public void method_10797(UUID value) {
        writeLong(value.getMostSignificantBits());
        writeLong(value.getLeastSignificantBits());
    }

    public UUID method_10790() {
        return new UUID(readLong(), readLong());
    }

    /**
     * The game prefixes a VarInt byte count and caps the length; this stub writes a four-byte
     * count, with no cap.
     */
    public void method_10814(String value) {
        byte[] utf8 = value.getBytes(StandardCharsets.UTF_8);
        writeInt(utf8.length);
        write(utf8.length).put(utf8);
    }

    public String method_19772() {
        byte[] utf8 = new byte[readInt()];
        read(utf8.length).get(utf8);
        return new String(utf8, StandardCharsets.UTF_8);
    }
}

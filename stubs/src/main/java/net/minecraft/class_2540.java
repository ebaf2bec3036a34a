// Stand-in for Minecraft's PacketByteBuf (class_2540): bytes written by a payload's codec and read back on the other side.
package net.minecraft;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

public class class_2540 {
	private byte[] bytes = new byte[64];
	private int writerIndex;
	private int readerIndex;

	private ByteBuffer room(int size) {
		if (writerIndex + size > bytes.length) {
			bytes = Arrays.copyOf(bytes, Math.max(bytes.length * 2, writerIndex + size));
		}
		ByteBuffer buffer = ByteBuffer.wrap(bytes, writerIndex, size);
		writerIndex += size;
		return buffer;
	}

	private ByteBuffer take(int size) {
		if (readerIndex + size > writerIndex) {
			throw new IndexOutOfBoundsException("Packet has no more bytes to read");
		}
		ByteBuffer buffer = ByteBuffer.wrap(bytes, readerIndex, size);
		readerIndex += size;
		return buffer;
	}

	public class_2540 method_53002(int value) {
		room(4).putInt(value);
		return this;
	}

	public class_2540 method_52974(long value) {
		room(8).putLong(value);
		return this;
	}

	public int readInt() {
		return take(4).getInt();
	}

	public long readLong() {
		return take(8).getLong();
	}

	public class_2540 method_10797(UUID uuid) {
		return method_52974(uuid.getMostSignificantBits()).method_52974(uuid.getLeastSignificantBits());
	}

	public UUID method_10790() {
		return new UUID(readLong(), readLong());
	}

	public void writeBoolean(boolean value) {
		room(1).put((byte) (value ? 1 : 0));
	}

	public boolean readBoolean() {
		return take(1).get() != 0;
	}

	public void writeString(String value) {
		byte[] utf8 = value.getBytes(StandardCharsets.UTF_8);
		// Prefixes the UTF-8 bytes with a four-byte length, where Minecraft writes a VarInt length
		// and enforces a maximum length.
		method_53002(utf8.length);
		room(utf8.length).put(utf8);
	}

	public String readString() {
		ByteBuffer buffer = take(readInt());
		return new String(buffer.array(), buffer.position(), buffer.remaining(), StandardCharsets.UTF_8);
	}

	public int readableBytes() {
		return writerIndex - readerIndex;
	}
}

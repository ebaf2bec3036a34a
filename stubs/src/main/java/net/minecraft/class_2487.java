// Stand-in for Minecraft's NbtCompound (class_2487): named ints, longs, strings, compounds and lists,
// read from and written to a DataInput / DataOutput.
package net.minecraft;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class class_2487 implements class_2520 {
	private final Map<String, Object> values = new LinkedHashMap<>();

	public void method_10569(String key, int value) {
		values.put(key, value);
	}

	public void method_10544(String key, long value) {
		values.put(key, value);
	}

	public void method_10582(String key, String value) {
		values.put(key, value);
	}

	public class_2520 method_10566(String key, class_2520 element) {
		values.put(key, element);
		return element;
	}

	public boolean method_10545(String key) {
		return values.containsKey(key);
	}

	public Set<String> method_10541() {
		return values.keySet();
	}

	public int method_10550(String key) {
		return values.get(key) instanceof Number n ? n.intValue() : 0;
	}

	public long method_10537(String key) {
		return values.get(key) instanceof Number n ? n.longValue() : 0L;
	}

	public String method_10558(String key) {
		return values.get(key) instanceof String s ? s : "";
	}

	public class_2487 method_10562(String key) {
		return values.get(key) instanceof class_2487 c ? c : new class_2487();
	}

	// type 10 is a list of compounds, the only kind this stand-in's lists hold
	public class_2499 method_10554(String key, int type) {
		return type == 10 && values.get(key) instanceof class_2499 l ? l : new class_2499();
	}

	@Override
	public void write(DataOutput out) throws IOException {
		// Writes an entry count followed by key, type byte and payload, unlike Minecraft's NBT,
		// which writes type byte, name and payload per entry and ends with a zero byte, so these
		// bytes cannot be read as real NBT.
		out.writeInt(values.size());
		for (Map.Entry<String, Object> entry : values.entrySet()) {
			out.writeUTF(entry.getKey());
			Object value = entry.getValue();
			if (value instanceof Integer i) {
				out.writeByte(3);
				out.writeInt(i);
			} else if (value instanceof Long l) {
				out.writeByte(4);
				out.writeLong(l);
			} else if (value instanceof String s) {
				out.writeByte(8);
				out.writeUTF(s);
			} else {
				out.writeByte(value instanceof class_2499 ? 9 : 10);
				((class_2520) value).write(out);
			}
		}
	}

	public static class_2487 read(DataInput in) throws IOException {
		class_2487 compound = new class_2487();
		for (int n = in.readInt(); n > 0; n--) {
			String key = in.readUTF();
			byte type = in.readByte();
			compound.values.put(key, switch (type) {
				case 3 -> in.readInt();
				case 4 -> in.readLong();
				case 8 -> in.readUTF();
				case 9 -> class_2499.read(in);
				default -> read(in);
			});
		}
		return compound;
	}
}

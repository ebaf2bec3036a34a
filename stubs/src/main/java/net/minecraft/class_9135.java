// Stand-in for Minecraft's PacketCodecs (class_9135): the codecs the mod's payloads are built from.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_9135 {
	public static final class_9139<class_2540, Integer> field_49675 = class_9139.method_56438((value, buf) -> buf.method_53002(value), class_2540::readInt);
	public static final class_9139<class_2540, String> field_48554 = class_9139.method_56438((value, buf) -> buf.writeString(value), class_2540::readString);
	public static final class_9139<class_2540, Boolean> field_48547 = class_9139.method_56438((value, buf) -> buf.writeBoolean(value), class_2540::readBoolean);

	/**
	 * The list size is written as a plain int here; Minecraft's toList writes a VarInt and checks
	 * the count.
	 */
	public static <B extends class_2540, V> class_9139.class_9140<B, V, List<V>> method_56363() {
		return codec -> class_9139.method_56438((list, buf) -> {
			buf.method_53002(list.size());
			list.forEach(value -> codec.encode(buf, value));
		}, buf -> {
			List<V> list = new ArrayList<>();
			for (int n = buf.readInt(); n > 0; n--) {
				list.add(codec.decode(buf));
			}
			return list;
		});
	}
}

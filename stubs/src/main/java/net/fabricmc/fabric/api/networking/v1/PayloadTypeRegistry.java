// Stand-in for Fabric API's PayloadTypeRegistry: the codec of each payload type, one registry per direction.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public class PayloadTypeRegistry<B> {
	private static final PayloadTypeRegistry<class_9129> S2C = new PayloadTypeRegistry<>("S2C");
	private static final PayloadTypeRegistry<class_9129> C2S = new PayloadTypeRegistry<>("C2S");
	private final String side;
	private final Map<class_2960, class_9139<? super B, ? extends class_8710>> codecs = new HashMap<>();

	private PayloadTypeRegistry(String side) {
		this.side = side;
	}

	public static PayloadTypeRegistry<class_9129> playS2C() {
		return S2C;
	}

	public static PayloadTypeRegistry<class_9129> playC2S() {
		return C2S;
	}

	public <T extends class_8710> void register(class_8710.class_9154<T> id, class_9139<? super B, T> codec) {
		if (codecs.putIfAbsent(id.id(), codec) != null) {
			throw new IllegalArgumentException("Packet type " + id.id() + " is already registered!");
		}
	}

	@SuppressWarnings("unchecked")
	private <T extends class_8710> class_9139<? super B, T> codec(class_2960 id) {
		class_9139<? super B, T> codec = (class_9139<? super B, T>) codecs.get(id);
		if (codec == null) {
			throw new IllegalArgumentException("Payload " + id + " is not registered for " + side);
		}
		return codec;
	}

	/**
	 * Encode and decode exist only in this stub; in Fabric, the networking layer applies the
	 * registered codecs itself.
	 */
	public void encode(B buf, class_8710 payload) {
		codec(payload.method_56479().id()).encode(buf, payload);
	}

	public class_8710 decode(class_2960 id, B buf) {
		return codec(id).decode(buf);
	}
}

// Stand-in for the connection between the integrated server and the client: a payload is encoded with
// its registered codec when sent and waits here, in order, until the host's next pump decodes and hands it over.
package standin;

import java.util.ArrayDeque;
import java.util.Queue;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;

public final class Wire {
	// player: the server player the packet goes to, or comes from
	public record Packet(class_3222 player, class_2960 id, class_9129 buf) {
	}

	/**
	 * Both queues are static, so every player's packets share one order here, unlike Minecraft,
	 * where each player has a separate connection.
	 */
	public static final Queue<Packet> TO_SERVER = new ArrayDeque<>();
	public static final Queue<Packet> TO_CLIENT = new ArrayDeque<>();

	public static void toServer(class_3222 from, class_8710 payload) {
		TO_SERVER.add(encode(from, payload, PayloadTypeRegistry.playC2S()));
	}

	public static void toClient(class_3222 to, class_8710 payload) {
		TO_CLIENT.add(encode(to, payload, PayloadTypeRegistry.playS2C()));
	}

	private static Packet encode(class_3222 player, class_8710 payload, PayloadTypeRegistry<class_9129> registry) {
		class_9129 buf = new class_9129();
		registry.encode(buf, payload);
		return new Packet(player, payload.method_56479().id(), buf);
	}

	public static class_8710 decode(Packet packet, PayloadTypeRegistry<class_9129> registry) {
		class_8710 payload = registry.decode(packet.id(), packet.buf());
		if (packet.buf().readableBytes() != 0) {
			throw new IllegalStateException("Payload " + packet.id() + " was larger than its codec read");
		}
		return payload;
	}
}

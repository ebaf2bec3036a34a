// Stand-in for Fabric API's ServerPlayNetworking: receivers of client payloads, and sending to a player.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.server.MinecraftServer;
import standin.Wire;

public final class ServerPlayNetworking {
	private static final Map<class_2960, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

	public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
		return RECEIVERS.putIfAbsent(type.id(), handler) == null;
	}

	public static void send(class_3222 player, class_8710 payload) {
		Wire.toClient(player, payload);
	}

	// Hands a payload that came from the player's client to its receiver.
	@SuppressWarnings("unchecked")
	public static void receive(class_3222 player, class_8710 payload) {
		PlayPayloadHandler<class_8710> handler = (PlayPayloadHandler<class_8710>) RECEIVERS.get(payload.method_56479().id());
		if (handler != null) {
			// Runs the handler at once on the caller's thread; Fabric calls it on the server
			// thread.
			handler.receive(payload, new Context() {
				@Override
				public class_3222 player() {
					return player;
				}

				@Override
				public MinecraftServer server() {
					return player.method_5682();
				}
			});
		}
	}

	public interface PlayPayloadHandler<T extends class_8710> {
		void receive(T payload, Context context);
	}

	public interface Context {
		class_3222 player();

		MinecraftServer server();
	}
}

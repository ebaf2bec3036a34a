// Stand-in for Fabric API's ClientPlayNetworking: receivers of server payloads, and sending to the server.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_8710;
import standin.Wire;

public final class ClientPlayNetworking {
	private static final Map<class_2960, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

	public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
		return RECEIVERS.putIfAbsent(type.id(), handler) == null;
	}

	public static void send(class_8710 payload) {
		Wire.toServer(null, payload);
	}

	// Hands a payload that came from the server to its receiver.
	@SuppressWarnings("unchecked")
	public static void receive(class_8710 payload) {
		PlayPayloadHandler<class_8710> handler = (PlayPayloadHandler<class_8710>) RECEIVERS.get(payload.method_56479().id());
		if (handler != null) {
			// Runs the handler at once; Fabric API runs it on the client thread.
			handler.receive(payload, () -> class_310.method_1551());
		}
	}

	public interface PlayPayloadHandler<T extends class_8710> {
		void receive(T payload, Context context);
	}

	public interface Context {
		class_310 client();
	}
}

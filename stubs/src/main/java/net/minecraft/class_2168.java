// Stand-in for Minecraft's ServerCommandSource (class_2168): who runs a command, at which permission level,
// and where its feedback and errors go (the player's chat, or the server console).
package net.minecraft;

import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

public class class_2168 {
	private final MinecraftServer server;
	private final class_3222 player;
	private final int level;

	public class_2168(MinecraftServer server, class_3222 player, int level) {
		this.server = server;
		this.player = player;
		this.level = level;
	}

	public class_3222 method_44023() {
		return player;
	}

	public MinecraftServer method_9211() {
		return server;
	}

	public boolean method_9259(int level) {
		return this.level >= level;
	}

	public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
		// broadcastToOps is ignored here; Minecraft also tells other operators when it is true.
		send(feedback.get());
	}

	public void method_9213(class_2561 message) {
		send(message);
	}

	private void send(class_2561 message) {
		if (player != null) {
			player.method_7353(message, false);
		} else {
			server.console.add(message.getString());
			class_1657.printer.accept("[Server] " + message.getString());
		}
	}
}

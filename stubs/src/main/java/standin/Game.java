// Stand-in for the game itself (Fabric Loader's entrypoints, the integrated server and the client's
// game loop): loads the mods once per process, starts a server on a world folder, joins players, runs
// their commands, and pumps ticks that hand payloads over and fire the tick events. The launcher and the
// tests drive the game through it.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.awt.image.BufferedImage;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_332;
import net.minecraft.class_490;
import net.minecraft.class_634;
import net.minecraft.class_746;
import net.minecraft.class_7157;
import net.minecraft.server.MinecraftServer;

public final class Game {
	public static final String LOCAL_PLAYER = "Player";
	private static boolean modsLoaded;

	public final class_310 client = class_310.method_1551();
	public final MinecraftServer server;
	public final class_3222 player;
	private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
	private int mouseX;
	private int mouseY;

	// Starts the integrated server on a world folder and joins the local player.
	public Game(Path worldFolder) {
		loadMods();
		Wire.TO_SERVER.clear();
		Wire.TO_CLIENT.clear();
		server = new MinecraftServer(worldFolder);
		CommandRegistrationCallback.EVENT.invoker().register(dispatcher, new class_7157() { }, class_2170.class_5364.INTEGRATED);
		client.method_1507(null);
		client.field_1724 = new class_746(LOCAL_PLAYER);
		client.networkHandler = new class_634();
		player = join(LOCAL_PLAYER);
	}

	// As Fabric Loader does: each "main" entrypoint of every fabric.mod.json, then each "client" one.
	private static synchronized void loadMods() {
		if (modsLoaded) {
			return;
		}
		modsLoaded = true;
		List<JsonObject> entrypoints = new ArrayList<>();
		try {
			for (URL url : Collections.list(ClassLoader.getSystemClassLoader().getResources("fabric.mod.json"))) {
				try (InputStreamReader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
					entrypoints.add(JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints"));
				}
			}
			for (JsonObject each : entrypoints) {
				for (JsonElement name : each.getAsJsonArray("main")) {
					((ModInitializer) create(name.getAsString())).onInitialize();
				}
			}
			for (JsonObject each : entrypoints) {
				for (JsonElement name : each.getAsJsonArray("client")) {
					((ClientModInitializer) create(name.getAsString())).onInitializeClient();
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static Object create(String className) {
		try {
			return Class.forName(className).getConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Cannot create entrypoint " + className, e);
		}
	}

	// A player joins (loaded from the world's playerdata when known); the join event fires.
	public class_3222 join(String name) {
		class_3222 existing = server.method_3760().getPlayer(name);
		if (existing != null) {
			return existing;
		}
		class_3222 joined = new class_3222(server.method_3847(class_1937.field_25179), name);
		Path file = playerFile(joined);
		if (Files.exists(file)) {
			try (InputStream in = Files.newInputStream(file)) {
				joined.method_5749(class_2487.read(new DataInputStream(in)));
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		joined.networkHandler = new class_3244(joined);
		server.method_3760().method_14571().add(joined);
		ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(joined.networkHandler, payload -> ServerPlayNetworking.send(joined, payload), server);
		settle();
		return joined;
	}

	private Path playerFile(class_3222 player) {
		return server.getSaveDirectory().resolve("playerdata").resolve(player.method_5667() + ".dat");
	}

	public void op(String name) {
		server.method_3760().addToOperators(join(name).method_5667());
	}

	// A chat command ("/balance") of a player: level 4 for the local player and operators, else 0.
	public void command(class_3222 source, String line) {
		boolean owner = source == player || server.method_3760().isOperator(source.method_5667());
		run(new class_2168(server, source, owner ? 4 : 0), line);
	}

	public void command(String line) {
		command(player, line);
	}

	public void console(String line) {
		run(new class_2168(server, null, 4), line);
	}

	private void run(class_2168 source, String line) {
		try {
			dispatcher.execute(line.startsWith("/") ? line.substring(1) : line, source);
		} catch (CommandSyntaxException e) {
			source.method_9213(class_2561.method_43470(e.getMessage()));
		} catch (RuntimeException e) {
			e.printStackTrace();
			source.method_9213(class_2561.method_43470("An unexpected error occurred trying to execute that command"));
		}
		settle();
	}

	public void give(class_3222 target, String itemId, int count) {
		class_1792 item = class_1802.byId(class_2960.method_60654(itemId));
		if (item == null) {
			throw new IllegalArgumentException("Unknown item '" + itemId + "'");
		}
		class_1799 stack = new class_1799(item, count);
		if (!target.method_31548().method_7394(stack)) {
			target.method_7328(stack, false);
		}
	}

	// One game tick: the server takes its payloads, runs its tasks and ticks; then the client does.
	public void tick() {
		for (int n = Wire.TO_SERVER.size(); n > 0; n--) {
			Wire.Packet packet = Wire.TO_SERVER.poll();
			ServerPlayNetworking.receive(packet.player() != null ? packet.player() : player, Wire.decode(packet, PayloadTypeRegistry.playC2S()));
		}
		server.runTasks();
		ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(server);
		for (int n = Wire.TO_CLIENT.size(); n > 0; n--) {
			Wire.Packet packet = Wire.TO_CLIENT.poll();
			var payload = Wire.decode(packet, PayloadTypeRegistry.playS2C());
			// Payloads for other players are decoded and then dropped; the game would deliver them
			// to those players' own clients.
			if (packet.player().method_5477().getString().equals(LOCAL_PLAYER)) {
				class_1657.printer.accept("[client] received " + packet.id());
				ClientPlayNetworking.receive(payload);
			}
		}
		client.runTasks();
		if (client.field_1755 != null) {
			client.field_1755.method_25393();
		}
		ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
	}

	public void tick(int count) {
		for (int i = 0; i < count; i++) {
			tick();
		}
	}

	// Ticks until nothing is left in flight (at least one tick).
	public void settle() {
		int ticks = 0;
		do {
			tick();
		} while (++ticks < 20 && !(Wire.TO_SERVER.isEmpty() && Wire.TO_CLIENT.isEmpty()));
	}

	// Presses a key such as "O" once: the key binding reports it on the next client tick.
	public void key(String name) {
		// Only one-character names press anything. Longer names give -1, which matches no binding.
		int code = name.length() == 1 ? Character.toUpperCase(name.charAt(0)) : -1;
		for (class_304 key : KeyBindingHelper.KEYS) {
			if (key.getCode() == code) {
				key.press();
			}
		}
		settle();
	}

	// As pressing E: the inventory screen opens.
	public void inventory() {
		client.method_1507(new class_490(client.field_1724));
	}

	public void click(int x, int y) {
		mouseX = x;
		mouseY = y;
		if (client.field_1755 != null) {
			client.field_1755.method_25402(x, y, 0);
		}
		settle();
	}

	public void scroll(int x, int y, double amount) {
		mouseX = x;
		mouseY = y;
		if (client.field_1755 != null) {
			client.field_1755.method_25401(x, y, 0, amount);
		}
		settle();
	}

	// Draws the open screen with the mouse at the last click point.
	public class_332 render() {
		class_332 context = new class_332(class_310.WIDTH, class_310.HEIGHT, 2);
		context.method_25294(0, 0, class_310.WIDTH, class_310.HEIGHT, 0xFF5A7FA8);
		if (client.field_1755 != null) {
			client.field_1755.method_25394(context, mouseX, mouseY, 0);
		}
		return context;
	}

	public BufferedImage screenshot() {
		return render().image();
	}

	// Saves every saved state and every online player to the world folder.
	public void save() {
		try {
			// Only saved states and online players are written; the game's save also writes chunks
			// and level.dat.
			server.method_3847(class_1937.field_25179).method_17983().save();
			for (class_3222 each : server.method_3760().method_14571()) {
				class_2487 nbt = new class_2487();
				each.method_5652(nbt);
				Files.createDirectories(playerFile(each).getParent());
				try (OutputStream out = Files.newOutputStream(playerFile(each))) {
					nbt.write(new DataOutputStream(out));
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}

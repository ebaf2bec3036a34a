// Stand-in for Minecraft's PlayerEntity (class_1657): a named player with an inventory and a chat log.
// The host saves a player through writeCustomDataToNbt and loads it through readCustomDataFromNbt.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.server.MinecraftServer;

public abstract class class_1657 {
	private static final class_7225.class_7874 REGISTRIES = new class_7225.class_7874() { };
	// Where the host prints what reaches players' chat; quiet unless set.
	public static Consumer<String> printer = line -> { };

	private final class_1937 world;
	private final String name;
	private final UUID uuid;
	private final class_1661 inventory = new class_1661();
	public final List<String> chat = new ArrayList<>();
	public final List<class_1799> droppedItems = new ArrayList<>();
	public boolean creative;

	protected class_1657(class_1937 world, String name) {
		this.world = world;
		this.name = name;
		this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
		method_5693();
	}

	protected void method_5693() {
	}

	/**
	 * Only the inventory is written here; Minecraft's player also saves other state, such as
	 * experience.
	 */
	public void method_5652(class_2487 nbt) {
		nbt.method_10566("Inventory", inventory.writeNbt(REGISTRIES));
	}

	public void method_5749(class_2487 nbt) {
		inventory.readNbt(nbt.method_10554("Inventory", 10), REGISTRIES);
	}

	public MinecraftServer method_5682() {
		return world.method_8503();
	}

	public UUID method_5667() {
		return uuid;
	}

	public class_2561 method_5477() {
		return class_2561.method_43470(name);
	}

	public class_1937 method_37908() {
		return world;
	}

	public class_1661 method_31548() {
		return inventory;
	}

	public class_1799 method_6047() {
		return inventory.getMainHandStack();
	}

	public boolean method_7337() {
		return creative;
	}

	// Drops the stack on the ground at the player's feet: here it is kept in droppedItems.
	public void method_7328(class_1799 stack, boolean retainOwnership) {
		droppedItems.add(stack.method_7972());
		printer.accept("[" + name + "] dropped " + stack);
	}

	public void method_7353(class_2561 message, boolean overlay) {
		chat.add(message.getString());
		printer.accept("[" + name + "] " + message.getString());
	}

	/**
	 * Plays nothing here; Minecraft plays the sound at the player.
	 */
	public void method_5783(class_3414 sound, float volume, float pitch) {
	}
}

// Stand-in for Minecraft's integrated server (MinecraftServer): one overworld with its saved states,
// the player list and a queue of tasks that the host runs on each tick.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1255;
import net.minecraft.class_1937;
import net.minecraft.class_26;
import net.minecraft.class_3218;
import net.minecraft.class_3324;
import net.minecraft.class_5321;
import net.minecraft.class_7225;

public class MinecraftServer extends class_1255 {
	public static final class_7225.class_7874 REGISTRIES = new class_7225.class_7874() { };
	private final Path saveDirectory;
	private final class_3218 overworld;
	private final class_3324 playerManager = new class_3324();
	// What commands run from the console answer.
	public final List<String> console = new ArrayList<>();

	public MinecraftServer(Path saveDirectory) {
		this.saveDirectory = saveDirectory;
		this.overworld = new class_3218(this, new class_26(saveDirectory.resolve("data"), REGISTRIES));
	}

	public class_3218 method_3847(class_5321<class_1937> key) {
		// Only the overworld exists here; Minecraft's server also holds the nether and the end.
		return key.equals(class_1937.field_25179) ? overworld : null;
	}

	public class_3324 method_3760() {
		return playerManager;
	}

	public Path getSaveDirectory() {
		return saveDirectory;
	}
}

// Stand-in for Minecraft's World (class_1937): knows whether it is the client's copy.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_1937 {
	public static final class_5321<class_1937> field_25179 = new class_5321<>(class_2960.method_60654("dimension"), class_2960.method_60654("overworld"));
	private final boolean isClient;

	public class_1937(boolean isClient) {
		this.isClient = isClient;
	}

	public boolean method_8608() {
		return isClient;
	}

	public MinecraftServer method_8503() {
		return null;
	}
}

// Stand-in for Minecraft's Item (class_1792): an id, a stack size and default components.
package net.minecraft;

import java.util.Map;

public class class_1792 {
	private final class_6880.class_6883<class_1792> entry;
	final int maxCount;
	final class_9323 components;

	public class_1792(String path, int maxCount) {
		this(path, maxCount, Map.of());
	}

	public class_1792(String path, int maxCount, Map<class_9331<?>, Object> components) {
		this.entry = new class_6880.class_6883<>(new class_5321<>(class_2960.method_60654("item"), class_2960.method_60654(path)), this);
		this.maxCount = maxCount;
		this.components = new class_9323(components);
		// Registers itself on construction; Minecraft registers items through Registry.register
		// instead.
		class_1802.REGISTRY.put(entry.key().method_29177(), this);
	}

	public class_2561 method_7848() {
		return class_2561.method_43471("item.minecraft." + entry.key().method_29177().path());
	}

	public class_6880.class_6883<class_1792> method_40131() {
		return entry;
	}
}

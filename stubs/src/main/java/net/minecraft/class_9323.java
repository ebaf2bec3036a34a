// Stand-in for Minecraft's ComponentMap (class_9323): an item's data components.
package net.minecraft;

import java.util.Map;

public record class_9323(Map<class_9331<?>, Object> components) {
	public boolean method_57837() {
		return components.isEmpty();
	}

	@SuppressWarnings("unchecked")
	public <T> T method_57829(class_9331<? extends T> type) {
		return (T) components.get(type);
	}
}

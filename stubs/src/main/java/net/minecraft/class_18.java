// Stand-in for Minecraft's PersistentState (class_18) and its Type (class_8645): saved data of a world.
package net.minecraft;

import java.util.function.BiFunction;
import java.util.function.Supplier;

public abstract class class_18 {
	private boolean dirty;

	public abstract class_2487 method_75(class_2487 nbt, class_7225.class_7874 registryLookup);

	public void method_80() {
		dirty = true;
	}

	boolean takeDirty() {
		boolean wasDirty = dirty;
		dirty = false;
		return wasDirty;
	}

	// The third part stands for Minecraft's DataFixTypes, which the stand-in does not use.
	public record class_8645<T extends class_18>(Supplier<T> constructor, BiFunction<class_2487, class_7225.class_7874, T> deserializer, Object type) {
	}
}

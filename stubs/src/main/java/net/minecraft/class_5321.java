// Stand-in for Minecraft's RegistryKey (class_5321): the id of an entry in a registry.
package net.minecraft;

public record class_5321<T>(class_2960 registry, class_2960 value) {
	public class_2960 method_29177() {
		return value;
	}
}

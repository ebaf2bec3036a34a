// Stand-in for Minecraft's ShovelItem (class_1821): an item kind the mod's category rules check for.
package net.minecraft;

public class class_1821 extends class_1792 {
	public class_1821(String path, int maxCount) {
		super(path, maxCount);
	}
}

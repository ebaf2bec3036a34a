// Stand-in for Minecraft's EggItem (class_1771): an item kind the mod's category rules check for.
package net.minecraft;

public class class_1771 extends class_1792 {
	public class_1771(String path, int maxCount) {
		super(path, maxCount);
	}
}

// Stand-in for Minecraft's SnowballItem (class_1823): an item kind the mod's category rules check for.
package net.minecraft;

public class class_1823 extends class_1792 {
	public class_1823(String path, int maxCount) {
		super(path, maxCount);
	}
}

// Stand-in for Minecraft's CrossbowItem (class_1764): an item kind the mod's category rules check for.
package net.minecraft;

public class class_1764 extends class_1792 {
	public class_1764(String path, int maxCount) {
		super(path, maxCount);
	}
}

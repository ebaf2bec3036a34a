// Stand-in for Minecraft's HoeItem (class_1794): an item kind the mod's category rules check for.
package net.minecraft;

public class class_1794 extends class_1792 {
	public class_1794(String path, int maxCount) {
		super(path, maxCount);
	}
}

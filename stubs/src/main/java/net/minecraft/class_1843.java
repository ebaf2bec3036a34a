// Stand-in for Minecraft's WrittenBookItem (class_1843): an item kind the mod's category rules check for.
package net.minecraft;

public class class_1843 extends class_1792 {
	public class_1843(String path, int maxCount) {
		super(path, maxCount);
	}
}

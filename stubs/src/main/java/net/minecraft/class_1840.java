// Stand-in for Minecraft's WritableBookItem (class_1840): an item kind the mod's category rules check for.
package net.minecraft;

public class class_1840 extends class_1792 {
	public class_1840(String path, int maxCount) {
		super(path, maxCount);
	}
}

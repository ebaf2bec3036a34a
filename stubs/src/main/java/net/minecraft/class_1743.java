// Stand-in for Minecraft's AxeItem (class_1743): an item kind the mod's category rules check for.
package net.minecraft;

public class class_1743 extends class_1792 {
	public class_1743(String path, int maxCount) {
		super(path, maxCount);
	}
}

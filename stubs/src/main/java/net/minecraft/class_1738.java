// Stand-in for Minecraft's ArmorItem (class_1738): an item kind the mod's category rules check for.
package net.minecraft;

public class class_1738 extends class_1792 {
	public class_1738(String path, int maxCount) {
		super(path, maxCount);
	}
}

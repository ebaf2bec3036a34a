// Stand-in for Minecraft's PotionItem (class_1812): an item kind the mod's category rules check for.
package net.minecraft;

public class class_1812 extends class_1792 {
	public class_1812(String path, int maxCount) {
		super(path, maxCount);
	}
}

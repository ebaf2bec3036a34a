// Stand-in for Minecraft's PickaxeItem (class_1810): an item kind the mod's category rules check for.
package net.minecraft;

public class class_1810 extends class_1792 {
	public class_1810(String path, int maxCount) {
		super(path, maxCount);
	}
}

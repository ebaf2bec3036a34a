// Stand-in for Minecraft's FishingRodItem (class_1787): an item kind the mod's category rules check for.
package net.minecraft;

public class class_1787 extends class_1792 {
	public class_1787(String path, int maxCount) {
		super(path, maxCount);
	}
}

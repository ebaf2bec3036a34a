// Stand-in for Minecraft's ExperienceBottleItem (class_1779): an item kind the mod's category rules check for.
package net.minecraft;

public class class_1779 extends class_1792 {
	public class_1779(String path, int maxCount) {
		super(path, maxCount);
	}
}

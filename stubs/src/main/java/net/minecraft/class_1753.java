// Stand-in for Minecraft's BowItem (class_1753): an item kind the mod's category rules check for.
package net.minecraft;

public class class_1753 extends class_1792 {
	public class_1753(String path, int maxCount) {
		super(path, maxCount);
	}
}

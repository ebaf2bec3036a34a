// Stand-in for Minecraft's MilkBucketItem (class_1805): an item kind the mod's category rules check for.
package net.minecraft;

public class class_1805 extends class_1792 {
	public class_1805(String path, int maxCount) {
		super(path, maxCount);
	}
}

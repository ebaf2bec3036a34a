// Stand-in for Minecraft's EnderPearlItem (class_1776): an item kind the mod's category rules check for.
package net.minecraft;

public class class_1776 extends class_1792 {
	public class_1776(String path, int maxCount) {
		super(path, maxCount);
	}
}

// Stand-in for Minecraft's ItemStackArgument (class_2290): a parsed item that makes stacks.
package net.minecraft;

public record class_2290(class_1792 item) {
	public class_1799 method_9781(int amount, boolean checkOverstack) {
		// Ignores checkOverstack; Minecraft then throws past the stack limit.
		return new class_1799(item, amount);
	}
}

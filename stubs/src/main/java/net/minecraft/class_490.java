// Stand-in for Minecraft's InventoryScreen (class_490): a plain screen the player opens with E.
package net.minecraft;

public class class_490 extends class_437 {
	/**
	 * The player is unused; Minecraft's screen shows that player's inventory.
	 */
	public class_490(class_1657 player) {
		super(class_2561.method_43470("Inventory"));
	}

	@Override
	protected void method_25426() {
		super.method_25426();
	}

	@Override
	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		int x = (field_22789 - 176) / 2;
		int y = (field_22790 - 166) / 2;
		context.method_25294(x, y, x + 176, y + 166, 0xFFC6C6C6);
		context.method_51433(field_22793, field_22785.getString(), x + 8, y + 6, 0xFF404040, false);
		super.method_25394(context, mouseX, mouseY, delta);
	}
}

// Stand-in for Minecraft's Screen (class_437): a titled GUI screen whose children are drawn and clicked.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_437 {
	protected final class_2561 field_22785;
	protected class_310 field_22787;
	protected class_327 field_22793;
	public int field_22789;
	public int field_22790;
	private final List<class_364> children = new ArrayList<>();

	protected class_437(class_2561 title) {
		this.field_22785 = title;
	}

	// init(client, width, height): what MinecraftClient.setScreen and a resize run
	public void method_25423(class_310 client, int width, int height) {
		this.field_22787 = client;
		this.field_22793 = client.field_1772;
		this.field_22789 = width;
		this.field_22790 = height;
		method_37067();
		method_25426();
	}

	protected void method_25426() {
	}

	protected <T extends class_364> T method_37063(T child) {
		children.add(child);
		return child;
	}

	protected void method_37066(class_364 child) {
		children.remove(child);
	}

	protected void method_37067() {
		children.clear();
	}

	public List<class_364> children() {
		return children;
	}

	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		for (class_364 child : children) {
			if (child instanceof class_339 widget) {
				widget.method_25394(context, mouseX, mouseY, delta);
			}
		}
	}

	public boolean method_25402(double mouseX, double mouseY, int button) {
		// Stops at the first child that takes the click but sets no focus or dragging, as
		// Minecraft's screens do.
		for (class_364 child : new ArrayList<>(children)) {
			if (child.method_25402(mouseX, mouseY, button)) {
				return true;
			}
		}
		return false;
	}

	public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
		return false;
	}

	public void method_25393() {
	}

	public void method_25410(class_310 client, int width, int height) {
		method_25423(client, width, height);
	}

	public void method_25419() {
		field_22787.method_1507(null);
	}

	public boolean method_25421() {
		return true;
	}
}

package net.ralledor.novashop.component;

import net.ralledor.novashop.NovaMod;

public class ModDataComponentTypes {
	// NovaShop stores nothing in data components, so there is none to register.
	public static void registerDataComponentTypes() {
		NovaMod.LOGGER.info("Registering data component types for " + NovaMod.MOD_ID);
	}
}

// Stand-in for Minecraft's Language (class_2477): English translations read from
// assets/<namespace>/lang/en_us.json for minecraft and for every mod on the classpath.
package net.minecraft;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class class_2477 {
	private static Map<String, String> translations;

	/**
	 * A static lookup here, where Minecraft looks keys up on the instance from
	 * Language.getInstance(); a missing key still comes back as itself.
	 */
	public static synchronized String get(String key) {
		if (translations == null) {
			translations = new HashMap<>();
			load("minecraft");
			try {
				for (URL url : Collections.list(ClassLoader.getSystemClassLoader().getResources("fabric.mod.json"))) {
					load(read(url.openStream()).get("id").getAsString());
				}
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		return translations.getOrDefault(key, key);
	}

	private static void load(String namespace) {
		InputStream in = ClassLoader.getSystemResourceAsStream("assets/" + namespace + "/lang/en_us.json");
		if (in != null) {
			read(in).entrySet().forEach(entry -> translations.put(entry.getKey(), entry.getValue().getAsString()));
		}
	}

	private static JsonObject read(InputStream in) {
		try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
			return JsonParser.parseReader(reader).getAsJsonObject();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}

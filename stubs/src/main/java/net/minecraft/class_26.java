// Stand-in for Minecraft's PersistentStateManager (class_26): each state is loaded through its type's
// reader from <world>/data/<id>.dat, or created new, and written back through writeNbt when saved.
package net.minecraft;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

public class class_26 {
	private final Map<String, class_18> loaded = new HashMap<>();
	private final Path directory;
	private final class_7225.class_7874 registries;

	public class_26(Path directory, class_7225.class_7874 registries) {
		this.directory = directory;
		this.registries = registries;
	}

	@SuppressWarnings("unchecked")
	public <T extends class_18> T method_17924(class_18.class_8645<T> type, String id) {
		return (T) loaded.computeIfAbsent(id, key -> {
			Path file = directory.resolve(key + ".dat");
			if (!Files.exists(file)) {
				return type.constructor().get();
			}
			try (InputStream in = Files.newInputStream(file)) {
				return type.deserializer().apply(class_2487.read(new DataInputStream(in)).method_10562("data"), registries);
			} catch (IOException e) {
				throw new IllegalStateException("Could not read " + file, e);
			}
		});
	}

	public void save() throws IOException {
		Files.createDirectories(directory);
		for (Map.Entry<String, class_18> entry : loaded.entrySet()) {
			if (entry.getValue().takeDirty()) {
				class_2487 root = new class_2487();
				root.method_10566("data", entry.getValue().method_75(new class_2487(), registries));
				try (OutputStream out = Files.newOutputStream(directory.resolve(entry.getKey() + ".dat"))) {
					// Writes this stub's own uncompressed format, where Minecraft writes
					// GZIP-compressed NBT with a DataVersion entry beside data.
					root.write(new DataOutputStream(out));
				}
			}
		}
	}
}

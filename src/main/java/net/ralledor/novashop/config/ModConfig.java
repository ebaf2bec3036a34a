/*
 * Loads and saves the shop settings as pretty-printed JSON in config/novashop/config.json, keeping
 * the parsed values in one static ConfigData that the static getters read. load must run before
 * any getter, since configData starts null and each getter dereferences it. A missing file makes
 * load write defaults through save; an empty file, an IO error or malformed JSON instead yields
 * defaults in memory only, leaving the file as it is. save writes whatever configData currently
 * holds, creating the directory first if needed.
 */
package net.ralledor.novashop.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import net.ralledor.novashop.NovaMod;

public class ModConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * This path is relative, so it resolves against the process working directory.
     */
    private static final Path CONFIG_DIR = Paths.get("config/novashop");
    private static final Path CONFIG_FILE = CONFIG_DIR.resolve("config.json");
    private static ConfigData configData;

    public static void load() {
        try {
            // Ensure the config directory exists
            if (!Files.exists(CONFIG_DIR)) {
                Files.createDirectories(CONFIG_DIR);
                NovaMod.LOGGER.info("Created config directory: " + CONFIG_DIR);
            }

            // Load or create config file
            if (Files.exists(CONFIG_FILE)) {
                try (FileReader reader = new FileReader(CONFIG_FILE.toFile())) {
                    // Gson builds ConfigData through its no-argument constructor, so any key
                    // missing from the file keeps the default from the field initializer.
                    configData = GSON.fromJson(reader, ConfigData.class);
                    if (configData == null) { // an empty file
                        configData = new ConfigData();
                    }
                    NovaMod.LOGGER.info("Loaded config from: " + CONFIG_FILE);
                }
            } else {
                // Create default config
                configData = new ConfigData();
                // configData is assigned before save because save serializes that field; reversing
                // the order would write null.
                save();
                NovaMod.LOGGER.info("Created default config at: " + CONFIG_FILE);
            }
        } catch (IOException | JsonParseException e) {
            // Only the exception message is logged, not the stack trace, and any partly loaded
            // state is replaced by fresh defaults.
            NovaMod.LOGGER.error("Error loading config: " + e.getMessage());
            // Use default config if loading fails
            configData = new ConfigData();
        }
    }

    public static void save() {
        try {
            if (!Files.exists(CONFIG_DIR)) {
                Files.createDirectories(CONFIG_DIR);
            }

            try (FileWriter writer = new FileWriter(CONFIG_FILE.toFile())) {
                GSON.toJson(configData, writer);
                NovaMod.LOGGER.info("Saved config to: " + CONFIG_FILE);
            }
        } catch (IOException e) {
            NovaMod.LOGGER.error("Error saving config: " + e.getMessage());
        }
    }

    public static ConfigData getConfig() {
        return configData;
    }

    // Convenience methods to access config values
    public static boolean isItemExpirationEnabled() {
        return configData.enable_item_expiration;
    }

    public static int getItemExpirationHours() {
        return configData.item_expiration_hours;
    }

    public static int getMaxItemsPerPlayer() {
        return configData.max_items_per_player;
    }

    public static boolean isSellerNotificationsEnabled() {
        return configData.enable_seller_notifications;
    }

    public static double getTaxPercentage() {
        return configData.tax_percentage;
    }

    /**
     * Field names serve verbatim as JSON keys, so renaming one makes existing files lose that
     * setting on the next load.
     */
    public static class ConfigData {
        public boolean enable_item_expiration = true;
        public int item_expiration_hours = 24;
        public int max_items_per_player = 50;
        public boolean enable_seller_notifications = true;
        public double tax_percentage = 0.0;
    }
}

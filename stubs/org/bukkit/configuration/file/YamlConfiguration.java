/* Stand-in (stubs/) for the Bukkit API's YamlConfiguration. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

public class YamlConfiguration extends FileConfiguration {

	/** An empty configuration when the file is missing. */
	public static YamlConfiguration loadConfiguration(final File file) {
		if (!file.exists()) {
			return new YamlConfiguration();
		}
		try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
			return loadConfiguration(reader);
		} catch (final IOException e) {
			// Bukkit logs a read error and returns the configuration; this stub throws instead.
			throw new UncheckedIOException(e);
		}
	}

	public static YamlConfiguration loadConfiguration(final Reader reader) {
		final YamlConfiguration config = new YamlConfiguration();
		config.load(reader);
		return config;
	}
}

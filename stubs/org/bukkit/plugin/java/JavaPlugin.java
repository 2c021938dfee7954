/* Stand-in (stubs/) for the Bukkit API's JavaPlugin: its data folder, config.yml, commands and enabled state. */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class JavaPlugin {
	private Server server;
	private String name;
	private File dataFolder;
	private boolean enabled;
	private FileConfiguration config;

	/** Called by the stand-in Server before the plug-in is enabled. */
	public void init(final Server server, final String name, final File dataFolder) {
		this.server = server;
		this.name = name;
		this.dataFolder = dataFolder;
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public String getName() {
		return name;
	}

	public boolean isEnabled() {
		return enabled;
	}

	/** Calls onEnable or onDisable when the state changes. */
	public void setEnabled(final boolean enabled) {
		if (this.enabled != enabled) {
			this.enabled = enabled;
			if (enabled) {
				onEnable();
			} else {
				onDisable();
			}
		}
	}

	public Server getServer() {
		return server;
	}

	public File getDataFolder() {
		return dataFolder;
	}

	public Command getCommand(final String name) {
		return server.getPluginCommand(name);
	}

	/** config.yml in the data folder, read once; keys missing there come from the bundled config.yml. */
	public FileConfiguration getConfig() {
		if (config == null) {
			config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
			try (InputStream bundled = getClass().getClassLoader().getResourceAsStream("config.yml")) {
				// Without a bundled config.yml this throws, where Bukkit just sets no defaults.
				config.setDefaults(YamlConfiguration.loadConfiguration(new InputStreamReader(bundled, StandardCharsets.UTF_8)));
			} catch (final IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return config;
	}

	/** Copies the bundled config.yml into the data folder when none is there. */
	public void saveDefaultConfig() {
		final File file = new File(dataFolder, "config.yml");
		if (!file.exists()) {
			dataFolder.mkdirs();
			try (InputStream bundled = getClass().getClassLoader().getResourceAsStream("config.yml")) {
				Files.copy(bundled, file.toPath());
			} catch (final IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}

	/** The stand-in loads one plug-in from the class path, so that plug-in provides every class. */
	public static JavaPlugin getProvidingPlugin(final Class<?> clazz) {
		// Ignores clazz, unlike Bukkit, which finds the plug-in whose class loader loaded it.
		return Bukkit.getServer().getLoadedPlugin();
	}
}

/* Stand-in (stubs/) for the Bukkit API's FileConfiguration: YAML through SnakeYAML, dotted paths as nested maps. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
	private Map<String, Object> root = new LinkedHashMap<String, Object>();
	private FileConfiguration defaults;

	public class Options {
		/** Defaults are read through, never copied into the file. */
		public boolean copyDefaults() {
			// Bukkit's options also have a copyDefaults(boolean) setter; this stub has only the
			// getter, fixed at false.
			return false;
		}
	}

	public Options options() {
		return new Options();
	}

	/** Values missing here are read from the defaults. */
	public void setDefaults(final FileConfiguration defaults) {
		this.defaults = defaults;
	}

	public Object get(final String path) {
		Object value = root;
		for (final String key : path.split("\\.")) {
			value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
		}
		return value == null && defaults != null ? defaults.get(path) : value;
	}

	public String getString(final String path) {
		final Object value = get(path);
		return value == null ? null : value.toString();
	}

	public int getInt(final String path) {
		final Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	@SuppressWarnings("unchecked")
	public void set(final String path, final Object value) {
		final String[] keys = path.split("\\.");
		Map<String, Object> section = root;
		for (int i = 0; i < keys.length - 1; i++) {
			if (!(section.get(keys[i]) instanceof Map)) {
				section.put(keys[i], new LinkedHashMap<String, Object>());
			}
			section = (Map<String, Object>) section.get(keys[i]);
		}
		// This stub stores a null value under the key, so save writes it; Bukkit's set removes the
		// key instead.
		section.put(keys[keys.length - 1], value);
	}

	public void save(final File file) throws IOException {
		file.getAbsoluteFile().getParentFile().mkdirs();
		final DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
			new Yaml(options).dump(root, writer);
		}
	}

	void load(final Reader reader) {
		final Map<String, Object> loaded = new Yaml().load(reader);
		root = loaded == null ? new LinkedHashMap<String, Object>() : loaded;
	}
}

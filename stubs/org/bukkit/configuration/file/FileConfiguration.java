// Stand-in for Bukkit's FileConfiguration, by SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
	private final File file;
	private final Map<String, Object> values = new LinkedHashMap<>();
	private final Map<String, Object> defaults = new LinkedHashMap<>();
	private String header;
	private boolean copyDefaults;

	public FileConfiguration(File file) {
		this.file = file;
		if (file.exists()) {
			try (Reader in = Files.newBufferedReader(file.toPath())) {
				Map<String, Object> read = new Yaml().load(in);
				if (read != null) {
					values.putAll(read);
				}
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}

	public FileConfiguration options() { return this; }

	public void header(String header) { this.header = header; }

	public void copyDefaults(boolean copyDefaults) { this.copyDefaults = copyDefaults; }

	public void addDefault(String path, Object value) { defaults.put(path, value); }

	private Object get(String path) { return values.containsKey(path) ? values.get(path) : defaults.get(path); }

	/**
	 * A missing path gives the text "null" here, where Bukkit returns null.
	 */
	public String getString(String path) { return String.valueOf(get(path)); }

	/**
	 * A missing path throws NullPointerException here, as it does in getDouble and getBoolean;
	 * Bukkit returns 0 or false.
	 */
	public int getInt(String path) { return ((Number) get(path)).intValue(); }

	public double getDouble(String path) { return ((Number) get(path)).doubleValue(); }

	public boolean getBoolean(String path) { return (Boolean) get(path); }

	public void save() {
		if (copyDefaults) {
			defaults.forEach(values::putIfAbsent);
		}
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		String text = (header == null ? "" : "# " + header + "\n") + new Yaml(options).dump(values);
		file.getParentFile().mkdirs();
		try {
			Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}

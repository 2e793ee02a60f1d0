// Stand-in for Bukkit's PluginDescriptionFile.
package org.bukkit.plugin;

import java.util.Collections;
import java.util.Map;

public class PluginDescriptionFile {
	private final Map<String, Object> yaml;

	/**
	 * No keys are checked; Bukkit rejects a description that lacks a name, version or main.
	 */
	public PluginDescriptionFile(Map<String, Object> yaml) { this.yaml = yaml; }

	public String getName() { return (String) yaml.get("name"); }

	public String getVersion() { return String.valueOf(yaml.get("version")); }

	public String getMain() { return (String) yaml.get("main"); }

	@SuppressWarnings("unchecked")
	public Map<String, Map<String, Object>> getCommands() {
		return (Map<String, Map<String, Object>>) yaml.getOrDefault("commands", Collections.emptyMap());
	}
}

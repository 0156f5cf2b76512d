// Stand-in for the 1.8.8 server (stubs/): a configuration read from a YAML file.
package org.bukkit.configuration.file;

import java.io.File;

public class YamlConfiguration extends FileConfiguration {

	/**
	 * A file that cannot be read gives an empty configuration.
	 */
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		try {
			config.yaml.load(file);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return config;
	}
}

// Stand-in for the 1.8.8 server (stubs/): a configuration that hands every call on to the YAML configuration of org.bspfsystems:yamlconfiguration.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.util.List;

public abstract class FileConfiguration {

	/**
	 * Every call goes to this one bspfsystems configuration. The stub has no loadFromString and no
	 * getters taking a default value, both of which Bukkit's FileConfiguration offers.
	 */
	protected final org.bspfsystems.yamlconfiguration.file.YamlConfiguration yaml = new org.bspfsystems.yamlconfiguration.file.YamlConfiguration();

	public Object get(String path) {
		return yaml.get(path);
	}
	public String getString(String path) {
		return yaml.getString(path);
	}
	public int getInt(String path) {
		return yaml.getInt(path);
	}
	public double getDouble(String path) {
		return yaml.getDouble(path);
	}
	public boolean getBoolean(String path) {
		return yaml.getBoolean(path);
	}
	public List<String> getStringList(String path) {
		return yaml.getStringList(path);
	}
	public void set(String path, Object value) {
		yaml.set(path, value);
	}
	public void addDefault(String path, Object value) {
		yaml.addDefault(path, value);
	}
	public void save(File file) throws IOException {
		yaml.save(file);
	}
	public Options options() {
		return new Options();
	}

	public class Options {
		public Options copyDefaults(boolean value) {
			yaml.getOptions().setCopyDefaults(value);
			return this;
		}
		public boolean copyDefaults() {
			return yaml.getOptions().getCopyDefaults();
		}
	}
}

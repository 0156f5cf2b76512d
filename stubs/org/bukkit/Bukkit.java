// Stand-in for the 1.8.8 server (stubs/): one in-memory server, its world, players, plug-in loading and command dispatch.
package org.bukkit;

import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {

	private static World world;
	private static Map<String, CraftPlayer> players;
	private static Map<String, PluginCommand> commands;
	private static PluginManager pluginManager;
	private static BukkitScheduler scheduler;
	private static Messenger messenger;
	private static final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			System.out.println(message);
		}
		public boolean hasPermission(String permission) {
			return true;
		}
	};

	/**
	 * Starts a new, empty server in the working folder and loads the plug-in whose plugin.yml is
	 * on the classpath, as a server does: its commands, its main class in a class loader of its
	 * own (so its statics start clean), then onEnable.
	 */
	public static JavaPlugin start() throws Exception {
		world = new World("world");
		players = new LinkedHashMap<>();
		commands = new HashMap<>();
		pluginManager = new PluginManager();
		scheduler = new BukkitScheduler();
		messenger = new Messenger();
		new File("plugins").mkdir();
		org.bspfsystems.yamlconfiguration.file.YamlConfiguration description = org.bspfsystems.yamlconfiguration.file.YamlConfiguration
				.loadConfiguration(new InputStreamReader(Bukkit.class.getResourceAsStream("/plugin.yml"), StandardCharsets.UTF_8));
		for (String name : description.getConfigurationSection("commands").getKeys(false)) {
			commands.put(name, new PluginCommand(description.getString("commands." + name + ".usage", "")));
		}
		String main = description.getString("main");
		URL location = Class.forName(main, false, Bukkit.class.getClassLoader()).getProtectionDomain().getCodeSource().getLocation();
		ClassLoader loader = new URLClassLoader(new URL[] { location }, Bukkit.class.getClassLoader()) {
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
				synchronized (getClassLoadingLock(name)) {
					Class<?> c = findLoadedClass(name);
					if (c == null && !name.startsWith("org.bukkit.") && !name.startsWith("net.minecraft.")) {
						try {
							c = findClass(name);
						} catch (ClassNotFoundException e) {
						}
					}
					return c != null ? c : super.loadClass(name, resolve);
				}
			}
		};
		JavaPlugin plugin = (JavaPlugin) loader.loadClass(main).newInstance();
		plugin.onEnable();
		return plugin;
	}

	public static CraftPlayer join(String name, String... permissions) {
		CraftPlayer player = new CraftPlayer(name, new Location(world, 0, 64, 0), permissions);
		players.put(name, player);
		return player;
	}

	/**
	 * Runs a command line such as "registersign Lobby 25566". When the executor returns false the
	 * sender gets the command's usage from plugin.yml.
	 */
	public static boolean dispatchCommand(CommandSender sender, String line) {
		// The leading slash is stripped here, while Bukkit's dispatchCommand expects the line
		// without one.
		String[] words = line.replaceFirst("^/", "").split(" +");
		PluginCommand command = commands.get(words[0]);
		if (command == null) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
			return false;
		}
		String[] args = new String[words.length - 1];
		System.arraycopy(words, 1, args, 0, args.length);
		// This stub checks no permission from plugin.yml and sends the usage as it stands.
		// Bukkit's PluginCommand tests the command's permission first and replaces <command> in
		// the usage with the label.
		if (!command.getExecutor().onCommand(sender, command, words[0], args) && !command.getUsage().isEmpty()) {
			sender.sendMessage(command.getUsage());
		}
		return true;
	}

	public static PluginCommand getPluginCommand(String name) {
		return commands.get(name);
	}
	public static CraftPlayer getPlayer(String name) {
		return players.get(name);
	}
	public static Collection<? extends CraftPlayer> getOnlinePlayers() {
		return players.values();
	}
	public static World getWorld(String name) {
		return world.getName().equals(name) ? world : null;
	}
	public static CommandSender getConsoleSender() {
		return console;
	}
	public static PluginManager getPluginManager() {
		return pluginManager;
	}
	public static BukkitScheduler getScheduler() {
		return scheduler;
	}
	public static Messenger getMessenger() {
		return messenger;
	}
}

/*
 * Keeps two YAML files, one for sign settings and registered signs and one for chat messages,
 * fills in missing settings with defaults, and holds their values in fields and maps for other
 * code to read. Everything loads in the constructor, in a fixed order: create the folder and
 * files, load both configurations, apply defaults and save, read settings and messages, resolve
 * block materials, read the four layout lines, then read each listed sign. Sign locations are read
 * lazily by getLocation and cached per sign. save writes both files back.
 */
package me.BrideRio.SignSystem.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import me.BrideRio.SignSystem.Main.Main;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class FileManager {
	
	private File file;
	private File file2;
	private FileConfiguration cfg;
	private FileConfiguration cfg2;
	private ArrayList<String> signs = new ArrayList<>();
	private HashMap<String, Integer> port = new HashMap<>();
	private HashMap<String, String> name = new HashMap<>();
	public HashMap<Integer, String> lines = new HashMap<Integer, String>();
	public HashMap<String, Boolean> showload = new HashMap<String, Boolean>();
	public HashMap<String, Boolean> changeblock = new HashMap<String, Boolean>();
	public HashMap<String, Boolean> nearparticle = new HashMap<>();
	public int schedule;
	public Material online;
	public Material offline;
	public Material full;
	public Material loading;
	public String load1;
	public String load2;
	public String load3;
	public HashMap<String, String> msg = new HashMap<>();
	
	/**
	 * mkdir creates only the last folder level. Any exception after loading is printed and stops
	 * the remaining steps, so the fields and maps keep only what was filled before that point.
	 */
	public FileManager(String foldername, String sign_yml, String message_yml) {
		if (!(new File(foldername)).exists()) {
			(new File(foldername)).mkdir();
		}
		if (!(new File(sign_yml)).exists()) {
			try {
				(new File(sign_yml)).createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (!(new File(message_yml)).exists()) {
			try {
				(new File(message_yml)).createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		this.file = new File(sign_yml);
		this.file2 = new File(message_yml);
		
		try {
			this.cfg = YamlConfiguration.loadConfiguration(file);
			this.cfg2 = YamlConfiguration.loadConfiguration(file2);
			
			// This must run before the reads below so that they find values; it also saves both
			// files.
			copyStandards();
			
			this.schedule = cfg.getInt("sign.schedule");
			this.load1 = cfg.getString("sign.load.symbol1");
			this.load2 = cfg.getString("sign.load.symbol2");
			this.load3 = cfg.getString("sign.load.symbol3");
			// The prefix gets its & codes turned into § first, because every later message swaps
			// %prefix% for Main.prefix and only then converts its own & codes.
			msg.put("prefix", cfg2.getString("prefix").replace("&", "§"));
			Main.prefix = msg.get("prefix").replace("&", "§");
			msg.put("nopermission", cfg2.getString("nopermission").replace("%prefix%", Main.prefix).replace("&", "§"));
			msg.put("registersign.writemore", cfg2.getString("registersign.writemore").replace("%prefix%", Main.prefix).replace("&", "§"));
			msg.put("registersign.errors.write_a_number", cfg2.getString("registersign.errors.write_a_number").replace("%prefix%", Main.prefix).replace("&", "§"));
			msg.put("registersign.clickonsign", cfg2.getString("registersign.clickonsign").replace("%prefix%", Main.prefix).replace("&", "§"));
			msg.put("registersign.errors.portoutofrange", cfg2.getString("registersign.errors.portoutofrange").replace("%prefix%", Main.prefix).replace("&", "§"));
			msg.put("unregistersign.signdeleted", cfg2.getString("unregistersign.signdeleted").replace("%prefix%", Main.prefix).replace("&", "§"));	
			msg.put("unregistersign.errors.signnotexists", cfg2.getString("unregistersign.errors.signnotexists").replace("%prefix%", Main.prefix).replace("&", "§"));
			msg.put("unregistersign.writemore", cfg2.getString("unregistersign.writemore").replace("%prefix%", Main.prefix).replace("&", "§"));
			msg.put("sending", cfg2.getString("sending").replace("%prefix%", Main.prefix).replace("&", "§"));
			msg.put("registersign.blockisnosign", cfg2.getString("registersign.blockisnosign").replace("%prefix%", Main.prefix).replace("&", "§"));
			msg.put("registersign.done", cfg2.getString("registersign.done").replace("%prefix%", Main.prefix).replace("&", "§"));
			
			// Material.valueOf throws for a name that is unknown or null. The catch resets all
			// four materials, including any that parsed. For example, with online "DIAMOND_BLOCK"
			// and a misspelt offline value, online still ends up as EMERALD_BLOCK.
			try {
				this.online = Material.valueOf(this.getConfig().getString("sign.changeblock.online.material"));
				this.offline = Material.valueOf(this.getConfig().getString("sign.changeblock.offline.material"));
				this.full = Material.valueOf(this.getConfig().getString("sign.changeblock.full.material"));
				this.loading = Material.valueOf(this.getConfig().getString("sign.changeblock.loading.material"));
			}catch (Exception e) {
				e.printStackTrace();
				this.online = Material.EMERALD_BLOCK;
				this.offline = Material.REDSTONE_BLOCK;
				this.full = Material.LAPIS_BLOCK;
				this.loading = Material.GOLD_BLOCK;
			}
			
			// Keys 1 to 4 hold the raw layout strings, with & codes and placeholders left
			// unconverted.
			for (int i = 1; i <= 4; i++) {
				lines.put(i, cfg.getString("sign.layout.line"+i));
			}
			
			// Each name in signs.list is both the key into the per-sign maps and part of its
			// config path. A missing port reads as 0 and a missing showload as false. A duplicated
			// name is added to signs twice but has one entry in each map.
			for (String s : getConfig().getStringList("signs.list")) {
				signs.add(s);
				port.put(s,  getConfig().getInt("signs."+s+".port"));
				name.put(s,  getConfig().getString("signs."+s+".name"));
				showload.put(s, getConfig().getBoolean("signs."+s+".showload"));
				
				// Missing changeblock and nearparticle flags are written as false. save runs once
				// for every sign, so both files are rewritten each time through the loop.
				if(getConfig().get("signs."+s+".changeblock") == null) {
					getConfig().set("signs."+s+".changeblock", false);
					}
				if(getConfig().get("signs."+s+".nearparticle") == null) {
					getConfig().set("signs."+s+".nearparticle", false);
					}
				save();
				changeblock.put(s, getConfig().getBoolean("signs."+s+".changeblock"));
				nearparticle.put(s, getConfig().getBoolean("signs."+s+".nearparticle"));
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Each sign setting is set only when its key is null, so values the user already has are kept.
	 * Message texts are only registered as defaults. With copyDefaults on for cfg2, the save at
	 * the end writes them into the message file.
	 */
	private void copyStandards() {
		
		cfg2.options().copyDefaults(true);
		
		cfg.options().copyDefaults(true);
		
		// SIGN STANDARDS
		
		if (cfg.get("sign.layout.line1") == null) {
			cfg.set("sign.layout.line1", "%server_withcolor%");
		}
		if (cfg.get("sign.layout.line2") == null) {
			cfg.set("sign.layout.line2", "&7[&9%currentplayers%&8/&9%maxplayers%&7]");
		}
		if (cfg.get("sign.layout.line3") == null) {
			cfg.set("sign.layout.line3", "%lobby_mode%");
		}
		if (cfg.get("sign.layout.line4") == null) {
			cfg.set("sign.layout.line4", "%motd%");
		}
		if (cfg.get("sign.changeblock.offline.material") == null) {
			cfg.set("sign.changeblock.offline.material", Material.REDSTONE_BLOCK.toString());
		}
		if (cfg.get("sign.changeblock.online.material") == null) {
			cfg.set("sign.changeblock.online.material", Material.EMERALD_BLOCK.toString());
		}
		if (cfg.get("sign.changeblock.full.material") == null) {
			cfg.set("sign.changeblock.full.material", Material.LAPIS_BLOCK.toString());
		}
		if (cfg.get("sign.changeblock.loading.material") == null) {
			cfg.set("sign.changeblock.loading.material", Material.GOLD_BLOCK.toString());
		}
		if (cfg.get("sign.load.symbol1") == null) {
			cfg.set("sign.load.symbol1", "Ooo");
		}
		if (cfg.get("sign.load.symbol2") == null) {
			cfg.set("sign.load.symbol2", "oOo");
		}
		if (cfg.get("sign.load.symbol3") == null) {
			cfg.set("sign.load.symbol3", "ooO");
		}
		// The schedule is read as an int in the constructor. If the key is absent, this sets it to
		// 1.
		if (cfg.get("sign.schedule") == null) {
			cfg.set("sign.schedule", 1);
		}
		
		// These repeat the layout keys set above, so they only act as fallbacks if those keys are
		// later removed.
		cfg.addDefault("sign.layout.line1", "%server_withcolor%");
		cfg.addDefault("sign.layout.line2", "&7[&9%currentplayers%&8/&9%maxplayers%&7]");
		cfg.addDefault("sign.layout.line3", "%lobby_mode%");
		cfg.addDefault("sign.layout.line4", "%motd%");
		cfg.options().copyDefaults();
		
		
		// MESSAGES STANDARDS
		
		cfg2.addDefault("nopermission", "%prefix%&cDu hast dazu keine Rechte!");
		cfg2.addDefault("prefix", "&r[&bSignSystem&r] &7");
		cfg2.addDefault("sending", "%prefix%Du wirst auf §b%server% §7gesendet.");
		cfg2.addDefault("registersign.writemore", "%prefix%Schreibe &9/registersign [Name] [Port] &7oder &9/registersign [Name] [Port] [Optionen]&7.");
		cfg2.addDefault("registersign.errors.write_a_number", "%prefix%&cDu musst eine (gültige) Zahl schreiben!");
		cfg2.addDefault("registersign.clickonsign", "%prefix%&9Klicke auf das Schild das du benutzen willst.");
		cfg2.addDefault("registersign.errors.portoutofrange", "%prefix%&cDieser Port kann nicht existieren!");
		cfg2.addDefault("registersign.blockisnosign", "%prefix%&cDas ist kein Schild.");
		cfg2.addDefault("registersign.done", "%prefix%Du hast erfolgreich ein neues Schild gesetzt.\n§9Server: §8%server%\n§9Port: §8%port%");
		cfg2.addDefault("unregistersign.signdeleted", "%prefix%Du hast das Schild mit dem Server &b%server% &7gelöscht.");
		cfg2.addDefault("unregistersign.errors.signnotexists", "%prefix%&cDieses Schild existiert nicht!");
		cfg2.addDefault("unregistersign.writemore", "%prefix%Schreibe &9/unregistersign [Name]&7.");
		save();
	}
	
	 
	/**
	 * Per-sign cache of coordinates and world name, keyed by sign name and filled on the first
	 * getLocation call for that sign.
	 */
	private HashMap<String, Double> x = new HashMap<String, Double>();
	private HashMap<String, Double> y = new HashMap<String, Double>();
	private HashMap<String, Double> z = new HashMap<String, Double>();
	private HashMap<String, String> world = new HashMap<String, String>();
	/**
	 * On the first call for a sign, X, Y, Z and World are read from the sign file and cached.
	 * Later calls build the Location from the cache, so later config edits for that sign are not
	 * seen. Missing coordinates read as 0. A world name that Bukkit cannot find gives a Location
	 * with a null world.
	 */
	public Location getLocation(String sign) {
		if (!x.containsKey(sign)) {
			double x;
			double y;
			double z;
			String world;
			try {
				x = cfg.getDouble("signs."+sign+".X");
				y = cfg.getDouble("signs."+sign+".Y");
				z = cfg.getDouble("signs."+sign+".Z");
				world = cfg.getString("signs."+sign+".World");
			}catch (Exception e) {
				e.printStackTrace();
				return null;
			}
			this.x.put(sign, x);
			this.y.put(sign, y);
			this.z.put(sign, z);
			this.world.put(sign, world);
			return new Location(Bukkit.getWorld(world), x, y, z);
		}
		else return new Location(Bukkit.getWorld(this.world.get(sign)), this.x.get(sign), this.y.get(sign), this.z.get(sign));
	}
	public String getName(String sign) {
		return name.get(sign);
	}
	/**
	 * Unboxing the Integer throws NullPointerException for a sign name that was not loaded in the
	 * constructor.
	 */
	public int getPort(String sign) {
		return port.get(sign);
	}
	public FileConfiguration getConfig() {
		return cfg;
	}
	/**
	 * Returns the live list, so changes made by callers change this object's state.
	 */
	public ArrayList<String> getSigns() {
		return signs;
	}
	public File getFile() {
		return file;
	}
	/**
	 * Each file is saved in its own try, so a failure writing the sign file still lets the message
	 * file be saved.
	 */
	public void save() {
		try {
			cfg.save(file);
		}catch (IOException e) {
			e.printStackTrace();
		}
		try {
			cfg2.save(file2);
		}catch(IOException e) {
			e.printStackTrace();
		}
	}
}

/*
 * Handles the admin command that starts registering a server sign. It checks permission, parses a
 * name, a port and optional flags, and parks them in static per-player maps. The registration
 * finishes later, when Click sees that player hit a sign: Click reads these maps, writes the
 * config and clears the entries again. A player can have only one pending registration at a time.
 */
package me.BrideRio.SignSystem.Commands;

import java.util.ArrayList;
import java.util.HashMap;

import me.BrideRio.SignSystem.Main.Main;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class RegisterSign implements CommandExecutor {

	/**
	 * Players in list are waiting for that click. Their name, port and the -sl, -chb and -par
	 * flags are kept by player in names, ports, showload, changeblock and nearparticle.
	 */
	public static ArrayList<Player> list = new ArrayList<Player>();
	public static HashMap<Player, String> names = new HashMap<Player, String>();
	public static HashMap<Player, Integer> ports = new HashMap<Player, Integer>();
	public static HashMap<Player, Boolean> showload = new HashMap<Player, Boolean>();
	public static HashMap<Player, Boolean> changeblock = new HashMap<Player, Boolean>();
	public static HashMap<Player, Boolean> nearparticle = new HashMap<Player, Boolean>();
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label,
			String[] args) {
		if (sender instanceof Player) {
			Player p = (Player) sender;
			if (p.hasPermission("signsystem.admin")) {
				// A player already in names or list has a registration pending, so they get the
				// writemore help instead of starting a second one.
				if (!names.containsKey(p) && !(list.contains(p))) {
					if (args.length == 2) {
						String name = args[0];
						int port;
						try {
							// Integer.valueOf rejects non-numeric text such as "abc" with a
							// NumberFormatException. That ends the command with the write_a_number
							// message before anything is stored.
							port = Integer.valueOf(args[1]);
						} catch (NumberFormatException e) {
							p.sendMessage(Main.filemanager.msg.get("registersign.errors.write_a_number"));
							return true;
						}
						// TCP ports run from 1 to 65535.
						if (port < 1 || port > 65535) {
							p.sendMessage(Main.filemanager.msg.get("registersign.errors.portoutofrange"));
							return true;
						}
						// From here the player is pending, and their next sign click in Click
						// completes the registration with no flags set.
						list.add(p);
						names.put(p, name);
						ports.put(p, port);
						p.sendMessage(Main.filemanager.msg.get("registersign.clickonsign"));
						return false;
					} else if (args.length >= 3) {
						String name = args[0];
						int port;
						try {
							port = Integer.valueOf(args[1]);
						} catch (NumberFormatException e) {
							p.sendMessage(Main.filemanager.msg.get("registersign.errors.write_a_number"));
							return true;
						}
						if (port < 1 || port > 65535) {
							p.sendMessage(Main.filemanager.msg.get("registersign.errors.portoutofrange"));
							return true;
						}
						list.add(p);
						names.put(p, name);
						ports.put(p, port);
						ArrayList<String> options = new ArrayList<String>();
						String soptions = "";
						// Arguments from index 2 on are joined with trailing spaces and searched
						// as substrings, so their order does not matter. For example, "Lobby 25566
						// -par -sl" sets showload and nearparticle but not changeblock.
						for (int c = 2; c < args.length; c++) {
							soptions = soptions + args[c] + " ";
						}
						if (soptions.contains("-sl")) {
							options.add("-sl");
							// Only true is ever put. Click checks containsKey, so an absent key
							// means the flag is off.
							showload.put(p, true);
						}
						if (soptions.contains("-chb")) {
							options.add("-chb");
							changeblock.put(p, true);
						}
						if (soptions.contains("-par")) {
							options.add("-par");
							nearparticle.put(p, true);
						}
						p.sendMessage(Main.filemanager.msg.get("registersign.clickonsign"));
						return false;
					} 
					// Reached with zero or one argument.
					p.sendMessage(Main.prefix + "SignSystem by §bSignDev§7.");
					p.sendMessage(Main.filemanager.msg.get("registersign.writemore"));
				} else {
					p.sendMessage(Main.prefix + "SignSystem by §bSignDev§7.");
					p.sendMessage(Main.filemanager.msg.get("registersign.writemore"));
				}
			} else {
				p.sendMessage(Main.filemanager.msg.get("nopermission"));
			}
		} 
		return false;
	}

}

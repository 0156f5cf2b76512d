/*
 * Removes a registered sign by name. If its stored location still holds a sign block, the four
 * lines are blanked. Then the name is dropped from signs.list, the config is saved, and the shared
 * FileManager is rebuilt, so setSigns no longer walks this sign.
 */
package me.BrideRio.SignSystem.Commands;

import java.util.List;

import me.BrideRio.SignSystem.Main.Main;
import me.BrideRio.SignSystem.Utils.FileManager;

import org.bukkit.Location;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class UnregisterSign implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label,
			String[] args) {
		if (sender instanceof Player) {
			Player p = (Player) sender;
			if (p.hasPermission("signsystem.admin")) {
				if (args.length == 1) {
					String sign = args[0];
					if (Main.filemanager.getSigns().contains(sign)) {
					FileConfiguration cfg = Main.filemanager.getConfig();
					Location loc = Main.filemanager.getLocation(sign);
					// The check goes by block type name, so any sign material matches. If the
					// block was broken, the config entry is still removed.
					if (loc.getBlock().getType().toString().contains("SIGN")) {
					Sign s = (Sign) loc.getBlock().getState();
					s.setLine(0, "");
					s.setLine(1, "");
					s.setLine(2, "");
					s.setLine(3, "");
					s.update();
					}
					List<String> list = Main.filemanager.getSigns();
					if (list.contains(sign)) list.remove(sign);
					// Only the list entry goes; the signs.<name> keys with port, flags and
					// coordinates stay in the file.
					cfg.set("signs.list", list);
					Main.filemanager.save();
					// Later reads of Main.filemanager, including the next setSigns pass, go
					// through this new instance built from the saved files.
					Main.filemanager = new FileManager("plugins/SignSystem", "plugins/SignSystem/config.yml", "plugins/SignSystem/messages.yml");
					p.sendMessage(Main.filemanager.msg.get("unregistersign.signdeleted").replace("%server%", sign));
				} else {
					p.sendMessage(Main.filemanager.msg.get("unregistersign.errors.signnotexists"));
				}
				} else {
					p.sendMessage(Main.prefix + "SignSystem by §bSignDev§7.");
					p.sendMessage(Main.filemanager.msg.get("unregistersign.writemore"));
				}
			} else {
				p.sendMessage(Main.filemanager.msg.get("nopermission"));
			}
		}
		return false;
	}

}

/*
 * Handles clicks on sign blocks in two modes. For a player with a pending /registersign
 * (RegisterSign.list), the clicked sign's position and the pending name, port and flags are
 * written to the config, and the pending state is cleared. For everyone else the sign acts as a
 * teleporter. A first line starting with §a sends the player to that server through the BungeeCord
 * plugin channel, and one starting with §c plays a refusal sound. These prefixes are what
 * %server_withcolor% produces in Main.setSigns when a template starts with it.
 */
package me.BrideRio.SignSystem.Listener;

import com.google.common.io.ByteArrayDataOutput;
import com.google.common.io.ByteStreams;

import java.util.List;

import me.BrideRio.SignSystem.Commands.RegisterSign;
import me.BrideRio.SignSystem.Main.Main;
import me.BrideRio.SignSystem.Utils.FileManager;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.block.Sign;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

public class Click implements Listener {
	
	@EventHandler
	public void onInteract(PlayerInteractEvent e) {
		if ((e.getAction() == Action.RIGHT_CLICK_BLOCK) || (e.getAction() == Action.LEFT_CLICK_BLOCK)) {
			if (e.getClickedBlock().getType().toString().contains("SIGN")) {
				if (!RegisterSign.list.contains(e.getPlayer())) {
					Sign sign = (Sign) e.getClickedBlock().getState();
					if (sign.getLine(0) == null) return;
					if (sign.getLine(0).startsWith("§a")) {
					ByteArrayDataOutput out = ByteStreams.newDataOutput();
					// BungeeCord's Connect subcommand expects the target server name as the next
					// UTF string. Every §a is stripped, so a first line "§aLobby" connects to
					// "Lobby". The channel is registered in Main.onEnable.
					out.writeUTF("Connect");
					out.writeUTF(sign.getLine(0).replace("§a", ""));
					e.getPlayer().sendPluginMessage(Main.plugin, "BungeeCord", out.toByteArray());
					e.getPlayer().sendMessage(Main.filemanager.msg.get("sending").replace("%server%", sign.getLine(0).replace("§a", "")));
					} else if (sign.getLine(0).startsWith("§c")){
						e.getPlayer().playSound(e.getPlayer().getLocation(), Sound.VILLAGER_NO, 1, 1);
					}
						
				} else {
					Player p = e.getPlayer();
					String name = RegisterSign.names.get(p);
					int port = RegisterSign.ports.get(p);
					FileConfiguration cfg = Main.filemanager.getConfig();
					List<String> list = Main.filemanager.getSigns();
					// Re-registering an existing name overwrites its keys, so the sign moves to
					// the newly clicked location instead of being listed twice.
					if (!list.contains(name)) {
						list.add(name);
					}
					cfg.set("signs.list", list);
					Location loc = e.getClickedBlock().getLocation();
					cfg.set("signs." + name + ".name", name);
					cfg.set("signs." + name + ".port", port);
					// Each flag is written on every registration, and is true only when
					// RegisterSign put a key for it.
					if (RegisterSign.showload.containsKey(p)) {
						cfg.set("signs." + name + ".showload", true);
					} else {
						cfg.set("signs." + name + ".showload", false);
					}
					if (RegisterSign.changeblock.containsKey(p)) {
						cfg.set("signs." + name + ".changeblock", true);
					} else {
						cfg.set("signs." + name + ".changeblock", false);
					}
					if (RegisterSign.nearparticle.containsKey(p)) {
						cfg.set("signs." + name + ".nearparticle", true);
					} else {
						cfg.set("signs." + name + ".nearparticle", false);
					}
					cfg.set("signs." + name + ".X", loc.getX());
					cfg.set("signs." + name + ".Y", loc.getY());
					cfg.set("signs." + name + ".Z", loc.getZ());
					cfg.set("signs." + name + ".World", loc.getWorld().getName());
					Main.filemanager.save();
					Main.filemanager = new FileManager("plugins/SignSystem", "plugins/SignSystem/config.yml", "plugins/SignSystem/messages.yml");
					// Pending state is cleared only after the save, so the player's next sign
					// click works as a normal teleport click again.
					RegisterSign.list.remove(e.getPlayer());
					RegisterSign.names.remove(e.getPlayer());
					RegisterSign.ports.remove(e.getPlayer());
					if (RegisterSign.showload.containsKey(p)) RegisterSign.showload.remove(e.getPlayer());
					if (RegisterSign.changeblock.containsKey(p)) RegisterSign.changeblock.remove(e.getPlayer());
					if (RegisterSign.nearparticle.containsKey(p)) RegisterSign.nearparticle.remove(e.getPlayer());
					e.getPlayer().sendMessage(Main.filemanager.msg.get("registersign.done").replace("%server%", name).replace("%port%", port + ""));
				}
			} else if (RegisterSign.list.contains(e.getPlayer())) {
				e.getPlayer().sendMessage(Main.filemanager.msg.get("registersign.blockisnosign"));
			}
		}
	}

}

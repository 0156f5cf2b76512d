// Stand-in for the 1.8.8 server (stubs/): a player.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;

/**
 * Unlike Bukkit's Player, extends only CommandSender.
 */
public interface Player extends CommandSender {
	Location getLocation();
	void playSound(Location location, Sound sound, float volume, float pitch);
	void sendPluginMessage(Plugin source, String channel, byte[] message);
}

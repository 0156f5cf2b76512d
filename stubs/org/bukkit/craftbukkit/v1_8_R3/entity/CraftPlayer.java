// Stand-in for the 1.8.8 server (stubs/): an online player. What reaches the player is printed behind [NAME] and kept in received.
package org.bukkit.craftbukkit.v1_8_R3.entity;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.server.v1_8_R3.EntityPlayer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class CraftPlayer implements Player {

	private final String name;
	private final Location location;
	private final List<String> permissions;
	private final EntityPlayer handle = new EntityPlayer(this);
	public final List<String> received = new ArrayList<>();

	public CraftPlayer(String name, Location location, String... permissions) {
		this.name = name;
		this.location = location;
		this.permissions = Arrays.asList(permissions);
	}

	public void receive(String line) {
		received.add(line);
		System.out.println("[" + name + "] " + line);
	}
	public void sendMessage(String message) {
		receive(message);
	}
	public boolean hasPermission(String permission) {
		return permissions.contains(permission);
	}
	public Location getLocation() {
		return location.clone();
	}
	public void playSound(Location location, Sound sound, float volume, float pitch) {
		receive("sound " + sound);
	}

	/**
	 * A channel that the plug-in did not register fails, as on a server. The payload is shown as
	 * its strings, space-separated.
	 */
	public void sendPluginMessage(Plugin source, String channel, byte[] message) {
		if (!Bukkit.getMessenger().isOutgoingChannelRegistered(source, channel)) {
			throw new IllegalArgumentException("Attempted to send a plugin message through the unregistered channel " + channel);
		}
		StringBuilder text = new StringBuilder(channel + ":");
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(message));
		try {
			while (in.available() > 0) {
				text.append(' ').append(in.readUTF());
			}
		} catch (IOException e) {
			text.append(" (unreadable)");
		}
		receive(text.toString());
	}
	public EntityPlayer getHandle() {
		return handle;
	}
}

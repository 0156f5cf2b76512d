/*
 * Keeps the settings of one particle burst, fixed at construction. sendAll builds one
 * world-particles packet from them and writes it straight to the server-side connection of each
 * online player.
 */
package me.BrideRio.SignSystem.Utils;

import net.minecraft.server.v1_8_R3.EnumParticle;
import net.minecraft.server.v1_8_R3.PacketPlayOutWorldParticles;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;

/**
 * One particle effect at a location, sent as a PacketPlayOutWorldParticles to every online player.
 */
public class Particle {

	private EnumParticle type;
	private Location location;
	private boolean longdistance;
	/**
	 * The three offsets, speed and amount are passed unchanged into the packet.
	 */
	private float offsetx;
	private float offsety;
	private float offsetz;
	private float speed;
	private int amount;

	public Particle(EnumParticle type, Location location, boolean longdistance, float offsetx, float offsety, float offsetz, float speed, int amount) {
		this.type = type;
		this.location = location;
		this.longdistance = longdistance;
		this.offsetx = offsetx;
		this.offsety = offsety;
		this.offsetz = offsetz;
		this.speed = speed;
		this.amount = amount;
	}

	public void sendAll() {
		// One packet is built before the loop and reused for every player. The double coordinates
		// are narrowed to float, so 0.0 64.0 0.0 reaches the packet as 0.0f 64.0f 0.0f.
		PacketPlayOutWorldParticles packet = new PacketPlayOutWorldParticles(type, longdistance, (float) location.getX(), (float) location.getY(), (float) location.getZ(), offsetx, offsety, offsetz, speed, amount);
		// Each player is cast to CraftPlayer to reach its connection; with no one online nothing
		// is sent.
		for (Player player : Bukkit.getOnlinePlayers()) {
			((CraftPlayer) player).getHandle().playerConnection.sendPacket(packet);
		}
	}
}

// Stand-in for the 1.8.8 server (stubs/): a player's connection; a packet sent reaches the player as "packet: " and the packet.
package net.minecraft.server.v1_8_R3;

import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;

public class PlayerConnection {

	private final CraftPlayer player;

	public PlayerConnection(CraftPlayer player) {
		this.player = player;
	}
	public void sendPacket(Packet packet) {
		player.receive("packet: " + packet);
	}
}

// Stand-in for the 1.8.8 server (stubs/): the packet that shows particles; it reads as its particle, position and amount.
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutWorldParticles implements Packet {

	private final EnumParticle particle;
	private final float x;
	private final float y;
	private final float z;
	private final int amount;

	public PacketPlayOutWorldParticles(EnumParticle particle, boolean longDistance, float x, float y, float z, float offsetX, float offsetY, float offsetZ, float speed, int amount) {
		this.particle = particle;
		this.x = x;
		this.y = y;
		this.z = z;
		this.amount = amount;
	}
	public String toString() {
		return particle + " " + x + " " + y + " " + z + " " + amount;
	}
}

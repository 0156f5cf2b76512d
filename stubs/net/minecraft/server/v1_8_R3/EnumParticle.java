// Stand-in for the 1.8.8 server (stubs/): the particle kinds the plug-in sends.
package net.minecraft.server.v1_8_R3;

public enum EnumParticle {
	REDSTONE
}

// Stand-in for the 1.8.8 server (stubs/): a packet to a client.
package net.minecraft.server.v1_8_R3;

public interface Packet {
}

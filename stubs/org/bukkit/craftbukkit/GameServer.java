// Stand-in for a backend game server behind BungeeCord (stubs/): answers Server List Pings on localhost:PORT with its player count, maximum and MOTD, each ping in a thread of its own.
package org.bukkit.craftbukkit;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import com.google.gson.JsonObject;

public class GameServer {

	private final ServerSocket socket;
	private final Thread accept;
	public volatile int online;
	public volatile int max;
	public volatile String motd;

	/**
	 * Port 0 takes a free port; getPort tells which.
	 */
	public GameServer(int port, int online, int max, String motd) throws IOException {
		this.socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		this.online = online;
		this.max = max;
		this.motd = motd;
		this.accept = new Thread(() -> {
			while (!socket.isClosed()) {
				try {
					Socket client = socket.accept();
					new Thread(() -> answer(client)).start();
				} catch (IOException e) {
					return;
				}
			}
		});
		accept.setDaemon(true);
		accept.start();
	}

	public int getPort() {
		return socket.getLocalPort();
	}

	/**
	 * Returns once the port no longer takes connections.
	 */
	public void close() throws Exception {
		socket.close();
		accept.join();
	}

	/**
	 * Reads the handshake and the status request, then answers with the status as JSON. A
	 * connection that closes unanswered, as a plain probe does, ends here quietly.
	 */
	private void answer(Socket client) {
		try (Socket c = client) {
			DataInputStream in = new DataInputStream(c.getInputStream());
			in.readFully(new byte[readVarInt(in)]);
			in.readFully(new byte[readVarInt(in)]);
			JsonObject players = new JsonObject();
			players.addProperty("max", max);
			players.addProperty("online", online);
			JsonObject description = new JsonObject();
			description.addProperty("text", motd);
			JsonObject status = new JsonObject();
			status.add("players", players);
			status.add("description", description);
			byte[] json = status.toString().getBytes(StandardCharsets.UTF_8);
			ByteArrayOutputStream packet = new ByteArrayOutputStream();
			packet.write(0x00);
			writeVarInt(packet, json.length);
			packet.write(json);
			ByteArrayOutputStream frame = new ByteArrayOutputStream();
			writeVarInt(frame, packet.size());
			packet.writeTo(frame);
			new DataOutputStream(c.getOutputStream()).write(frame.toByteArray());
		} catch (IOException e) {
		}
	}

	private static int readVarInt(DataInputStream in) throws IOException {
		int value = 0;
		int shift = 0;
		int b;
		do {
			b = in.readUnsignedByte();
			value |= (b & 0x7F) << shift;
			shift += 7;
		} while ((b & 0x80) != 0);
		return value;
	}

	private static void writeVarInt(ByteArrayOutputStream out, int value) {
		do {
			int b = value & 0x7F;
			value >>>= 7;
			out.write(value != 0 ? b | 0x80 : b);
		} while (value != 0);
	}
}

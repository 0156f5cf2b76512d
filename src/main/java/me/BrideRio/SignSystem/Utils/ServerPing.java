/*
 * Opens a TCP socket to the address given by setAddress, which has to be called before fetchData.
 * It writes the two request packets, reads the length-prefixed reply and turns its JSON into a
 * StatusResponse with Gson. Every frame and string length goes through the two VarInt helpers. A
 * reply whose packet id is not 0, a VarInt longer than five bytes, or a timeout while connecting
 * or reading ends in an IOException.
 */
package me.BrideRio.SignSystem.Utils;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

/**
 * Asks a server for its status with the Server List Ping: a handshake (packet 0 with protocol
 * version, host, port and next state 1), a status request (packet 0), then one response packet
 * that holds the status as JSON.
 */
public class ServerPing {

	private InetSocketAddress host;
	/**
	 * The same 7000 ms bound applies to connecting and to each blocking read.
	 */
	private int timeout = 7000;
	private Gson gson = new Gson();

	public void setAddress(InetSocketAddress host) {
		this.host = host;
	}

	public StatusResponse fetchData() throws IOException {
		try (Socket socket = new Socket()) {
			socket.setSoTimeout(this.timeout);
			socket.connect(this.host, this.timeout);
			DataOutputStream out = new DataOutputStream(socket.getOutputStream());
			DataInputStream in = new DataInputStream(socket.getInputStream());

			ByteArrayOutputStream b = new ByteArrayOutputStream();
			DataOutputStream handshake = new DataOutputStream(b);
			handshake.writeByte(0x00);
			writeVarInt(handshake, 47);
			byte[] hostname = this.host.getHostString().getBytes(StandardCharsets.UTF_8);
			writeVarInt(handshake, hostname.length);
			handshake.write(hostname);
			handshake.writeShort(this.host.getPort());
			writeVarInt(handshake, 1);
			// The handshake is buffered first because its frame starts with its own length. For
			// host "localhost" the body is 1+1+1+9+2+1 = 15 bytes, so the byte 15 is written
			// first.
			writeVarInt(out, b.size());
			out.write(b.toByteArray());

			// The status request is a frame of length 1 that holds only packet id 0.
			out.writeByte(0x01);
			out.writeByte(0x00);

			// The response's frame length is read and not used; the packet id and the JSON
			// string's length follow it.
			readVarInt(in);
			if (readVarInt(in) != 0x00) throw new IOException("Invalid packet id");
			byte[] json = new byte[readVarInt(in)];
			in.readFully(json);
			return this.gson.fromJson(new String(json, StandardCharsets.UTF_8), StatusResponse.class);
		}
	}

	private static int readVarInt(DataInputStream in) throws IOException {
		int value = 0;
		for (int i = 0; i < 5; i++) {
			int k = in.readByte();
			// Each byte adds its low seven bits, least significant group first, so 0xAC 0x02 gives
			// 44 | 2<<7 = 300.
			value |= (k & 0x7F) << (i * 7);
			if ((k & 0x80) != 0x80) return value;
		}
		throw new IOException("VarInt too big");
	}

	private static void writeVarInt(DataOutputStream out, int value) throws IOException {
		// Writes seven bits at a time and sets the top bit while more remain, so 300 becomes 0xAC
		// 0x02. The unsigned shift lets a negative value end after five bytes.
		while ((value & ~0x7F) != 0) {
			out.writeByte((value & 0x7F) | 0x80);
			value >>>= 7;
		}
		out.writeByte(value);
	}

	public static class StatusResponse {
		private JsonElement description;
		private Players players;

		/**
		 * The description comes as a plain string or as a chat object whose "text" is the MOTD.
		 */
		public String getDescription() {
			if (description.isJsonObject()) return description.getAsJsonObject().get("text").getAsString();
			return description.getAsString();
		}
		public Players getPlayers() {
			return players;
		}
	}

	public static class Players {
		private int max;
		private int online;

		public int getMax() {
			return max;
		}
		public int getOnline() {
			return online;
		}
	}
}

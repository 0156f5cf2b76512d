// Stand-in for the 1.8.8 server's console (stubs/): loads the plug-in, then reads actions from standard input, one a line, until input ends.
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

/**
 * Actions: block X Y Z MATERIAL [DATA] | join NAME [PERMISSION ...] | NAME /COMMAND ARGS... |
 * NAME click X Y Z | server PORT ONLINE MAX MOTD... | server PORT off | tick N | look X Y Z.
 * Blank lines and lines starting with # are skipped.
 */
public class Main {

	/**
	 * Unlike CraftBukkit's Main, which parses its command-line options and starts a full server,
	 * this one ignores args and only plays the actions read from standard input.
	 */
	public static void main(String[] args) throws Exception {
		System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
		Bukkit.start();
		Map<Integer, GameServer> servers = new HashMap<>();
		BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = input.readLine()) != null;) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) continue;
			String[] w = line.split(" +");
			try {
				if (w[0].equals("block")) {
					Block block = block(w, 1);
					block.setType(Material.valueOf(w[4]));
					block.setData(w.length > 5 ? Byte.parseByte(w[5]) : 0);
				} else if (w[0].equals("join")) {
					Bukkit.join(w[1], Arrays.copyOfRange(w, 2, w.length));
				} else if (w[0].equals("server")) {
					int port = Integer.parseInt(w[1]);
					GameServer server = servers.get(port);
					if (w[2].equals("off")) {
						servers.remove(port).close();
					} else if (server == null) {
						servers.put(port, new GameServer(port, Integer.parseInt(w[2]), Integer.parseInt(w[3]), motd(line)));
					} else {
						server.online = Integer.parseInt(w[2]);
						server.max = Integer.parseInt(w[3]);
						server.motd = motd(line);
					}
				} else if (w[0].equals("tick")) {
					for (int i = Integer.parseInt(w[1]); i > 0; i--) Bukkit.getScheduler().tick();
				} else if (w[0].equals("look")) {
					Block block = block(w, 1);
					String text = block.getType().toString();
					if (text.contains("SIGN")) {
						Sign sign = (Sign) block.getState();
						for (int i = 0; i < 4; i++) text += " | " + sign.getLine(i);
					}
					System.out.println(text);
				} else if (w.length > 1 && w[1].startsWith("/") && Bukkit.getPlayer(w[0]) != null) {
					Bukkit.dispatchCommand(Bukkit.getPlayer(w[0]), line.substring(w[0].length()).trim());
				} else if (w.length == 5 && w[1].equals("click") && Bukkit.getPlayer(w[0]) != null) {
					Bukkit.getPluginManager().callEvent(new PlayerInteractEvent(Bukkit.getPlayer(w[0]), Action.RIGHT_CLICK_BLOCK, block(w, 2)));
				} else {
					System.out.println("Unknown action: " + line);
				}
			} catch (Exception e) {
				System.out.println("Cannot do: " + line + " (" + e + ")");
			}
		}
	}

	private static Block block(String[] w, int from) {
		return Bukkit.getWorld("world").getBlockAt(Integer.parseInt(w[from]), Integer.parseInt(w[from + 1]), Integer.parseInt(w[from + 2]));
	}

	private static String motd(String line) {
		return line.split(" +", 5)[4];
	}
}

/*
 * Plugin entry point and sign refresher. onEnable registers the outgoing BungeeCord channel that
 * Click uses, loads the FileManager into the static field the other classes read, and starts
 * setSigns before registering the listener and commands. setSigns walks every registered sign,
 * probes its port on localhost, and rewrites the sign text and optionally its holder block. It
 * then fires a ServerSignUpdatedEvent and reschedules itself, advancing the act counter that
 * drives the loading animation.
 */
package me.BrideRio.SignSystem.Main;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import me.BrideRio.SignSystem.Commands.RegisterSign;
import me.BrideRio.SignSystem.Commands.UnregisterSign;
import me.BrideRio.SignSystem.Listener.Click;
import me.BrideRio.SignSystem.Utils.FileManager;
import me.BrideRio.SignSystem.Utils.Particle;
import me.BrideRio.SignSystem.Utils.ServerPing;
import me.BrideRio.SignSystem.Utils.ServerSignUpdatedEvent;

import net.minecraft.server.v1_8_R3.EnumParticle;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Sign;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
	
	public static Plugin plugin;
	public static String prefix = "§r[§bSignSystem§r] §7";
	public static FileManager filemanager;
	
	public void onEnable () {
		plugin = this;
		Bukkit.getMessenger().registerOutgoingPluginChannel(this, "BungeeCord");
		// This field must be set before setSigns, which reads it immediately.
		filemanager = new FileManager("plugins/SignSystem", "plugins/SignSystem/config.yml", "plugins/SignSystem/messages.yml");
		this.setSigns();
		Bukkit.getPluginManager().registerEvents(new Click(), this);
		getCommand("registersign").setExecutor(new RegisterSign());
		getCommand("unregistersign").setExecutor(new UnregisterSign());
		Bukkit.getConsoleSender().sendMessage(prefix + "§aDas Plugin wurde geladen.");
	}
	
	/**
	 * Animation frame counter. The scheduled task advances it 1→2→3→4→1 before each rerun, and
	 * getLoadSymbol maps it to a frame.
	 */
	int act = 1;
	
	/**
	 * Called once from onEnable; each run then schedules exactly one next run, forming a single
	 * chain.
	 */
	public void setSigns () {

		for (String sign : this.filemanager.getSigns()) {

			if (this.filemanager.nearparticle.get(sign)) {
				// Particles are sent on every pass, whether or not the server is up.
				Particle p = new Particle(EnumParticle.REDSTONE, this.filemanager.getLocation(sign), false, 0.6F, 0.9F, 0.6F, 0.1F, 5);
				p.sendAll();
			}
			boolean online = false;
			// A plain TCP connect to localhost on the stored port decides online. The socket is
			// closed at once by try-with-resources, and any failure, such as a refused connection,
			// leaves online false.
			try (Socket socket = new Socket("localhost", this.filemanager.getPort(sign))) {
				online = true;
			} catch (Exception e) {
			}
			if (online) {
				ServerPing ping = new ServerPing();
				ping.setAddress(new InetSocketAddress("localhost", this.filemanager.getPort(sign)));
				try {
					ServerPing.StatusResponse response = ping.fetchData();
					Location loc = this.filemanager.getLocation(sign);
					if (loc.getBlock().getType().toString().contains("SIGN")) {
						Sign s = (Sign) loc.getBlock().getState();
						boolean canjoin = true;
						// The server counts as full, with canjoin false, once online players reach
						// the maximum, e.g. 20 of 20.
						if (response.getPlayers().getOnline() >= response.getPlayers().getMax())
							canjoin = false;
						if (this.filemanager.changeblock.get(sign)) {
							// getSignHolder returns null for standing signs, so holder block
							// changes apply only to wall signs.
							if (getSignHolder(loc) != null) {
								if (canjoin) {
									getSignHolder(loc).getBlock().setType(this.filemanager.online);
								} else {
									getSignHolder(loc).getBlock().setType(this.filemanager.full);
								}
							}
						}
						s.setLine(0, this.filemanager.lines.get(1).replace("%server%", sign)
								.replace("%server_withcolor%", (online ? "§a" : "§c") + this.filemanager.getName(sign))
								.replace("%currentplayers%", String.valueOf(response.getPlayers().getOnline()))
								.replace("%maxplayers%", String.valueOf(response.getPlayers().getMax()))
								.replace("%lobby_mode%", "[" + (canjoin ? "§bLobby" : "§6Lobby") + "§r]")
								.replace("%motd%", response.getDescription().replace("&", "§")).replace("%space%", "")
								.replace("&", "§"));
						s.setLine(1, this.filemanager.lines.get(2).replace("%server%", sign)
								.replace("%server_withcolor%", (online ? "§a" : "§c") + this.filemanager.getName(sign))
								.replace("%currentplayers%", String.valueOf(response.getPlayers().getOnline()))
								.replace("%maxplayers%", String.valueOf(response.getPlayers().getMax()))
								.replace("%lobby_mode%", "[" + (canjoin ? "§bLobby" : "§6Lobby") + "§r]")
								.replace("%motd%", response.getDescription().replace("&", "§")).replace("%space%", "")
								.replace("&", "§"));
						s.setLine(2, this.filemanager.lines.get(3).replace("%server%", sign)
								.replace("%server_withcolor%", (online ? "§a" : "§c") + this.filemanager.getName(sign))
								.replace("%currentplayers%", String.valueOf(response.getPlayers().getOnline()))
								.replace("%maxplayers%", String.valueOf(response.getPlayers().getMax()))
								.replace("%lobby_mode%", "[" + (canjoin ? "§bLobby" : "§6Lobby") + "§r]")
								.replace("%motd%", response.getDescription().replace("&", "§")).replace("%space%", "")
								.replace("&", "§"));
						s.setLine(3, this.filemanager.lines.get(4).replace("%server%", sign)
								.replace("%server_withcolor%", (online ? "§a" : "§c") + this.filemanager.getName(sign))
								.replace("%currentplayers%", String.valueOf(response.getPlayers().getOnline()))
								.replace("%maxplayers%", String.valueOf(response.getPlayers().getMax()))
								.replace("%lobby_mode%", "[" + (canjoin ? "§bLobby" : "§6Lobby") + "§r]")
								.replace("%motd%", response.getDescription().replace("&", "§")).replace("%space%", "")
								.replace("&", "§"));
						s.update();
						// The event is fired after update, so listeners see the new text.
						Bukkit.getPluginManager().callEvent(new ServerSignUpdatedEvent(s, online, sign));
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				Location loc = this.filemanager.getLocation(sign);
				if (loc.getBlock().getType().toString().contains("SIGN")) {
					Sign s = (Sign) loc.getBlock().getState();
					// Unlike the online branch, here the event fires before the lines are changed.
					Bukkit.getPluginManager().callEvent(new ServerSignUpdatedEvent(s, online, sign));
					if (this.filemanager.changeblock.get(sign)) {
						if (getSignHolder(loc) != null) {
							if (this.filemanager.showload.get(sign))
								getSignHolder(loc).getBlock().setType(this.filemanager.loading);
							else
								getSignHolder(loc).getBlock().setType(this.filemanager.offline);
						}
					}

					// showload replaces the template with "Lädt..." and an animated line from
					// getLoadSymbol.
					if (this.filemanager.showload.get(sign)) {
						s.setLine(0, "");
						s.setLine(1, "Lädt...");
						s.setLine(2, getLoadSymbol());
						s.setLine(3, "");
						s.update();
					} else {
						// Offline text uses the same templates with 0/0 players, "/" as motd and a
						// §c lobby tag. %server_withcolor% gets §c, so Click plays the refusal
						// sound instead of connecting.
						s.setLine(0, this.filemanager.lines.get(1).replace("%server%", sign)
								.replace("%server_withcolor%", (online ? "§a" : "§c") + this.filemanager.getName(sign))
								.replace("%currentplayers%", "0").replace("%maxplayers%", "0").replace("%lobby_mode%", "[§cLobby§r]")
								.replace("%motd%", "/").replace("%space%", "").replace("&", "§"));
						s.setLine(1, this.filemanager.lines.get(2).replace("%server%", sign)
								.replace("%server_withcolor%", (online ? "§a" : "§c") + this.filemanager.getName(sign))
								.replace("%currentplayers%", "0").replace("%maxplayers%", "0").replace("%lobby_mode%", "[§cLobby§r]")
								.replace("%motd%", "/").replace("%space%", "").replace("&", "§"));
						s.setLine(2, this.filemanager.lines.get(3).replace("%server%", sign)
								.replace("%server_withcolor%", (online ? "§a" : "§c") + this.filemanager.getName(sign))
								.replace("%currentplayers%", "0").replace("%maxplayers%", "0").replace("%lobby_mode%", "[§cLobby§r]")
								.replace("%motd%", "/").replace("%space%", "").replace("&", "§"));
						s.setLine(3, this.filemanager.lines.get(4).replace("%server%", sign)
								.replace("%server_withcolor%", (online ? "§a" : "§c") + this.filemanager.getName(sign))
								.replace("%currentplayers%", "0").replace("%maxplayers%", "0").replace("%lobby_mode%", "[§cLobby§r]")
								.replace("%motd%", "/").replace("%space%", "").replace("&", "§"));
						s.update();
					}
				}
			}
		}

		// schedule is multiplied by 20 ticks, Bukkit's nominal tick rate per second, so a value of
		// 5 reruns after 100 ticks, about five seconds.
		Bukkit.getScheduler().runTaskLater(this, new Runnable() {
			public void run() {
				if (act == 1) {
					act = 2;
				} else if (act == 2) {
					act = 3;
				} else if (act == 3) {
					act = 4;
				} else if (act == 4) {
					act = 1;
				}
				setSigns();
			}
		}, this.filemanager.schedule * 20);
	}

	/**
	 * Frames run load1, load2, load3, load2 and back to load1, so the animation swings back and
	 * forth. The fallback text is reached only if act leaves the range 1 to 4.
	 */
	public String getLoadSymbol() {
		if (act == 1) {
			return filemanager.load1;
		} else if (act == 2) {
			return filemanager.load2;
		} else if (act == 3) {
			return filemanager.load3;
		} else if (act == 4) {
			return filemanager.load2;
		}
		return "§cError!";
	}
	
	public Location getSignHolder(Location signLocation) {
		   // Only wall signs have a holder; standing signs and other blocks give null.
		   if(!signLocation.getBlock().getType().equals(Material.WALL_SIGN)) return null;
		 
		   // The block data value picks the neighbour one block along z or x; for example, 4 gives
		   // the block at +1 x, and values other than 2 to 5 give null. clone keeps add from
		   // moving the caller's Location.
		   switch(signLocation.getBlock().getData()) {
		     case 2: return signLocation.clone().add(0,0,1);
		     case 3: return signLocation.clone().add(0,0,-1);
		     case 4: return signLocation.clone().add(1,0,0);
		     case 5: return signLocation.clone().add(-1,0,0);
		   }
		   return null;
		 }

}

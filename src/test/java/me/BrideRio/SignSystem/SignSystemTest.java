/*
 * Drives the SignSystem plug-in from outside. Commands go through Bukkit.dispatchCommand, clicks
 * are fired as PlayerInteractEvents, and time passes by ticking the scheduler, with refresh
 * standing for 20 ticks. Results are read back from the sign's four lines, the block behind it,
 * the messages each player received, the YAML files in plugins/SignSystem and the events a
 * listener for Event records. The GameServer answers the plug-in's pings, so changing its online
 * count or closing it moves the sign between the online, full and offline states.
 */
package me.BrideRio.SignSystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.GameServer;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Each test starts the stand-in server afresh with an empty plugins/SignSystem, a wall sign at
 * 0 64 0 on a stone block at 0 64 1, an admin, a plain player and a game server on a free port.
 */
public class SignSystemTest {

	/**
	 * The prefix as it appears in front of the plug-in's default messages; the assertions compare
	 * against it.
	 */
	private static final String PREFIX = "§r[§bSignSystem§r] §7";
	private JavaPlugin plugin;
	private CraftPlayer admin;
	private CraftPlayer steve;
	private GameServer server;
	/**
	 * Filled by the listener registered in start. It is never cleared, even when start runs again,
	 * which is why updated() searches from the end.
	 */
	private final List<Event> events = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		// Deleting plugins first makes the plug-in write fresh default files in every test.
		delete(new File("plugins"));
		// Port 0 takes a free port. The server reports 3 of 20 players and a MOTD with & codes,
		// which appears on the sign as §eHallo §lWelt.
		server = new GameServer(0, 3, 20, "&eHallo &lWelt");
		start();
	}

	@After
	public void tearDown() throws Exception {
		// Some tests close the server already; closing it again does nothing, since the
		// ServerSocket is already closed and the accept thread has ended.
		server.close();
	}

	private void start() throws Exception {
		plugin = Bukkit.start();
		// The stone at z 1 is the block the wall sign with data 2 hangs on, and the assertions
		// check it as the block that changeblock recolours.
		block(0, 64, 1).setType(Material.STONE);
		block(0, 64, 0).setType(Material.WALL_SIGN);
		block(0, 64, 0).setData((byte) 2);
		// Only admin holds signsystem.admin; steve has no permissions and covers the refused and
		// player-side cases.
		admin = Bukkit.join("admin", "signsystem.admin");
		steve = Bukkit.join("steve");
		// This is registered again on every start, against the newly loaded plug-in, so a restart
		// keeps recording into the same list.
		Bukkit.getPluginManager().registerEvents(new Listener() {
			@EventHandler
			public void on(Event event) {
				events.add(event);
			}
		}, plugin);
	}

	@Test
	public void enablingWritesTheDefaultsAndRegistersCommandsAndChannel() {
		FileConfiguration config = config("config.yml");
		assertEquals("&7[&9%currentplayers%&8/&9%maxplayers%&7]", config.getString("sign.layout.line2"));
		assertEquals("LAPIS_BLOCK", config.getString("sign.changeblock.full.material"));
		assertEquals(1, config.getInt("sign.schedule"));
		assertEquals("%prefix%Du wirst auf §b%server% §7gesendet.", config("messages.yml").getString("sending"));
		assertNotNull(Bukkit.getPluginCommand("registersign").getExecutor());
		assertNotNull(Bukkit.getPluginCommand("unregistersign").getExecutor());
		assertTrue(Bukkit.getMessenger().isOutgoingChannelRegistered(plugin, "BungeeCord"));
	}

	@Test
	public void registeringStoresTheClickedSign() {
		// -chb and -par switch on changeblock and nearparticle, and showload stays false, as the
		// check on signs.Lobby below confirms.
		Bukkit.dispatchCommand(admin, "/registersign Lobby " + server.getPort() + " -chb -par");
		assertTrue(admin.received.contains(PREFIX + "§9Klicke auf das Schild das du benutzen willst."));
		click(admin, 0, 64, 0);
		assertEquals(PREFIX + "Du hast erfolgreich ein neues Schild gesetzt.\n§9Server: §8Lobby\n§9Port: §8" + server.getPort(), last(admin));
		FileConfiguration config = config("config.yml");
		assertEquals(Arrays.asList("Lobby"), config.getStringList("signs.list"));
		assertEquals("Lobby", config.getString("signs.Lobby.name"));
		assertEquals(server.getPort(), config.getInt("signs.Lobby.port"));
		assertEquals(Arrays.asList(false, true, true), Arrays.asList(config.getBoolean("signs.Lobby.showload"),
				config.getBoolean("signs.Lobby.changeblock"), config.getBoolean("signs.Lobby.nearparticle")));
		assertEquals("0.0 64.0 0.0 world", config.getDouble("signs.Lobby.X") + " " + config.getDouble("signs.Lobby.Y") + " "
				+ config.getDouble("signs.Lobby.Z") + " " + config.getString("signs.Lobby.World"));
		// The first click used up the pending registration, so a second click must send nothing.
		int received = admin.received.size();
		click(admin, 0, 64, 0);
		assertEquals(received, admin.received.size());
	}

	@Test
	public void refreshingAnOnlineSignShowsTheLayout() {
		register("-chb");
		refresh();
		assertEquals("§aLobby|§7[§93§8/§920§7]|[§bLobby§r]|§eHallo §lWelt", lines());
		assertEquals(Material.EMERALD_BLOCK, block(0, 64, 1).getType());
		assertEquals(true, updated("isOnline"));
		assertEquals("Lobby", updated("getServer"));
	}

	@Test
	public void refreshingAFullOrGoneServer() throws Exception {
		// Setting online to 20 before the first ping makes it report 20 of 20, which gives the §6
		// name line and the LAPIS_BLOCK of the full state.
		server.online = 20;
		register("-chb");
		refresh();
		assertEquals("§aLobby|§7[§920§8/§920§7]|[§6Lobby§r]|§eHallo §lWelt", lines());
		assertEquals(Material.LAPIS_BLOCK, block(0, 64, 1).getType());
		server.close();
		refresh();
		// Once closed, the ping fails: the sign shows 0/0, a §c name and / in place of the MOTD.
		assertEquals("§cLobby|§7[§90§8/§90§7]|[§cLobby§r]|/", lines());
		assertEquals(Material.REDSTONE_BLOCK, block(0, 64, 1).getType());
		assertEquals(false, updated("isOnline"));
	}

	@Test
	public void loadingAnimationWhileOffline() throws Exception {
		register("-sl -chb");
		server.close();
		List<String> frames = new ArrayList<>();
		for (int i = 0; i < 4; i++) {
			refresh();
			frames.add(lines());
		}
		assertEquals(Arrays.asList("|Lädt...|oOo|", "|Lädt...|ooO|", "|Lädt...|oOo|", "|Lädt...|Ooo|"), frames);
		assertEquals(Material.GOLD_BLOCK, block(0, 64, 1).getType());
		// 19 more ticks leave the frame unchanged and the twentieth shows the next one, so updates
		// come every 20 ticks.
		tick(19);
		assertEquals("|Lädt...|Ooo|", lines());
		tick(1);
		assertEquals("|Lädt...|oOo|", lines());
	}

	@Test
	public void particlesReachEveryPlayerOnEachRefresh() {
		register("-par");
		refresh();
		String packet = "packet: REDSTONE 0.0 64.0 0.0 5";
		// A count of exactly 1 in each player's messages shows that one refresh sends the packet
		// once to every online player, not only to the one who registered.
		assertEquals(1, Collections.frequency(admin.received, packet));
		assertEquals(1, Collections.frequency(steve.received, packet));
	}

	@Test
	public void clickingAnOnlineSignSendsThePlayerThere() throws Exception {
		register("");
		refresh();
		click(steve, 0, 64, 0);
		// These two messages must be all steve receives: the connect request on the BungeeCord
		// channel, then the chat message.
		assertEquals(Arrays.asList("BungeeCord: Connect Lobby", PREFIX + "Du wirst auf §bLobby §7gesendet."), steve.received);
		server.close();
		refresh();
		click(steve, 0, 64, 0);
		assertEquals("sound VILLAGER_NO", last(steve));
	}

	@Test
	public void unregisteringBlanksAndForgetsTheSign() {
		register("");
		refresh();
		Bukkit.dispatchCommand(admin, "/unregistersign Lobby");
		assertEquals("|||", lines());
		assertTrue(admin.received.contains(PREFIX + "Du hast das Schild mit dem Server §bLobby §7gelöscht."));
		assertEquals(Collections.emptyList(), config("config.yml").getStringList("signs.list"));
		// A further refresh leaves the blanked sign blank, so the forgotten sign is no longer
		// updated.
		refresh();
		assertEquals("|||", lines());
	}

	@Test
	public void registerSignRejectsWhatItCannotUse() {
		Bukkit.dispatchCommand(steve, "/registersign Lobby " + server.getPort());
		assertEquals(PREFIX + "§cDu hast dazu keine Rechte!", steve.received.get(0));
		Bukkit.dispatchCommand(admin, "/registersign Lobby abc");
		assertEquals(PREFIX + "§cDu musst eine (gültige) Zahl schreiben!", last(admin));
		// 70000, 0 and -5 all fail the port range check, with or without options.
		Bukkit.dispatchCommand(admin, "/registersign Lobby 70000 -sl");
		assertEquals(PREFIX + "§cDieser Port kann nicht existieren!", last(admin));
		Bukkit.dispatchCommand(admin, "/registersign Lobby 0");
		assertEquals(PREFIX + "§cDieser Port kann nicht existieren!", last(admin));
		Bukkit.dispatchCommand(admin, "/registersign Lobby -5 -sl");
		assertEquals(PREFIX + "§cDieser Port kann nicht existieren!", last(admin));
		// A name without a port only gets the usage hint and leaves no registration pending, so
		// the next click sends nothing.
		Bukkit.dispatchCommand(admin, "/registersign Lobby");
		assertTrue(admin.received.contains(PREFIX + "Schreibe §9/registersign [Name] [Port] §7oder §9/registersign [Name] [Port] [Optionen]§7."));
		int received = admin.received.size();
		click(admin, 0, 64, 0);
		assertEquals(received, admin.received.size());
		Bukkit.dispatchCommand(admin, "/registersign Lobby " + server.getPort());
		// A click on stone while a registration is pending gives the not-a-sign message but keeps
		// the registration, so the next click on the sign still succeeds.
		click(admin, 0, 64, 1);
		assertEquals(PREFIX + "§cDas ist kein Schild.", last(admin));
		click(admin, 0, 64, 0);
		assertTrue(last(admin).startsWith(PREFIX + "Du hast erfolgreich ein neues Schild gesetzt."));
	}

	@Test
	public void unregisterSignRejectsUnknownNamesAndMissingArguments() {
		Bukkit.dispatchCommand(admin, "/unregistersign Nope");
		assertTrue(admin.received.contains(PREFIX + "§cDieses Schild existiert nicht!"));
		Bukkit.dispatchCommand(admin, "/unregistersign");
		assertTrue(admin.received.contains(PREFIX + "Schreibe §9/unregistersign [Name]§7."));
	}

	@Test
	public void editedFilesAreUsedOnTheNextStart() throws Exception {
		register("-chb");
		edit("config.yml", "sign.layout.line4", "&6%server%", "sign.changeblock.online.material", "GOLD_BLOCK");
		edit("messages.yml", "prefix", "&6[Schilder] ", "nopermission", "%prefix%Nein");
		// The edits take effect only through this restart, which loads a new plug-in instance and
		// joins a new steve with no messages yet.
		start();
		refresh();
		assertEquals("§6Lobby", ((Sign) block(0, 64, 0).getState()).getLine(3));
		assertEquals(Material.GOLD_BLOCK, block(0, 64, 1).getType());
		Bukkit.dispatchCommand(steve, "/unregistersign Lobby");
		assertEquals("§6[Schilder] Nein", steve.received.get(0));
		// With an unknown offline material, the restarted plug-in colours the online sign
		// EMERALD_BLOCK, not the GOLD_BLOCK still in the file.
		edit("config.yml", "sign.changeblock.offline.material", "NO_SUCH_BLOCK");
		start();
		refresh();
		assertEquals(Material.EMERALD_BLOCK, block(0, 64, 1).getType());
	}

	private void register(String options) {
		// An empty options string leaves a trailing space, which the split on spaces drops.
		Bukkit.dispatchCommand(admin, "/registersign Lobby " + server.getPort() + " " + options);
		click(admin, 0, 64, 0);
	}

	private void click(CraftPlayer player, int x, int y, int z) {
		Bukkit.getPluginManager().callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, block(x, y, z)));
	}

	private void refresh() {
		tick(20);
	}

	private void tick(int ticks) {
		for (int i = 0; i < ticks; i++) Bukkit.getScheduler().tick();
	}

	private Block block(int x, int y, int z) {
		return Bukkit.getWorld("world").getBlockAt(x, y, z);
	}

	private String lines() {
		// getState copies the block's lines, so each call reads the current text.
		Sign sign = (Sign) block(0, 64, 0).getState();
		return sign.getLine(0) + "|" + sign.getLine(1) + "|" + sign.getLine(2) + "|" + sign.getLine(3);
	}

	private static String last(CraftPlayer player) {
		return player.received.get(player.received.size() - 1);
	}

	/**
	 * Reads a getter of the last ServerSignUpdatedEvent, whose class the plug-in's own class loader holds.
	 */
	private Object updated(String getter) {
		// Searching from the end returns the newest matching event. The getter is called by
		// reflection because that event type cannot be named here.
		for (int i = events.size() - 1; i >= 0; i--) {
			if (events.get(i).getClass().getSimpleName().equals("ServerSignUpdatedEvent")) {
				try {
					return events.get(i).getClass().getMethod(getter).invoke(events.get(i));
				} catch (ReflectiveOperationException e) {
					throw new AssertionError(e);
				}
			}
		}
		throw new AssertionError("no ServerSignUpdatedEvent");
	}

	private static FileConfiguration config(String file) {
		return YamlConfiguration.loadConfiguration(new File("plugins/SignSystem/" + file));
	}

	private static void edit(String file, String... pathsAndValues) throws Exception {
		FileConfiguration config = config(file);
		// Arguments come as path, value pairs; an odd count throws on the missing value.
		for (int i = 0; i < pathsAndValues.length; i += 2) config.set(pathsAndValues[i], pathsAndValues[i + 1]);
		config.save(new File("plugins/SignSystem/" + file));
	}

	private static void delete(File file) {
		File[] children = file.listFiles();
		// Children are deleted first because a folder must be empty before File.delete removes it.
		// For a plain or missing file, listFiles gives null.
		if (children != null) for (File child : children) delete(child);
		file.delete();
	}
}

/*
 * Runs the AirStrike plugin end to end on the console Server from the stubs folder. Each test
 * writes a config into a fresh temporary folder, loads and enables the plugins, then types console
 * lines and asserts on what was printed and on the files written. load points System.out at a
 * buffer before anything runs, so every message from the server, the plugin and the players lands
 * there. start also creates plugins/Vault.jar so that Vault and its economy exist. type clears the
 * buffer first, so each call returns only the output of its own lines, and restoreOutput puts the
 * real System.out back after every test.
 */
package me.kitt3120.airstrike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;
import org.bukkit.Server;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CoreTest {
	/**
	 * A new folder for every test, so configs, jars and downloaded files never carry over from one
	 * test to the next.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	/**
	 * Taken when the test instance is built, before load swaps System.out, so restoreOutput still
	 * has the real stream to put back.
	 */
	private final PrintStream stdout = System.out;
	private Server server;

	@After
	public void restoreOutput() { System.setOut(stdout); }

	/**
	 * Order matters: output is redirected before the server exists so nothing printed during
	 * loading is lost, and the config file is written before load so it is already there when the
	 * plugin reads it.
	 */
	private Core load(String config) throws Exception {
		System.setOut(new PrintStream(out, true, "UTF-8"));
		file("plugins/AirStrike/config.yml", config);
		server = new Server(folder.getRoot());
		server.load();
		return (Core) server.getPluginManager().getPlugin("AirStrike");
	}

	/**
	 * The empty Vault.jar must exist before load, which checks for that file to register Vault and
	 * the economy; the result is everything printed while loading and enabling.
	 */
	private String start(String config) throws Exception {
		file("plugins/Vault.jar", "");
		load(config);
		server.setPluginsEnabled(true);
		return out.toString("UTF-8");
	}

	/**
	 * Clears the buffer first, so the result holds only what these lines printed; Server.console
	 * catches errors and prints them, so a failing line does not stop the ones after it.
	 */
	private String type(String... lines) throws Exception {
		out.reset();
		for (String line : lines) {
			server.console(line);
		}
		return out.toString("UTF-8");
	}

	private File file(String path, String text) throws Exception {
		File file = new File(folder.getRoot(), path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes("UTF-8"));
		return file;
	}

	private String read(String path) throws Exception {
		return new String(Files.readAllBytes(new File(folder.getRoot(), path).toPath()), "UTF-8");
	}

	/**
	 * split drops trailing empty pieces, but each match is followed by coordinates, so none are
	 * lost; two explosion lines give three pieces, hence 2.
	 */
	private static int explosions(String log) {
		return log.split("Explosion at").length - 1;
	}

	@Test
	public void enableReadsConfigAndBombsExplodeUnplacedThenStop() throws Exception {
		String log = start("Bombs: 3\nAirStrikeRange: 0\n");
		assertTrue(log.contains("Version 1.0") && log.contains("Hooked with Vault!") && log.contains("found - Stand-in Economy"));
		String config = read("plugins/AirStrike/config.yml");
		// The given keys stay first because the stub's save keeps loaded keys in file order and
		// appends defaults only after them.
		assertTrue(config.startsWith("# Coded by ExampleDev\nBombs: 3\nAirStrikeRange: 0\n") && config.split("\n").length == 11);
		assertTrue(type("join Steve", "airstrike attack Steve 1", "tick 20").contains("CLOUD x50 at"));
		log = type("tick 300");
		// Counts explosions whose line is directly followed by Steve's damage line; three bombs at
		// range 0 give three such pairs, so four pieces.
		assertEquals(3, log.split("with power 2.0\nSteve takes 4.0 damage").length - 1);
		// No "placed" line means no falling block was placed: the stub World prints it only for a
		// landing whose EntityChangeBlockEvent was not cancelled.
		assertTrue(log.contains("LARGE_SMOKE x150") && !log.contains("placed"));
		// run stops reading at the stop line, so the airstrike line after it never runs, and then
		// disables the plugins, whose last message must end the output.
		server.run(new BufferedReader(new StringReader("stop\nairstrike")));
		assertTrue(out.toString("UTF-8").endsWith("[AirStrike]Plugin Disabled\n"));
	}

	@Test
	public void helpToggleAndReload() throws Exception {
		start("");
		String log = type("airstrike", "join Steve AirStrike.use", "as Steve airstrike");
		// The log is the failure message; seven matches of the version text and the usage lines
		// across the console's and Steve's help give eight pieces.
		assertEquals(log, 8, log.split("version 1.0|/AirStrike (call|attack|toggle|reload) ").length);
		log = type("airstrike toggle", "airstrike", "airstrike toggle");
		assertTrue(log.contains("AirStrike disabled") && log.contains("currently disabled") && log.contains("AirStrike enabled"));
		// Written while the plugin is running, so only the reload below can bring the new call
		// number into use.
		file("plugins/AirStrike/config.yml", "AirStrikeCallNumber: '110'\n");
		log = type("airstrike reload", "airstrike reload x", "as Steve airstrike call");
		assertTrue(log.contains("Reloaded") && log.contains("a/AirStrike reload\n") && log.contains("Calling 110..."));
	}

	@Test
	public void downloadsMissingDependenciesAndReloads() throws Exception {
		file("plugins/ParticleLIB.jar", "old");
		Core core = load("AutoDownloadDependencies: true\n");
		// The links must be set after load builds the Core and before enabling, where the
		// downloads are expected; file URIs keep the downloads local.
		core.particleLibLink = file("new/ParticleLIB.jar", "new").toURI().toString();
		core.vaultLink = file("new/Vault.jar", "vault").toURI().toString();
		server.setPluginsEnabled(true);
		assertTrue(out.toString("UTF-8").contains("Downloaded Vault") && type("airstrike").contains("running AirStrike"));
		// ParticleLIB.jar existed, so its old contents stay, while the missing Vault.jar is
		// fetched; the stub Server registers Vault on any later load once that file exists.
		assertEquals("old" + "vault", read("plugins/ParticleLIB.jar") + read("plugins/Vault.jar"));
	}

	@Test
	public void withoutVaultOrReadableLinksItDisablesItself() throws Exception {
		Core core = load("AutoDownloadDependencies: true\n");
		// The chained assignment gives both links the same unreadable URI.
		core.particleLibLink = core.vaultLink = "file:/missing";
		server.setPluginsEnabled(true);
		String log = out.toString("UTF-8") + type("airstrike");
		// The unknown command error shows the plugin ended up disabled, since the stub Server
		// dispatches only to enabled plugins.
		assertTrue(log.contains("#505") && log.contains("#507") && log.contains("#509") && log.contains("unknown command"));
	}

	@Test
	public void callSendsAirStrikeOnDroppedFlareThenCoolsDown() throws Exception {
		start("");
		String log = type("join Steve AirStrike.use", "money Steve 1000", "as Steve airstrike call", "tick 380", "money Steve 0", "drop Steve", "tick 1000");
		// money Steve 0 deposits nothing and only prints the balance: of the 1000 given, 500
		// remain after the call.
		assertTrue(log.contains("Calling 555-552-143-643") && log.contains("Steve has 500.0 Coins") && log.contains("Target found!"));
		assertEquals(20, explosions(log));
		log = type("as Steve airstrike call", "tick 200", "money Steve 0", "tick 3300");
		// The second call is refused by the cooldown and charges nothing, so the balance is still
		// 500.
		assertTrue(log.contains("a while ago") && log.contains("Steve has 500.0 Coins") && log.contains("You can call MSC again"));
	}

	@Test
	public void callRefusals() throws Exception {
		start("");
		String log = type("join Steve AirStrike.use", "join Alex", "money Steve 500", "airstrike call", "as Alex airstrike call",
				"as Steve airstrike call", "tick 1100", "join Bob AirStrike.use", "as Bob airstrike call", "tick 400", "as Bob airstrike call", "tick 200");
		assertTrue(log.contains("You must be a player") && log.contains("No permissions") && log.contains("can not see the target!"));
		// Bob had no money, so both of his calls were refused; neither put a flare in his
		// inventory, and the second was not told to wait.
		assertTrue(log.contains("dont have enough money") && !log.contains("a while ago") && server.getPlayer("Bob").getInventory().isEmpty());
		// Once the console toggles AirStrike off, even a player with permission is refused.
		assertTrue(type("airstrike toggle", "as Bob airstrike call").contains("currently disabled"));
	}

	@Test
	public void attackAndCustom() throws Exception {
		start("BlockDamage: true\n");
		String log = type("join Steve AirStrike.admin", "join Alex", "airstrike attack Steve 2", "as Steve airstrike custom Steve 20 0.5 7", "tick 300");
		assertTrue(log.contains("Air strikes sent") && log.contains("Custom air strike sent"));
		// With BlockDamage set to true, every explosion from the attack and the custom strike is
		// printed as breaking blocks.
		assertEquals(60, log.split("breaking blocks").length - 1);
		log = type("airstrike attack Steve", "airstrike attack Bob 1", "as Alex airstrike attack Steve 1", "as Steve airstrike custom");
		assertTrue(log.contains("attack <player> <how many>\n") && log.contains("Player not online") && log.contains("No permissions"));
		assertTrue(log.contains("<SpeedModify>\n") && log.contains("custom Steve 20 0.5 7\n"));
	}

	@Test
	public void thrownFlareSignalsThenGoes() throws Exception {
		start("");
		String log = type("join Steve AirStrike.use", "money Steve 500", "as Steve airstrike call", "tick 380", "use Steve", "tick 100", "pickup Steve");
		assertTrue(server.getPlayer("Steve").getInventory().isEmpty() && log.contains("can't pick up") && !log.contains("SMOKE_LARGE"));
		// z 11.9 comes from the throw along +z, the only direction players face on the stub
		// server.
		assertTrue(type("tick 5").contains("SMOKE_LARGE x10 at 0.0 1.0 11.9"));
		// The calls run left to right, so the second type call clears the buffer only after the
		// first has been checked; after 1620 more ticks the flare is gone and no smoke follows.
		assertTrue(type("tick 1620", "pickup Steve").contains("nothing to pick up") && !type("tick 9").contains("SMOKE"));
	}
}

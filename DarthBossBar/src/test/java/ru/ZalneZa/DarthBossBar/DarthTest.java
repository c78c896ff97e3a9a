/*
 * Runs DarthBossBar in the test server, with one fresh server per test in a JUnit temporary
 * folder, and compares what it prints. start writes config.yml, loads any extra plug-ins ahead of
 * the compiled classes, and waits for the update-check line. run types console lines and returns
 * only their output, because both methods reset the shared buffer. Time passes only through wait
 * lines, after which each player's visible bars print as [COLOR STYLE progress] title.
 */
package ru.ZalneZa.DarthBossBar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Drives the plug-in in the stand-in server as a server owner does: its classes folder loaded as a
 * plug-in, lines typed at the console, what players and the console receive read back.
 */
class DarthTest {

	/**
	 * Entry 1 is BLUE for 2 seconds and entry 2 is RED SEGMENTED_6 for 5 seconds; entry 2's
	 * message holds both %player_name% and {player}, so a test can tell which placeholder plug-in
	 * filled it.
	 */
	private static final String CONFIG = "allbossbars: 2\nbossbars:\n"
			+ "  1: {color: BLUE, style: SOLID, message: '&bOne', time: 2}\n"
			+ "  2: {color: RED, style: SEGMENTED_6, message: '&cHi %player_name% {player}', time: 5}\n";

	/**
	 * A fresh folder for each test, so a config.yml saved by one test is never read by the next.
	 */
	@TempDir
	File root;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Server server;

	/** Starts the server with config.yml holding config (none: the plug-in saves its own) and these plug-ins before DarthBossBar. */
	private void start(String config, String... plugins) throws Exception {
		// The plug-in's data folder is root/plugins plus its name, which is where it reads
		// config.yml.
		File file = new File(root, "plugins/DarthBossBar/config.yml");
		if(config != null) {
			file.getParentFile().mkdirs();
			Files.writeString(file.toPath(), config);
		}
		// The plug-in under test goes last because plug-ins are enabled in path order, so a
		// placeholder plug-in is already enabled when DarthBossBar enables.
		List<String> paths = new ArrayList<>(List.of(plugins));
		paths.add("target/classes");
		out.reset();
		server = Server.start(root, new PrintStream(out, true, StandardCharsets.UTF_8), paths.toArray(new String[0]));
		// The update check answers on a thread of its own; waiting for it keeps its line out of later replies.
		for(int i = 0; i < 100 && !out.toString(StandardCharsets.UTF_8).contains("Cannot look for updates"); i++)
			Thread.sleep(100);
	}

	/** Types the lines at the console and returns what they printed. */
	private String run(String... lines) {
		out.reset();
		for(String line : lines)
			server.console(line);
		return out.toString(StandardCharsets.UTF_8);
	}

	/**
	 * Replaces every occurrence of from; each text replaced here occurs once in the file.
	 */
	private void editConfig(String from, String to) throws Exception {
		File file = new File(root, "plugins/DarthBossBar/config.yml");
		Files.writeString(file.toPath(), Files.readString(file.toPath()).replace(from, to));
	}

	@Test
	void enableSavesAndLoadsTheDefaultConfig() throws Exception {
		// No config is written, so the plug-in saves its default one with three entries; with no
		// placeholder plug-in, its first message keeps %player_name% as written.
		start(null);
		String enabled = out.toString(StandardCharsets.UTF_8);
		assertTrue(new File(root, "plugins/DarthBossBar/config.yml").isFile());
		assertTrue(enabled.contains("\u00a7cDarthBossBar: \u00a7fPlaceholderAPI not found, placeholders will not work!"));
		assertTrue(enabled.contains("\u00a7cDarthBossBar: \u00a7fMVdWPlaceholderAPI not found, placeholders will not work!"));
		assertEquals(3, Darth.instance.api.getBossBars().size());
		assertEquals("\u00a7bWelcome, \u00a7f%player_name%", Darth.instance.api.getBossBar(0).getMessage());
		assertTrue(run("dbb").contains("Plugin Version: \u00a7f1.0"));
	}

	@Test
	void rotationShowsEachEntryForItsOwnTimeAndWraps() throws Exception {
		start(CONFIG);
		List<String> seen = new ArrayList<>();
		run("join alice");
		for(int second = 0; second < 10; second++)
			seen.add(run("wait 1").trim());
		// %% keeps a literal % through formatted, and with no placeholder plug-in both
		// placeholders stay as typed.
		String two = "alice sees [RED SEGMENTED_6 %s] \u00a7cHi %%player_name%% {player}";
		String one = "alice sees [BLUE SOLID %s] \u00a7bOne";
		// Each wait 1 gives the state after one more second: Loading for the first second, then
		// entry 2 for 5 seconds at 1.00, 0.80, 0.60, 0.40, 0.20 (one fifth less each second), then
		// entry 1 at 1.00 and 0.50, then entry 2 again.
		assertEquals(List.of("alice sees [GREEN SOLID 1.00] Loading", two.formatted("1.00"), two.formatted("0.80"),
				two.formatted("0.60"), two.formatted("0.40"), two.formatted("0.20"), one.formatted("1.00"),
				one.formatted("0.50"), two.formatted("1.00"), two.formatted("0.80")), seen);
	}

	@Test
	void placeholdersAreFilledForEachPlayerByWhicheverPluginIsInstalled() throws Exception {
		start(CONFIG, "../stubs/PlaceholderAPI");
		assertTrue(out.toString(StandardCharsets.UTF_8).contains("\u00a7cDarthBossBar: \u00a7fPlaceholderAPI found!"));
		// After the Loading second, the second second shows entry 2 filled with each viewer's own
		// name.
		String seen = run("join alice", "join bob", "wait 2");
		assertTrue(seen.contains("alice sees [RED SEGMENTED_6 1.00] \u00a7cHi alice {player}"), seen);
		assertTrue(seen.contains("bob sees [RED SEGMENTED_6 1.00] \u00a7cHi bob {player}"), seen);

		// Stopping first disables the plug-in and drops the old server's tasks.
		server.stop();
		start(CONFIG, "../stubs/MVdWPlaceholderAPI");
		assertTrue(run("join bob", "wait 2").contains("bob sees [RED SEGMENTED_6 1.00] \u00a7cHi %player_name% bob"));
	}

	@Test
	void joiningPlayerGetsABarAndQuittingOneLeavesTheRotation() throws Exception {
		start(CONFIG);
		assertEquals("alice sees [GREEN SOLID 1.00] Loading\n", run("join alice", "wait 1"));
		run("quit alice");
		assertTrue(Darth.instance.playersBar.isEmpty());
	}

	@Test
	void dbbShowsTheVersionToAnyoneAndTheSameToTheConsole() throws Exception {
		start(CONFIG);
		run("join bob");
		String toBob = run("bob: dbb");
		assertTrue(toBob.startsWith("[to bob] \u00a7cDarthBossBar \u00a7fby SampleAuthor\n[to bob] \u00a7cPlugin Version: \u00a7f1.0\n"), toBob);
		// The console gets the same lines as a player, without the [to NAME] prefix.
		assertEquals(toBob.replace("[to bob] ", ""), run("dbb"));
	}

	@Test
	void helpIsForAdminsOnly() throws Exception {
		start(CONFIG);
		run("join alice", "join bob", "op alice");
		// As players, only ops hold permissions; a leading slash is stripped, and darthbossbar
		// reaches the same command as dbb.
		assertEquals("[to bob] \u00a7cDarthBossBar: \u00a7fYou do not have enough permissions!\n", run("bob: /dbb help"));
		String help = run("alice: darthbossbar help");
		assertTrue(help.contains("[to alice] \u00a7c/dbb reload\u00a7f - Reload config"), help);
		assertEquals(help.replace("[to alice] ", ""), run("dbb help"));
	}

	@Test
	void reloadRebuildsTheBarsFromTheEditedConfigAtTheFirstEntry() throws Exception {
		start(CONFIG);
		run("join alice", "join bob", "op alice", "wait 4");
		editConfig("allbossbars: 2", "allbossbars: 1");
		editConfig("BLUE", "PINK");
		assertEquals("[to bob] \u00a7cDarthBossBar: \u00a7fYou do not have enough permissions!\n", run("bob: dbb reload"));
		// Editing the file alone changes nothing: two entries stay loaded until a reload.
		assertEquals(2, Darth.instance.bossBars.size());
		assertEquals("[to alice] \u00a7cDarthBossBar: \u00a7fThe plugin successfully reload!\n", run("alice: dbb reload"));
		// Only entry 1, now PINK, is left, and the reload counts as its first second, so one wait
		// shows 0.50 and the next wraps back to 1.00.
		assertEquals("alice sees [PINK SOLID 0.50] \u00a7bOne\nbob sees [PINK SOLID 0.50] \u00a7bOne\n", run("wait 1"));
		assertEquals("alice sees [PINK SOLID 1.00] \u00a7bOne\nbob sees [PINK SOLID 1.00] \u00a7bOne\n", run("wait 1"));

		editConfig("PINK", "PURPLE");
		run("wait 1", "dbb reload");
		assertEquals(1, Darth.instance.bossBars.size());
		assertEquals("alice sees [PURPLE SOLID 0.50] \u00a7bOne\nbob sees [PURPLE SOLID 0.50] \u00a7bOne\n", run("wait 1"));
	}

	@Test
	void updateCheckWithoutNetworkSaysItCannotLook() throws Exception {
		start(CONFIG);
		String printed = out.toString(StandardCharsets.UTF_8);
		assertTrue(printed.contains("[DarthBossBar] Cannot look for updates: "), printed);
		assertFalse(printed.contains("version"), printed);
	}

	@Test
	void apiAddedEntryJoinsTheRotationAndARemovedOneLeavesIt() throws Exception {
		start(CONFIG);
		Darth.instance.api.addBossBar(BarColor.GREEN, BarStyle.SEGMENTED_20, "&aAdded", 1);
		run("join alice", "wait 1");
		// Only the end of a wait prints: after the Loading second, five seconds of entry 2 lead to
		// the added one-second entry at 1.00.
		assertEquals("alice sees [GREEN SEGMENTED_20 1.00] \u00a7aAdded\n", run("wait 6"));
		Darth.instance.api.removeBossBar(2);
		// The next second moves on to entry 1 at full progress.
		assertEquals("alice sees [BLUE SOLID 1.00] \u00a7bOne\n", run("wait 1"));
	}

	@Test
	void disableTakesEveryBarFromItsViewers() throws Exception {
		start(CONFIG);
		assertFalse(run("join alice", "wait 2").isEmpty());
		server.stop();
		// wait still prints every visible bar that holds a player, so empty output shows that the
		// disable emptied or hid every bar.
		assertEquals("", run("wait 1"));
	}
}

/*
 * Drives the plug-in through StandInServer console actions and checks what players would see:
 * printed messages, inventories, compass targets, boss bars and the static state of Plugin. Every
 * test first calls load, or game, which calls it. load clears Plugin's static teams and started
 * flag, can write a config.yml built from the bundled one, points System.out at a buffer and
 * builds a new server that enables the plug-in. run returns only what its own actions printed.
 * Time moves only through "tick" actions, so compass and bar updates are checked after a known
 * count of ticks.
 */
package Melrovel;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.CompassMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

//Each job as a player sees it, through the plug-in as the stand-in server loads it
class MelrovelTest
{
	/**
	 * JUnit gives each test a new empty folder, used as the plugins folder; the plug-in's data
	 * folder is the "Melrovel" folder under it.
	 */
	@TempDir Path dir;
	StandInServer server;
	JavaPlugin plugin;
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	/**
	 * JUnit builds a new instance for each test, so this is the stream that was set before the
	 * test ran.
	 */
	PrintStream stdout = System.out;
	
	//Loads the plug-in; each "key: value" replaces that line of the default config.yml
	void load(String... settings) throws Exception {
		// Plugin keeps its state in static fields that outlive any one server in the same JVM, so
		// without this reset teams and hunters would carry over between tests, or between the two
		// game calls of one test.
		Plugin.speedrunners.clear(); Plugin.hunters.clear(); Plugin.started = false;
		if(settings.length > 0) {
			String config = new String(getClass().getResourceAsStream("/config.yml").readAllBytes(), StandardCharsets.UTF_8);
			// With multiline matching each line is tried on its own, and the key is everything
			// before the first colon. For "clear: true", a line such as "  clear: false" becomes "
			// clear: true", keeping its indentation. A key with no matching line changes nothing,
			// so a mistyped setting gives no error.
			for(String s : settings) config = config.replaceAll("(?m)^(\\s*)" + s.split(":")[0] + ":.*$", "$1" + s);
			Files.createDirectories(dir.resolve("Melrovel"));
			// The file is written before the server loads the plug-in, so saveDefaultConfig finds
			// it there and leaves it alone. With no settings nothing is written, and the bundled
			// copy is used.
			Files.writeString(dir.resolve("Melrovel/config.yml"), config);
		}
		// Set before the server is built, so every print and broadcast from loading onward lands
		// in the buffer; autoflush keeps the buffer up to date after each println.
		System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
		server = new StandInServer();
		// A new server also replaces the one Bukkit's static calls reach, since its constructor
		// calls Bukkit.setServer.
		plugin = server.load(getClass().getClassLoader(), dir.toFile());
	}
	
	/**
	 * Runs even when a test fails, so later tests and the runner print to the real console again.
	 */
	@AfterEach
	void restore() { System.setOut(stdout); }
	
	//Runs console actions and returns what they printed
	String run(String... lines) {
		// Without the reset, output from earlier actions, including loading, would show in this
		// call's result.
		out.reset();
		for(String l : lines) server.run(l);
		return out.toString(StandardCharsets.UTF_8);
	}
	
	/**
	 * Throws IllegalArgumentException when no one of that name is online.
	 */
	Player p(String name) { return server.player(name); }
	
	ItemStack compass(String name) {
		// Slots are checked in inventory order, hotbar first and off hand last, so the first
		// marked compass wins. getContents copies the array but not the stacks, so assertSame can
		// compare against the stack in a slot.
		for(ItemStack i : p(name).getInventory().getContents()) if(Plugin.isHunter(i)) return i;
		return null;
	}
	
	//Alice and Bob run, Carol hunts
	void game(String... settings) throws Exception {
		load(settings);
		// Carol is never added, so when start runs she is the one online player outside the team.
		run("join Alice", "join Bob", "join Carol", "melrovel speedrunners add Alice", "melrovel speedrunners add Bob", "melrovel start");
	}
	
	@Test
	void loadsWithDefaultConfigAndStopsOnDisable() throws Exception {
		load();
		// With no settings, the data folder's config.yml must be a byte-for-byte copy of the
		// bundled one.
		assertArrayEquals(getClass().getResourceAsStream("/config.yml").readAllBytes(), Files.readAllBytes(dir.resolve("Melrovel/config.yml")));
		run("join Alice", "join Carol", "melrovel speedrunners add Alice", "melrovel start");
		assertNotNull(compass("Carol"));
		// Called directly, as StandInServer.main does when its input ends.
		plugin.onDisable();
		assertFalse(Plugin.started);
		assertNull(compass("Carol"));
	}
	
	@Test
	void managesTheTeam() throws Exception {
		load();
		run("join Alice", "join Bob");
		// The "Bob: " prefix makes Bob the sender, yet the answer is broadcast to all.
		assertEquals("[all] Alice has been added to speedrunners' team.\n", run("Bob: melrovel speedrunners add Alice"));
		assertEquals("List of players in speedrunners' team (1):\nAlice\n", run("melrovel speedrunners list"));
		assertEquals("[all] Alice has been removed from speedrunners' team.\n", run("melrovel speedrunners remove Alice"));
		assertTrue(Plugin.speedrunners.isEmpty());
	}
	
	@Test
	void commandsRefuse() throws Exception {
		load();
		run("join Alice");
		for(String c : List.of("", " speedrunners", " speedrunners add", " speedrunners remove"))
			assertEquals("[Alice] §cIncomplete command!\n", run("Alice: melrovel" + c));
		// Zed never joined, and Alice is online but not in the team; both give the same refusal.
		assertEquals("§cPlayer not found!\n§cPlayer not found!\n", run("melrovel speedrunners add Zed", "melrovel speedrunners remove Alice"));
		assertEquals("§cThere are no speedrunners to start melrovel!\n§cMelrovel isn't started!\n", run("melrovel start", "melrovel stop"));
		assertEquals("§cThere is no such command!\n§cThere is no such command!\n", run("melrovel speedrunners x", "melrovel x"));
		run("melrovel speedrunners add Alice");
		assertEquals("§4Alice §carledy has been added in speedrunners' team!\n", run("melrovel speedrunners add Alice"));
		run("melrovel start");
		assertEquals("§cMelrovel arledy started!\n", run("melrovel start"));
		String during = "§cYou can't change list of players in speedrunners' team during melrovel!\n";
		// Once started, the team is locked both ways, even for a player already in it.
		assertEquals(during + during, run("melrovel speedrunners add Alice", "melrovel speedrunners remove Alice"));
	}
	
	@Test
	void startHealsFeedsClearsAndGivesCompasses() throws Exception {
		// With clear on, start empties the hunter's inventory before handing out the compass, so
		// the DIRT in slot 0 is gone and the compass takes slot 0.
		load("clear: true");
		run("join Alice", "join Carol", "give Carol DIRT", "melrovel speedrunners add Alice");
		p("Carol").setHealth(3); p("Carol").setFoodLevel(2);
		assertEquals("[all] §aMelrovel started!\n", run("melrovel start"));
		assertEquals(20, p("Carol").getHealth());
		assertEquals(20, p("Carol").getFoodLevel());
		assertEquals(20, p("Carol").getSaturation());
		assertSame(compass("Carol"), p("Carol").getInventory().getContents()[0]);
		assertNull(p("Carol").getInventory().getContents()[1]);
		// With team-tracking left off, a speedrunner gets no compass.
		assertNull(compass("Alice"));
	}
	
	@Test
	void stopTakesCompassesAndHidesBars() throws Exception {
		game("compass-delay: 1");
		// Dave joins after the start, so his Hunter comes second in Plugin.hunters. The swap puts
		// his compass in the off hand, and stop must still take it from there.
		run("join Dave", "use Carol", "use Dave", "tick 1", "swap Dave");
		Hunter h = Plugin.hunters.get(1);
		assertEquals("[all] §cMelrovel has been stopped!\n", run("melrovel stop"));
		assertNull(compass("Dave"));
		assertFalse(h.bar.isVisible());
		assertTrue(Plugin.hunters.isEmpty());
	}
	
	@Test
	void completesTabs() throws Exception {
		load();
		run("join Alice", "join Bob", "melrovel speedrunners add Alice");
		// A trailing space yields an empty last argument, which all options match. "st" narrows to
		// start and stop. add offers Bob, the online player not yet in the team, and remove offers
		// Alice, the one member.
		assertEquals("[speedrunners, start, stop]\n[start, stop]\n[add, remove, list]\n[Bob]\n[Alice]\n",
			run("tab Bob: melrovel ", "tab Bob: melrovel st", "tab Bob: melrovel speedrunners ", "tab Bob: melrovel speedrunners add ", "tab Bob: melrovel speedrunners remove "));
	}
	
	@Test
	void compassTracksTheNextSpeedrunner() throws Exception {
		// With no compass handed out at start, the plain compass given into slot 0 becomes the
		// tracking compass in place once used.
		game("give-compass: false");
		run("give Carol COMPASS", "tp Alice world 5 70 9");
		assertEquals("[Carol] §aCompass is now locating §2Alice§a.\n", run("use Carol", "tick 1"));
		assertSame(compass("Carol"), p("Carol").getInventory().getContents()[0]);
		assertEquals(p("Alice").getLocation(), p("Carol").getCompassTarget());
		assertEquals(p("Alice").getLocation(), ((CompassMeta)compass("Carol").getItemMeta()).getLodestone());
	}
	
	@Test
	void compassStaysWithWhoMustHaveIt() throws Exception {
		game();
		// After dying and respawning, Carol still holds her compass and nothing fell to the
		// ground.
		run("kill Carol");
		assertNotNull(compass("Carol"));
		assertEquals("Nothing lies on the ground\n", run("pickup Alice"));
		// Alice's pick-up of Carol's dropped compass fails, and the compass no longer lies on the
		// ground afterwards.
		run("drop Carol", "pickup Alice");
		assertNull(compass("Alice"));
		assertEquals("Nothing lies on the ground\n", run("pickup Alice"));
		run("join Carol");
		assertNotNull(compass("Carol"));
		// A compass placed straight into a speedrunner's inventory is gone once she rejoins.
		p("Alice").getInventory().addItem(compass("Carol"));
		run("join Alice");
		assertNull(compass("Alice"));
	}
	
	@Test
	void speedrunnersDieAndHuntersWin() throws Exception {
		game("team-tracking: true");
		// Alice's death moves Carol's target to Bob. With one speedrunner left, Bob is not given a
		// compass even with team-tracking on.
		run("use Carol", "kill Alice");
		assertEquals(GameMode.SPECTATOR, p("Alice").getGameMode());
		assertSame(p("Bob"), Plugin.hunters.get(0).target);
		assertNull(compass("Bob"));
		assertEquals("[all] §aHunters win!\n", run("kill Bob"));
		assertFalse(Plugin.started);
	}
	
	@Test
	void rejoinKeepsThePlace() throws Exception {
		game("compass-delay: 1");
		// Each join builds a new Player object. Twenty-five ticks cover at least one relocation
		// after the teleport, so the Hunter must hold the new objects, not the old ones.
		run("use Carol", "tick 1", "join Carol", "join Alice", "tp Alice world 1 2 3", "tick 25");
		Hunter h = Plugin.hunters.get(0);
		assertSame(p("Carol"), h.player);
		assertSame(p("Alice"), h.target);
		assertTrue(Plugin.speedrunners.contains(p("Alice")));
		assertTrue(h.bar.getPlayers().contains(p("Carol")));
		assertEquals(p("Alice").getLocation(), p("Carol").getCompassTarget());
	}
	
	@Test
	void speaksRussian() throws Exception {
		game("language: ru", "compass-delay: 1");
		assertEquals("[Carol] §aКомпасс теперь показывает на §2Alice§a.\n", run("use Carol", "tick 1"));
		assertEquals("Поиск Alice", Plugin.hunters.get(0).bar.getTitle());
	}
	
	//The rules the jobs rest on
	
	@Test
	void whoMustHaveACompass() throws Exception {
		load();
		run("join Alice", "join Bob", "join Carol", "melrovel speedrunners add Alice", "melrovel speedrunners add Bob");
		assertFalse(Plugin.mustHaveCompass(p("Carol")));
		run("melrovel start");
		assertTrue(Plugin.mustHaveCompass(p("Carol")));
		assertFalse(Plugin.mustHaveCompass(p("Alice")));
		// Set directly instead of through config, so the rule is checked on its own.
		Plugin.team = true;
		assertTrue(Plugin.mustHaveCompass(p("Alice")));
		Plugin.speedrunners.remove(p("Bob"));
		// Once Bob is gone Alice is the only speedrunner, so there is no teammate for her to
		// track.
		assertFalse(Plugin.mustHaveCompass(p("Alice")));
	}
	
	@Test
	void nextTargetSkipsTheHolderAndWraps() throws Exception {
		load("team-tracking: true");
		run("join Alice", "join Bob", "join Dave", "melrovel speedrunners add Alice", "melrovel speedrunners add Bob", "melrovel speedrunners add Dave", "melrovel start");
		String locating = "[Bob] §aCompass is now locating §2%s§a.\n";
		// Bob is a speedrunner with team-tracking on, so he is skipped. The uses run Alice, then
		// Dave, then wrap back to Alice.
		assertEquals(locating.formatted("Alice") + locating.formatted("Dave") + locating.formatted("Alice"), run("use Bob", "use Bob", "use Bob"));
	}
	
	@Test
	void barFillsThenRelocates() throws Exception {
		game("compass-delay: 1");
		// The bar is already running, so the teleport comes after its last relocation.
		run("use Carol", "tick 1", "tp Alice world 7 7 7");
		Hunter h = Plugin.hunters.get(0);
		assertEquals("Locating Alice", h.bar.getTitle());
		assertTrue(h.bar.getPlayers().contains(p("Carol")));
		run("tick 19");
		assertEquals(1.0, h.bar.getProgress());
		// After 19 more ticks the bar is full, but the compass still points where Alice was.
		assertNotEquals(p("Alice").getLocation(), p("Carol").getCompassTarget());
		run("tick 1");
		// The twentieth tick relocates and restarts the bar at 0.05, one twentieth of full.
		assertEquals(0.05, h.bar.getProgress(), 1e-9);
		assertEquals(p("Alice").getLocation(), p("Carol").getCompassTarget());
	}
	
	@Test
	void holdTheCompassToTrack() throws Exception {
		game("hold-compass-to-track: true");
		run("use Carol", "slot Carol 5", "tp Alice world 7 7 7", "tick 1");
		// Slot 5 is empty, so with hold-compass-to-track on, the target stays put.
		assertNotEquals(p("Alice").getLocation(), p("Carol").getCompassTarget());
		run("slot Carol 0", "tick 1");
		assertEquals(p("Alice").getLocation(), p("Carol").getCompassTarget());
		// A second game in the same test: load resets Plugin and builds a new server, so the
		// earlier players and hunters are dropped.
		game("hold-compass-to-track: true", "compass-delay: 1");
		run("use Carol", "slot Carol 5", "tick 1");
		assertFalse(Plugin.hunters.get(0).bar.isVisible());
		run("slot Carol 0", "tick 1");
		assertTrue(Plugin.hunters.get(0).bar.isVisible());
	}
	
	@Test
	void targetInAnotherWorldKeepsItsLastLocation() throws Exception {
		game();
		run("use Carol", "tp Alice world 5 5 5", "tick 1");
		Location seen = p("Alice").getLocation();
		run("tp Alice world_nether 1 1 1", "tick 1");
		// With Alice in another world, the compass keeps her last place in Carol's world.
		assertEquals(seen, p("Carol").getCompassTarget());
		run("tp Carol world_nether 0 0 0", "tick 1");
		assertEquals(p("Alice").getLocation(), p("Carol").getCompassTarget());
	}
	
	@Test
	void aHunterWithNoCompassPicksOneUp() throws Exception {
		game();
		// A hunter may pick her own dropped compass back up.
		run("drop Carol", "pickup Carol");
		assertNotNull(compass("Carol"));
	}
	
	@Test
	void dragonEndsTheGameOnlyWithASpeedrunnerInTheEnd() throws Exception {
		game();
		// The dragon dies with no speedrunner in the End, so nothing is printed and the game goes
		// on.
		assertEquals("", run("dragon"));
		assertEquals("[all] §aSpeedrunners win!\n", run("tp Bob world_the_end 0 60 0", "dragon"));
		assertFalse(Plugin.started);
	}
}

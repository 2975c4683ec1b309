package talent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// Each test starts the stand-in server (stubs/StandInServer.java) with target/TalentShow.jar in a fresh folder.
public class TalentShowIT {
	
	/**
	 * Op joins, is opped and stands at 10 64 10, 20 70 20 and 30 80 30 to set the spawn, move and
	 * end spawns, so Op is left standing at 30 80 30.
	 */
	static final String SPAWNS = "join Op\nop Op\nOp at 10 64 10\nOp /setspawn spawn\nOp at 20 70 20\nOp /setspawn move\nOp at 30 80 30\nOp /setspawn end\n";
	
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	
	String run(String lines) throws Exception {
		File plugins = folder.newFolder("plugins");
		Files.copy(new File("target/TalentShow.jar").toPath(), new File(plugins, "TalentShow.jar").toPath());
		// The plug-in's classes must come from its jar alone, as on a server
		List<String> cp = new ArrayList<String>();
		for(String e : System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")).split(File.pathSeparator)) {
			// Drops the compiled main classes and any copy of the jar; .../target/classes goes,
			// but .../target/test-classes stays, since it ends in /test-classes.
			if(!e.endsWith(File.separator + "classes") && !e.endsWith("TalentShow.jar")) cp.add(e);
		}
		// The working directory is the temporary root, so the server's relative plugins folder is
		// the one filled above.
		Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", String.join(File.pathSeparator, cp), "StandInServer")
				.directory(folder.getRoot()).redirectErrorStream(true).start();
		// Closing stdin ends the server's read loop, so it stops after the last line without a
		// stop line.
		try(OutputStream in = server.getOutputStream()) {
			in.write(lines.getBytes(StandardCharsets.UTF_8));
		}
		// Reads everything up to the child's exit before waiting, so a full pipe cannot stall the
		// child.
		String out = new Scanner(server.getInputStream(), "UTF-8").useDelimiter("\\A").next();
		assertTrue(server.waitFor(30, TimeUnit.SECONDS));
		return out;
	}
	
	/**
	 * A missing file loads as an empty configuration, so absent keys read as null or 0.
	 */
	YamlConfiguration yml(String name) {
		return YamlConfiguration.loadConfiguration(new File(folder.getRoot(), "plugins/TalentShow/" + name));
	}
	
	static long count(String out, String line) {
		return Arrays.stream(out.split("\n")).filter(line::equals).count();
	}
	
	@Test
	public void enablingWritesTheConfig() throws Exception {
		String out = run("");
		assertTrue(out, out.contains("\n[TalentShow] Plugin Aktiviert!\n"));
		assertEquals("&7[&eTalentShow&7] ", yml("config.yml").getString("Message.Prefix"));
		assertEquals("&cDu bist ausgeschieden!", yml("config.yml").getString("Message.Ban"));
	}
	
	@Test
	public void setspawnStoresTheThreeSpawns() throws Exception {
		// foo and a bare /setspawn each draw the syntax reply, hence 2; the console line gets the
		// refusal once.
		String out = run(SPAWNS + "Op /setspawn foo\nOp /setspawn\nsetspawn end\n");
		YamlConfiguration cfg = yml("spawns.yml");
		assertEquals("world", cfg.getString("Spawns.Spawn.World"));
		assertEquals(10, cfg.getDouble("Spawns.Spawn.X"), 0);
		assertEquals(70, cfg.getDouble("Spawns.Moved.Y"), 0);
		assertEquals(30, cfg.getDouble("Spawns.End.Z"), 0);
		assertEquals(out, 2L, count(out, "to Op: [TalentShow] Syntax: /setspawn <Spawn, Move, End>"));
		assertEquals(out, 1L, count(out, "[TalentShow] Du kannst keine Spawn's setzen!"));
	}
	
	@Test
	public void moveTeleportsToTheMovedSpawn() throws Exception {
		String out = run("join Op\nop Op\njoin Anna\nOp /move Anna\n" + SPAWNS + "join Ben\nBen /move Anna\nOp /move Nobody\nmove Anna\nOp /move Anna\n");
		// Before any spawn exists, /move prints nothing.
		assertTrue(out, out.contains("\n> Op /move Anna\n> join Op\n"));
		// Only Op's last /move teleports; Ben's, Nobody's and the console's attempts move no one.
		assertEquals(out, 1L, count(out, "Anna teleported to world 20.0 70.0 20.0"));
		assertEquals(out, 1L, count(out, "[TalentShow] Du kannst niemanden moven!"));
		assertTrue(out, out.contains("\n> Op /move Anna\nAnna teleported to world 20.0 70.0 20.0\n"));
	}
	
	@Test
	public void nextBansTheMovedPlayers() throws Exception {
		String out = run(SPAWNS + "join Anna\njoin Ben\nOp /move Anna\nOp /move Ben\nOp /next\nOp /next\njoin Anna\n");
		assertEquals(out, 1L, count(out, "Anna was kicked: Du bist ausgeschieden!"));
		assertEquals(out, 1L, count(out, "Ben was kicked: Du bist ausgeschieden!"));
		// The first /next bans Anna and Ben; the second bans nobody but still reports the stage
		// cleared.
		assertEquals(out, 2, out.split("\nBanned ").length - 1);
		assertEquals(out, 2L, count(out, "to Op: [TalentShow] Alle Spieler wurden von der Bühne entfernt"));
		assertTrue(out, out.contains("\nAnna is banned: Du bist ausgeschieden!\n"));
	}
	
	@Test
	public void votesSendToTheEndOrBan() throws Exception {
		// Renaming end to foo leaves the end spawn unset at first, so Ben's first Yes vote shows
		// an effect but teleports no one.
		String out = run(SPAWNS.replace("end", "foo") + "join Anna\njoin Ben\nOp /move Anna\nBen clicks EMERALD_BLOCK\nOp /setspawn end\nOp /move Anna\nAnna clicks EMERALD_BLOCK\nBen clicks EMERALD_BLOCK\nOp /move Anna\nBen clicks AIR\nBen clicks REDSTONE_BLOCK\n");
		assertTrue(out, out.contains("\nBen sees HAPPY_VILLAGER\n> Op /setspawn end\n"));
		assertTrue(out, out.contains("\n> Anna clicks EMERALD_BLOCK\n> Ben clicks EMERALD_BLOCK\n"));
		assertTrue(out, out.contains("\nto Ben: [TalentShow] Du hast für Ja gestimmt\nBen hears LEVEL_UP\nBen sees HAPPY_VILLAGER\nAnna teleported to world 30.0 80.0 30.0\n"));
		assertTrue(out, out.contains("\n> Ben clicks AIR\n> Ben clicks REDSTONE_BLOCK\nto Ben: [TalentShow] Du hast für Nein gestimmt\n"));
		assertTrue(out, out.contains("\nBanned Anna: Du bist ausgeschieden!\nAnna was kicked: Du bist ausgeschieden!\n"));
		assertEquals(out, 1L, count(out, "Banned Anna: Du bist ausgeschieden!"));
	}
	
	@Test
	public void joiningLandsOnTheSpawnInAdventure() throws Exception {
		String out = run(SPAWNS + "join Anna\n");
		// Op joined before any spawn was set, so Op is not teleported.
		assertTrue(out, out.contains("\nOp joined the game\nOp is now in game mode ADVENTURE\n"));
		assertTrue(out, out.endsWith("\nAnna joined the game\nAnna teleported to world 10.0 64.0 10.0\nAnna is now in game mode ADVENTURE\nStopping the server\n"));
	}
	
	@Test
	public void stairsSeatThePlayer() throws Exception {
		String out = run(SPAWNS + "Op clicks STONE\nOp clicks AIR\nOp clicks WOOD_STAIRS\nOp clicks BRICK_STAIRS\nOp sneaks\n");
		// The clicked block is at 31 80 30, so the seat is at 31.5, 80 - 1.1 = 78.9, 30.5;
		// BRICK_STAIRS is ignored because Op is already seated.
		assertEquals(out, 1L, count(out, "Op sits on ArmorStand at world 31.5 78.9 30.5"));
		assertTrue(out, out.contains("\n> Op clicks WOOD_STAIRS\nOp sits on ArmorStand"));
		assertTrue(out, out.contains("\nOp gets off the seat\nSeat at world 31.5 78.9 30.5 removed\n"));
	}
	
}

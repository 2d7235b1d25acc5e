/*
 * Tests run the Portals plug-in end to end through a GameServer that loads it from the compiled
 * classes into a fresh temporary folder for each test. System.out is captured, so console replies,
 * teleports and sounds are checked as text. Tests build obsidian-on-wool frames with setblock
 * lines and light them with fire. They then check blocks with the block command, the live config
 * through Core.instance, and the config.yml written in the temporary folder.
 */
package me.Evsatra.portals;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;

import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.GameServer;

/** Drives the plug-in as the stand-in server loads it, with the same lines a user types at its console. */
class PortalsTest {
    @TempDir
    Path folder;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final PrintStream stdout = System.out;
    private GameServer server;
    private File configFile;

    @BeforeEach
    void start() throws Exception {
        // Redirect before the server is made so that output printed while the plug-in loads also
        // lands in the buffer.
        System.setOut(new PrintStream(out, true));
        server = new GameServer(folder.toFile());
        server.load(new File("target/classes"));
        // The plug-in's data folder sits under the temporary folder, so each test starts with no
        // config file.
        configFile = folder.resolve("plugins/Portals/config.yml").toFile();
    }

    @AfterEach
    void restore() {
        // Put the real stream back, or later tests would print into a dead buffer.
        System.setOut(stdout);
    }

    /** Runs the console lines and gives what they printed. */
    private String run(String... lines) {
        // Clearing first makes the result hold only what these lines printed.
        out.reset();
        for (String line : lines) {
            server.run(line);
        }
        return out.toString();
    }

    /** An obsidian ring around (cx, 64, cz), corners free, over 16 wool blocks of that data value. */
    private void ring(int cx, int cz, int data) {
        // For a ring at (10, 10), this loop visits x and z from 8 to 12.
        for (int a = -2; a <= 2; a++) {
            for (int b = -2; b <= 2; b++) {
                // Wool goes under every border cell of the 5x5 square: 25 - 9 = 16 blocks at y 63.
                // The centre's floor is left as AIR.
                if (Math.abs(a) == 2 || Math.abs(b) == 2) {
                    run("setblock " + (cx + a) + " 63 " + (cz + b) + " WOOL " + data);
                }
                // True when exactly one offset is 2, so the obsidian covers the border minus its 4
                // corners, 12 blocks at y 64.
                if ((Math.abs(a) == 2) != (Math.abs(b) == 2)) {
                    run("setblock " + (cx + a) + " 64 " + (cz + b) + " OBSIDIAN");
                }
            }
        }
    }

    private FileConfiguration config() {
        // This is the plug-in's in-memory config, so a value set here reaches config.yml only
        // after a save or a stop.
        return Core.instance.getConfig();
    }

    private String block(int x, int y, int z) {
        // The reply is the block's material and data, such as "AIR 0"; trim drops the newline.
        return run("block " + x + " " + y + " " + z).trim();
    }

    @Test
    void startSeedsAndStopSavesConfig() throws Exception {
        assertTrue(run("portals help").contains("[Commands listed below...]"));
        assertEquals(Files.readString(Path.of("src/main/resources/config.yml")), Files.readString(configFile.toPath()));
        config().set("Port", 7);
        // Stopping the server alone writes the changed Port to the file.
        server.stop();
        assertTrue(Files.readString(configFile.toPath()).contains("Port: 7"));
    }

    @Test
    void helpListsTheCommands() {
        String help = run("portals help");
        for (String command : new String[] {"/portals help", "/portals reset", "/portals save", "/portals print"}) {
            assertTrue(help.contains("~" + command), command);
        }
    }

    @Test
    void saveWritesTheConfig() throws Exception {
        config().set("Port", 42);
        assertTrue(run("portals save").contains("Saving config file"));
        assertTrue(Files.readString(configFile.toPath()).contains("Port: 42"));
    }

    @Test
    void printShowsTheConfigFiltered() {
        run("portals reset");
        assertTrue(run("portals print").contains("~  '0': x=0/y=0/z=0\n~Port: 1\n"));
        // With the Port filter, the Portals header line still appears, but its '0' entry does not.
        assertEquals("Printing config file for portals...\n~Portals:\n~Port: 1\n", run("portals print Port"));
    }

    @Test
    void resetBringsBackTheBundledConfig() throws Exception {
        // A portal is lit first so the reset must also drop its entry.
        ring(10, 10, 5);
        run("place 10 64 10 FIRE");
        assertTrue(run("portals reset").contains("Reseting config file"));
        assertEquals(Files.readString(Path.of("src/main/resources/config.yml")), Files.readString(configFile.toPath()));
        assertNull(config().get("x=10/y=64/z=10"));
        assertEquals(1, config().getInt("Port"));
    }

    @Test
    void fireInARingMakesAndSavesThePortal() throws Exception {
        ring(10, 10, 5);
        run("place 10 64 10 FIRE");
        // The fire at the centre becomes bedrock, and the eight blocks around it become end
        // portal.
        assertEquals("BEDROCK 0", block(10, 64, 10));
        for (int[] d : new int[][] {{1, 0}, {-1, 0}, {0, 1}, {0, -1}, {1, 1}, {1, -1}, {-1, 1}, {-1, -1}}) {
            assertEquals("ENDER_PORTAL 0", block(10 + d[0], 64, 10 + d[1]));
        }
        // There is one id and one data value per wool block, 16 each, and 35 is the wool id.
        assertEquals(Collections.nCopies(16, 35), config().getIntegerList("x=10/y=64/z=10.ID"));
        assertEquals(Collections.nCopies(16, 5), config().getIntegerList("x=10/y=64/z=10.Data"));
        // The first portal lit is filed under Portals.2 and the next under Portals.3, as the
        // corner test shows.
        assertEquals("x=10/y=64/z=10", config().getString("Portals.2"));
        // The new portal is already in the file, with no save command.
        assertTrue(Files.readString(configFile.toPath()).contains("x=10/y=64/z=10:"));
    }

    @Test
    void breakingTheRingRemovesThePortal() {
        ring(10, 10, 5);
        // The block at 12 64 10 is the middle obsidian block on the ring's +x side.
        run("place 10 64 10 FIRE", "break 12 64 10");
        assertNull(config().get("x=10/y=64/z=10"));
        assertNull(config().get("Portals.2"));
        for (int x = 9; x <= 11; x++) {
            for (int z = 9; z <= 11; z++) {
                assertEquals("AIR 0", block(x, 64, z));
            }
        }
    }

    /**
     * Both rings use wool data 5, 30 blocks apart on x. The no-partner test adds a third ring with
     * data 6.
     */
    private void twoLinkedPortals() {
        ring(10, 10, 5);
        run("place 10 64 10 FIRE");
        ring(40, 10, 5);
        run("place 40 64 10 FIRE");
    }

    private void assertAt(Location location, double x, double y, double z) {
        // The three coordinates are compared as one string so that a failure shows all of them.
        assertEquals(x + " " + y + " " + z, location.getX() + " " + location.getY() + " " + location.getZ());
    }

    @Test
    void playerTravelsBetweenLinkedPortalsBothWays() {
        twoLinkedPortals();
        // The player enters one block +x of the centre. They land above the other portal's centre,
        // 64 + 3 = 67.
        run("portal 11.5 64 10.5");
        assertAt(server.player.getLocation(), 40.5, 67, 10.5);
        run("portal 41.5 64 10.5");
        assertAt(server.player.getLocation(), 10.5, 67, 10.5);
    }

    @Test
    void entityTravelsBetweenLinkedPortals() {
        twoLinkedPortals();
        // An entity lands at y 66.0, one lower than a player.
        assertTrue(run("entityportal 11.5 64 10.5").contains("entity teleported to world 40.5 66.0 10.5"));
    }

    @Test
    void commandRefusesNonOpsAndHintsAtHelp() {
        config().set("Port", 7);
        out.reset();
        // server.player is not an op, so the command is refused and Port stays 7.
        server.dispatch(server.player, "portals reset");
        assertEquals("[to Steve] You're not an op, thus can't run this command!\n", out.toString());
        assertEquals(7, config().getInt("Port"));
        assertEquals("use '/portals help' to get help\n", run("portals"));
        assertEquals("use '/portals help' to get help\n", run("portals nope"));
    }

    @Test
    void fireInAFaultyFrameMakesNothing() {
        ring(10, 10, 5);
        // A missing side block (12 64 10) leaves the fire as it is.
        run("setblock 12 64 10 AIR", "place 10 64 10 FIRE");
        assertEquals("FIRE 0", block(10, 64, 10));
        // The ring is whole again, but the floor under the centre is now bedrock instead of air,
        // and the fire still stays.
        run("setblock 12 64 10 OBSIDIAN", "setblock 10 63 10 BEDROCK", "place 10 64 10 FIRE");
        assertEquals("FIRE 0", block(10, 64, 10));
        assertNull(config().get("x=10/y=64/z=10"));
    }

    @Test
    void fireInACornerOrAtNegativeCoordinatesFindsTheCentre() {
        ring(10, 10, 5);
        // Fire at 9 64 9, an inner corner of the ring, still finds the centre at 10 64 10.
        run("place 9 64 9 FIRE");
        assertEquals("BEDROCK 0", block(10, 64, 10));
        assertEquals("x=10/y=64/z=10", config().getString("Portals.2"));
        ring(-2, -2, 5);
        // For the ring at (-2, -2), the fire goes one block toward +x and +z of a centre at
        // negative coordinates.
        run("place -1 64 -1 FIRE");
        assertEquals("BEDROCK 0", block(-2, 64, -2));
        assertEquals("x=-2/y=64/z=-2", config().getString("Portals.3"));
    }

    @Test
    void portalWithNoPartnerSendsThePlayerUp() {
        twoLinkedPortals();
        ring(70, 10, 6);
        run("place 70 64 10 FIRE");
        // The sound plays at 64 + 5 and the player ends at 64 + 6, above the unpaired portal.
        assertTrue(run("portal 71.5 64 10.5").contains("sound BLOCK_GLASS_BREAK at world 71.5 69.0 10.5"));
        assertAt(server.player.getLocation(), 71.5, 70, 10.5);
    }

    @Test
    void portalNextToAnEndFrameIsLeftToTheServer() {
        twoLinkedPortals();
        // The frame goes into a free corner of the first ring, at offset (2, -2).
        run("setblock 12 64 8 ENDER_PORTAL_FRAME");
        assertEquals("Steve takes the end portal the usual way\n", run("portal 11.5 64 10.5"));
    }
}

/*
 * Integration tests that enable the plugin on a fresh stub Server registered with Bukkit, and
 * redirect System.out, where the stubs print broadcasts and world changes as "tick N: ..." lines.
 * Each test drives the plugin through commands, clicks or its static methods, then runs the
 * scheduled tasks with runTicks. It asserts on the captured text and on block types in the
 * in-memory world. Structure blocks land at mirrored offsets: on layer y, key x=X with entry
 * Z;material goes to origin x minus X, origin y plus the layer, and origin z minus Z. Mob
 * positions are added to the origin instead.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.EntityType;
import org.bukkit.event.block.Action;
import org.bukkit.loot.LootTables;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.Vector;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Runs against the packaged plugin jar, loaded as the stand-in server loads it. */
class Plugin1622766418525IT {
    /**
     * One spawner on layer 0 at x=1, z=2; on layer 1 a chest at x=0, z=0 and yellow concrete at
     * z=3; plus one pillager offset by 1;2;3.
     */
    private static final String STRUCTURE = "y=0:\n  x=1:\n  - 2;minecraft:spawner\n"
            + "y=1:\n  x=0:\n  - 0;minecraft:chest\n  - 3;minecraft:yellow_concrete\nmobcount: 1\nmobs:\n  0:\n    type: PILLAGER\n    pos: 1;2;3\n";
    /**
     * Collects everything printed while a test runs, because the stubs report broadcasts and world
     * changes only on System.out.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final PrintStream console = System.out;
    private Server server;
    private JavaPlugin plugin;

    @BeforeEach
    void enable() throws Exception {
        System.setOut(new PrintStream(out, true));
        server = new Server();
        Bukkit.setServer(server);
        // The plugin class comes from the test's own class loader, so its static isStarted carries
        // over from one test to the next, and the tests set it with a command before they rely on
        // it.
        plugin = server.load(getClass().getClassLoader());
    }

    @AfterEach
    void restoreConsole() { System.setOut(console); }

    private Material typeAt(int x, int y, int z) { return server.world.getBlockAt(x, y, z).getType(); }

    private void press(Action action, Material clicked) {
        // The click sets the block at x+1, here 1,64,0, to the clicked type and fires the interact
        // event. Running up to Long.MAX_VALUE then drains every task, including those queued
        // during the run.
        server.click(new Location(server.world, 0, 64, 0), action, clicked);
        server.runTicks(Long.MAX_VALUE);
    }

    @Test
    void enableCopiesTheBundledStructuresAndKeepsAFileAlreadyThere() throws Exception {
        Path structures = plugin.getDataFolder().toPath().resolve("structures");
        // Emptying the folder and reloading shows that enabling restores the missing files but
        // leaves the edited bastion.yml unchanged.
        for (File file : structures.toFile().listFiles()) file.delete();
        String edited = "y=0:\n  x=0:\n  - 0;minecraft:chest\n";
        Files.writeString(structures.resolve("bastion.yml"), edited);
        server.load(getClass().getClassLoader());
        for (String name : new String[] {"bastion", "end_city", "fortress", "pillager_outpost", "pyramid", "ruined_portal",
                "stronghold", "sunken_ship", "village_1", "village_2", "village_3"}) {
            assertTrue(Files.size(structures.resolve(name + ".yml")) > 0, name);
        }
        assertEquals(edited, Files.readString(structures.resolve("bastion.yml")));
    }

    @Test
    void startAndStopBroadcastAndAnyOtherArgumentSendsTheUsage() {
        List<String> sent = new ArrayList<>();
        server.dispatchCommand(sent::add, "structurebuttons start");
        assertTrue(Plugin1622766418525.isStarted);
        server.dispatchCommand(sent::add, "structurebuttons stop");
        assertFalse(Plugin1622766418525.isStarted);
        String[] broadcasts = out.toString().split("\n");
        assertTrue(broadcasts[0].startsWith(ChatColor.GREEN + "") && broadcasts[0].contains("has started!"));
        assertTrue(broadcasts[1].startsWith(ChatColor.RED + "") && broadcasts[1].contains("has ended!"));
        server.dispatchCommand(sent::add, "structurebuttons");
        server.dispatchCommand(sent::add, "structurebuttons begin");
        assertEquals(List.of("/structurebuttons <start|stop>", "/structurebuttons <start|stop>"), sent);
        assertFalse(Plugin1622766418525.isStarted);
    }

    @Test
    void aRightClickOnAButtonWhileStartedBuildsARandomStructure() {
        server.dispatchCommand(message -> { }, "structurebuttons start");
        press(Action.RIGHT_CLICK_BLOCK, Material.STONE_BUTTON);
        assertTrue(out.toString().contains("set CHEST at"));
        assertTrue(out.toString().matches("(?s).*chest loot table [A-Z].*"));
    }

    @Test
    void noStructureWhenStoppedOrNotARightClickOnAButton() {
        server.dispatchCommand(message -> { }, "structurebuttons stop");
        press(Action.RIGHT_CLICK_BLOCK, Material.STONE_BUTTON);
        server.dispatchCommand(message -> { }, "structurebuttons start");
        press(Action.LEFT_CLICK_BLOCK, Material.STONE_BUTTON);
        press(Action.RIGHT_CLICK_BLOCK, Material.STONE);
        // This checks for CHEST rather than for any "set" line, because press itself logs the
        // setting of the clicked button or stone.
        assertFalse(out.toString().contains("CHEST"));
    }

    @Test
    void loadAndSlowlyPlaceBuildsALayerEveryFiveTicksThenSpawnsTheMobs() throws Exception {
        Files.writeString(plugin.getDataFolder().toPath().resolve("structures/test.yml"), STRUCTURE);
        // The origin is 0,64,0 plus 5,0,5, which is 5,64,5. The layer 0 spawner at x=1, z=2
        // therefore lands at 4,64,3, and the pillager at 5+1, 64+2, 5+3.
        Plugin1622766418525.loadAndSlowlyPlace("test", new Location(server.world, 0, 64, 0), new Vector(5, 0, 5),
                EntityType.BLAZE, LootTables.DESERT_PYRAMID, plugin);
        // Layer 0 is placed at tick 0 and layer 1 not until tick 5, so after tick 4 the chest
        // position is still air.
        server.runTicks(4);
        assertEquals(Material.SPAWNER, typeAt(4, 64, 3));
        assertEquals(Material.AIR, typeAt(5, 65, 5));
        assertTrue(out.toString().contains("tick 0: spawner mob BLAZE"));
        server.runTicks(5);
        assertEquals(Material.CHEST, typeAt(5, 65, 5));
        assertTrue(out.toString().contains("tick 5: spawned PILLAGER at 6.0,66.0,8.0"));
        // Mobs spawn in the tick of the last layer, while the chest loot table is set one tick
        // later.
        assertFalse(out.toString().contains("loot table"));
        server.runTicks(6);
        assertTrue(out.toString().contains("tick 6: chest loot table DESERT_PYRAMID at 5,65,5"));

        out.reset();
        Plugin1622766418525.loadAndSlowlyPlace("missing", new Location(server.world, 0, 64, 0), new Vector(0, 0, 0),
                null, LootTables.DESERT_PYRAMID, plugin);
        server.runTicks(Long.MAX_VALUE);
        assertEquals("", out.toString());
    }

    @Test
    void placeStructureAndPlaceLayerPlaceAtTheMirroredOffsetsAndHandBackTheTileStates() throws Exception {
        File file = new File(plugin.getDataFolder(), "placed.yml");
        Files.writeString(file.toPath(), STRUCTURE);
        YamlConfiguration cfg = new YamlConfiguration();
        cfg.load(file);

        assertEquals(1, Plugin1622766418525.placeLayer(cfg, new Location(server.world, 0, 64, 0), 1).getTileEntities().size());
        assertEquals(Material.CHEST, typeAt(0, 65, 0));
        // The concrete at z=3 is logged as set at 0,65,-3 yet ends up as air there. The layer 0
        // spawner position, 0-1,64,0-2, is never touched.
        assertTrue(out.toString().contains("set YELLOW_CONCRETE at 0,65,-3"));
        assertEquals(Material.AIR, typeAt(0, 65, -3));
        assertEquals(Material.AIR, typeAt(-1, 64, -2));

        Plugin1622766418525.StructurePlacement placement = Plugin1622766418525.placeStructure(cfg, new Location(server.world, 100, 64, 0));
        assertEquals(2, placement.getTileEntities().size());
        assertEquals(Material.CHEST, typeAt(100, 65, 0));
        // The loot table is applied by a task due one tick after the current tick 0, so
        // runTicks(0) leaves it pending and runTicks(1) runs it last.
        placement.setChestsLootTable(LootTables.RUINED_PORTAL.getLootTable(), plugin);
        server.runTicks(0);
        assertFalse(out.toString().contains("loot table"));
        server.runTicks(1);
        assertTrue(out.toString().endsWith("tick 1: chest loot table RUINED_PORTAL at 100,65,0\n"));
    }
}

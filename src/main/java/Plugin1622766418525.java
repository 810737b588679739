/*
 * Bukkit plugin that, once started by command, places a random prebuilt structure at a player's
 * location whenever they right-click a block whose type name contains BUTTON. On enable it copies
 * the structure YAML files bundled under the jar's structures folder into the data folder,
 * skipping files already there. Each placement loads one YAML file and finds its highest layer. It
 * schedules one task per layer, 5 ticks apart. Each layer task reads keys like "y=N.x=M" whose
 * values are "z;blockdata" strings, sets those blocks, assigns chest loot tables and spawner mobs,
 * and the last layer also spawns the listed mobs. The static isStarted flag, set by the command,
 * gates the button handler.
 */
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.file.FileSystem;
import java.nio.file.FileSystemNotFoundException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.logging.Level;
import java.util.stream.Stream;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.BlockState;
import org.bukkit.block.Chest;
import org.bukkit.block.CreatureSpawner;
import org.bukkit.block.TileState;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.EntityType;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.loot.LootTable;
import org.bukkit.loot.LootTables;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

/**
 * One instance acts as plugin, event listener and command executor for the structurebuttons
 * command.
 */
public class Plugin1622766418525 extends JavaPlugin implements Listener, CommandExecutor {
   /**
    * Set in onEnable so the static placement methods called from onButton have a plugin to
    * schedule tasks on.
    */
   public static JavaPlugin plugin;
   public static boolean isStarted = false;
   public static HashMap map = new HashMap();
   /**
    * The static plugin field is assigned first because the listener registered next reads it.
    * Structure files are exported before the command is wired, so placements have files to load.
    */
   public void onEnable() {
       plugin = this;
       Bukkit.getPluginManager().registerEvents(this, this);
       Plugin1622766418525.exportAllResourceStructures(this);
       getCommand("structurebuttons").setExecutor(this);

   }
   /**
    * Wraps the tile states captured while placing blocks, so callers can post-process chests and
    * spawners.
    */
   public static class StructurePlacement {
       private final List<TileState> tileEntityList;

       public StructurePlacement(List<TileState> tileEntityList) {
           this.tileEntityList = tileEntityList;
       }

       public final List<TileState> getTileEntities() {
           return tileEntityList;
       }

       /**
        * Only Chest states are handled. Each one gets its own task one tick later, which sets the
        * table and forces the state back onto the block with update(true).
        */
       public void setChestsLootTable(LootTable lootTable, JavaPlugin plugin) {
           for(TileState tileEntity : tileEntityList) {
               if(!(tileEntity instanceof Chest)) continue;
               Chest chest = (Chest)tileEntity;
               new BukkitRunnable() {
                   @Override
                   public void run() {
                       chest.setLootTable(lootTable);
                       chest.update(true);
                   }
               }.runTaskLater(plugin, 1);
           }
       }
   }

   /**
    * Places a layer of blocks in loc1 based on the y level.
    * @param locations configuration file loaded inside memory
    * @param loc1 start looking from here
    * @param y y level to spawn the blocks on, the spawning is textual based meaning if
    *          there's a line in the config that says y=0 then it will spawn all "y=0" lines
    * @return List of tile entities which need to be processed.
    */
   public static StructurePlacement placeLayer(FileConfiguration locations, Location loc1, int y) {
       // getKeys(true) returns nested keys too. Only keys with both "." and "=" are kept, such as
       // "y=2.x=5". Top-level "y=2" and entries like "mobs.0.type" are dropped. For "y=2.x=5" the
       // text before the first dot is "y=2", which becomes 2 and is compared with the requested
       // layer.
       List<String> goodLines = new ArrayList<>();
       for(String structureLine : locations.getKeys(true)) {
           if(!structureLine.contains(".") || !structureLine.contains("=")) continue;
           String numString = structureLine.substring(0, structureLine.indexOf('.')).replace("y=", "");
           int yLevel = Integer.parseInt(numString);
           if(yLevel == y) {
               goodLines.add(structureLine);
           }
       }
       return placeStructure(locations,goodLines,loc1);
   }
   /**
    * Same key filter as placeLayer but without the y test, so every layer is placed in one call.
    */
   public static StructurePlacement placeStructure(FileConfiguration locations, Location loc1) {
       List<String> goodLines = new ArrayList<>();
       for(String structureLine : locations.getKeys(true)) {
           if(!structureLine.contains(".") || !structureLine.contains("=")) continue;
           goodLines.add(structureLine);
       }
       return placeStructure(locations,goodLines,loc1);
   }

   /**
    * For each kept key, y comes from before the first dot and x from after it. Each list entry is
    * "z;blockdata". Example: key "y=1.x=4" with entry "7;minecraft:stone" sets stone at origin
    * plus (-4, 1, -7). X and z are subtracted and y is added.
    */
   private static StructurePlacement placeStructure(FileConfiguration locations, List<String> goodLines, Location loc1) {
       List<TileState> tileEntities = new ArrayList<>();

       int y;
       int x;
       int z;
       String blockData;
       for (String structureLine : goodLines) {
           y = Integer.parseInt(structureLine.substring(0, structureLine.indexOf('.')).replace("y=", ""));
           x = Integer.parseInt(structureLine.substring(structureLine.indexOf('.') + 1).replace("x=", ""));

           for (String str : locations.getStringList(structureLine)) {
               z = Integer.parseInt(str.substring(0, str.indexOf(';')));
               blockData = str.substring(str.indexOf(';') + 1);
               Location clone = loc1.clone().add(-x, y, -z);
               // The false flag skips physics updates while neighbours of the structure are still
               // missing.
               clone.getBlock().setBlockData(Bukkit.getServer().createBlockData(blockData), false);

               // The state is captured right after the block data is set, so it reflects the newly
               // placed block.
               if (clone.getBlock().getState() instanceof TileState) {
                   tileEntities.add((TileState) clone.getBlock().getState());
               }

               // Yellow concrete placeholders become air
               if(clone.getBlock().getType() == Material.YELLOW_CONCRETE) {
                   clone.getBlock().setType(Material.AIR);
               }
           }
       }

      return new StructurePlacement(new ArrayList<>(tileEntities));
   }

   /**
    * Shared by the random offsets and the random structure choice.
    */
   private final static Random rng = new Random();

   /**
    * Maps a structure name to a chest loot table, a placement offset and an optional spawner mob.
    * randX and randZ are drawn from 0 to 19 on every call. Example: fortress with randX 7 and
    * randZ 12 gives offset (-7, 0, -12) and blaze spawners. A name matching no case keeps a zero
    * offset, a null loot table and a null spawner type.
    */
   public static void loadAndSlowlyPlaceSpecific(String structure, Location loc1, JavaPlugin plugin) {
       Vector vector = new Vector(0,0,0);
       EntityType spawnersEntity = null;
       LootTables chestLootTables = null;
       int randX = rng.nextInt(20);
       int randZ = rng.nextInt(20);
       switch (structure) {
           case "village_1": chestLootTables = LootTables.VILLAGE_WEAPONSMITH;
               vector = new Vector(0,-1,0);
               break;
           case "village_2": chestLootTables = LootTables.VILLAGE_PLAINS_HOUSE;
               vector = new Vector(0,-3,0);
               break;
           case "village_3": chestLootTables = LootTables.VILLAGE_WEAPONSMITH;
               vector = new Vector(0,-4,0);
               break;
           case "bastion":         chestLootTables = LootTables.BASTION_OTHER;
               vector = new Vector(0,0,0);
               spawnersEntity = EntityType.MAGMA_CUBE;
               break;
           case "fortress":        chestLootTables = LootTables.NETHER_BRIDGE;
               vector = new Vector(-randX,0,-randZ);
               spawnersEntity = EntityType.BLAZE;
               break;
           case "pyramid":         chestLootTables = LootTables.DESERT_PYRAMID;
               vector = new Vector(-randX,-15,-randZ);
               break;
           case "stronghold":      chestLootTables = LootTables.STRONGHOLD_CORRIDOR;
               vector = new Vector(-40,-2,-40);
               spawnersEntity = EntityType.SILVERFISH;
               break;
           case "end_city":        chestLootTables = LootTables.END_CITY_TREASURE;
               vector = new Vector(-40-randX,-3,-40-randZ);
               break;
           case "sunken_ship":     chestLootTables = LootTables.SHIPWRECK_SUPPLY;
               vector = new Vector(-randX,-2,-randZ);
               break;
           case "pillager_outpost":chestLootTables = LootTables.PILLAGER_OUTPOST;
               vector = new Vector(-randX-10,0,-randZ-10);
               break;
           case "ruined_portal":   chestLootTables = LootTables.RUINED_PORTAL;
               vector = new Vector(-randX,-10,-randZ);
               break;
       }

       loadAndSlowlyPlace(structure, loc1, vector, spawnersEntity, chestLootTables, plugin);
   }

   /**
    * Index picked by the previous random call. A repeat gets one redraw, so the same structure can
    * still come up twice in a row.
    */
   private static int lastPickedRanNum = -1;
   public static void loadAndSlowlyPlaceRandom(Location loc1, JavaPlugin plugin) {
       String[] listStructures = new String[]{"bastion","end_city","fortress","pillager_outpost","pyramid","ruined_portal","stronghold","sunken_ship","village"};
       int ranNum = rng.nextInt(listStructures.length);
       if(ranNum == lastPickedRanNum) {
           ranNum = rng.nextInt(listStructures.length);
       }
       lastPickedRanNum = ranNum;
       String randomStructure = listStructures[ranNum];
       if(randomStructure.equals("village")) {
           randomStructure = randomStructure + "_" + (1 + rng.nextInt(3));
       }

       loadAndSlowlyPlaceSpecific(randomStructure, loc1, plugin);
   }

    /**
     * Loads plugins' data folder/structures/<name>.yml. If loading fails it prints the error and
     * places nothing. Blocks are placed relative to loc1 shifted by vec.
     */
    public static void loadAndSlowlyPlace(String structure, Location loc1, Vector vec, EntityType spawnersEntity, LootTables chestLootTables, JavaPlugin plugin) {
       File file = new File(plugin.getDataFolder() + "/structures", structure + ".yml");
       FileConfiguration cfg = new YamlConfiguration();
       Location finalPlacementOrigin = loc1.clone().add(vec);
       try {
           cfg.load(file);
       } catch (IOException | InvalidConfigurationException e) {
           e.printStackTrace();
           return;
       }
       // Only top-level keys like "y=12" are scanned. If the highest is y=12, layers 0 to 12 are
       // scheduled as 13 tasks. A file with no such key falls back to 255.
       int MAX_Y_LEVEL = Integer.MIN_VALUE;
       for(String line : cfg.getKeys(false)) {
           if(!line.contains("y=")) continue;
           int y = Integer.parseInt(line.replace("y=", ""));
           if(y > MAX_Y_LEVEL) MAX_Y_LEVEL = y;
       }

       if(MAX_Y_LEVEL == Integer.MIN_VALUE) MAX_Y_LEVEL = 255;

       int y=0;
       while(y <= MAX_Y_LEVEL) {
           // The anonymous task needs an effectively final copy because y keeps changing in the
           // loop.
           int layer = y;
           boolean islast = (y == MAX_Y_LEVEL);
           // Layer y runs 5*y ticks from now. Layer 0 runs on the next tick and layer 3 after 15
           // ticks, so the structure rises bottom-up.
           new BukkitRunnable() {
               @Override
               public void run() {


                   StructurePlacement placement = placeLayer(cfg, finalPlacementOrigin, layer);

                   for(BlockState tileState : placement.getTileEntities()) {
                       // Only plain CHEST blocks get the loot table. Other containers are left as
                       // placed.
                       if(tileState.getBlock().getType() == Material.CHEST) {
                           setLootTable(plugin,(Chest) tileState, chestLootTables);
                       }
                       // Spawners keep whatever mob the file gave them unless the structure name
                       // mapped to an entity.
                       if(spawnersEntity != null)
                         if(tileState.getBlock().getType() == Material.SPAWNER) {
                            setSpawnerType((CreatureSpawner) tileState, spawnersEntity);
                         }
                   }

                   // Mobs wait for the top layer so they spawn into a finished structure.
                   if(islast) {
                       spawnMobs(finalPlacementOrigin, cfg);
                   }

               }
           }.runTaskLater(plugin, 5L *y);
           y++;
       }

   }
   /**
    * A file without "mobcount" spawns nothing. Otherwise entries mobs.0 to mobs.(mobcount-1) are
    * read. Each type must be an EntityType constant name, and pos is "x;y;z" as doubles added to
    * the origin without negation. Example: "2.5;1;-3" spawns at origin plus (2.5, 1, -3).
    */
   static void spawnMobs(Location loc1, FileConfiguration config) {
       if(config.get("mobcount") == null) {return;}
       int mobcount = config.getInt("mobcount");
       for(int x = 0; x < mobcount;x++) {
           EntityType type = EntityType.valueOf(config.getString("mobs." + x + ".type"));
           String pos_string = config.getString("mobs." + x + ".pos");
           double posx = Double.parseDouble( pos_string.split(";")[0] );
           double posy = Double.parseDouble( pos_string.split(";")[1] );
           double posz = Double.parseDouble( pos_string.split(";")[2] );
           loc1.getWorld().spawnEntity(loc1.clone().add(posx,posy,posz),type);
       }
   }

   /**
    * Runs one tick later like setChestsLootTable, then forces the state onto the block with
    * update(true).
    */
   public static void setLootTable(JavaPlugin plugin, Chest chest, LootTables lootTable) {
       new BukkitRunnable() {
           @Override
           public void run() {
               chest.setLootTable(lootTable.getLootTable());
               chest.update(true);
           }
       }.runTaskLater(plugin, 1);
   }

   /**
    * Caps the spawn delay at 300 ticks and nearby mobs at 6 before setting the type. Plain
    * update() writes the state only if the block is still a spawner.
    */
   public static void setSpawnerType(CreatureSpawner spawner, EntityType entityType) {
      spawner.setMaxSpawnDelay(300);
      spawner.setMaxNearbyEntities(6);
      spawner.setSpawnedType(entityType);
      spawner.update();
   }

   /**
    * Copies each bundled structure file into data folder/structures, creating the folder if
    * needed. Existing files are never overwritten, so edited copies survive restarts.
    */
   public static void exportAllResourceStructures(JavaPlugin plugin) {
       Iterator<Path> iterator = getAllPathsWithinStructures(plugin);
       if (iterator == null) return; //Failed to create resource handles

       while (iterator.hasNext()) {
           Path current = iterator.next();
           // Removes the leading slash to build the resource name. Example:
           // "/structures/pyramid.yml" becomes "structures/pyramid.yml".
           InputStream inputStream = plugin.getResource(current.toString().replace("/structures", "structures"));
           if (inputStream == null) {
               plugin.getLogger().log(Level.SEVERE, "Could not load resource " + current.toString());
               continue;
           }

           try (inputStream) {
               File outputFile = new File(plugin.getDataFolder() + "/structures/" + current.getFileName());
               if(outputFile.exists()) continue;
               outputFile.getParentFile().mkdirs();
               Files.copy(inputStream, outputFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
           } catch (IOException e) {
               plugin.getLogger().log(Level.SEVERE, "Could not copy to " + current.toString());
               e.printStackTrace();
           }
       }
    }

   /**
    * Returns an iterator over the contents of the /structures folder from the compiled JAR
    *
    * @param plugin The plugin to enumerate /structures contents
    * @return An iterator over the /structures folder contents
    */
   private static Iterator<Path> getAllPathsWithinStructures(JavaPlugin plugin) {
       // Returns null on any failure, which exportAllResourceStructures treats as nothing to
       // export.
       URI uri;

       try {
           uri = plugin.getClass().getResource("/structures").toURI();
       } catch (URISyntaxException e) {
           plugin.getLogger().log(Level.SEVERE, "Got invalid URI Syntax from /structures folder");
           return null;
       }

       Path structuresFolder;
       // Inside a packaged jar the URI has the jar scheme and must be read through a zip file
       // system. That file system is reused if already open, otherwise created and left open.
       if (uri.getScheme().equals("jar")) {
           FileSystem fileSystem;
           try {
               fileSystem = FileSystems.getFileSystem(uri);
           } catch (FileSystemNotFoundException e) {
               try {
                   fileSystem = FileSystems.newFileSystem(uri, new HashMap<>());
               } catch (IOException ex) {
                   plugin.getLogger().log(Level.SEVERE, "Error enumerating resources");
                   ex.printStackTrace();
                   return null;
               }
           }
           structuresFolder = fileSystem.getPath("/structures");
       }
       else {
           // Outside a jar, such as running from a classes directory, the folder is a normal path.
           structuresFolder = Paths.get(uri);
       }

       Stream<Path> walk;
       try {
           // Depth 1 yields the folder itself plus its direct children only.
           walk = Files.walk(structuresFolder, 1);
       } catch (IOException e) {
           plugin.getLogger().log(Level.SEVERE, "Error enumerating resources");
           e.printStackTrace();
           return null;
       }

       try (walk) {
           // toList collects every path before try-with-resources closes the stream, so the
           // returned iterator stays usable.
           return walk.toList().iterator();
       }

    }


   /**
    * Type names like OAK_BUTTON or STONE_BUTTON all contain "BUTTON". The structure is placed at
    * the player's position, not the button's.
    */
   @EventHandler
   public void onButton(PlayerInteractEvent event) {
       if(isStarted && event.getAction().equals(Action.RIGHT_CLICK_BLOCK) &&
       event.getClickedBlock().getType().toString().contains("BUTTON")) {

           loadAndSlowlyPlaceRandom(event.getPlayer().getLocation(), plugin);
       }
   }

   /**
    * Accepts exactly one argument, start or stop. Returning false makes Bukkit show the command
    * usage. Each command broadcasts a colored message to all players.
    */
   public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
       if(args.length != 1) {
           return false;
       }
       if(args[0].equals("start")) {
           isStarted = true;
           Bukkit.broadcastMessage(ChatColor.GREEN + "The Minecraft, But Pressing Buttons (PREMIUM) Spawns a Structure (PREMIUM) challenge has started! " +
           "(Premium plugin made by https://plugin-site.example by SampleCreator.)");
       }
       else if(args[0].equals("stop")) {
           isStarted = false;
           Bukkit.broadcastMessage(ChatColor.RED + "The Minecraft, But Pressing Buttons (PREMIUM) Spawns a Structure (PREMIUM) challenge has ended! " +
                   "(Premium plugin made by https://plugin-site.example by SampleCreator.)");
       }
       else {
           return false;
       }
       return true;
   }
}

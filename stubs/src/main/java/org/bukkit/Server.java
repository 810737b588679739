// Stand-in for the Bukkit Server and for a Minecraft server's console (stubs/). It loads each plugin
// jar named on its command line, then reads console lines: "press <x> <y> <z>" makes a player there
// right-click a stone button, any other line is a command. After each line it runs the due ticks.
package org.bukkit;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.TreeMap;
import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
    public final World world = new World();
    public final PluginManager pluginManager = new PluginManager();
    public final Map<String, Command> commands = new HashMap<>();
    private final TreeMap<Long, List<Runnable>> tasks = new TreeMap<>();
    private long tick;

    public static void main(String[] args) throws Exception {
        Server server = new Server();
        Bukkit.setServer(server);
        for (String jar : args) {
            server.load(new URLClassLoader(new URL[] {new File(jar).toURI().toURL()}));
        }
        Scanner console = new Scanner(System.in);
        while (console.hasNextLine()) {
            String line = console.nextLine();
            String[] words = line.trim().split(" +");
            if (words[0].equals("press")) {
                server.click(new Location(server.world, Double.parseDouble(words[1]), Double.parseDouble(words[2]),
                        Double.parseDouble(words[3])), Action.RIGHT_CLICK_BLOCK, Material.STONE_BUTTON);
            } else {
                server.dispatchCommand(System.out::println, line);
            }
            server.runTicks(Long.MAX_VALUE);
        }
    }

    /** A player standing at the location clicks the block beside it, which becomes the given type. */
    public void click(Location at, Action action, Material clicked) {
        Block block = at.clone().add(1, 0, 0).getBlock();
        block.setType(clicked);
        pluginManager.callEvent(new PlayerInteractEvent(new Player(at), action, block));
    }

    /** Loads a plugin as a server does: its plugin.yml, main class and commands, then onEnable(). */
    @SuppressWarnings("unchecked")
    public JavaPlugin load(ClassLoader loader) throws ReflectiveOperationException {
        Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getConstructor().newInstance();
        plugin.name = (String) description.get("name");
        ((Map<String, Map<String, String>>) description.get("commands"))
                .forEach((name, command) -> commands.put(name, new Command(command.get("usage"))));
        plugin.onEnable();
        return plugin;
    }

    /**
     * Returns nothing, unlike Bukkit's dispatchCommand, which returns false when no command
     * matches.
     */
    public void dispatchCommand(CommandSender sender, String line) {
        String[] words = line.trim().split(" +");
        Command command = commands.get(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command: " + words[0]);
        } else {
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }

    public void schedule(Runnable task, long delay) {
        tasks.computeIfAbsent(tick + delay, due -> new ArrayList<>()).add(task);
    }

    /** Runs the scheduled tasks, tick by tick, up to and including the given tick. */
    public void runTicks(long last) {
        // Unlike a real server, empty ticks are skipped and the clock jumps to each due key. Tasks
        // queued during the run also run if they are due by last.
        while (!tasks.isEmpty() && tasks.firstKey() <= last) {
            Map.Entry<Long, List<Runnable>> due = tasks.pollFirstEntry();
            tick = due.getKey();
            due.getValue().forEach(Runnable::run);
        }
    }

    public BlockData createBlockData(String data) {
        // Strips a minecraft: prefix and everything from the first [ onwards, keeping only the
        // material, unlike Bukkit, which also parses the bracketed states. For example,
        // "minecraft:chest[facing=north]" gives CHEST.
        return new BlockData(Material.valueOf(data.replaceAll("^minecraft:|\\[.*", "").toUpperCase()));
    }

    public void log(String change) { System.out.println("tick " + tick + ": " + change); }
}

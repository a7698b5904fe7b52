/*
 * Drives one plug-in from console lines: load reads plugin.yml and enables the main class, each
 * line becomes a Bukkit event or command passed to the registered handlers, and each tick runs the
 * tasks due at that tick number, with what players see printed as single lines.
 */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.*;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.*;
import org.bukkit.command.*;
import org.bukkit.entity.*;
import org.bukkit.event.*;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.*;
import org.bukkit.event.player.*;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.*;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for a Minecraft server (see README). It loads one plug-in as a server does, keeps worlds
 * and players with real state, ticks 20 times a second and takes one action a console line.
 * Everything a player sees is printed as one line.
 */
public class StandinServer implements Server, PluginManager, BukkitScheduler, ConsoleCommandSender {

    private final File folder;
    private final PrintStream out;
    private final Map<String, StandinWorld> worlds = new HashMap<>();
    private final Map<String, StandinPlayer> players = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<Method, Listener> handlers = new LinkedHashMap<>();
    private final Map<Long, List<Runnable>> tasks = new HashMap<>();
    private final Logger logger = new Logger("Server", null) {
        @Override
        public void log(LogRecord record) {
            print(record.getMessage());
        }
    };
    private JavaPlugin plugin;
    private long tick;

    /** The plug-in's data folder goes under folder/plugins; what players see is printed to out. */
    public StandinServer(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        Bukkit.setServer(this);
    }

    public static void main(String[] args) throws Exception {
        StandinServer server = new StandinServer(new File("."), System.out);
        server.load(new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}));
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            new BufferedReader(new InputStreamReader(System.in)).lines().forEach(lines::add);
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        // The server ticks whenever no console line came in for a tick's time.
        for (String line; !"stop".equals(line = lines.poll(50, TimeUnit.MILLISECONDS)); ) {
            if (line == null) {
                server.tick();
            } else {
                server.execute(line);
            }
        }
        server.stop();
    }

    /** Reads plugin.yml through the loader, registers its commands and enables its main class. */
    public void load(ClassLoader loader) throws ReflectiveOperationException, IOException {
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        ((Map<?, ?>) description.getOrDefault("commands", Map.of())).keySet()
                .forEach(name -> commands.put(name.toString(), new PluginCommand()));
        plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, (String) description.get("name"), new File(folder, "plugins/" + description.get("name")));
        plugin.onEnable();
    }

    public void stop() {
        plugin.onDisable();
    }

    /** Runs one console line; one that can't be run gets a one-line answer. */
    public void execute(String line) throws InterruptedException {
        String[] words = line.trim().split("\\s+");
        String rest = String.join(" ", Arrays.copyOfRange(words, Math.min(2, words.length), words.length));
        try {
            switch (words[0]) {
                case "join" -> {
                    StandinPlayer player = players.computeIfAbsent(words[1], name -> new StandinPlayer(this, name, world("world")));
                    player.online = true;
                    print(words[1] + " joined " + player.world.getName());
                    callEvent(new PlayerJoinEvent(player));
                }
                case "quit" -> {
                    // As on a server, the player still counts as online while the quit event runs.
                    callEvent(new PlayerQuitEvent(player(words[1])));
                    player(words[1]).online = false;
                    print(words[1] + " left");
                }
                case "hit" -> callEvent(new EntityDamageByEntityEvent(player(words[1]), player(words[2])));
                case "world" -> {
                    player(words[1]).world = world(words[2]);
                    print(words[1] + " is now in " + words[2]);
                }
                case "give" -> {
                    ItemStack[] slots = player(words[1]).inventory.slots;
                    String where = words.length > 3 ? words[3] : "1";
                    int armor = List.of("boots", "leggings", "chestplate", "helmet", "offhand").indexOf(where);
                    slots[armor >= 0 ? 36 + armor : Arrays.asList(slots).indexOf(null)] =
                            new ItemStack(Material.valueOf(words[2].toUpperCase()), armor >= 0 ? 1 : Integer.parseInt(where));
                }
                case "level" -> player(words[1]).setLevel(Integer.parseInt(words[2]));
                case "cmd" -> {
                    if (fire(new PlayerCommandPreprocessEvent(player(words[1]), "/" + rest))) {
                        dispatchCommand(player(words[1]), rest);
                    }
                }
                case "console" -> dispatchCommand(this, line.trim().substring(8).trim());
                case "glide" -> {
                    if (fire(new EntityToggleGlideEvent(player(words[1]), true))) {
                        print(words[1] + " is gliding");
                    }
                }
                case "pearl" -> {
                    if (fire(new PlayerInteractEvent(player(words[1]), Action.RIGHT_CLICK_AIR, new ItemStack(Material.ENDER_PEARL, 1)))) {
                        print(words[1] + " threw an ender pearl");
                    }
                }
                case "kill" -> player(words[1]).setHealth(0);
                case "wait" -> {
                    for (long i = Math.round(Double.parseDouble(words[1]) * 20); i > 0; i--) {
                        tick();
                        Thread.sleep(50);
                    }
                }
                case "" -> {
                }
                default -> print("Lines: join, quit, hit, world, give, level, cmd, console, glide, pearl, kill, wait, stop");
            }
        } catch (IndexOutOfBoundsException e) {
            print("A word is missing in \"" + line.trim() + "\"; see the README");
        } catch (IllegalArgumentException e) {
            print("Can't run \"" + line.trim() + "\": " + e.getMessage());
        }
    }

    private StandinPlayer player(String name) {
        return Optional.ofNullable(players.get(name)).orElseThrow(() -> new IllegalArgumentException(name + " has never joined"));
    }

    private StandinWorld world(String name) {
        return worlds.computeIfAbsent(name, StandinWorld::new);
    }

    /** False when a listener cancelled the event. */
    private boolean fire(Event event) {
        callEvent(event);
        return !((Cancellable) event).isCancelled();
    }

    void print(String line) {
        out.println(ChatColor.stripColor(line));
    }

    public void tick() {
        tasks.getOrDefault(++tick, List.of()).forEach(Runnable::run);
        tasks.remove(tick);
    }

    @Override
    public Player getPlayer(UUID id) {
        return getOnlinePlayers().stream().filter(player -> player.getUniqueId().equals(id)).findFirst().orElse(null);
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return players.values().stream().filter(Player::isOnline).collect(Collectors.toList());
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    @Override
    public ConsoleCommandSender getConsoleSender() {
        return this;
    }

    @Override
    public void sendMessage(String message) {
        print("[console] " + message);
    }

    /** The console's command lines are printed as they run. */
    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        if (sender == this) {
            print("[console] /" + commandLine);
        }
        String[] words = commandLine.split(" ");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Unlike Bukkit, which also registers non-public handler methods, orders handlers by
        // EventPriority and honours ignoreCancelled, this takes only public methods, runs them in
        // registration order and ignores both annotation settings.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class)) {
                handlers.put(method, listener);
            }
        }
    }

    /** As a server does, a failing handler is reported and the others still run. */
    @Override
    public void callEvent(Event event) {
        handlers.forEach((method, listener) -> {
            if (method.getParameterTypes()[0].isInstance(event)) {
                try {
                    method.invoke(listener, event);
                } catch (ReflectiveOperationException e) {
                    print("Could not pass " + event.getClass().getSimpleName() + " to the plug-in: " + e.getCause());
                    e.printStackTrace();
                }
            }
        });
    }

    /** A delay under one tick runs the task on the next tick. */
    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        tasks.computeIfAbsent(tick + Math.max(1, delay), due -> new ArrayList<>()).add(task);
        // The returned task does nothing, so unlike a Bukkit task it cannot be cancelled; a
        // scheduled or repeating task stays queued.
        return new BukkitTask() {
        };
    }

    /** Each run schedules the next one a period later. */
    @Override
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        return runTaskLater(plugin, () -> {
            task.run();
            runTaskTimer(plugin, task, period, period);
        }, delay);
    }

    /** A world, which prints what is dropped in it. */
    private class StandinWorld implements World {

        private final String name;

        StandinWorld(String name) {
            this.name = name;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public Item dropItemNaturally(Location location, ItemStack item) {
            // Bukkit shifts a naturally dropped item by a small random offset; here the item keeps
            // the given location exactly.
            print(name + ": dropped " + item.getType() + " x" + item.getAmount());
            return spawn(location, Item.class);
        }

        /** One kind of entity stands for both dropped items and experience orbs. */
        @Override
        public <T extends Entity> T spawn(Location location, Class<T> clazz) {
            // Unlike Bukkit, which spawns the requested type, every call builds the same object,
            // so any class that Dropped does not implement throws ClassCastException.
            return clazz.cast(new Dropped(location));
        }

        private class Dropped implements Item, ExperienceOrb {

            private final UUID id = UUID.randomUUID();
            private final Location location;

            Dropped(Location location) {
                this.location = location;
            }

            @Override
            public void setExperience(int value) {
                print(name + ": experience orb of " + value);
            }

            @Override
            public UUID getUniqueId() {
                return id;
            }

            @Override
            public Location getLocation() {
                return location;
            }

            @Override
            public World getWorld() {
                return StandinWorld.this;
            }
        }
    }
}

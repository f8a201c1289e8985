// Stand-in for the Minecraft server and its Bukkit Server (no registry serves either): it loads one
// plug-in and plays the players from lines of text, "<player> <text>".
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {

    /** Online players by name, in the order they joined. */
    final Map<String, Player> players = new LinkedHashMap<>();

    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final ExecutorService chatThread = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "Chat");
        thread.setDaemon(true);
        return thread;
    });
    private final Map<String, Command> commands = new HashMap<>();
    private final PrintStream out;
    private final String pluginName;
    private final Plugin plugin;

    /** Reads plugin.yml through the loader, creates the plug-in's main class and enables it. */
    @SuppressWarnings("unchecked")
    public Server(ClassLoader loader, PrintStream out) throws Exception {
        this.out = out;
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        pluginName = (String) description.get("name");
        Map<String, Map<String, String>> declared = (Map<String, Map<String, String>>) description.get("commands");
        for (Map.Entry<String, Map<String, String>> entry : declared.entrySet()) {
            commands.put(entry.getKey(), new Command(entry.getKey(), entry.getValue().get("usage")));
        }
        Bukkit.server = this;
        plugin = (Plugin) loader.loadClass((String) description.get("main")).getConstructor().newInstance();
        plugin.onEnable();
    }

    /** java -jar server.jar Plugin.jar: reads input lines until "stop" or the end of input. */
    public static void main(String[] args) throws Exception {
        URL jar = new File(args[0]).toURI().toURL();
        Server server = new Server(new URLClassLoader(new URL[] { jar }, Server.class.getClassLoader()), System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.equals("stop"); line = in.readLine()) {
            server.handle(line);
        }
        server.stop();
    }

    /** A player joins the first time a line names them; text starting with "/" is a command, other text chat. */
    public void handle(String line) throws Exception {
        if (line.isBlank()) {
            return;
        }
        int space = line.indexOf(' ');
        String name = space < 0 ? line : line.substring(0, space);
        String text = space < 0 ? "" : line.substring(space + 1);
        Player player = players.computeIfAbsent(name, key -> new Player(key, out));
        if (text.startsWith("/")) {
            command(player, text.substring(1).split(" "));
        } else if (!text.isEmpty()) {
            chat(player, text);
        }
        scheduler.runMainThreadTasks();
    }

    private void command(Player player, String[] words) {
        Command command = commands.get(words[0]);
        if (command == null) {
            player.sendMessage("Unknown command.");
            return;
        }
        try {
            plugin.onCommand(player, command, words[0], Arrays.copyOfRange(words, 1, words.length));
        } catch (RuntimeException e) {
            e.printStackTrace();
            player.sendMessage(ChatColor.RED + "An internal error occurred while running this command.");
        }
    }

    /** The event is fired off the main thread; when none cancelled it, each recipient left gets the format. */
    private void chat(Player player, String message) throws Exception {
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(true, player, message, new LinkedHashSet<>(players.values()));
        chatThread.submit(() -> pluginManager.callEvent(event)).get();
        if (!event.isCancelled()) {
            for (Player recipient : event.getRecipients()) {
                recipient.sendMessage(String.format(event.getFormat(), player.getName(), message));
            }
        }
    }

    /** Disables the plug-in and runs what it left for the main thread. */
    public void stop() {
        plugin.onDisable();
        scheduler.runMainThreadTasks();
        chatThread.shutdown();
    }

    public String getPluginName() {
        return pluginName;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }
}

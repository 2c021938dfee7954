/*
 * Stand-in (stubs/) for the Minecraft server that hosts the plug-in, and for the Bukkit API's Server. It loads the
 * plug-in from plugin.yml on the class path and takes its input from a console, one line at a time (see handle).
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private final Logger logger = Logger.getLogger("Server");
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final World world = new World("world");
	/** Online players by lower-case name. */
	private final Map<String, Player> players = new HashMap<String, Player>();
	private final Set<String> operators = new HashSet<String>();
	private final Map<String, Command> commands = new HashMap<String, Command>();
	/** Each permission of plugin.yml with its default: true, or op. */
	private final Map<String, Object> permissionDefaults = new HashMap<String, Object>();
	private final CommandSender console = message -> System.out
			.println("[Console] " + net.md_5.bungee.api.ChatColor.stripColor(message));
	private final JavaPlugin plugin;

	/**
	 * Starts with the plug-in of plugin.yml, its data folder plugins/<name>/ under folder, and the other plug-ins
	 * named in present, which do nothing but can be found.
	 */
	@SuppressWarnings("unchecked")
	public Server(final File folder, final String... present) throws Exception {
		Bukkit.setServer(this);
		for (final String name : present) {
			final JavaPlugin other = new JavaPlugin();
			other.init(this, name, null);
			pluginManager.addPlugin(other);
		}
		final Map<String, Object> description;
		try (InputStream in = Server.class.getClassLoader().getResourceAsStream("plugin.yml")) {
			description = new Yaml().load(in);
		}
		final String name = (String) description.get("name");
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, name, new File(new File(folder, "plugins"), name));
		pluginManager.addPlugin(plugin);
		final Map<String, Map<String, Object>> commandEntries = (Map<String, Map<String, Object>>) description.get("commands");
		for (final Map.Entry<String, Map<String, Object>> entry : commandEntries.entrySet()) {
			commands.put(entry.getKey(), new Command(entry.getKey(), (String) entry.getValue().get("usage"), plugin));
		}
		final Map<String, Map<String, Object>> permissions = (Map<String, Map<String, Object>>) description.get("permissions");
		for (final Map.Entry<String, Map<String, Object>> entry : permissions.entrySet()) {
			permissionDefaults.put(entry.getKey(), entry.getValue().get("default"));
		}
		pluginManager.enablePlugin(plugin);
	}

	public Logger getLogger() {
		return logger;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public World getWorld(final String name) {
		// Only one world, named world, exists here; Bukkit has every loaded world.
		return world.getName().equals(name) ? world : null;
	}

	public Command getPluginCommand(final String name) {
		return commands.get(name);
	}

	public JavaPlugin getLoadedPlugin() {
		return plugin;
	}

	/** The online player of that name, ignoring case, or null. */
	public Player getPlayer(final String name) {
		// Exact names only; Bukkit's getPlayer also takes the start of a name.
		return players.get(name.toLowerCase());
	}

	/** An operator has every permission, others those whose default in plugin.yml is true. */
	public boolean hasPermission(final Player player, final String permission) {
		// Unlike Bukkit, operators pass even a default of false, and non-operators get nothing
		// from notop.
		return operators.contains(player.getName().toLowerCase())
				|| Boolean.TRUE.equals(permissionDefaults.get(permission));
	}

	/**
	 * Answers one console line: join name, quit name, op name, name /command [args], /command [args],
	 * kill victim [killer], tick n, info name, stop.
	 */
	public void handle(final String line) {
		System.out.println("> " + line);
		final String[] words = line.trim().split("\\s+");
		if (words[0].startsWith("/")) {
			dispatch(console, words);
			return;
		}
		switch (words[0]) {
		case "join":
			final Player joined = new Player(words[1], world.getSpawnLocation());
			players.put(words[1].toLowerCase(), joined);
			pluginManager.callEvent(new PlayerJoinEvent(joined));
			break;
		case "quit":
			pluginManager.callEvent(new PlayerQuitEvent(online(words[1])));
			players.remove(words[1].toLowerCase());
			break;
		case "op":
			operators.add(words[1].toLowerCase());
			break;
		case "kill":
			online(words[1]).die(words.length > 2 ? online(words[2]) : null);
			break;
		case "tick":
			scheduler.tick(Integer.parseInt(words[1]));
			break;
		case "info":
			System.out.println(online(words[1]).info());
			break;
		case "stop":
			pluginManager.disablePlugin(plugin);
			break;
		default:
			if (words.length < 2 || !words[1].startsWith("/")) {
				throw new IllegalArgumentException("Unknown input: " + line);
			}
			dispatch(online(words[0]), Arrays.copyOfRange(words, 1, words.length));
		}
	}

	private void dispatch(final CommandSender sender, final String[] words) {
		final String label = words[0].substring(1);
		final Command command = commands.get(label.toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command /" + label);
		} else {
			command.execute(sender, label, Arrays.copyOfRange(words, 1, words.length));
		}
	}

	private Player online(final String name) {
		final Player player = getPlayer(name);
		if (player == null) {
			throw new IllegalArgumentException(name + " is not online");
		}
		return player;
	}

	/** The console: the server's folder is the working directory; the arguments name the other plug-ins present. */
	public static void main(final String[] args) throws Exception {
		final Server server = new Server(new File("."), args);
		final BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		do {
			line = in.readLine();
			try {
				server.handle(line == null ? "stop" : line);
			} catch (final RuntimeException e) {
				System.out.println(e);
			}
		} while (line != null && !line.trim().equals("stop"));
	}
}

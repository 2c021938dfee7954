/*
 * Runs the duel plugin. On enable it sets the shared plugin reference, registers this class as a
 * listener and the five command executors, and 40 ticks later checks that Vault and ProtocolLib
 * are loaded. Two public static lists hold duel state: ingame holds fighters and respawning holds
 * duel losers waiting to be sent back. When a player in ingame is killed by another player in
 * ingame, the death handler adds a win and a loss to per-player YAML files, then clears the
 * killer's gear and teleports them. It also queues the loser, and the respawn handler later moves
 * that player to the lobby and clears their inventory.
 */
package com.garnevel.plugin;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {
	/**
	 * Set first in onEnable. The command classes read Main.plugin.getConfig() in their field
	 * initializers, so they can only be constructed after this is assigned.
	 */
	public static Main plugin;
	/**
	 * Players currently in a duel. A death updates stats only when both the victim and the killer
	 * are in this list.
	 */
	public static ArrayList<Player> ingame = new ArrayList<Player>();
	/**
	 * Duel losers whose delayed respawn handling has not yet run. They are added by the death
	 * handler and removed once they have been sent to the lobby.
	 */
	public static ArrayList<Player> respawning = new ArrayList<Player>();
	static File playerFile = null;
	static YamlConfiguration playerFileC = null;
	
	@Override
  public void onEnable() {
  	plugin = this;

		getConfig().options().copyDefaults();
		// Writes the bundled config.yml into the data folder only if no file exists there yet.
		saveDefaultConfig();
		System.out.println(" ");
		System.out.println("[cDuels] The plugin has been enabled successfully!");
		System.out.println("Created/Managed By Quillmark, do not redistubute.");
		System.out.println(" ");
		System.out.println("[cDuels] No new version found");

		// Listeners
		Bukkit.getPluginManager().registerEvents(this, this);

		// Commands

		getCommand("duel").setExecutor(new DuelCommand());
		// Each executor is created after plugin is set above, so its config field holds this
		// plugin's configuration.
		getCommand("duels").setExecutor(new DuelsCommand());
		getCommand("cduels").setExecutor(new cDuelsCommand());
		getCommand("stats").setExecutor(new StatsCommand());
		getCommand("spectate").setExecutor(new SpectateCommand());

		// Disable the plugin if a required dependency is missing.
		Bukkit.getScheduler().runTaskLater(this, new Runnable() {
			// The delay of 40 ticks (about two seconds at 20 ticks per second) lets the server
			// finish enabling other plugins before this one looks them up by name.
			public void run() {
				if (Bukkit.getPluginManager().getPlugin("Vault") == null) {
					System.out.println("[cDuels] We cant find Vault in your plugins list!");

					System.out.println("vault is a basic building block for most plugins,");

					System.out.println("please install it to unlock cDuels full potential");

					Main.this.getServer().getPluginManager().disablePlugin(Main.plugin);

				} else

				{

					System.out.println("[cDuels] Found vault plugin required");

				}

			}

		} , 40L);

		// This runs on its own, separately from the Vault check. If both plugins are missing,
		// disablePlugin is called twice.
		Bukkit.getScheduler().runTaskLater(this, new Runnable() {
			public void run() {
				if (Bukkit.getPluginManager().getPlugin("ProtocolLib") == null) {

					System.out.println("[cDuels] We cant find Protocolib in your plugins list!");

					System.out.println("protocolib is a basic building block for most plugins,");

					System.out.println("please install it to unlock cDuels full potential");

					Main.this.getServer().getPluginManager().disablePlugin(Main.plugin);

				} else

				{

					System.out.println("[cDuels] Found protocolib plugin required");

				}

			}

		} , 40L);

	}

	@Override
	public void onDisable() {
		System.out.println(" ");

		System.out.println("[cDuels] The plugin has been disabled successfully!");
		System.out.println("Created/Managed By Quillmark, do not redistubute.");

		System.out.println(" ");
		// On disable this only writes config.yml if the file is missing. Settings changed in
		// memory are not saved here.
		saveDefaultConfig();
	}

	@EventHandler
	public void onJoin(final PlayerJoinEvent e) {
		final Player p = e.getPlayer();
		final File playerFile = getPlayerFile(p.getName());
		// loadConfiguration gives an empty configuration when the file does not exist yet. getInt
		// then returns 0, so a first login stores totalLogins as 1.
		final FileConfiguration playerData = YamlConfiguration.loadConfiguration(playerFile);
		playerData.set("UUID: ", p.getPlayer().getUniqueId().toString());
		playerData.set("stats.totalLogins", playerData.getInt("stats.totalLogins") + 1);
		try {
			// If saving fails, the error is logged and the join goes ahead. The login count is
			// then lost for this session.
			playerData.save(playerFile);
		} catch (final IOException e1) {
			Bukkit.getServer().getLogger().severe("[cDuels] Could not save " + p.getName() + "'s data file!");
			e1.printStackTrace();
		}
	}

	@EventHandler
	public void onLeave(final PlayerQuitEvent e) {
		final Player player = e.getPlayer();
		// Dropping a player who quits means a later death of their opponent cannot count as a duel
		// win or loss.
		if (ingame.contains(player)) {
			ingame.remove(player);
		}
	}

	@EventHandler(priority = EventPriority.HIGHEST)
	public void onPlayerRespawn(final PlayerRespawnEvent e) {
		final Player player = e.getPlayer();
		// The lobby position is read from config on each respawn, so config edits apply without a
		// restart. The coordinates are whole block values.
		final String world = getConfig().getString("Duel-Lobby-World");
		final int x = getConfig().getInt("Duel-Lobby-X");
		final int y = getConfig().getInt("Duel-Lobby-Y");
		final int z = getConfig().getInt("Duel-Lobby-Z");

		// The 40-tick delay lets the server place the player at its normal respawn point first.
		// The teleport then overrides it, and only for players queued in respawning.
		Bukkit.getScheduler().runTaskLater(this, new Runnable() {
			public void run() {
				if (respawning.contains(player)) {
					player.teleport(new Location(Bukkit.getWorld(world), x, y, z));
					player.getInventory().setHelmet(new ItemStack(Material.AIR));
					player.getInventory().setChestplate(new ItemStack(Material.AIR));
					player.getInventory().setLeggings(new ItemStack(Material.AIR));
					player.getInventory().setBoots(new ItemStack(Material.AIR));

					player.getInventory().clear();// clear player inv.
					respawning.remove(player);
				}
			}

		} , 40L);

	}

	@EventHandler(priority = EventPriority.HIGHEST)
	public void onEntityDeath(final PlayerDeathEvent e) {
		if (e.getEntity() instanceof Player) {
			final String world = getConfig().getString("Duel-Lobby-World");
			final int x = getConfig().getInt("Duel-Lobby-X");
			final int y = getConfig().getInt("Duel-Lobby-Y");
			final int z = getConfig().getInt("Duel-Lobby-Z");
			final String lostmessage = getConfig().getString("Duel-Loss-Message");
			final String winmessage = getConfig().getString("Duel-Win-Message");
			final Player player = e.getEntity();
			// getKiller is null when no player caused the death. Such a death only passes the
			// check below if a null entry is in ingame.
			final Player killer = e.getEntity().getKiller();

			if (ingame.contains(player) && ingame.contains(killer)) {
				final File playerFile = getPlayerFile(player.getName());
				final FileConfiguration playerData = YamlConfiguration.loadConfiguration(playerFile);
				final File killerFile = getPlayerFile(killer.getName());
				final FileConfiguration killerData = YamlConfiguration.loadConfiguration(killerFile);
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', lostmessage));
				killer.sendMessage(ChatColor.translateAlternateColorCodes('&', winmessage));
				// The killer's armor and inventory are wiped and they go straight to the lobby.
				// The victim gets the same treatment later, through the respawning queue.
				killer.getInventory().setHelmet(new ItemStack(Material.AIR));
				killer.getInventory().setChestplate(new ItemStack(Material.AIR));
				killer.getInventory().setLeggings(new ItemStack(Material.AIR));
				killer.getInventory().setBoots(new ItemStack(Material.AIR));

				killer.getInventory().clear();// clear killer inv.
				killer.teleport(new Location(Bukkit.getWorld(world), x, y, z));
				playerData.set("stats.loss", playerData.getInt("stats.loss") + 1); // Add 1 to player loss in file
																																						// (if in duel)
				killerData.set("stats.win", killerData.getInt("stats.win") + 1); // Add 1 to killer win in file

				// Clearing the drops stops the victim's duel items from falling in the arena.
				e.getDrops().clear();
				// The respawn handler checks respawning only inside its delayed task. Adding the
				// player just after forcing the respawn still gets them teleported.
				player.spigot().respawn();

				respawning.add(player);
				ingame.remove(player);
				ingame.remove(killer);

				// The victim's file is saved first. If that save throws, the killer's save is
				// skipped and the message is logged.
				try {
					playerData.save(playerFile);
					killerData.save(killerFile);
				} catch (final IOException e1) {
					Bukkit.getServer().getLogger()
							.severe("[cDuels] We are experiencing issues saving player stats. (win/loss, line 159)");
					e1.printStackTrace();
				}

			}

		}

	}

	/**
	 * Builds the data-folder path PlayerDatabase/<name>.yml, for example PlayerDatabase/Steve.yml
	 * for a player named Steve. Because files are keyed by name, a renamed player starts with
	 * fresh stats.
	 */
	public File getPlayerFile(final String playerName) {
		return new File(plugin.getDataFolder() + File.separator + "PlayerDatabase", playerName + ".yml");
	}
}

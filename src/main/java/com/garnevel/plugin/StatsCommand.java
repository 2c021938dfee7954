/*
 * Handles /stats <player>. After the player and permission checks, exactly one argument is looked
 * up as an online player. That player's YAML file, at the same path Main writes to, is read and
 * shown as a block of colored chat lines. Zero or several arguments get the configured usage
 * message, and an unknown or offline name gets "Invalid player.".
 */
package com.garnevel.plugin;

import java.io.File;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class StatsCommand implements CommandExecutor {

	/**
	 * Captured at construction from Main.plugin. Config reloads that swap the configuration object
	 * are not seen here.
	 */
	final FileConfiguration config = Main.plugin.getConfig();

	@Override
	public boolean onCommand(final CommandSender sender, final Command cmd, final String label, final String[] args) {
		final String noperm = config.getString("No-Permission");
		final String usage = config.getString("Stats-Usage-Messsage");
		final Player player = sender instanceof Player ? (Player) sender : null;
		if (cmd.getName().equalsIgnoreCase("stats")) {
			if (!(sender instanceof Player)) {
				sender.sendMessage("You must be a player to use this command");
				return true;
			}
			if (!player.hasPermission("cduels.stats")) {
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', noperm));
			} else {
				if (args.length == 0) {
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', usage));
				} else {
					if (args.length > 1) {
						player.sendMessage(ChatColor.translateAlternateColorCodes('&', usage));
					} else {
						if (args.length == 1) {
							// getPlayer returns only online players, so stats of an offline player
							// cannot be shown even if their file exists.
							final Player target = Bukkit.getServer().getPlayer(args[0]);
							if (target == null) {
								player.sendMessage(ChatColor.RED + "Invalid player.");
								return true;
							}

							final File playerFile = getPlayerFile(target.getName());
							// A missing file or key reads as 0. A player who has never dueled
							// therefore shows 0/0 and zeros everywhere.
							final FileConfiguration playerData = YamlConfiguration.loadConfiguration(playerFile);

							player.sendMessage(" ");
							player.sendMessage(ChatColor.GREEN + " " + target.getName() + "'s Duels statistics");
							player.sendMessage(" ");
							player.sendMessage(ChatColor.WHITE + " Win/Loss: " + ChatColor.YELLOW
									+ playerData.getInt("stats.win") + "/" + playerData.getInt("stats.loss"));
							player.sendMessage(ChatColor.WHITE + " Win StreaK: " + ChatColor.YELLOW
									+ playerData.getInt("stats.winstreak"));
							player.sendMessage(" ");
							player.sendMessage(
									ChatColor.GRAY + " Rounds played: " + ChatColor.YELLOW + playerData.getInt("stats.played"));
							player.sendMessage(" ");
							player.sendMessage(ChatColor.WHITE + " Damage Dealt: " + ChatColor.YELLOW
									+ playerData.getInt("stats.damage"));
							player.sendMessage(
									ChatColor.WHITE + " Health Gained: " + ChatColor.YELLOW + playerData.getInt("stats.healed"));
							player.sendMessage(" ");
						}
					}
				}
			}
		}
		// The shown-stats path also ends here, so Bukkit sends the plugin.yml usage text after the
		// stats block.
		return false;
	}

	/**
	 * Must build the same path as Main.getPlayerFile, or this command would read files other than
	 * the ones the death handler updates.
	 */
	public File getPlayerFile(final String playerName) {
		return new File(Main.plugin.getDataFolder() + File.separator + "PlayerDatabase", playerName + ".yml");
	}

}

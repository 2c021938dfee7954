/*
 * Handles the admin /duels command for holders of cduels.admin. With no arguments it prints a help
 * list, and stats shows a status block whose only live figure is the number of players in
 * Main.ingame. Every other known subcommand answers with a fixed notice and changes nothing. The
 * method returns false on every path except the console check, so Bukkit follows each reply with
 * the usage text from the plugin description.
 */
package com.garnevel.plugin;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class DuelsCommand implements CommandExecutor {

	/**
	 * Read once at construction, so Main.plugin must be set before this executor is created.
	 */
	FileConfiguration config = Main.plugin.getConfig();

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label,
			String[] args) {

		String noperm = config.getString("No-Permission");

		if (cmd.getName().equalsIgnoreCase("duels")) {
			if (!(sender instanceof Player)) {
				sender.sendMessage("You must be a player to use this command");
				return true;
			}
			Player player = (Player) sender;
			if (!player.hasPermission("cduels.admin")) {
				player.sendMessage(ChatColor.translateAlternateColorCodes('&',
						noperm));

			} else if (args.length == 0) {
				player.sendMessage(" ");
				player.sendMessage(ChatColor.YELLOW + " cDuels Administration Help");
				player.sendMessage(" ");
				player.sendMessage(ChatColor.YELLOW + " /duels stats: "
						+ ChatColor.WHITE + "Check status of plugin.");
				player.sendMessage(ChatColor.YELLOW + " /duels create: "
						+ ChatColor.WHITE + "Create a arena location.");
				player.sendMessage(ChatColor.YELLOW + " /duels set[1:2]: "
						+ ChatColor.WHITE + "Sets spawnpoints for a arena.");
				player.sendMessage(ChatColor.YELLOW + " /duels setlobby: "
						+ ChatColor.WHITE + "Sets the lobby location.");
				player.sendMessage(ChatColor.YELLOW + " /duels reset: "
						+ ChatColor.WHITE + "Reset a players statistics.");
				player.sendMessage(" ");
			} else if (args.length > 2) {
				player.sendMessage(ChatColor.RED + "Invalid sub command");
			} else if (args.length == 1 && args[0].equalsIgnoreCase("stats")) {
				player.sendMessage(" ");
				player.sendMessage(ChatColor.YELLOW + " cDuels System Statistics");
				player.sendMessage(" ");
				player.sendMessage(ChatColor.YELLOW + " Version: " + ChatColor.WHITE + "v1.0 "
						+ ChatColor.GRAY + "[BETA BUILD]");
				player.sendMessage(ChatColor.YELLOW + " Performance: "
						+ ChatColor.WHITE + "Normal- " + ChatColor.GREEN
						+ "no issues found.");
				player.sendMessage(ChatColor.YELLOW + " Total Games: "
						+ ChatColor.WHITE + "0 " + ChatColor.GRAY
						+ "(coming soon)");
				// Counts players, not duels: one pair in countdown or in a match adds 2.
				player.sendMessage(ChatColor.YELLOW + " Playing: "
						+ ChatColor.WHITE + Main.ingame.size());
				player.sendMessage(" ");
			} else if (args.length == 1 && args[0].equalsIgnoreCase("create")) {
				player.sendMessage(ChatColor.RED
						+ "Multiple arenas coming soon");
			} else if (args.length == 1 && args[0].equalsIgnoreCase("set1")) {
				// set1, set2 and setlobby only answer with a notice and store no location. Arena
				// spawns and the lobby therefore come only from config, as DuelCommand reads them.
				player.sendMessage(ChatColor.RED
						+ "Temporarily disabled by administration");
			} else if (args.length == 1 && args[0].equalsIgnoreCase("set2")) {
				player.sendMessage(ChatColor.RED
						+ "Temporarily disabled by administration");
			} else if (args.length == 1 && args[0].equalsIgnoreCase("setlobby")) {
				player.sendMessage(ChatColor.RED
						+ "Temporarily disabled by administration");
			} else if (args.length == 1 && args[0].equalsIgnoreCase("reset")) {
				player.sendMessage(ChatColor.RED
						+ "Coming soon");
			} else if (args.length == 1) {
				// Any other single word lands here. Two arguments match no branch at all, so the
				// only answer is the usage Bukkit sends for the false return.
				player.sendMessage(ChatColor.RED
						+ "Invalid sub command.");
			}
		}
		return false;
	}
}

/*
 * Handles /spectate. It turns away non-player senders, checks the cduels.spectate permission,
 * sends the configured usage message for zero or several arguments, and answers exactly one
 * argument with a notice that the feature is disabled.
 */
package com.garnevel.plugin;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class SpectateCommand implements CommandExecutor {

	/**
	 * Read once, when the executor is constructed. This needs Main.plugin to be set already.
	 */
	final FileConfiguration config = Main.plugin.getConfig();

	@Override
	public boolean onCommand(final CommandSender sender, final Command cmd, final String label, final String[] args) {
		final String noperm = config.getString("No-Permission");
		final String usage = config.getString("Spectate-Usage-Messsage");
		// The player is null for console senders. The instanceof check below returns before player
		// is used.
		final Player player = sender instanceof Player ? (Player) sender : null;
		if (cmd.getName().equalsIgnoreCase("spectate")) {
			if (!(sender instanceof Player)) {
				sender.sendMessage("You must be a player to use this command");
				return true;
			}
			if (!player.hasPermission("cduels.spectate")) {
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', noperm));
			} else {
				if (args.length == 0) {
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', usage));
				} else {
					if (args.length > 1) {
						player.sendMessage(ChatColor.translateAlternateColorCodes('&', usage));
					} else {
						player.sendMessage(ChatColor.RED + "This feature has been disabled by administration");
					}
				}
			}

		}
		// Every path through the permission branches ends here with false, so Bukkit also sends
		// the command's usage text from plugin.yml.
		return false;
	}

}

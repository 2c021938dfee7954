/*
 * Prints a fixed help card to whoever ran the command, console or player: a blank line, the
 * version line, one line for each player command, then another blank line. The arguments and the
 * label are ignored, so every call prints the same lines.
 */
package com.garnevel.plugin;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

/**
 * Handles /cduels, the plugin's information command. Open to every sender.
 */
public class cDuelsCommand implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label,
			String[] args) {

		sender.sendMessage(" ");
		// Each ChatColor sets the colour of the text after it; with colours stripped, the line
		// reads " cDuels v1.0 [BETA BUILD]" with its leading space.
		sender.sendMessage(ChatColor.YELLOW + " cDuels " + ChatColor.WHITE + "v1.0 "
				+ ChatColor.GRAY + "[BETA BUILD]");
		sender.sendMessage(" ");
		sender.sendMessage(ChatColor.YELLOW + " /duel <player>: "
				+ ChatColor.WHITE + "Send a duel request to a player.");
		sender.sendMessage(ChatColor.YELLOW + " /duel <player> accept: "
				+ ChatColor.WHITE + "Accept a player's duel request.");
		sender.sendMessage(ChatColor.YELLOW + " /duel <player> deny: "
				+ ChatColor.WHITE + "Deny a player's duel request.");
		sender.sendMessage(ChatColor.YELLOW + " /stats <player>: "
				+ ChatColor.WHITE + "Show a player's duel statistics.");
		sender.sendMessage(ChatColor.YELLOW + " /spectate <player>: "
				+ ChatColor.WHITE + "Spectate a player's duel.");
		sender.sendMessage(" ");
		// Returning true tells Bukkit the command was handled, so the usage text from plugin.yml
		// is not sent as well.
		return true;
	}
}

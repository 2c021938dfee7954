/* Stand-in (stubs/) for the Bukkit API's Command and PluginCommand: a command from plugin.yml, run by its executor. */
package org.bukkit.command;

import org.bukkit.plugin.java.JavaPlugin;

public class Command {
	private final String name;
	private final String usage;
	private final JavaPlugin plugin;
	private CommandExecutor executor;

	public Command(final String name, final String usage, final JavaPlugin plugin) {
		this.name = name;
		this.usage = usage;
		this.plugin = plugin;
	}

	public String getName() {
		return name;
	}

	public void setExecutor(final CommandExecutor executor) {
		this.executor = executor;
	}

	/** Runs the executor; when it returns false, the sender also gets the usage from plugin.yml. */
	public boolean execute(final CommandSender sender, final String label, final String[] args) {
		// Bukkit throws CommandException here; this stub sends a message instead.
		if (!plugin.isEnabled()) {
			sender.sendMessage("Cannot run /" + label + ": " + plugin.getName() + " is disabled");
			return true;
		}
		final boolean success = executor.onCommand(sender, this, label, args);
		if (!success && usage != null) {
			for (final String line : usage.replace("<command>", label).split("\n")) {
				sender.sendMessage(line);
			}
		}
		return success;
	}
}

/* Stand-in (stubs/) for the Bukkit API's static entry point, over the stand-in Server. */
package org.bukkit;

import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
	private static Server server;

	private Bukkit() {
	}

	public static Server getServer() {
		return server;
	}

	/** Called by the stand-in Server when it starts; a newer server replaces an older one. */
	public static void setServer(final Server server) {
		Bukkit.server = server;
	}

	public static PluginManager getPluginManager() {
		return server.getPluginManager();
	}

	public static BukkitScheduler getScheduler() {
		return server.getScheduler();
	}

	public static World getWorld(final String name) {
		return server.getWorld(name);
	}
}

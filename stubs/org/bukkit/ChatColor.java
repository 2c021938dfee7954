/* Stand-in (stubs/) for the Bukkit API's ChatColor: the colours the plug-in uses, handed on to bungeecord-chat. */
package org.bukkit;

public enum ChatColor {
	BOLD, GRAY, GREEN, RED, WHITE, YELLOW;

	@Override
	public String toString() {
		return net.md_5.bungee.api.ChatColor.valueOf(name()).toString();
	}

	public static String translateAlternateColorCodes(final char altColorChar, final String textToTranslate) {
		return net.md_5.bungee.api.ChatColor.translateAlternateColorCodes(altColorChar, textToTranslate);
	}
}

/* Stand-in (stubs/) for the Bukkit API's EventPriority: handlers run from first to last. */
package org.bukkit.event;

/**
 * Bukkit has six priorities; this stub keeps only these two.
 */
public enum EventPriority {
	NORMAL, HIGHEST
}

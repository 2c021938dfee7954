/* Stand-in (stubs/) for the Bukkit API's Location. */
package org.bukkit;

public class Location {
	private final World world;
	private final double x;
	private final double y;
	private final double z;

	public Location(final World world, final double x, final double y, final double z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	@Override
	public String toString() {
		// Bukkit prints Location{world=...,x=...,y=...,z=...,pitch=...,yaw=...}; this stub prints
		// only the world name and x y z.
		return (world == null ? "(no world)" : world.getName()) + " " + x + " " + y + " " + z;
	}
}

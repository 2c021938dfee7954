/* Stand-in (stubs/) for the Bukkit API's World: a name and a spawn point, nothing else. */
package org.bukkit;

public class World {
	private final String name;

	public World(final String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Location getSpawnLocation() {
		return new Location(this, 0, 64, 0);
	}
}

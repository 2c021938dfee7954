/* Stand-in (stubs/) for the Bukkit API's PlayerRespawnEvent. */
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerRespawnEvent extends PlayerEvent {

	public PlayerRespawnEvent(final Player player) {
		super(player);
	}
}

/* Stand-in (stubs/) for the Bukkit API's PlayerDeathEvent. */
package org.bukkit.event.entity;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class PlayerDeathEvent {
	private final Player entity;
	private final List<ItemStack> drops;

	public PlayerDeathEvent(final Player entity, final List<ItemStack> drops) {
		this.entity = entity;
		this.drops = drops;
	}

	public Player getEntity() {
		return entity;
	}

	/** What falls to the ground after the event; handlers may change it. */
	public List<ItemStack> getDrops() {
		return drops;
	}
}

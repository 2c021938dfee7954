/* Stand-in (stubs/) for the Bukkit API's ItemStack. */
package org.bukkit.inventory;

import org.bukkit.Material;

public class ItemStack {
	private final Material type;
	private final int amount;

	public ItemStack(final Material type) {
		this(type, 1);
	}

	public ItemStack(final Material type, final int amount) {
		this.type = type;
		this.amount = amount;
	}

	public Material getType() {
		return type;
	}

	@Override
	public String toString() {
		// Bukkit prints ItemStack{TYPE x N} instead.
		return amount == 1 ? type.name() : type + " x" + amount;
	}
}

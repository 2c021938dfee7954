/* Stand-in (stubs/) for the Bukkit API's PlayerInventory: 36 slots and four armour slots. */
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;

public class PlayerInventory {
	private final ItemStack[] contents = new ItemStack[36];
	/** Helmet, chestplate, leggings, boots. */
	private final ItemStack[] armour = new ItemStack[4];

	/** Copies of the 36 slots and of the armour slots; an empty slot is null or AIR. */
	public ItemStack[] getContents() {
		return contents.clone();
	}

	public ItemStack[] getArmorContents() {
		return armour.clone();
	}

	/** The first slot without an item, or -1 when all are taken. */
	private int firstEmpty() {
		for (int slot = 0; slot < contents.length; slot++) {
			if (isEmpty(contents[slot])) {
				return slot;
			}
		}
		return -1;
	}

	/** Each item goes into the first empty slot; what finds none is lost. */
	public void addItem(final ItemStack... items) {
		for (final ItemStack item : items) {
			// Unlike Bukkit's addItem, nothing stacks onto like items, and leftovers are lost
			// instead of returned.
			final int slot = firstEmpty();
			if (slot >= 0) {
				contents[slot] = item;
			}
		}
	}

	public void setHelmet(final ItemStack item) {
		armour[0] = item;
	}

	public void setChestplate(final ItemStack item) {
		armour[1] = item;
	}

	public void setLeggings(final ItemStack item) {
		armour[2] = item;
	}

	public void setBoots(final ItemStack item) {
		armour[3] = item;
	}

	/** Empties the 36 slots; the armour stays on. */
	public void clear() {
		Arrays.fill(contents, null);
	}

	/** Empties every slot, armour too, and returns what was in them: a death's drops. */
	public List<ItemStack> takeAll() {
		final List<ItemStack> items = items(contents);
		items.addAll(items(armour));
		clear();
		Arrays.fill(armour, null);
		return items;
	}

	@Override
	public String toString() {
		return "items " + items(contents) + ", armour " + items(armour);
	}

	private static List<ItemStack> items(final ItemStack[] slots) {
		final List<ItemStack> items = new ArrayList<ItemStack>();
		for (final ItemStack item : slots) {
			if (!isEmpty(item)) {
				items.add(item);
			}
		}
		return items;
	}

	private static boolean isEmpty(final ItemStack item) {
		return item == null || item.getType() == Material.AIR;
	}
}

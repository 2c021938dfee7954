/* Stand-in (stubs/) for the Bukkit API's Material: the materials the plug-in names. */
package org.bukkit;

public enum Material {
	AIR, ARROW, BOW, COOKED_BEEF, FISHING_ROD, IRON_BOOTS, IRON_CHESTPLATE, IRON_HELMET, IRON_LEGGINGS, IRON_SWORD
}

/* Stand-in (stubs/) for the Bukkit API's PotionEffectType: the types the plug-in names. */
package org.bukkit.potion;

public class PotionEffectType {
	public static final PotionEffectType JUMP = new PotionEffectType("JUMP");
	public static final PotionEffectType SLOW = new PotionEffectType("SLOW");

	private final String name;

	private PotionEffectType(final String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}

/* Stand-in (stubs/) for the Bukkit API's PotionEffect. */
package org.bukkit.potion;

public class PotionEffect {
	private final PotionEffectType type;
	private final int duration;
	private final int amplifier;

	/**
	 * Bukkit also sets ambient and particle flags; this stub keeps neither.
	 */
	public PotionEffect(final PotionEffectType type, final int duration, final int amplifier) {
		this.type = type;
		this.duration = duration;
		this.amplifier = amplifier;
	}

	public PotionEffectType getType() {
		return type;
	}

	@Override
	public String toString() {
		return type + " " + amplifier + " for " + duration + " ticks";
	}
}

/* Stand-in (stubs/) for the Bukkit API's Player: an online player of the stand-in Server. */
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Player implements CommandSender {
	private final String name;
	/** As a server in offline mode makes it: from the name alone. */
	private final UUID uniqueId;
	private final PlayerInventory inventory = new PlayerInventory();
	private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<PotionEffectType, PotionEffect>();
	private GameMode gameMode = GameMode.SURVIVAL;
	private Location location;
	private double health = 20;
	private int foodLevel = 20;
	private Player killer;

	public Player(final String name, final Location location) {
		this.name = name;
		this.uniqueId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
		this.location = location;
	}

	public String getName() {
		return name;
	}

	public Player getPlayer() {
		return this;
	}

	public UUID getUniqueId() {
		return uniqueId;
	}

	@Override
	public void sendMessage(final String message) {
		System.out.println("[" + name + "] " + net.md_5.bungee.api.ChatColor.stripColor(message));
	}

	public boolean hasPermission(final String permission) {
		return Bukkit.getServer().hasPermission(this, permission);
	}

	public GameMode getGameMode() {
		return gameMode;
	}

	public void setGameMode(final GameMode gameMode) {
		this.gameMode = gameMode;
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public boolean teleport(final Location location) {
		this.location = location;
		return true;
	}

	public Collection<PotionEffect> getActivePotionEffects() {
		return new ArrayList<PotionEffect>(effects.values());
	}

	public boolean addPotionEffect(final PotionEffect effect) {
		effects.put(effect.getType(), effect);
		return true;
	}

	public void removePotionEffect(final PotionEffectType type) {
		effects.remove(type);
	}

	public void setHealth(final double health) {
		// Any value is kept; Bukkit throws outside zero to maximum health.
		this.health = health;
	}

	public void setFoodLevel(final int foodLevel) {
		this.foodLevel = foodLevel;
	}

	public Player getKiller() {
		return killer;
	}

	public Spigot spigot() {
		return new Spigot();
	}

	public class Spigot {
		/** Respawns at once at the world's spawn, with full health and food. */
		public void respawn() {
			// Runs even for a living player; Spigot respawns only the dead.
			health = 20;
			foodLevel = 20;
			location = Bukkit.getWorld("world").getSpawnLocation();
			Bukkit.getPluginManager().callEvent(new PlayerRespawnEvent(Player.this));
		}
	}

	/** Dies, killed by killer (null for none): loses effects and items, which drop unless the event clears them. */
	public void die(final Player killer) {
		this.killer = killer;
		health = 0;
		effects.clear();
		final PlayerDeathEvent event = new PlayerDeathEvent(this, inventory.takeAll());
		Bukkit.getPluginManager().callEvent(event);
		System.out.println(name + " died, dropping " + event.getDrops());
	}

	/** One line: world, x y z, game mode, health, food, items, armour, effects. */
	public String info() {
		return name + ": " + location + ", " + gameMode + ", health " + health + ", food " + foodLevel + ", "
				+ inventory + ", effects " + effects.values();
	}
}

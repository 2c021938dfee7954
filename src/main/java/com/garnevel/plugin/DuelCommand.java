/*
 * Runs the /duel command: one player sends a request, the other accepts or denies it, and an
 * accepted request starts a chain of scheduled tasks. Those tasks teleport both players to the
 * arena, hold them with potion effects through a countdown, hand out an iron kit, and send them to
 * the lobby if the match runs past its time limit. Pending requests live in requests, keyed by the
 * recipient. Players in a duel are tracked in the shared Main.ingame set, and duels tags each
 * accepted pair with a token so a delayed task acts only on its own duel. All delays are server
 * ticks counted from the accept.
 */
package com.garnevel.plugin;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class DuelCommand implements CommandExecutor {

	/**
	 * Fetched once when the executor is built, so Main.plugin must already be set by then; every
	 * message text, coordinate and limit below is read from this object.
	 */
	FileConfiguration config = Main.plugin.getConfig();

	public Map<Player, Player> inBattle = new HashMap<Player, Player>();
	/**
	 * Maps a recipient to the player whose request they may accept, with a null value meaning
	 * nothing is pending. Keying by recipient allows one pending request per player, so a newer
	 * request replaces an older one.
	 */
	public Map<Player, Player> requests = new HashMap<Player, Player>();
	/** The duel each player last accepted or had accepted, so a time limit ends only its own duel. */
	Map<Player, Object> duels = new HashMap<Player, Object>();

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label,
			String[] args) {

		String noperm = config.getString("No-Permission");
		String usage = config.getString("Duel-Usage-Messsage");

		// Only "duel" is handled. Any other command reaching this executor falls through to the
		// final return.
		if (cmd.getName().equalsIgnoreCase("duel")) {
			if (!(sender instanceof Player)) {
				sender.sendMessage("You must be a player to use this command");
				return true;
			}
			Player player = (Player) sender;
			// Permission is checked before the arguments are looked at, so a player without
			// cduels.duel only ever gets the no-permission message.
			if (!(player.hasPermission("cduels.duel"))) {
				player.sendMessage(ChatColor.translateAlternateColorCodes('&',
						noperm));

			} else if (args.length == 0) {
				player.sendMessage(ChatColor.translateAlternateColorCodes('&',
						usage));

			} else if (args.length <= 2) {
				// args[0] always names the other player: the one to challenge when it stands
				// alone, or the requester when it is followed by accept or deny.
				Player target = Bukkit.getServer().getPlayer(args[0]);

				if (target == null) {
					player.sendMessage(ChatColor.RED
							+ "Cannot find requested player to duel");
					return true;
				} else if (target.equals(player)) {
					player.sendMessage(ChatColor.RED
							+ "You cannot duel yourself");
					return true;
				} else if (!isCleared(player.getInventory())) {
					player.sendMessage(ChatColor.RED
							+ "Your inventory must be cleared to duel");
				} else if (!player.getGameMode().equals(GameMode.SURVIVAL)) {
					player.sendMessage(ChatColor.RED
							+ "You must be in survival mode to duel");
				} else if (Main.ingame.contains(target)) {
					player.sendMessage(ChatColor.RED
							+ "The selected player is already in a duel");
				} else if (Main.ingame.contains(player)) {
					player.sendMessage(ChatColor.RED
							+ "You are already in a duel");
				} else if (args.length == 1) {
					// Example: A requests B, then C requests B; B's entry now holds C, so A's
					// timer later finds C and stays silent, while C's request can still be
					// accepted.
					requests.put(target, player);
					target.sendMessage(ChatColor.WHITE
							+ "       "
							+ ChatColor.BOLD
							+ ">> "
							+ ChatColor.GREEN
							+ "Duel request from "
							+ player.getName()
							+ ChatColor.WHITE
							+ ChatColor.BOLD
							+ " <<");
					target.sendMessage(ChatColor.GRAY
							+ "     (this rquest runs out in 30seconds)");
					player.sendMessage(ChatColor.GREEN + "Duel request sent to "
							+ target.getName()
							+ ", they have 30seconds to accept it.");

					// 600 ticks is the 30 seconds named in the messages, at 20 ticks per second.
					Bukkit.getScheduler().scheduleSyncDelayedTask(
							JavaPlugin.getProvidingPlugin(DuelCommand.class),
							new Runnable() {
								@Override
								public void run() {
									// This fires only while the request made here is still the
									// one pending for the target.
									if (player.equals(requests.get(target))) {
										target.sendMessage(ChatColor.RED
												+ "Duel request from "
												+ player.getName() + " expired");
										player.sendMessage(ChatColor.RED
												+ "Duel request to "
												+ target.getName() + " expired");
										// Clears the target's entry so the request can no longer
										// be accepted after the expiry message.
										requests.put(target, null);
									}
								}
							}, 600);
				} else if (args.length == 2
						&& args[1].equalsIgnoreCase("accept")
						&& target.equals(requests.get(player))) {
						// In this branch player is the recipient and target is the requester. The
						// limit is read now and fixes when the time-limit task below fires.
						int maxtime = config.getInt("Duel-Max-Time");

						player.sendMessage(ChatColor.GREEN
								+ "You successfully accepted the duel request from "
								+ target.getName());
						target.sendMessage(ChatColor.GREEN
								+ "Your request to duel " + player.getName()
								+ " was accepted");

						player.sendMessage(ChatColor.YELLOW
								+ "Match beginning in " + ChatColor.RED + "10 "
								+ ChatColor.YELLOW + "seconds, setting up arena.");
						target.sendMessage(ChatColor.YELLOW
								+ "Match beginning in " + ChatColor.RED + "10 "
								+ ChatColor.YELLOW + "seconds, setting up arena.");

						// Marking both players blocks any further request involving them. The
						// setup and start tasks also check this set to decide whether to go ahead.
						Main.ingame.add(target);
						Main.ingame.add(player);
						// Clearing the pending entry keeps the 600-tick expiry task from
						// announcing an expiry, since it no longer finds the requester there. It
						// also stops the same request from being accepted twice.
						requests.put(player, null);
						// The token is compared by reference in the time-limit task. A new Object
						// per accept makes every duel's token distinct, even for the same two
						// players.
						Object duel = new Object();
						duels.put(target, duel);
						duels.put(player, duel);

						// The tasks at 120, 140, 160, 180, 200 and 220 ticks run one second apart,
						// stepping from the 5-second notice down to the match start.
						Bukkit.getScheduler().scheduleSyncDelayedTask(
								JavaPlugin
										.getProvidingPlugin(DuelCommand.class),
								new Runnable() {

									@Override
									public void run() {
										// Only the acceptor's membership is tested. If he has left
										// Main.ingame during the first 120 ticks, setup is skipped
										// and both players are released.
										if (Main.ingame.contains(player)) {

											String world = config
													.getString("Duel-World");
											int duelx1 = config
													.getInt("Duel-1-X");
											int duely1 = config
													.getInt("Duel-1-Y");
											int duelz1 = config
													.getInt("Duel-1-Z");
											int duelx2 = config
													.getInt("Duel-2-X");
											int duely2 = config
													.getInt("Duel-2-Y");
											int duelz2 = config
													.getInt("Duel-2-Z");

											target.sendMessage(ChatColor.YELLOW
													+ "Match beginning in "
													+ ChatColor.RED + "5"
													+ ChatColor.YELLOW
													+ " seconds.");
											player.sendMessage(ChatColor.YELLOW
													+ "Match beginning in "
													+ ChatColor.RED + "5"
													+ ChatColor.YELLOW
													+ " seconds.");

											// The acceptor goes to spawn point 1 and the requester
											// to spawn point 2, using whole-number coordinates
											// from config.
											player.teleport(new Location(Bukkit
													.getWorld(world), duelx1,
													duely1, duelz1));
											target.teleport(new Location(Bukkit
													.getWorld(world), duelx2,
													duely2, duelz2));

											// Existing effects are stripped first, so nothing a
											// player brought in lasts into the match.
											for (PotionEffect effect : player
													.getActivePotionEffects())
												player.removePotionEffect(effect
														.getType());

											for (PotionEffect effect : target
													.getActivePotionEffects())
												target.removePotionEffect(effect
														.getType());

											// The 100000-tick duration far outlasts the 100 ticks
											// until the start task, which removes these two
											// effects. Slowness at amplifier 127 keeps both
											// players in place during the countdown.
											target.addPotionEffect(new PotionEffect(
													PotionEffectType.JUMP, 100000,
													127));
											target.addPotionEffect(new PotionEffect(
													PotionEffectType.SLOW, 100000,
													127));

											player.addPotionEffect(new PotionEffect(
													PotionEffectType.SLOW, 100000,
													127));
											player.addPotionEffect(new PotionEffect(
													PotionEffectType.JUMP, 100000,
													127));
										} else {
											player.sendMessage(ChatColor.RED
													+ "Match failed, "
													+ target.getName()
													+ " not found");
											target.sendMessage(ChatColor.RED
													+ "Match failed, "
													+ player.getName()
													+ " not found");
											// No effects have been applied on this path yet, so
											// only the in-game marks are undone.
											Main.ingame.remove(player);
											Main.ingame.remove(target);
										}
									}
								}, 120);

						Bukkit.getScheduler().scheduleSyncDelayedTask(
								JavaPlugin
										.getProvidingPlugin(DuelCommand.class),
								new Runnable() {

									@Override
									public void run() {
										target.sendMessage(ChatColor.YELLOW
												+ "Match beginning in "
												+ ChatColor.RED + "4"
												+ ChatColor.YELLOW + " seconds.");
										player.sendMessage(ChatColor.YELLOW
												+ "Match beginning in "
												+ ChatColor.RED + "4"
												+ ChatColor.YELLOW + " seconds.");
									}
								}, 140);

						Bukkit.getScheduler().scheduleSyncDelayedTask(
								JavaPlugin
										.getProvidingPlugin(DuelCommand.class),
								new Runnable() {

									@Override
									public void run() {
										target.sendMessage(ChatColor.YELLOW
												+ "Match beginning in "
												+ ChatColor.RED + "3"
												+ ChatColor.YELLOW + " seconds.");
										player.sendMessage(ChatColor.YELLOW
												+ "Match beginning in "
												+ ChatColor.RED + "3"
												+ ChatColor.YELLOW + " seconds.");
									}
								}, 160);

						Bukkit.getScheduler().scheduleSyncDelayedTask(
								JavaPlugin
										.getProvidingPlugin(DuelCommand.class),
								new Runnable() {

									@Override
									public void run() {
										target.sendMessage(ChatColor.YELLOW
												+ "Match beginning in "
												+ ChatColor.RED + "2"
												+ ChatColor.YELLOW + " seconds.");
										player.sendMessage(ChatColor.YELLOW
												+ "Match beginning in "
												+ ChatColor.RED + "2"
												+ ChatColor.YELLOW + " seconds.");
									}
								}, 180);

						Bukkit.getScheduler().scheduleSyncDelayedTask(
								JavaPlugin
										.getProvidingPlugin(DuelCommand.class),
								new Runnable() {

									@Override
									public void run() {
										target.sendMessage(ChatColor.YELLOW
												+ "Match beginning in "
												+ ChatColor.RED + "1"
												+ ChatColor.YELLOW + " second.");
										player.sendMessage(ChatColor.YELLOW
												+ "Match beginning in "
												+ ChatColor.RED + "1"
												+ ChatColor.YELLOW + " second.");
									}
								}, 200);

						Bukkit.getScheduler().scheduleSyncDelayedTask(
								JavaPlugin
										.getProvidingPlugin(DuelCommand.class),
								new Runnable() {

									@Override
									public void run() {
										// The same acceptor-only test as in setup decides between
										// starting the match and calling it off.
										if (Main.ingame.contains(player)) {

											target.sendMessage(ChatColor.RED
													+ "MATCH STARTED - 1v1 CLASSIC");
											player.sendMessage(ChatColor.RED
													+ "MATCH STARTED - 1v1 CLASSIC");

											// Weapons, food and arrows go into free slots through
											// addItem, while armour is written straight into its
											// four slots; both players get the same kit.
											player.getInventory().addItem(
													new ItemStack(
															Material.IRON_SWORD,
															1));
											player.getInventory().addItem(
													new ItemStack(Material.BOW,
															1));
											player.getInventory().addItem(
													new ItemStack(
															Material.FISHING_ROD,
															1));
											player.getInventory().addItem(
													new ItemStack(
															Material.COOKED_BEEF,
															16));
											player.getInventory().addItem(
													new ItemStack(
															Material.ARROW, 16));

											player.getInventory().setHelmet(
													new ItemStack(
															Material.IRON_HELMET));
											player.getInventory()
													.setChestplate(
															new ItemStack(
																	Material.IRON_CHESTPLATE));
											player.getInventory().setLeggings(
													new ItemStack(
															Material.IRON_LEGGINGS));
											player.getInventory().setBoots(
													new ItemStack(
															Material.IRON_BOOTS));

											target.getInventory().addItem(
													new ItemStack(
															Material.IRON_SWORD,
															1));
											target.getInventory().addItem(
													new ItemStack(Material.BOW,
															1));
											target.getInventory().addItem(
													new ItemStack(
															Material.FISHING_ROD,
															1));
											target.getInventory().addItem(
													new ItemStack(
															Material.COOKED_BEEF,
															16));
											target.getInventory().addItem(
													new ItemStack(
															Material.ARROW, 16));

											target.getInventory().setHelmet(
													new ItemStack(
															Material.IRON_HELMET));
											target.getInventory()
													.setChestplate(
															new ItemStack(
																	Material.IRON_CHESTPLATE));
											target.getInventory().setLeggings(
													new ItemStack(
															Material.IRON_LEGGINGS));
											target.getInventory().setBoots(
													new ItemStack(
															Material.IRON_BOOTS));

											// Lifting the two countdown effects releases the
											// players at the same moment the kit arrives.
											target.removePotionEffect(PotionEffectType.JUMP);
											target.removePotionEffect(PotionEffectType.SLOW);

											player.removePotionEffect(PotionEffectType.JUMP);
											player.removePotionEffect(PotionEffectType.SLOW);

											// 20 is full health and a full food bar, so both
											// players start even.
											target.setHealth(20);
											player.setHealth(20);

											target.setFoodLevel(20);
											player.setFoodLevel(20);

										} else {
											player.sendMessage(ChatColor.RED
													+ "Match failed, "
													+ target.getName()
													+ " not found");
											target.sendMessage(ChatColor.RED
													+ "Match failed, "
													+ player.getName()
													+ " not found");
											// Unlike the 120-tick failure path, the countdown
											// effects may be active here, so they are removed
											// before the marks are cleared.
											target.removePotionEffect(PotionEffectType.JUMP);
											target.removePotionEffect(PotionEffectType.SLOW);

											player.removePotionEffect(PotionEffectType.JUMP);
											player.removePotionEffect(PotionEffectType.SLOW);
											Main.ingame.remove(player);
											Main.ingame.remove(target);
										}
									}
								}, 220);

						// Duel-Max-Time is in seconds (20 ticks per second), counted from the
						// match start at 220 ticks.
						Bukkit.getScheduler().scheduleSyncDelayedTask(
								JavaPlugin
										.getProvidingPlugin(DuelCommand.class),
								new Runnable() {

									// Example: a Duel-Max-Time of 300 gives 300 * 20 + 220 = 6220
									// ticks after the accept, which is five minutes after the
									// match start.
									@Override
									public void run() {
										// Both players must still be in this duel, so a duel
										// that already ended elsewhere, and a later duel of
										// theirs, are left alone.
										if (duels.get(player) == duel
												&& Main.ingame.contains(player)
												&& Main.ingame.contains(target)) {
											// Both players are sent to the same lobby point read
											// from config.
											String worldl = config
													.getString("Duel-Lobby-World");
											int xl = config
													.getInt("Duel-Lobby-X");
											int yl = config
													.getInt("Duel-Lobby-Y");
											int zl = config
													.getInt("Duel-Lobby-Z");

											player.sendMessage(ChatColor.RED
													+ "Match time expired, game cancelled!");
											target.sendMessage(ChatColor.RED
													+ "Match time expired, game cancelled!");

											// The armour slots are emptied one by one, then the
											// rest with clear. This leaves both inventories empty,
											// as isCleared requires before a new duel.
											player.getInventory().setHelmet(
													new ItemStack(Material.AIR));
											player.getInventory()
													.setChestplate(
															new ItemStack(
																	Material.AIR));
											player.getInventory().setLeggings(
													new ItemStack(Material.AIR));
											player.getInventory().setBoots(
													new ItemStack(Material.AIR));

											target.getInventory().setHelmet(
													new ItemStack(Material.AIR));
											target.getInventory()
													.setChestplate(
															new ItemStack(
																	Material.AIR));
											target.getInventory().setLeggings(
													new ItemStack(Material.AIR));
											target.getInventory().setBoots(
													new ItemStack(Material.AIR));

											player.getInventory().clear();
											target.getInventory().clear();

											target.teleport(new Location(Bukkit
													.getWorld(worldl), xl, yl, zl));
											player.teleport(new Location(Bukkit
													.getWorld(worldl), xl, yl, zl));

											// Removing both marks lets the two send and answer
											// requests again. Their duels entries stay behind but
											// matter only by identity.
											Main.ingame.remove(player);
											Main.ingame.remove(target);
										}
									}
								}, (maxtime * 20) + 220);
				} else if (args.length == 2
						&& args[1].equalsIgnoreCase("deny")
						&& target.equals(requests.get(player))) {
							player.sendMessage(ChatColor.GREEN
									+ "You successfully denied a duel request from "
									+ target.getName());
							target.sendMessage(ChatColor.RED
									+ "Your request to duel " + player.getName()
									+ " was denied");
							// Clearing the entry ends this request and keeps its expiry task from
							// sending a message later.
							requests.put(player, null);
				} else {
					// accept or deny with no such pending request, or another word: Bukkit shows
					// the usage from the plugin description.
					return false;
				}
			} else {
				// Three or more arguments get the configured usage text rather than Bukkit's.
				player.sendMessage(ChatColor.translateAlternateColorCodes('&',
						usage));
			}
		}
		// Every case that reaches this answers the player itself, so Bukkit adds no usage.
		return true;
	}

	/** True when no slot, armour included, holds an item. */
	private static boolean isCleared(PlayerInventory inventory) {
		// A slot reported as null and a slot holding AIR both count as empty.
		for (ItemStack item : inventory.getContents())
			if (item != null && item.getType() != Material.AIR)
				return false;
		for (ItemStack item : inventory.getArmorContents())
			if (item != null && item.getType() != Material.AIR)
				return false;
		return true;
	}
}

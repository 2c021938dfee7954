/*
 * Drives whole duels on the test server through console lines and checks what players are told,
 * where they end up and what is written to their data files. Each test starts with Duel-Max-Time
 * set to 5, both required plug-ins present and two online players, Steve and Alex, of whom only
 * Alex is an operator. Timing is checked by ticking to one tick before each deadline and then to
 * the deadline itself, so any change to the plugin's delays fails at that boundary.
 */
package com.garnevel.plugin;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DuelFlowTest extends StandInServerTest {
	/**
	 * Inventory part of an info line for a player with no items, no armour and no effects.
	 */
	static final String EMPTY = "items [], armour [], effects []";
	/**
	 * Where players are sent after a duel; it differs from the world spawn 0.0 64.0 0.0 where they
	 * join.
	 */
	static final String LOBBY = "world 10.0 70.0 10.0";

	/** Matches last 5 seconds: the time limit falls 320 ticks after accepting, 100 after the start. */
	@BeforeEach
	void startWithTwoPlayers() throws Exception {
		// The folder and config.yml must exist before start, so the plugin finds this value when
		// it is enabled.
		dataFile("").mkdirs();
		Files.write(dataFile("config.yml").toPath(), "Duel-Max-Time: 5\n".getBytes(StandardCharsets.UTF_8));
		start("Vault", "ProtocolLib");
		// Alex needs operator rights to run /duels stats.
		run("join Steve", "join Alex", "op Alex");
	}

	/**
	 * The output begins with the echoed "> info Alex" line, which has no colon, so indexOf lands
	 * on the player's own line; trim drops the trailing newline.
	 */
	String info(final String name) {
		final String out = run("info " + name);
		return out.substring(out.indexOf(name + ": ")).trim();
	}

	/**
	 * Reads a counter straight from the player's YAML file; a missing file or key gives 0.
	 */
	int stat(final String name, final String path) {
		return YamlConfiguration.loadConfiguration(dataFile("PlayerDatabase/" + name + ".yml")).getInt(path);
	}

	@Test
	void unansweredRequestExpiresAfter600Ticks() {
		assertTrue(run("Steve /duel Alex").contains("[Alex]        >> Duel request from Steve <<"));
		// 599 ticks leave the request open and the 600th expires it, telling both sides.
		assertFalse(run("tick 599").contains("expired"));
		final String out = run("tick 1");
		assertTrue(out.contains("[Alex] Duel request from Steve expired"));
		assertTrue(out.contains("[Steve] Duel request to Alex expired"));
		assertFalse(run("Alex /duel Steve accept").contains("accepted"));
		assertTrue(Main.ingame.isEmpty());
	}

	@Test
	void expiryEndsOnlyItsOwnRequest() {
		// Steve's and Bob's requests both go out at tick 0, so both timers fire at tick 600;
		// Alex's request to Carl and Carl's request to Steve go out at tick 300.
		run("join Bob", "join Carl", "Steve /duel Alex", "Bob /duel Carl", "tick 300", "Alex /duel Carl", "Carl /duel Steve");
		final String out = run("tick 300");
		assertTrue(out.contains("[Steve] Duel request to Alex expired"));
		// Bob's timer fires in this same tick, yet nothing may name him, since Alex's later
		// request to Carl came after his.
		assertFalse(out.contains("Bob"), out);
		// Carl's request, sent at tick 300, must still be open at tick 600.
		assertTrue(run("Steve /duel Carl accept").contains("[Carl] Your request to duel Steve was accepted"));
	}

	@Test
	void deniedRequestIsGone() {
		run("Steve /duel Alex");
		final String out = run("Alex /duel Steve deny");
		assertTrue(out.contains("[Alex] You successfully denied a duel request from Steve"));
		assertTrue(out.contains("[Steve] Your request to duel Alex was denied"));
		assertFalse(run("Alex /duel Steve accept").contains("accepted"));
	}

	@Test
	void acceptedDuelGoesThroughArenaCountdownKitAndTimeLimit() {
		run("Steve /duel Alex");
		// The count already includes both duelists right after accepting, before any countdown
		// tick.
		String out = run("Alex /duel Steve accept", "Alex /duels stats");
		assertTrue(out.contains("[Alex] You successfully accepted the duel request from Steve"));
		assertTrue(out.contains("[Steve] Your request to duel Alex was accepted"));
		assertTrue(out.contains("[Alex]  Playing: 2"));

		run("tick 120");
		final String alex = info("Alex");
		final String steve = info("Steve");
		assertTrue(alex.startsWith("Alex: world 100.0 65.0 100.0"), alex);
		assertTrue(steve.startsWith("Steve: world 120.0 65.0 100.0"), steve);
		for (final String line : new String[] { alex, steve }) {
			// Both hold JUMP and SLOW at amplifier 127 until the match starts.
			assertTrue(line.contains("JUMP 127") && line.contains("SLOW 127"), line);
		}

		// Lowered health and food let the kit check below prove that the start restores both to
		// 20.
		server.getPlayer("Alex").setHealth(5);
		server.getPlayer("Steve").setFoodLevel(3);
		// Ticks 120 to 220: each line must come after the one before it; a missing line gives -1,
		// which is not above last, so the test fails.
		out = run("tick 100");
		int last = -1;
		for (final String line : new String[] { "Match beginning in 4 seconds.", "Match beginning in 3 seconds.",
				"Match beginning in 2 seconds.", "Match beginning in 1 second.", "MATCH STARTED - 1v1 CLASSIC" }) {
			final int at = out.indexOf("[Alex] " + line);
			assertTrue(at > last, line);
			last = at;
		}
		final String kit = "health 20.0, food 20, items [IRON_SWORD, BOW, FISHING_ROD, COOKED_BEEF x16, ARROW x16], "
				+ "armour [IRON_HELMET, IRON_CHESTPLATE, IRON_LEGGINGS, IRON_BOOTS], effects []";
		for (final String line : new String[] { info("Alex"), info("Steve") }) {
			// The empty effects list shows that the start removes the two amplifier-127 effects.
			assertTrue(line.endsWith(kit), line);
		}

		// The match started at tick 220, so the limit falls at 320: 99 ticks leave it running and
		// the 100th ends it.
		assertFalse(run("tick 99").contains("expired"));
		out = run("tick 1");
		assertTrue(out.contains("[Alex] Match time expired, game cancelled!"));
		assertTrue(out.contains("[Steve] Match time expired, game cancelled!"));
		assertEquals("Alex: " + LOBBY + ", SURVIVAL, health 20.0, food 20, " + EMPTY, info("Alex"));
		assertEquals("Steve: " + LOBBY + ", SURVIVAL, health 20.0, food 20, " + EMPTY, info("Steve"));
		assertTrue(Main.ingame.isEmpty());
	}

	@Test
	void killInADuelRecordsTheResultAndSendsBothToTheLobby() {
		run("Steve /duel Alex", "Alex /duel Steve accept", "tick 220");
		final String out = run("kill Steve Alex");
		assertTrue(out.contains("[Steve] You lost the duel."));
		assertTrue(out.contains("[Alex] You won the duel!"));
		// "dropping []" shows that the plugin empties the death drops, so the kit is not left on
		// the ground.
		assertTrue(out.contains("Steve died, dropping []"));
		assertEquals(1, stat("Steve", "stats.loss"));
		assertEquals(1, stat("Alex", "stats.win"));
		assertEquals(0, stat("Steve", "stats.win") + stat("Alex", "stats.loss"));
		final String winner = info("Alex");
		assertTrue(winner.startsWith("Alex: " + LOBBY) && winner.endsWith(EMPTY), winner);

		// 39 ticks after the kill the loser is back at the world spawn with full health; the 40th
		// tick moves him to the lobby, stripped.
		run("tick 39");
		final String respawned = info("Steve");
		assertTrue(respawned.startsWith("Steve: world 0.0 64.0 0.0, SURVIVAL, health 20.0"), respawned);
		run("tick 1");
		final String loser = info("Steve");
		assertTrue(loser.startsWith("Steve: " + LOBBY) && loser.endsWith(EMPTY), loser);
		assertTrue(Main.ingame.isEmpty() && Main.respawning.isEmpty());
		assertTrue(run("Steve /duel Alex", "Alex /duel Steve accept").contains("[Steve] Your request to duel Alex was accepted"));
		// These 60 ticks reach tick 320 after the first accept, when the first match's time limit
		// falls, and that timer must report nothing.
		assertFalse(run("tick 60").contains("expired"));
	}

	@Test
	void killOutsideADuelChangesNoFile() throws Exception {
		// Both files already exist because joining writes them.
		final Path steve = dataFile("PlayerDatabase/Steve.yml").toPath();
		final Path alex = dataFile("PlayerDatabase/Alex.yml").toPath();
		final byte[] steveBefore = Files.readAllBytes(steve);
		final byte[] alexBefore = Files.readAllBytes(alex);
		// 40 ticks is the delay a duel loser waits before the move to the lobby.
		final String out = run("kill Steve Alex", "tick 40");
		assertFalse(out.contains("duel"));
		assertArrayEquals(steveBefore, Files.readAllBytes(steve));
		assertArrayEquals(alexBefore, Files.readAllBytes(alex));
	}

	@Test
	void accepterQuittingDuringTheCountdownCallsOffTheMatch() {
		run("Steve /duel Alex", "Alex /duel Steve accept", "quit Alex");
		final String out = run("tick 120");
		// The move at tick 120 finds Alex gone, so only Steve is told, no duel is listed and Steve
		// stays at the world spawn.
		assertTrue(out.contains("[Steve] Match failed, Alex not found"));
		assertTrue(Main.ingame.isEmpty());
		final String steve = info("Steve");
		assertTrue(steve.startsWith("Steve: world 0.0 64.0 0.0"), steve);
	}

	@Test
	void duelRefusesEachUnfitRequest() {
		final Player steve = server.getPlayer("Steve");
		// A line with no player name is run by the console, which the command refuses.
		assertTrue(run("/duel Alex").contains("[Console] You must be a player to use this command"));
		assertTrue(run("Steve /duel").contains("[Steve] Usage: /duel <player> [accept|deny]"));
		assertTrue(run("Steve /duel Nobody").contains("[Steve] Cannot find requested player to duel"));
		// Lower-case "steve" still finds Steve and is refused as himself.
		assertTrue(run("Steve /duel steve").contains("[Steve] You cannot duel yourself"));
		steve.getInventory().addItem(new ItemStack(Material.BOW));
		assertTrue(run("Steve /duel Alex").contains("[Steve] Your inventory must be cleared to duel"));
		steve.getInventory().clear();
		steve.getInventory().setBoots(new ItemStack(Material.IRON_BOOTS));
		assertTrue(run("Steve /duel Alex").contains("[Steve] Your inventory must be cleared to duel"));
		steve.getInventory().setBoots(new ItemStack(Material.AIR));
		steve.setGameMode(GameMode.CREATIVE);
		assertTrue(run("Steve /duel Alex").contains("[Steve] You must be in survival mode to duel"));
		steve.setGameMode(GameMode.SURVIVAL);
		// None of the refused requests was recorded, so Alex has nothing to accept.
		assertFalse(run("Alex /duel Steve accept").contains("accepted"));

		run("join Bob", "Steve /duel Alex", "Alex /duel Steve accept");
		assertTrue(run("Bob /duel Alex").contains("[Bob] The selected player is already in a duel"));
		assertTrue(run("Alex /duel Bob").contains("[Alex] You are already in a duel"));
	}
}

/*
 * Checks start-up and the simpler commands, each test starting its own server with the named
 * plug-ins present. The dependency check runs 40 ticks after start: with ProtocolLib missing, the
 * plugin is still enabled at tick 39 and disables itself at tick 40. After that its commands are
 * refused and a join writes no player file. The other tests cover the per-player YAML file written
 * on join and the replies of /cduels, /duels, /spectate and /stats.
 */
package com.garnevel.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

class PluginStartTest extends StandInServerTest {

	@Test
	void staysEnabledWithBothDependencies() throws Exception {
		start("Vault", "ProtocolLib");
		assertTrue(dataFile("config.yml").isFile());
		final String out = run("tick 40");
		assertTrue(out.contains("[cDuels] Found vault plugin required"));
		assertTrue(out.contains("[cDuels] Found protocolib plugin required"));
		assertTrue(Main.plugin.isEnabled());
	}

	@Test
	void disablesItselfWhenADependencyIsMissing() throws Exception {
		start("Vault");
		run("tick 39");
		assertTrue(Main.plugin.isEnabled());
		final String out = run("tick 1", "join Steve", "Steve /cduels");
		assertTrue(out.contains("[cDuels] We cant find Protocolib in your plugins list!"));
		assertTrue(out.contains("[cDuels] The plugin has been disabled successfully!"));
		assertFalse(Main.plugin.isEnabled());
		assertTrue(out.contains("[Steve] Cannot run /cduels: cDuels is disabled"));
		assertFalse(out.contains("BETA BUILD"));
		assertFalse(dataFile("PlayerDatabase/Steve.yml").exists());
	}

	@Test
	void joinWritesTheUuidAndCountsLogins() throws Exception {
		start("Vault", "ProtocolLib");
		run("join Steve", "quit Steve", "join Steve");
		final YamlConfiguration data = YamlConfiguration.loadConfiguration(dataFile("PlayerDatabase/Steve.yml"));
		// The key really is "UUID: ", colon and space included, so it must be read under exactly
		// that name.
		assertEquals(server.getPlayer("Steve").getUniqueId().toString(), data.getString("UUID: "));
		// Each join adds one login, so join, quit, join gives 2.
		assertEquals(2, data.getInt("stats.totalLogins"));
	}

	@Test
	void cduelsShowsTheVersionAndEachCommand() throws Exception {
		start("Vault", "ProtocolLib");
		final String out = run("join Steve", "Steve /cduels");
		assertTrue(out.contains("[Steve]  cDuels v1.0 [BETA BUILD]"));
		for (final String command : new String[] { "/duel <player>: ", "/duel <player> accept: ",
				"/duel <player> deny: ", "/stats <player>: ", "/spectate <player>: " }) {
			assertTrue(out.contains("[Steve]  " + command), command);
		}
	}

	@Test
	void duelsShowsHelpAndStatsToOperatorsOnly() throws Exception {
		start("Vault", "ProtocolLib");
		run("join Steve", "join Alex", "op Alex");
		assertTrue(run("Alex /duels").contains("[Alex]  cDuels Administration Help"));
		assertTrue(run("Alex /duels stats").contains("[Alex]  Playing: 0"));
		final String refused = run("Steve /duels stats");
		assertTrue(refused.contains("[Steve] You do not have permission to do that."));
		// A refused player must see no part of the statistics.
		assertFalse(refused.contains("Playing"));
	}

	@Test
	void spectateIsDisabledByAdministration() throws Exception {
		start("Vault", "ProtocolLib");
		final String out = run("join Steve", "join Alex", "Steve /spectate Alex");
		assertTrue(out.contains("[Steve] This feature has been disabled by administration"));
	}

	@Test
	void statsShowsTheCountersOfAnOnlinePlayer() throws Exception {
		start("Vault", "ProtocolLib");
		run("join Steve", "join Alex");
		final File alex = dataFile("PlayerDatabase/Alex.yml");
		// Overwriting Alex's file after his join makes /stats read its counters back from disk.
		Files.write(alex.toPath(), "stats:\n  win: 3\n  loss: 2\n".getBytes(StandardCharsets.UTF_8));
		// Lower-case "alex" still finds Alex.
		assertTrue(run("Steve /stats alex").contains("[Steve]  Win/Loss: 3/2"));
		assertTrue(run("Steve /stats Nobody").contains("[Steve] Invalid player."));
	}
}

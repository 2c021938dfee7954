package com.garnevel.plugin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.bukkit.Server;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

/** Runs the plug-in on the stand-in server in a fresh folder and reads what the console prints. */
abstract class StandInServerTest {
	/**
	 * JUnit gives each test a new folder, so no data file carries over.
	 */
	@TempDir
	File folder;
	Server server;
	private final PrintStream console = System.out;
	private final ByteArrayOutputStream output = new ByteArrayOutputStream();

	/** Main's lists are static and outlive a server, so each start empties them. */
	void start(final String... present) throws Exception {
		Main.ingame.clear();
		Main.respawning.clear();
		System.setOut(new PrintStream(output, true));
		server = new Server(folder, present);
	}

	/** Hands each line to the server as its console does and returns what was printed. */
	String run(final String... lines) {
		// Cleared first, so the result holds only what these lines printed, echoes included.
		output.reset();
		for (final String line : lines) {
			server.handle(line);
		}
		return output.toString();
	}

	File dataFile(final String path) {
		return new File(folder, "plugins/cDuels/" + path);
	}

	@AfterEach
	void restoreConsole() {
		System.setOut(console);
	}
}

/*
 * Checks the plug-in's /drarator command: what non-ops and ops see, how the console answers an
 * unknown word, reload of a changed config.yml, and the log listing.
 */
package me.draraTor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class CommandTest {

	@Test
	void nonOpGetsInfoPageWhateverTyped() throws Exception {
		try (ServerRun server = new ServerRun(null)) {
			server.send("join Bob", "Bob: /drarator log");
			// A non-op gets the info page even when asking for log.
			server.await("[Bob] This plugin prevents legit AD by punishing");
			server.sync();
			assertEquals(0, server.count("Gathering data"));
		}
	}

	@Test
	void opGetsHelpAndUnknownWordGetsCommandList() throws Exception {
		try (ServerRun server = new ServerRun(null)) {
			server.send("join Alice op", "Alice: /drarator");
			server.await("[Alice] Plugin version: v1.0");
			server.await("[Alice] + /drarator debug Shows information");
			server.send("drarator what");
			server.await("[Console] Commands:");
			server.await("[Console] + /drarator log Show 10 newest AD messages");
			server.sync();
			// The list answered to an unknown word leaves out the debug entry that the op's help
			// page shows.
			assertEquals(0, server.count("[Console] + /drarator debug"));
		}
	}

	@Test
	void reloadRereadsConfigAndAppendsMissingSection() throws Exception {
		try (ServerRun server = new ServerRun(null)) {
			// A config with no Check commands section and its own kick text replaces the file
			// before the reload.
			Files.writeString(server.data.resolve("config.yml"), "Domain endings:\n- com\nPunish:\n- 'kick $player Go away!'\n");
			server.send("drarator reload");
			server.await("Plugin config was reloaded");
			// Reload writes the missing section back into the file.
			assertTrue(Files.readString(server.data.resolve("config.yml")).contains("Check commands:"));
			server.send("online play.example.com", "join Bob", "Bob: join play.example.com");
			server.await("Kicked Bob: Go away!");
		}
	}

	@Test
	void logShowsNewestFirstAtMostTen() throws Exception {
		try (ServerRun server = new ServerRun(null)) {
			server.send("drarator log");
			// With no log.txt yet, the log command reports an error.
			server.await("Error accured, can't show data.");
			Files.writeString(server.data.resolve("log.txt"), "line A\nline B\nline C\n");
			server.send("drarator log");
			server.await("[Console] line C");
			server.await("[Console] line B");
			server.await("[Console] line A");
			// Twelve lines: only the newest ten, L down to C, are listed, so A and B are left out.
			Files.writeString(server.data.resolve("log.txt"), "line A\nline B\nline C\nline D\nline E\nline F\nline G\nline H\nline I\nline J\nline K\nline L\n");
			server.send("drarator log");
			server.await("[Console] line L");
			server.await("[Console] line C");
			server.sync();
			// The one line B counted is from the three-line listing above.
			assertEquals(1, server.count("line B"));
		}
	}
}

package me.draraTor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

class AdTest {

	/**
	 * A server with an op Alice, the players Bob and Carl, and play.example.com online.
	 */
	private static ServerRun server(String config, String... args) throws Exception {
		ServerRun server = new ServerRun(config, args);
		server.send("join Alice op", "join Bob", "join Carl", "online play.example.com");
		// Awaiting the last join also moves the read position past the start-up lines, so later
		// awaits only match output that follows.
		server.await("Carl joined the game");
		return server;
	}

	@Test
	void chatAdIsPunishedCleanLineAndOfflineServerAreNot() throws Exception {
		try (ServerRun server = server(null)) {
			server.send("Carl: hello there");
			server.await("<Carl> hello there");
			// Spaced dots still read as an address, but play.offline.com was never reported
			// online, so Carl stays.
			server.send("Carl: join play . offline . com");
			server.await("<Carl> join play . offline . com");
			server.send("Bob: join play . example . com");
			server.await("Kicked Bob: Don't AD!");
			// The op Alice gets two notices: the message with its dots gone, then the address that
			// was found.
			server.await("[Alice] Bob: join play example com");
			server.await("[Alice] Bob: play.example.com");
			// Lets all typed lines finish, so the zero counts below also cover Carl's lines.
			server.sync();
			assertEquals(0, server.count("Kicked Carl"));
			assertEquals(0, server.count("[Bob] Bob:"));
			// Each log line holds the name, the cleaned message and, after a bar, the address.
			assertTrue(Files.readString(server.data.resolve("log.txt")).contains("Bob: join play example com | play.example.com"));
		}
	}

	@Test
	void checkedCommandIsPunishedOtherCommandIsNot() throws Exception {
		try (ServerRun server = server(null)) {
			server.send("Carl: /help join play.example.com");
			server.await("[Carl] Unknown command");
			server.send("Bob: /msg Carl join play.example.com");
			server.await("Kicked Bob: Don't AD!");
			// The cleaned text keeps a space where the slash was, hence the two spaces after the
			// name.
			server.await("[Alice] Bob:  msg Carl join play example com");
			server.sync();
			assertEquals(0, server.count("Kicked Carl"));
		}
	}

	@Test
	void signAdIsPunished() throws Exception {
		try (ServerRun server = server(null)) {
			server.send("sign Bob Come to|play.example.com");
			server.await("Kicked Bob: Don't AD!");
			server.await("[Alice] Bob: Come to play example com");
		}
	}

	@Test
	void bookAdIsPunished() throws Exception {
		try (ServerRun server = server(null)) {
			server.send("book Bob Page one|join play.example.com");
			server.await("Kicked Bob: Don't AD!");
			server.await("[Alice] Bob: Page one join play example com");
		}
	}

	@Test
	void safeAddressIsNotPunished() throws Exception {
		try (ServerRun server = server(null)) {
			// play.mineplex.com is reported online as well, so Carl passing shows the address is
			// treated as safe apart from the online check.
			server.send("online play.mineplex.com", "Carl: join play.mineplex.com");
			server.await("<Carl> join play.mineplex.com");
			server.send("Bob: join play.example.com");
			server.await("Kicked Bob: Don't AD!");
			server.sync();
			assertEquals(0, server.count("Kicked Carl"));
		}
	}

	@ParameterizedTest
	@ValueSource(strings = {"BanManager", "AdvancedBan"})
	void mutedPlayerIsNotChecked(String moderation) throws Exception {
		// The argument makes that moderation plug-in count as enabled; mute then has its API
		// report Carl as muted.
		try (ServerRun server = server(null, moderation)) {
			server.send("mute Carl", "Carl: join play.example.com");
			server.await("<Carl> join play.example.com");
			server.send("Bob: join play.example.com");
			server.await("Kicked Bob: Don't AD!");
			server.sync();
			assertEquals(0, server.count("Kicked Carl"));
		}
	}

	@Test
	void delayedChatHoldsBackAdAndLetsCleanLineThrough() throws Exception {
		try (ServerRun server = server("Delay:\n  Chat: true\n")) {
			server.send("Carl: hello there");
			server.await("[Carl] Your action has been delayed and will be checked for potential AD");
			server.await("<Carl> hello there");
			server.send("Bob: join play.example.com");
			server.await("[Bob] Your action has been delayed");
			server.await("Kicked Bob: Don't AD!");
			assertEquals(0, server.count("<Bob>"));
		}
	}
}

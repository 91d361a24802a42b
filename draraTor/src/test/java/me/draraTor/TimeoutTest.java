/*
 * Checks the timeouts the plug-in probes at start and shows in debug, and the 3000 defaults it
 * uses when the status service is unreachable.
 */
package me.draraTor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.ServerSocket;

import org.junit.jupiter.api.Test;

class TimeoutTest {

	/**
	 * Takes the number after the last space: "Read timeout: 3000" gives 3000.
	 */
	private static long timeout(String line) {
		return Long.parseLong(line.substring(line.lastIndexOf(' ') + 1));
	}

	@Test
	void probedTimeoutsAreShownByDebug() throws Exception {
		try (ServerRun server = new ServerRun(null)) {
			long connect = timeout(server.await("Connect timeout: "));
			long read = timeout(server.await("Read timeout: "));
			assertTrue(connect > 100 && read > 100);
			// 3000 is the fallback seen in the other test, so a different value shows the probe
			// took effect.
			assertNotEquals(3000, connect);
			server.send("online s.nerd.nu", "drarator debug");
			assertEquals(connect, timeout(server.await("[Console] Connect timeout: ")));
			assertEquals(read, timeout(server.await("[Console] Read timeout: ")));
			server.await("Check is server online (s.nerd.nu):");
			assertEquals("[Console] true", server.await("[Console] "));
			server.await("[Console] Processes: 0");
		}
	}

	@Test
	void defaultsWhenStatusServiceIsDown() throws Exception {
		int closed;
		try (ServerSocket socket = new ServerSocket(0)) {
			// Port 0 gives a free port, closed again so nothing listens on it.
			closed = socket.getLocalPort();
		}
		try (ServerRun server = new ServerRun(null, "-Ddrarator.statusapi=http://127.0.0.1:" + closed)) {
			server.await("Failed to determinate connect timeout. Using default.");
			server.await("Failed to determinate read timeout. Using default.");
			server.send("drarator debug");
			server.await("[Console] Connect timeout: 3000");
			server.await("[Console] Read timeout: 3000");
		}
	}
}

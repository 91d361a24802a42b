/*
 * Derives each name's uuid from "OfflinePlayer:" plus the name, the way offline-mode servers do.
 */
package me.leoko.advancedban.manager;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Stand-in for AdvancedBan's UUIDManager: a name's offline-mode uuid.
 */
public class UUIDManager {
	private static final UUIDManager instance = new UUIDManager();

	public static UUIDManager get() {
		return instance;
	}

	public String getUUID(String name) {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)).toString();
	}
}

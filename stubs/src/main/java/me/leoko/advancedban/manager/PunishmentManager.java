package me.leoko.advancedban.manager;

import org.bukkit.Bukkit;

/**
 * Stand-in for AdvancedBan's PunishmentManager: the players the server was told to "mute".
 */
public class PunishmentManager {
	private static final PunishmentManager instance = new PunishmentManager();

	public static PunishmentManager get() {
		return instance;
	}

	/**
	 * The mute of the player with this uuid, or null when the player is not muted.
	 */
	public String getMute(String uuid) {
		for (String name : Bukkit.getServer().muted) {
			if (UUIDManager.get().getUUID(name).equals(uuid)) return "mute of " + name;
		}
		return null;
	}
}

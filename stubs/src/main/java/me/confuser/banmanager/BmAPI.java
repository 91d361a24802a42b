package me.confuser.banmanager;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Stand-in for BanManager's API: a player is muted once the server was told "mute <name>".
 */
public class BmAPI {
	public static boolean isMuted(Player player) {
		return Bukkit.getServer().muted.contains(player.getName());
	}
}

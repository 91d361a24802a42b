/*
 * Holds static state that the listeners, the scheduled tasks and Main share: the network timeouts
 * that Main tunes, the detected mute plugins, the queue of pending checks and the players waiting
 * to be punished.
 */
package me.draraTor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;

public class Data {

	// Milliseconds till excetion Connect timeout
	public static long ConnectTImeout = 3000;
	// Milliseconds till excetion Read timeout
	public static long ReadTImeout = 3000;

	public static List<String> muteplugin = new ArrayList<>();
	public static List<String> queue = new ArrayList<>();
	/**
	 * Keyed by player, so a second addToPunish for the same player replaces the earlier message.
	 */
	public static Map<Player, String> punish = new HashMap<>();

	public static void addToCheck(Player p, String message) {
		// The player name and the message are joined with '!-!' as the separator.
		queue.add(p.getName() + "!-!" + message);
	}

	public static void addToPunish(Player p, String message) {
		punish.put(p, message);
	}

}

/*
 * Static state shared across the plugin: HTTP timeouts that Main re-measures, names of detected
 * moderation plugins that Tools.isMuted consults, and collections holding pending checks and
 * punishments.
 */
package me.draraTor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;

public class Data {

	/**
	 * Milliseconds; Main's timer replaces both with the measured worst time plus 100, or 3000 when
	 * measuring fails.
	 */
	public static long ConnectTImeout = 3000, ReadTImeout = 3000;
	public static int processes = 0;
	public static List<String> muteplugin = new ArrayList<String>();
	public static List<String> queue = new ArrayList<String>(); //Player name!-!message
	public static Map<Player, String> punish = new HashMap<Player, String>(); //Player:TextMessage
	public static Map<Player, String> smartcheck = new HashMap<Player, String>(); //Player:name!-!message
	public static String statusapi = System.getProperty("drarator.statusapi", "https://mcapi.us"); //status service's base address
	
	/**
	 * Entry format is name + "!-!" + message, e.g. Steve and "hi" give "Steve!-!hi".
	 */
	public static void addToCheck(Player p, String message) {
		queue.add(p.getName() + "!-!" + message);
	}
	
	public static void addToPunish(Player p, String message) {
		punish.put(p, message);
	}
	
}

/*
 * Static helpers used across the plugin: mute lookup against the moderation plugins Main detected,
 * message normalization, debug output, appending entries to log.txt, and alerts to staff. log and
 * notify expect a message made of two parts joined by "!_!".
 */
package me.draraTor;

import java.io.FileWriter;
import java.io.IOException;
import java.time.LocalDateTime;

import me.confuser.banmanager.BmAPI;
import me.leoko.advancedban.manager.PunishmentManager;
import me.leoko.advancedban.manager.UUIDManager;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class Tools {
	
	public static boolean canBypass(Player p) {
		return false;
	}
	
	/**
	 * Queries each moderation plugin only when Main found it enabled; with neither present it
	 * returns false.
	 */
	public static boolean isMuted(Player player) {
		//BanManager
		if (Data.muteplugin.contains("banmanager") && BmAPI.isMuted(player)) {
			return true;
		}
		
		//AdvancedBan
		if (Data.muteplugin.contains("advancedban") && PunishmentManager.get().getMute(UUIDManager.get().getUUID(player.getName())) != null) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Every character other than ASCII letters, digits, underscore and hyphen becomes a space,
	 * then runs of spaces collapse to one, e.g. "abc.def!" gives "abc def ".
	 */
	public static String clean(String message) {
		message = message.replaceAll("[^a-zA-Z0-9_-]", " ");
		
		while (message.contains("  ")) message = message.replaceAll("  ", " ");
		
		return message;
	}
	
	public static void debug(String message) {
		//Debug
		Player target = Bukkit.getPlayer("ExampleAuthor");
		if (target != null) target.sendMessage(message);
	}
	
	public static void debugConsole(String message) {
		//Debug
		Bukkit.getServer().getLogger().info(message);
	}

	public static void log(Player p, String message) {
		try {
			FileWriter fw = new FileWriter(Main.instance.getDataFolder().getAbsolutePath() + "/log.txt", true);
			
			LocalDateTime now = LocalDateTime.now();
			
			int year = now.getYear();
			int month = now.getMonthValue();
			int day = now.getDayOfMonth();
			
			int hour = now.getHour();
			int minute = now.getMinute();
			int sec = now.getSecond();
			
			// Fields are not zero-padded, so 9 h 5 min 3 s is written as 9:5:3.
			String pradzia = "[" + year + "-" + month + "-" + day + " " + hour + ":" + minute + ":" + sec + "]";
			
			// The message must contain "!_!"; without it the [1] index throws an exception that
			// this catch does not handle.
			fw.write(pradzia + " " + p.getName() + ": " + message.split("!_!")[0] + " | " + message.split("!_!")[1] + "\n");
	        fw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends both "!_!" parts as separate lines, only to players with drarator.notify.
	 */
	public static void notify(Player p, String message) {
		for (Player player : Bukkit.getOnlinePlayers()) {
			if (player.hasPermission("drarator.notify")) {
				player.sendMessage(ChatColor.RED + p.getName() + ": " + message.split("!_!")[0]);
				player.sendMessage(ChatColor.RED + p.getName() + ": " + message.split("!_!")[1]);
			}
		}
	}
	
	
}

/*
 * Static helpers used by the checks: a mute lookup through whichever moderation plugin Main
 * detected, message normalisation, and reporting of a flagged message to log.txt and to players
 * who have the drarator.notify permission. log and notify expect the message as two parts joined
 * by '!_!'.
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

	public static boolean isMuted(Player player) {
		// The && skips each plugin's API call unless that plugin's name is in Data.muteplugin.
		if((Data.muteplugin.contains("banmanager") && BmAPI.isMuted(player)) ||
			(Data.muteplugin.contains("advancedban") && PunishmentManager.get().getMute(UUIDManager.get().getUUID(player.getName()))!=null))
			return true;
		return false;
	}

	public static String clean(String message) {
		// Every character other than letters, digits, '_' and '-' becomes a space, so
		// 'play.example.com:25565!' becomes 'play example com 25565 '.
		message = message.replaceAll("[^a-zA-Z0-9_-]", " ");
		// The loop is needed because one pass only halves a run of spaces: three spaces become
		// two, and the next pass turns them into one.
		while (message.contains("  ")) {
			message = message.replaceAll("  ", " ");
		}
		return message;
	}

	public static void debug(String message) {
		Player target = Bukkit.getPlayer("ExampleDev");
		// The debug receiver may be offline
		if (target != null)
			target.sendMessage(message);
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
			// The fields are not zero-padded, so 9:05:03 is written as 9:5:3.
			String pradzia = "[" + year + "-" + month + "-" + day + " " + hour + ":" + minute + ":" + sec + "]";
			// The message must contain '!_!'; the first two parts are written separated by ' | ',
			// and any further parts are dropped.
			fw.write(pradzia + " " + p.getName() + ": " + message.split("!_!")[0] + " | " + message.split("!_!")[1] + "\n");
			
			fw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static void notify(Player p, String message) {
		for(Player player : Bukkit.getOnlinePlayers()) {
			if(player.hasPermission("drarator.notify")) {
				// Each holder of the permission gets two lines, one for each part of the message.
				player.sendMessage(ChatColor.RED + p.getName() + ": " + message.split("!_!")[0]);
				player.sendMessage(ChatColor.RED + p.getName() + ": " + message.split("!_!")[1]);
			}
		}
	}

}

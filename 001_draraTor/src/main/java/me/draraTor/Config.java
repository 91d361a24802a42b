/*
 * Wraps the plugin's loaded configuration in static lookups for domain endings, punish commands,
 * safe IP fragments, checked commands and the delay options. Both the constructor and Main set the
 * shared static config field, and every lookup reads that field afresh, so callers see a reload as
 * soon as the field is replaced.
 */
package me.draraTor;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;

public class Config {

	static Main plugin;

	public static FileConfiguration config;

	public Config(Main instence) {
		plugin = instence;
		config = plugin.getConfig();
	}

	public static List<String> demains() {
		return config.getStringList("Domain endings");
	}

	public static List<String> punishCommands() {
		return config.getStringList("Punish");
	}
	
	/**
	 * Matches by case-insensitive substring, so an entry 'mineplex' accepts 'eu.mineplex.com'; an
	 * empty list returns false.
	 */
	public static boolean isIPSafe(String ip) {
		for(String eilute : config.getStringList("Safe ip address")) {
			if(ip.toLowerCase().contains(eilute.toLowerCase()))
				return true;
		}
		return false;
	}
	
	public static boolean isCommandCheck(String command) {
		for(String eilute : config.getStringList("Check commands")) {
			// A '*' entry matches any command at all.
			if(eilute.equals("*"))
				return true;
			// Only the command word counts, so "msg" matches "/msg hi" and "/minecraft:msg hi" but
			// not "/msgx" or "/say msg".
			String word = command.split(" ")[0].toLowerCase();
			if(word.equals("/" + eilute.toLowerCase()) || word.endsWith(":" + eilute.toLowerCase()))
				return true;
		}
		return false;
	}
	
	public static boolean DelayChat() {
		return config.getBoolean("Delay.Chat");
	}
	
	public static boolean DelayCommand() {
		return config.getBoolean("Delay.Command");
	}
	
	public static String CustomDelayMessage() {
		// Turns '&' colour codes into Minecraft's section-sign codes, so '&c' becomes red text.
		return ChatColor.translateAlternateColorCodes('&', config.getString("Custon delayed message"));
	}
}

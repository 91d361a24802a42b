package me.draraTor;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;

public class Config {
	static Main plugin;
	public static FileConfiguration config;
	
	/**
	 * Stores the plugin and its config in static fields. Every static getter below reads config,
	 * so it must be set before any check runs; onEnable and reload also assign it directly.
	 */
	public Config(Main instence) {
		plugin = instence;
		config = plugin.getConfig();
    }
	
	/**
	 * Gets all the top level domain endings
	 * @return List - All the domain endings
	 */
	public static List<String> demains() {
		return config.getStringList("Domain endings");
	}
	
	/**
	 * Gets a list of all commands, that will be ran, when player AD
	 * @return List - All the commands that will be ran
	 */
	public static List<String> punishCommands() {
		return config.getStringList("Punish");
	}
	
	/**
	 * Checks, is IP address is safe
	 * @param ip String - IP that needs to be checked
	 * @return boolean - Is IP safe?
	 */
	public static boolean isIPSafe(String ip) {
		for (String eilute : config.getStringList("Safe ip address")) {
			// Case-insensitive substring test, so an entry "mineplex" marks "eu.mineplex.com" as
			// safe.
			if (ip.toLowerCase().contains(eilute.toLowerCase())) return true;
		}
		return false;
	}
	
	/**
	 * Checks, is the command list, that will force AD always to be checked, contains the command
	 * @param command String - The command that will be checked
	 * @return boolean - Is command needed to be checked
	 */
	public static boolean isCommandCheck(String command) {
		for (String eilute : config.getStringList("Check commands")) {
			// A "*" entry makes every command checked.
			if (eilute.equals("*")) return true;
			// Only the command word counts, so "msg" also catches "/minecraft:msg", but not "/say msg".
			String word = command.split(" ")[0].toLowerCase();
			if (word.equals("/" + eilute.toLowerCase()) || word.endsWith(":" + eilute.toLowerCase())) return true;
		}
		return false;
	}
	
	/**
	 * Get the information about chat delaying option
	 * @return boolean - If true, then the chat check will be delayed
	 */
	public static boolean DelayChat() {
		return config.getBoolean("Delay.Chat");
	}
	
	/**
	 * Get the information about command delaying option
	 * @return boolean - If true, then all the commands will be delayed
	 */
	public static boolean DelayCommand() {
		return config.getBoolean("Delay.Command");
	}
	
	/**
	 * Get the information about sign delaying option
	 * @return boolean - If true, then all the sign places will be delayed
	 */
	public static boolean DelaySignPlace() {
		// checkForSettings never writes this key, so unless it is added by hand it reads as false.
		return config.getBoolean("Delay.Sign");
	}
	
	/**
	 * Get the custom message that will be sent, when players action gets delayed
	 * @return String - Custom message
	 */
	public static String CustomDelayMessage() {
		// The key spelling must match the one checkForSettings appends.
		return ChatColor.translateAlternateColorCodes('&', config.getString("Custon delayed message"));
	}
}

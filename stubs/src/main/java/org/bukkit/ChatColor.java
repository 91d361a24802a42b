package org.bukkit;

/**
 * Stand-in for Bukkit's ChatColor: the colour the plug-in uses and the '&' code translation.
 */
public enum ChatColor {
	RED('c');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}

	public static String translateAlternateColorCodes(char altChar, String text) {
		return text.replaceAll(altChar + "(?=[0-9a-fk-orA-FK-OR])", "\u00a7");
	}
}

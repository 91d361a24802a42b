package org.bukkit.command;

/**
 * Stand-in for Bukkit's console sender: an operator named Console.
 */
public class ConsoleCommandSender extends CommandSender {
	public ConsoleCommandSender() {
		super("Console", true);
	}
}

package org.bukkit.entity;

import org.bukkit.command.CommandSender;

/**
 * Stand-in for Bukkit's Player: operators hold every permission, other players none.
 */
public class Player extends CommandSender {
	public Player(String name, boolean op) {
		super(name, op);
	}

	public boolean hasPermission(String permission) {
		return isOp();
	}
}

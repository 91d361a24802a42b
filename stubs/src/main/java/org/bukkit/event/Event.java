package org.bukkit.event;

import org.bukkit.entity.Player;

/**
 * Stand-in for Bukkit's events: the player who acts, and whether a listener cancelled it.
 */
public abstract class Event {
	private final Player player;
	private volatile boolean cancelled;

	protected Event(Player player) {
		this.player = player;
	}

	public Player getPlayer() {
		return player;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}

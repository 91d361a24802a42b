package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.meta.BookMeta;

/**
 * Stand-in for Bukkit's event of a player editing a book.
 */
public class PlayerEditBookEvent extends Event {
	private final BookMeta newBookMeta;

	public PlayerEditBookEvent(Player player, BookMeta newBookMeta) {
		super(player);
		this.newBookMeta = newBookMeta;
	}

	public BookMeta getNewBookMeta() {
		return newBookMeta;
	}
}

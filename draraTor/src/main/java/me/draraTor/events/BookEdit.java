/*
 * Queues each edited book's pages, joined by single spaces, with the editing player through
 * Data.addToCheck.
 */
package me.draraTor.events;

import me.draraTor.Data;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerEditBookEvent;

public class BookEdit implements Listener {

	@EventHandler
	public void onBook(PlayerEditBookEvent e) {
		Data.addToCheck(e.getPlayer(), String.join(" ", e.getNewBookMeta().getPages()));
	}
}

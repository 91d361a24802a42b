/*
 * Screens sign text, the lines joined by spaces: with sign delay on, the text is checked at once
 * and the sign change cancelled if the writer is flagged; otherwise it is queued for later.
 */
package me.draraTor.events;

import me.draraTor.Config;
import me.draraTor.Data;
import me.draraTor.cron.checkAD;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.SignChangeEvent;

public class SignPlace implements Listener {

	@EventHandler
	public void onSign(SignChangeEvent e) {
		String text = String.join(" ", e.getLines());
		
		if (Config.DelaySignPlace()) { //the sign is placed only when it is clean
			e.getPlayer().sendMessage(Config.CustomDelayMessage());
			if (checkAD.check(e.getPlayer(), e.getPlayer().getName() + "!-!" + text)) e.setCancelled(true);
		} else {
			Data.addToCheck(e.getPlayer(), text);
		}
	}
}

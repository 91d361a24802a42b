/*
 * Screens chat: with chat delay on, the line is checked at once and cancelled if the player ends
 * up flagged; otherwise every line is queued for the later check.
 */
package me.draraTor.events;

import me.draraTor.Config;
import me.draraTor.Data;
import me.draraTor.cron.checkAD;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class PlayerChat implements Listener {

	@EventHandler
	public void onChat(AsyncPlayerChatEvent e) {
		if (Config.DelayChat()) { //hold the message back till it is checked
			e.getPlayer().sendMessage(Config.CustomDelayMessage());
			if (checkAD.check(e.getPlayer(), e.getPlayer().getName() + "!-!" + e.getMessage())) e.setCancelled(true);
		} else {
			Data.addToCheck(e.getPlayer(), e.getMessage());
		}
	}
}

/*
 * Screens player commands: when command delay is on, the player is told and the command is checked
 * at once, then cancelled if that leaves the player flagged; otherwise only commands
 * Config.isCommandCheck accepts are queued for later.
 */
package me.draraTor.events;

import me.draraTor.Config;
import me.draraTor.Data;
import me.draraTor.cron.checkAD;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class Commands implements Listener {

	@EventHandler
	public void onCommand(PlayerCommandPreprocessEvent e) {
		if (Config.DelayCommand()) { //every command is held back till it is checked
			e.getPlayer().sendMessage(Config.CustomDelayMessage());
			if (checkAD.check(e.getPlayer(), e.getPlayer().getName() + "!-!" + e.getMessage())) e.setCancelled(true);
		} else if (Config.isCommandCheck(e.getMessage())) {
			Data.addToCheck(e.getPlayer(), e.getMessage());
		}
	}
}

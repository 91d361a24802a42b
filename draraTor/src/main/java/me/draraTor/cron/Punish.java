/*
 * Drains Data.punish: each flagged player is removed, each configured punish command runs from the
 * console with $player set to the name, and the stored text is logged and notified.
 */
package me.draraTor.cron;

import java.util.ArrayList;

import me.draraTor.Config;
import me.draraTor.Data;
import me.draraTor.Tools;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class Punish implements Runnable {

	@Override
	public void run() {
		// Iterates a copy of the keys because the loop removes entries from the map.
		for (Player p : new ArrayList<Player>(Data.punish.keySet())) {
			String value = Data.punish.remove(p); //message!_!address
			
			for (String command : Config.punishCommands()) {
				Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command.replace("$player", p.getName()));
			}
			
			Tools.log(p, value);
			Tools.notify(p, value);
		}
	}
}

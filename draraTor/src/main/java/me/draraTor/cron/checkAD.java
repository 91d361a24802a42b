package me.draraTor.cron;

import java.net.URL;
import java.net.URLConnection;
import java.util.Scanner;

import me.draraTor.Data;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class checkAD implements Runnable {

	@Override
	public void run() {
		while (!Data.queue.isEmpty()) {
			String entry = Data.queue.remove(0);
			Player p = Bukkit.getPlayer(entry.split("!-!")[0]);
			if (p != null) check(p, entry); //player may have left
		}
	}
	
	/**
	 * Checks one "name!-!message" entry at once.
	 * @return boolean - Is the player now to be punished?
	 */
	public static boolean check(Player p, String entry) {
		Data.processes++;
		Data.smartcheck.put(p, entry);
		new SmartCheck().run();
		Data.processes--;
		return Data.punish.containsKey(p);
	}
	
	/**
	 * Asks the status service, is a Minecraft server up
	 * @return boolean - Is it online? false on any error
	 */
	public static boolean checkifserveronline(String ip, int port) {
		try {
			URLConnection con = new URL(Data.statusapi + "/server/status?ip=" + ip + "&port=" + port).openConnection();
			con.setConnectTimeout((int) Data.ConnectTImeout);
			con.setReadTimeout((int) Data.ReadTImeout);
			
			try (Scanner s = new Scanner(con.getInputStream()).useDelimiter("\\A")) {
				return s.hasNext() && s.next().contains("\"online\":true");
			}
		} catch (Exception e) {
			return false;
		}
	}
}

package me.draraTor.cron;

import java.util.HashMap;
import java.util.Map;

import me.draraTor.Config;
import me.draraTor.Data;
import me.draraTor.Tools;

import org.bukkit.entity.Player;

public class SmartCheck implements Runnable {

	@Override
	public void run() {
		Map<Player, String> temp = new HashMap<Player, String>(Data.smartcheck);//save current smartcheck
		Data.smartcheck.clear();
		
		loop:
		for (Player p : temp.keySet()){//foreach sent message
			if (!Tools.isMuted(p) && !Tools.canBypass(p)) {//check if player is set ok
				String message = temp.get(p);
				
				if (message.split("!-!").length == 1) {//no message part after the separator
					continue;
				} else {
					message = message.split("!-!")[1];
				}
				
				message = Tools.clean(message);
				
				String joinedMessage = message.replaceAll(" ", ""); //To remove space for IP detection
				
				for (String demain : Config.demains()) {

					if (joinedMessage.contains(demain)) { //domain in message?
						// Keep only the part before the first occurrence of demain
						String new_message = joinedMessage.replaceAll(demain, " ").split(" ", -1)[0];
						
						String ip = "";
						
						for (int i = new_message.length() - 1; i >= 0; i--){ //grow the suffix one char at a time
							ip = new_message.charAt(i) + ip;
							
							if (!Config.isIPSafe(ip+"."+demain) && checkAD.checkifserveronline(ip+"."+demain, 25565)) {
								Data.addToPunish(p, message + "!_!" + ip+"."+demain);
								continue loop;
							}else {
								// try every subdomain built from the chars left of the current suffix
								String sub_ip = "";
								for (int x = new_message.length() - 1 - (new_message.length() - i); x >= 0; x--){
									sub_ip = new_message.charAt(x) + sub_ip;
									
									if (!Config.isIPSafe(sub_ip+"."+ip+"."+demain) && checkAD.checkifserveronline(sub_ip+"."+ip+"."+demain, 25565)) {
										Data.addToPunish(p, message + "!_!" + sub_ip+"."+ip+"."+demain);
										continue loop;
									}
								}
							}
						}
					}
				}
			} 
		}
	}
}

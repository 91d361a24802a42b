/*
 * Bukkit entry point that wires the plugin together. onEnable writes and completes the config,
 * records which moderation plugins are present, and starts an async timer that measures status-API
 * latency to set the shared timeouts. It then registers the chat, sign, book and command listeners
 * and schedules an async checking task and a main-thread punishment task, each running every
 * second. onCommand serves /drarator: an info screen for non-operators, and reload, log and debug
 * for operators. checkForSettings appends any missing config sections to config.yml as raw YAML
 * text and reloads when it did.
 */
package me.draraTor;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import me.draraTor.cron.Punish;
import me.draraTor.cron.checkAD;
import me.draraTor.events.BookEdit;
import me.draraTor.events.Commands;
import me.draraTor.events.PlayerChat;
import me.draraTor.events.SignPlace;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Main extends JavaPlugin {
	
	String prefix = "&7[ &cDraraTor &7]&f";
	
	public static Plugin instance = null;
	
	@Override
	public void onEnable(){
		
		getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + " Enabling DraraTor plugin"));
		
		// Set before listeners and tasks start, because Tools.log and the log command read
		// Main.instance to find the data folder.
		instance = this;
		
		getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + " Checking configuration..."));
		// saveDefaultConfig writes the bundled file only when config.yml is absent;
		// checkForSettings then appends missing keys, and Config.config is assigned afterwards
		// because a reload inside checkForSettings replaces the object getConfig returns.
		saveDefaultConfig();
		checkForSettings();
		Config.config = getConfig();
		
		getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + " Checking for moderation plugin..."));
		
		// Stored in lowercase; Tools.isMuted looks for these exact strings and calls into a
		// plugin's API only when its name is listed.
		if (Bukkit.getPluginManager().isPluginEnabled("AdvancedBan")) Data.muteplugin.add("advancedban");
		
		if (Bukkit.getPluginManager().isPluginEnabled("BanManager")) Data.muteplugin.add("banmanager");
		
		//Checking for optimal timeouts
		Bukkit.getScheduler().runTaskTimerAsynchronously(this, () -> {
		
			getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + " Determinating the optimal read/connect timeouts"));
			
			// Ten requests go to the status API for a fixed test host; the results only size the
			// timeouts, so the response body is never read.
			String testIP = "s.nerd.nu";
			long connect = 0, read = 0;
			
			// connect and read keep the worst time seen over the ten probes, so a single slow
			// probe raises the timeout used until the next run.
			for (int i = 0; i < 10; i++) {
				long t1 = System.currentTimeMillis();
				
				try {
					//measure the longest connect and read times against the status API
					URL url = new URL(Data.statusapi + "/server/status?ip=" + testIP);
					URLConnection con = url.openConnection();
					con.connect();
					// Time from t1 until the connection is open.
					long t2 = System.currentTimeMillis() - t1;
					if (connect < t2) connect = t2;
					
					con.getInputStream().close();
					
					// Subtracting the connect time leaves the time spent opening and closing the
					// response stream; e.g. 250 ms since t1 with connect 80 ms gives read 170 ms.
					t2 = System.currentTimeMillis() - t1 - t2;
					if (read < t2) read = t2;
					
				} catch (Exception e) {
				}
			}
			
			// A zero maximum means no probe got past connecting (or each took under a
			// millisecond), so the 3000 ms default is restored; otherwise 100 ms of margin is
			// added, e.g. a worst connect of 240 ms gives 340.
			if (connect != 0) {
				Data.ConnectTImeout = connect + 100;
				getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + " \tConnect timeout: " + Data.ConnectTImeout));
			} else {
				getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + " \tFailed to determinate connect timeout. Using default."));
				Data.ConnectTImeout = 3000;
			}
			
			// Same rule as connect: a failed read on every probe leaves read at 0 and falls back
			// to 3000.
			if (read != 0) {
				Data.ReadTImeout = read + 100;
				getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + " \tRead timeout: " + Data.ReadTImeout));
			} else {
				getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + " \tFailed to determinate read timeout. Using default."));
				Data.ReadTImeout = 3000;
			}
		}, 0, 12000); //again every 10 minutes
		
		getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + " Starting events:"));
		
		//Player chat
		getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + " \tStarting Player Chat detection..."));
		
		// Listeners are registered only here; a reload swaps Config.config, which Config's getters
		// read on every call.
		getServer().getPluginManager().registerEvents(new PlayerChat(), this);

		
		//Sign
		getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + " \tStarting Sign Text detection..."));
		
		getServer().getPluginManager().registerEvents(new SignPlace(), this);

		
		//Book check
		getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + " \tStarting Book Text detection..."));
		
		getServer().getPluginManager().registerEvents(new BookEdit(), this);

		
		//Commands check
		getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + " \tStarting Commands detection..."));
		
		getServer().getPluginManager().registerEvents(new Commands(), this);
		
		//Cron
		getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + " Starting cron:"));
		BukkitScheduler sc = Bukkit.getScheduler();
		
		//Checking AD
		getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + " \tStarting Async AD and Smart check..."));
		
		// 20-tick delay and 20-tick period, about one second at normal tick rate; this task runs
		// off the main thread.
		sc.runTaskTimerAsynchronously(this, new checkAD(), 20, 20);
		
		//Running commands on Main thread
		getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + " \tStarting Punishing check..."));
		
		// Runs on the main thread, which is where Bukkit allows commands to be dispatched and
		// players kicked.
		sc.runTaskTimer(this, new Punish(), 20, 20);
			
	}

	/**
	 * Handles only the drarator command and returns true on every path, so Bukkit never prints the
	 * command's usage text.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		
		//Help / details
		if (cmd.getName().equalsIgnoreCase("drarator")) {
			
			// Non-operators always get the info screen; any arguments they pass are ignored.
			if (!sender.isOp()) {
				
				sm(sender, "&f--------------------- &6[ &cDraraTor &6] &f---------------------");
				sm(sender, "&cPlugin version: v" + getDescription().getVersion());
				sm(sender, "&cPlugin created by: ExampleAuthor");
				sm(sender, "&c");
				sm(sender, "&fThis plugin prevents legit AD by punishing");
				sm(sender, "&fplayers for adverstment. It detects only working");
				sm(sender, "&fservers, so good players are safe to write anything!");
				sm(sender, "&fFor more information please check at spigotmc.org");
				sm(sender, "&f--------------------- &6[ &cDraraTor &6] &f---------------------");
				
				return true;
				
			} else {
				// Operators with no arguments get version and the full subcommand list.
				if (args.length == 0) { //basic drarator command
					
					sm(sender, "&f--------------------- &6[ &cDraraTor &6] &f---------------------");
					sm(sender, "&cPlugin version: v" + getDescription().getVersion());
					sm(sender, "");
					sm(sender, "&cCommands:");
					sm(sender, "&c+ &7/drarator reload &2Reloads the config");
					sm(sender, "&c+ &7/drarator log &2Show 10 newest AD messages");
					sm(sender, "&c+ &7/drarator debug &2Shows information");
					sm(sender, "&f--------------------- &6[ &cDraraTor &6] &f---------------------");
					
				} else if (args[0].equals("reload")) { //drarator reload
					
					// The edited file is read first, so that keys missing from it are appended;
					// checkForSettings reloads again when it appends. Config.config is reassigned
					// because reloadConfig creates a new object.
					reloadConfig();
					checkForSettings();
					Config.config = getConfig();
					
					sm(sender, "&aPlugin config was reloaded");
					
				} else if (args[0].equals("log")) { //drarator log
					
					sm(sender, "&aGathering data...");
					
					//running async
					Bukkit.getScheduler().runTaskAsynchronously(this, () -> {
						
						// Runs asynchronously so file I/O does not hold up the server tick; the
						// whole log is read into memory before printing.
						try (BufferedReader br = new BufferedReader(new FileReader(instance.getDataFolder().getAbsolutePath() + "/log.txt"))) {
						    String line = br.readLine();
						    
						    List<String> lines = new ArrayList<String>();
	
						    while (line != null) {
						    	lines.add(line);
						    	line = br.readLine();
						    }
						    
						    // Walks back from the last line and prints at most ten, newest first:
						    // with 25 lines i goes from 24 down to 15; with fewer than ten lines
						    // the i >= 0 test ends the loop.
						    for (int i = lines.size() - 1; i >= 0 && i > lines.size() - 11; i--) {
						    	sm(sender, "&b" + lines.get(i));
						    }
							
						} catch (IOException e) {
							// A log.txt that does not exist yet also lands here, since a missing
							// file raises an IOException.
							sm(sender, "&cError accured, can't show data.");
						}
						
					});
					
				} else if (args[0].equals("debug")) { //drarator debug
					
					sm(sender, "&f--------------------- &6[ &cDraraTor &6] &f---------------------");
					sm(sender, "");
					sm(sender, "&cConnect timeout: &e" + Data.ConnectTImeout);
					sm(sender, "&cRead timeout: &e" + Data.ReadTImeout);
					sm(sender, "");
					sm(sender, "&cCheck is server online (s.nerd.nu):");
					// Called directly while handling the command, on the thread that delivered it.
					sm(sender, "&e" + checkAD.checkifserveronline("s.nerd.nu", 25565));
					sm(sender, "");
					sm(sender, "&cProcesses: &e" + Data.processes);
					sm(sender, "");
					sm(sender, "&f--------------------- &6[ &cDraraTor &6] &f---------------------");
					
				} else {
					// Any other subcommand shows this shorter list, which leaves out debug.
					sm(sender, "&f--------------------- &6[ &cDraraTor &6] &f---------------------");
					sm(sender, "&cCommands:");
					sm(sender, "&c+ &7/drarator reload &2Reloads the config");
					sm(sender, "&c+ &7/drarator log &2Show 10 newest AD messages");
					sm(sender, "&f--------------------- &6[ &cDraraTor &6] &f---------------------");
				}
			}
		}

		
		return true;
		
	}
	
	/**
	 * Translates & colour codes before sending, so every reply can use the same codes as the
	 * config.
	 */
	private void sm(CommandSender sender, String text) {
		sender.sendMessage(ChatColor.translateAlternateColorCodes('&', text));
	}
	
	/**
	 * Tests the in-memory config for each setting and appends a commented YAML block for every
	 * missing one; the caller must have loaded the current file first, as both onEnable and reload
	 * do.
	 */
	private void checkForSettings() {
		FileConfiguration c = getConfig();
		boolean change = false;
		try {
			// Opened in append mode so the user's existing values and comments stay; each block
			// starts with blank lines to separate it from what is already there.
			FileWriter fw = new FileWriter(getDataFolder().getAbsolutePath() + "/config.yml", true);
			
			if (!c.isSet("Domain endings")) {
				fw.write("\n\n"
						+ "#Domains, that will end with this ending, will be checked\r\n" + 
		                "#For example:\r\n" + 
		                "#  eu.mineplex.com - Will be checked because \"com\" is in this option\r\n" + 
		                "#  hypixel.net - Will Not be checked because \"net\" is Not in this option\r\n" + 
		                "Domain endings:\r\n" + 
		                "- 'lt'\r\n" + 
		                "- 'com'");
				change = true;
			}
			
			if (!c.isSet("Punish")) {
				fw.write("\n\n"
						+ "#Commands, that will be launched, when a player AD.\r\n" + 
		                "#Commands needs to be without \"/\"\r\n" + 
		                "#You would want to include a clear command here to clear the chat\r\n" + 
		                "Punish:\r\n" + 
		                "- 'kick $player Don''t AD!'");
				change = true;
			}
			
			if (!c.isSet("Safe ip address")) {
				fw.write("\n\n"
						+ "#IP, that will not be detected or punished\r\n" + 
		                "#Please enter your server IP, so that players wouldn't be punished for that\r\n" + 
		                "#Also keep in mind, that if you enter only the middle part\r\n" + 
		                "#Example: from eu.mineplex.com only \"mineplex\"\r\n" + 
		                "#Plugin will detect the IP better and won't punish for it\r\n" + 
		                "Safe ip address:\r\n" + 
		                "- 'mineplex'");
				change = true;
			}
			
			if (!c.isSet("Check commands")) {
				fw.write("\n\n"
						+ "#Commands, that will be checked\r\n" + 
		                "#Write commands without \"/\"\r\n" + 
		                "#If the command is \"msg\", plugin will detect all variations of that command\r\n" + 
		                "#For example: /minecraft:msg, /essentials:msg\r\n" + 
		                "Check commands:\r\n" + 
		                "- 'msg'\r\n" + 
		                "- 'tell'\r\n" + 
		                "- 'w'\r\n" + 
		                "- 'bc'");
				change = true;
			}
			
			// Delay.Chat alone decides whether the whole Delay section, with Chat and Command, is
			// appended.
			if (!c.isSet("Delay.Chat")) {
				fw.write("\n\n"
						+ "#Delay actions so that it could be checked by the system\r\n" + 
		                "#Delay can be long, so this option by default is off\r\n" + 
		                "#to not interfear with player experience.\r\n" + 
		                "#When an action is delayed, it will be not displayed\r\n" + 
		                "#to others till the system will finish its check\r\n" + 
		                "Delay:\r\n" + 
		                "  Chat: false\r\n" + 
		                "  Command: false");
				change = true;
			}
			
			if (!c.isSet("Custon delayed message")) {
				fw.write("\n\n"
						+ "#The message that will be sent\r\n" + 
		                "#when player action will be delayed\r\n" + 
		                "#and system will detect for potential AD\r\n" + 
		                "Custon delayed message: \"&cYour action has been delayed and will be checked for potential AD\"");
				change = true;
			}
			
			fw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// Reloads only when something was appended; the reload creates a new FileConfiguration,
		// which is why callers reassign Config.config after this call.
		if (change) reloadConfig();
	}

	@Override
	public void onDisable() {
		
		// Clears the static handle that Tools.log and the log command use to find the data folder.
		instance = null;
		
	}

}

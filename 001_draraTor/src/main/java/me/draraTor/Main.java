/*
 * Starts the plugin and handles its /drarator command. onEnable runs in a fixed order: it writes
 * the default config, appends any sections that are missing, points Config at the result, records
 * in Data which mute plugin is present, starts a timeout measurement, registers the chat, sign,
 * book and command listeners, and schedules the checkAD and Punish tasks. The measured timeouts go
 * into Data's static fields. The command lets operators reload the config or read the newest
 * entries of log.txt, the file that Tools.log appends to.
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

	/**
	 * Holds '&' codes, which are translated each time a line is sent.
	 */
	String prefix = "&7[ &cDraraTor &7]&f";
	/**
	 * Set in onEnable and cleared in onDisable; Tools.log reads it to find the data folder.
	 */
	public static Plugin instance = null;

	/**
	 * 
	 * Basic function override to start the plugin and load all important
	 * classes.
	 * 
	 */
	public void onEnable() {
		getServer().getConsoleSender().sendMessage(
				ChatColor.translateAlternateColorCodes('&', prefix + " Enabling DraraTor plugin"));
		instance=this;
		getServer().getConsoleSender().sendMessage(
				ChatColor.translateAlternateColorCodes('&', prefix + " Checking configuration..."));
		// saveDefaultConfig writes the bundled file only when none exists, so checkForSettings is
		// still needed to add sections that an older file lacks.
		saveDefaultConfig();
		checkForSettings();
		// Assigned after checkForSettings, because that method may call reloadConfig, which
		// replaces the object that getConfig returns.
		Config.config = getConfig();
		//Check moderation plugin
		getServer().getConsoleSender().sendMessage(
				ChatColor.translateAlternateColorCodes('&', prefix + " Checking for moderation plugin..."));
		// The names are stored in lower case because Tools.isMuted looks for these exact strings
		// before it calls either plugin's API.
		if(Bukkit.getPluginManager().isPluginEnabled("AdvancedBan")) {
			Data.muteplugin.add("advancedban");
		}
		if(Bukkit.getPluginManager().isPluginEnabled("BanManager")) {
			Data.muteplugin.add("banmanager");
		}
		//Start setting the timeouts
		connectReadTimeouts();
		getServer().getConsoleSender()
				.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + " Starting events:"));
		getServer().getConsoleSender()
				.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + " 	Starting Player Chat detection..."));
		getServer().getPluginManager().registerEvents(new PlayerChat(), this);
		getServer().getConsoleSender()
				.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + " 	Starting Sign Text detection..."));
		getServer().getPluginManager().registerEvents(new SignPlace(), this);
		getServer().getConsoleSender()
				.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + " 	Starting Book Text detection..."));
		getServer().getPluginManager().registerEvents(new BookEdit(), this);
		getServer().getConsoleSender()
				.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + " 	Starting Commands detection..."));
		getServer().getPluginManager().registerEvents(new Commands(), this);
		getServer().getConsoleSender()
				.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + " Starting cron:"));
		BukkitScheduler sc = Bukkit.getScheduler();
		getServer().getConsoleSender()
				.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + " 	Starting Async AD and Smart check..."));
		// Both timers wait 20 ticks and then repeat every 20 ticks, which is about once a second
		// at 20 ticks per second; checkAD runs off the main thread, while Punish runs on it.
		sc.runTaskTimerAsynchronously(this, new checkAD(), 20L, 20L);
		getServer().getConsoleSender()
				.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + " 	Starting Punishing check..."));
		sc.runTaskTimer(this, new Punish(), 20L, 20L);
		// Redetermine optimal timeouts every 10 mins
		sc.runTaskTimer(this, () -> connectReadTimeouts(), 12000, 12000);
	}

	/**
	 * Sends ten requests to a server-status service, keeps the longest connect time and the
	 * longest read time, and stores each plus 100 ms as the new timeout; a slowest connect of 420
	 * ms, for example, gives a connect timeout of 520 ms.
	 */
	private void connectReadTimeouts() {
		Bukkit.getScheduler().runTaskAsynchronously(this, () -> {
			getServer().getConsoleSender().sendMessage(
					ChatColor.translateAlternateColorCodes('&', prefix + " Determinating the optimal read/connect timeouts"));
			String testIP = "s.nerd.nu";

			long longestConnect = 0;
			long longestRead = 0;

			// A failed attempt is skipped and keeps whatever maxima the earlier attempts set; if
			// all ten attempts fail, both values stay 0.
			for (int i = 0; i < 10; i++) {
				long timeNow = System.currentTimeMillis();
				try {
					URL url = new URL("https://mcapi.us/server/status?ip=" + testIP);
					URLConnection con = url.openConnection();
					con.connect();
					// Measured from before the URL is built, so the time to open the connection is
					// included as well.
					long connectTime = System.currentTimeMillis() - timeNow;
					if (longestConnect < connectTime)
						longestConnect = connectTime;
					con.getInputStream().close();
					// Subtracts this attempt's connect time, so the value covers only opening and
					// closing the stream; for example, 900 ms in total minus 300 ms to connect
					// leaves 600 ms.
					long readTime = System.currentTimeMillis() - timeNow - connectTime;
					if (longestRead < readTime)
						longestRead = readTime;
				} catch (Exception e) {
					//Don't do anything, probably timeout
				}
			}

			// A zero result falls back to 3000 ms, and this also overwrites any value that an
			// earlier run had tuned.
			if (longestConnect != 0) {
				Data.ConnectTImeout = longestConnect + 100;
				getServer().getConsoleSender()
						.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + " 	Connect timeout: " + Data.ConnectTImeout));
			} else {
				getServer().getConsoleSender().sendMessage(
						ChatColor.translateAlternateColorCodes('&', prefix + " 	Failed to determinate connect timeout. Using default."));
				Data.ConnectTImeout = 3000;
			}
			if (longestRead != 0) {
				Data.ReadTImeout = longestRead + 100;
				getServer().getConsoleSender()
						.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + " 	Read timeout: " + Data.ReadTImeout));
			} else {
				getServer().getConsoleSender().sendMessage(
						ChatColor.translateAlternateColorCodes('&', prefix + " 	Failed to determinate read timeout. Using default."));
				Data.ReadTImeout = 3000;
			}
		});
	}

	/**
	 * 
	 * Overrides bukkit function to create and react to some commands.
	 * 
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Non-operators only ever get the information banner; every subcommand needs op.
		if (cmd.getName().equalsIgnoreCase("drarator")) {
			if (!sender.isOp()) {
				sm(sender, "&f--------------------- &6[ &cDraraTor &6] &f---------------------");
				sm(sender, "&cPlugin version: v" + getDescription().getVersion());
				sm(sender, "&cPlugin created by: ExampleDev");
				sm(sender, "&c");
				sm(sender, "&fThis plugin prevents legit AD by punishing");
				sm(sender, "&fplayers for adverstment. It detects only working");
				sm(sender, "&fservers, so good players are safe to write anything!");
				sm(sender, "&fFor more information please check at spigotmc.org");
				sm(sender, "&f--------------------- &6[ &cDraraTor &6] &f---------------------");
				return true;
			}
			if (args.length == 0) {
				sm(sender, "&f--------------------- &6[ &cDraraTor &6] &f---------------------");
				sm(sender, "&cPlugin version: v" + getDescription().getVersion());
				sm(sender, "");
				sm(sender, "&cCommands:");
				sm(sender, "&c+ &7/drarator reload &2Reloads the config");
				sm(sender, "&c+ &7/drarator log &2Show 10 newest AD messages");
				sm(sender, "&f--------------------- &6[ &cDraraTor &6] &f---------------------");
			} else if (args[0].equals("reload")) {
				// The edited file is read first, so that sections missing from it are appended. Config
				// is pointed at the new object because reloadConfig replaces it.
				reloadConfig();
				checkForSettings();
				Config.config = getConfig();
				sm(sender, "&aPlugin config was reloaded");
			} else if(args[0].equals("log")) {
				sm(sender, "&aGathering data...");
				Bukkit.getScheduler().runTaskAsynchronously(this, () -> {
					// The whole file is read into memory because only its last lines are printed,
					// in order from the end.
					try(BufferedReader br = new BufferedReader(new FileReader(instance.getDataFolder().getAbsolutePath() + "/log.txt"))) {
						
						String line = br.readLine();
						List<String> lines = new ArrayList<String>();

						while (line != null) {
							lines.add(line);
							line = br.readLine();
						}
						// Walks back from the last line and stops after ten lines, so the newest
						// comes first; with 25 lines it prints indexes 24 down to 15, and with 3
						// lines it prints all of them.
						for(int i = lines.size()-1; i>=0 && i>lines.size()-11; i--) {
							sm(sender, "&b" + lines.get(i));
						}
					} catch (IOException e) {
						// Also reached when log.txt does not exist yet, because a missing file is
						// reported as an IOException.
						sm(sender, "&cError accured, can't show data.");
					}
				});
			}
			else {
				sm(sender, "&f--------------------- &6[ &cDraraTor &6] &f---------------------");
				sm(sender, "&cCommands:");
				sm(sender, "&c+ &7/drarator reload &2Reloads the config");
				sm(sender, "&c+ &7/drarator log &2Show 10 newest AD messages");
				sm(sender, "&f--------------------- &6[ &cDraraTor &6] &f---------------------");
			}
		}
		// Always returns true, so Bukkit never prints the command's usage text.
		return true;
	}

	private void sm(CommandSender sender, String text) {
		sender.sendMessage(ChatColor.translateAlternateColorCodes('&', text));
	}

	/**
	 * Writes YAML text for each missing key straight into config.yml, together with its
	 * explanatory comments, instead of going through the configuration API; the in-memory config
	 * is reloaded only when something was written, so that the added defaults can be read.
	 */
	private void checkForSettings() {
		FileConfiguration c = getConfig();
		boolean change = false;
		try {
			// Opened in append mode, so the existing file and its comments are kept and each new
			// block goes after them.
			FileWriter fw = new FileWriter(getDataFolder().getAbsolutePath() + "/config.yml", true);
			if (!c.isSet("Domain endings")) {
				fw.write("\n\n" + "#Domains, that will end with this ending, will be checked\r\n"
						+ "#For example:\r\n" + "#  eu.mineplex.com - Will be checked because \"com\" is in this option\r\n"
						+ "#  hypixel.net - Will Not be checked because \"net\" is Not in this option\r\n"
						+ "Domain endings:\r\n- 'lt'\r\n- 'com'");
				change = true;
			}
			if (!c.isSet("Punish")) {
				// In single-quoted YAML, '' stands for one apostrophe, so the kick reason reads
				// Don't AD!
				fw.write("\n\n" + "#Commands, that will be launched, when a player AD.\r\n"
						+ "#Commands needs to be without \"/\"\r\n"
						+ "#You would want to include a clear command here to clear the chat\r\n"
						+ "Punish:\r\n" + "- 'kick $player Don''t AD!'");
				change = true;
			}
			if (!c.isSet("Safe ip address")) {
				fw.write("\n\n" + "#IP, that will not be detected or punished\r\n"
						+ "#Please enter your server IP, so that players wouldn't be punished for that\r\n"
						+ "#Also keep in mind, that if you enter only the middle part\r\n"
						+ "#Example: from eu.mineplex.com only \"mineplex\"\r\n"
						+ "#Plugin will detect the IP better and won't punish for it\r\n"
						+ "Safe ip address:\r\n" + "- 'mineplex'"
						);
				change = true;
			}
			if(!c.isSet("Check commands")) {
				fw.write("\n\n#Commands, that will be checked\r\n"
						+ "#Write commands without \"/\"\r\n"
						+ "#If the command is \"msg\", plugin will detect all variations of that command\r\n"
						+ "#For example: /minecraft:msg, /essentials:msg\r\n"
						+ "Check commands:\r\n"
						+ "- 'msg'\r\n"
						+ "- 'tell'\r\n"
						+ "- 'w'\r\n"
						+ "- 'bc'");
				change = true;
			}
			// The whole Delay section, with both Chat and Command, is written when Delay.Chat is
			// not set.
			if(!c.isSet("Delay.Chat")) {
				fw.write("\n\n"
						+ "#Delay actions so that it could be checked by the system\r\n"
						+ "#Delay can be long, so this option by default is off\r\n"
						+ "#to not interfear with player experience.\r\n"
						+ "#When an action is delayed, it will be not displayed\r\n"
						+ "#to others till the system will finish its check\r\n"
						+ "Delay:\r\n"
						+ "  Chat: false\r\n"
						+ "  Command: false");
				change = true;
			}
			if(!c.isSet("Custon delayed message")) {
				fw.write("\n\n"
						+ "#The message that will be sent\r\n"
						+ "#when player action will be delayed\r\n"
						+ "#and system will detect for potential AD\r\n"
						+ "Custon delayed message: \"&cYour action has been delayed and will be checked for potential AD\"");
				change = true;
			}
			
			fw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Without this reload, the lines just appended would not be visible to getConfig until the
		// next reload.
		if (change) {
			reloadConfig();
		}

	}

	public void onDisable() {
		// Cleared so that Tools.log cannot reach a disabled plugin instance through the static
		// field.
		instance = null;
	}

}

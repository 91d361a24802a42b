package org.bukkit;

import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Stand-in for the Minecraft server: its players, console, plug-in manager, scheduler and
 * commands (the built-in kick, and the commands of the plug-in's plugin.yml).
 */
public class Server {
	public final Map<String, Player> players = new ConcurrentHashMap<>();
	public final Set<String> muted = ConcurrentHashMap.newKeySet(); //names muted in the moderation plug-ins
	public JavaPlugin plugin;
	private final ConsoleCommandSender console = new ConsoleCommandSender();
	private final PluginManager pluginManager;
	private final BukkitScheduler scheduler = new BukkitScheduler();

	public Server(String... enabledPlugins) {
		pluginManager = new PluginManager(Arrays.asList(enabledPlugins));
	}

	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public Logger getLogger() {
		return Logger.getLogger("Minecraft");
	}

	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.trim().split(" +");
		String[] args = Arrays.copyOfRange(words, 1, words.length);
		if (words[0].equals("kick") && sender.isOp() && args.length > 0) {
			Player target = players.remove(args[0]);
			if (target == null) sender.sendMessage("No player " + args[0]);
			else sender.sendMessage("Kicked " + target.getName() + ": " + String.join(" ", Arrays.copyOfRange(args, 1, args.length)));
			return target != null;
		}
		// Only kick and the plug-in's own commands exist in this stub; others, even built-ins such
		// as help and msg, get Unknown command.
		if (plugin.getDescription().getCommands().contains(words[0])) return plugin.onCommand(sender, new Command(words[0]), words[0], args);
		sender.sendMessage("Unknown command. Type \"/help\" for help.");
		return false;
	}
}

package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerEditBookEvent;
import org.bukkit.inventory.meta.BookMeta;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Stand-in for the Minecraft server program. It loads the plug-in that plugin.yml on the class
 * path names, enables it with the data folder plugins/<name>/, starts the stand-in status
 * service (unless the system property drarator.statusapi already points at one), and then runs
 * each line typed on standard input on the main thread:
 *   join <name> [op]                   a player joins
 *   <name>: <text>                     chat, or the player's command when the text starts with "/"
 *   sign <name> <line>|<line>...       the player writes a sign
 *   book <name> <page>|<page>...       the player edits a book
 *   mute <name>                        the moderation plug-ins mute the player
 *   online <address>                   the status service reports that address online
 *   stop                               disables the plug-in and ends
 *   anything else                      a console command
 * Arguments name the other plug-ins that count as enabled (BanManager, AdvancedBan).
 */
public class StandInServer {

	public static void main(String[] args) throws Exception {
		Server server = new Server(args);
		Bukkit.setServer(server);
		if (System.getProperty("drarator.statusapi") == null) System.setProperty("drarator.statusapi", StatusService.start());
		PluginDescriptionFile description = new PluginDescriptionFile(StandInServer.class.getResourceAsStream("/plugin.yml"));
		server.plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
		server.plugin.init(description, new File("plugins", description.getName()));
		BukkitScheduler scheduler = server.getScheduler();
		scheduler.sync(server.plugin::onEnable);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null && !line.equals("stop");) {
			String typed = line;
			scheduler.sync(() -> run(server, typed));
		}
		scheduler.sync(server.plugin::onDisable).get();
		System.exit(0);
	}

	private static void run(Server server, String line) {
		PluginManager events = server.getPluginManager();
		String[] words = line.split(" ", 3);
		Player player = words.length > 1 ? server.players.get(words[1]) : null;
		if (words[0].equals("join") && words.length > 1) {
			server.players.put(words[1], new Player(words[1], line.endsWith(" op")));
			System.out.println(words[1] + " joined the game");
		} else if (words[0].equals("mute") && words.length > 1) {
			server.muted.add(words[1]);
		} else if (words[0].equals("online") && words.length > 1) {
			StatusService.online.add(words[1]);
		} else if (words[0].equals("sign") && player != null && words.length > 2) {
			events.callEvent(new SignChangeEvent(player, words[2].split("\\|")));
		} else if (words[0].equals("book") && player != null && words.length > 2) {
			events.callEvent(new PlayerEditBookEvent(player, new BookMeta(Arrays.asList(words[2].split("\\|")))));
		} else if (line.matches("\\S+: .*")) {
			String name = line.substring(0, line.indexOf(": ")), text = line.substring(name.length() + 2);
			Player sender = server.players.get(name);
			if (sender == null) {
				System.out.println("No player " + name);
			} else if (text.startsWith("/")) {
				PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(sender, text);
				events.callEvent(event);
				if (!event.isCancelled()) server.dispatchCommand(sender, text.substring(1));
			} else {
				server.getScheduler().runTaskAsynchronously(null, () -> { //chat is handled off the main thread
					AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(sender, text);
					events.callEvent(event);
					if (!event.isCancelled()) System.out.println("<" + name + "> " + text);
				});
			}
		} else {
			server.dispatchCommand(server.getConsoleSender(), line);
		}
	}
}

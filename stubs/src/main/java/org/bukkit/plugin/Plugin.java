package org.bukkit.plugin;

import java.io.File;

/**
 * Stand-in for Bukkit's Plugin: what the plug-in asks of itself through Main.instance.
 */
public interface Plugin {
	File getDataFolder();
}

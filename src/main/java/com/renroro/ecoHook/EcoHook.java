package com.renroro.ecoHook;

import com.renroro.ecoHook.commands.CMD_Reload;
import com.renroro.ecoHook.commands.CMD_Sync;
import com.renroro.ecoHook.listeners.eventHandler;
import com.renroro.ecoHook.utils.ConfigManager;

import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Class: EcoHook
 * Desc: This class is the plugin's main class
*/
public class EcoHook extends JavaPlugin {
	
	//
	// Define Logger and Vault Hooks
	//
	public final Logger log = Logger.getLogger("Minecraft");
	public Economy econ = null;
	public Permission perms = null;
	
	
	//
	// Startup Sequence
	//
	@Override
	public void onEnable() {
		//
		// Load Configuration File and Set Up SQL
		//
		ConfigManager config = new ConfigManager(this);
		config.loadConfiguration();
		// A failed SQL setup is only logged; enabling goes on, so the commands, the listener and
		// the balance loop are still set up.
		if (!config.configSQL()) {
			log.severe(String.format("[%s] Could not set up SQL, fill in mysql in config.yml and run /reload", getDescription().getName()));
		}
		
		//
		// Hook Vault Economy and Permissions
		//
		econ = getServer().getServicesManager().load(Economy.class);
		perms = getServer().getServicesManager().load(Permission.class);
		// Without either Vault service nothing below runs: no commands, no listener and no balance
		// loop.
		if (econ == null || perms == null) {
			log.severe(String.format("[%s] Vault economy or permissions not found!", getDescription().getName()));
			return;
		}
		
		//
		// Register Commands and Events, Start Balance Loop
		//
		new CMD_Reload(this);
		new CMD_Sync(this);
		eventHandler handler = new eventHandler(this);
		getServer().getPluginManager().registerEvents(handler, this);
		handler.startLoop();
	}

}

package com.renroro.ecoHook.commands;

import com.renroro.ecoHook.EcoHook;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

/**
 * Class: CMD_Reload
 * Desc: This class implements the reload command
*/
public class CMD_Reload implements CommandExecutor{
	
	//
	// Define EcoHook instance
	//
	private EcoHook instance;
	
	
	//
	// Construct Reload with EcoHook Instance / Register Command and Executor
	//
	public CMD_Reload(EcoHook instance) {
		this.instance = instance;
		// getCommand returns null when "reload" is not declared in plugin.yml, so the command must
		// be declared there before this executor is built.
		this.instance.getCommand("reload").setExecutor(this);
	}
	
	
	//
	// Reload Command Executor
	//
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		//
		// Grab Plugin Prefix
		//
		String prefix = instance.getConfig().getString("plugin-prefix");
		
		//
		// Verify Permissions
		//
		if(instance.perms.has(sender, "ecoHook.reload") || instance.perms.has(sender, "ecoHook.admin")) {
			//
			// Notify Player Command is Executing
			//
			sender.sendMessage(prefix + ChatColor.GREEN + " Reloading the plugin config!");

			//
			// Reload Configuration File
			//
			instance.reloadConfig();

			//
			// Re-Run Startup Sequence
			//
			instance.onEnable();
			
			//
			// Notify Player Command is Finished
			//
			sender.sendMessage(prefix + ChatColor.GREEN + " Reloaded the plugin config!");
		} else {
			//
			// Send Error Message
			//
			sender.sendMessage(prefix + ChatColor.RED + " Error! Insufficient permissions");
		}
		
		// Both branches return true, so Bukkit never prints the usage text; a permission failure
		// is reported only by the message above.
		return true;
	}

}

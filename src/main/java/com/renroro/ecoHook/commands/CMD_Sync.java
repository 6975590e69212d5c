package com.renroro.ecoHook.commands;

import com.renroro.ecoHook.EcoHook;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

/**
 * Class: CMD_Sync
 * Desc: This class implements sync command
*/
public class CMD_Sync implements CommandExecutor{
	
	//
	// Define EcoHook instance
	//
	private EcoHook instance;
	
	
	//
	// Construct CMD_Sync with EcoHook Instance / Register Command and Executor
	//
	public CMD_Sync(EcoHook instance) {
		this.instance = instance;
		// "sync" must be declared in plugin.yml, or getCommand returns null here.
		this.instance.getCommand("sync").setExecutor(this);
	}
	
	
	//
	// Sync Command Executor
	//
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		//
		// Grab Plugin Prefix
		//
		String prefix = instance.getConfig().getString("plugin-prefix");
		
		//
		// Verify Permissions
		//
		if (instance.perms.has(sender, "ecoHook.sync") || instance.perms.has(sender, "ecoHook.admin")) {
			//
			// Notify Console Sync Is Executing
			//
			instance.log.info(String.format("[%s] Starting Player Sync", instance.getDescription().getName()));

			//
			// Notify Player Sync Is Executing
			//
			sender.sendMessage(prefix + ChatColor.GREEN + " Syncing all players balances!");
			
			//
			// Sync Vault Balances Into SQL For All Players
			//
			int i = 0;
			// This covers every player who has ever joined, not only those online, so run time
			// grows with the server's player history.
			for (OfflinePlayer player : Bukkit.getOfflinePlayers()) {
				// Any SQL failure returns before the summary, so when the summary is sent, i
				// equals the number of players written.
				i++;
				
				//
				// Grab SQL Credentials
				//
				String host = instance.getConfig().getString("mysql.host"); 
				// Port is read as text and pasted straight into the JDBC URL.
				String port = instance.getConfig().getString("mysql.port"); 
				String username = instance.getConfig().getString("mysql.username");
				String password = instance.getConfig().getString("mysql.password");
				String database = instance.getConfig().getString("mysql.database");
	
				//
				// Connect to SQL and Sync Player's Balance 
				// Note: Not everyone has a row yet, so we will insert those into table users
				//
				try (Connection connection= DriverManager.getConnection("jdbc:mysql://" + host +":"+ port +"/"+ database, username, password)) {
					// A connection is opened and closed for each player. The balance is sent as
					// its Double.toString text, so 12.5 is stored as "12.5" in the varchar column.
					PreparedStatement st = connection.prepareStatement("UPDATE `users` SET `balance`=? WHERE `name`=?");
					double bal = instance.econ.getBalance(player);
					st.setString(1, Double.toString(bal));
					st.setString(2, player.getName());
					// Zero rows updated means no row has this name yet, so one is inserted with
					// the same balance.
					if (st.executeUpdate() == 0) {
						st = connection.prepareStatement("INSERT INTO `users` (`name`, `balance`) VALUES (?,?)");
						st.setString(1, player.getName());
						st.setString(2, Double.toString(bal));
						st.executeUpdate();
					}
				} catch (SQLException e){
					instance.log.severe(e.getMessage());
					sender.sendMessage(prefix + ChatColor.RED + " Error! " + e.getMessage());
					// The first error ends the whole sync. Players already processed keep their
					// new balances, and the rest are skipped.
					return true;
				}	
			}
			
			//
			// Notify Console Player Sync is Completed
			//
			instance.log.info(String.format("[%s] All Player Info synced!", instance.getDescription().getName()));
			
			//
			// Notify Player How Many Players Were Synced
			//
			sender.sendMessage(prefix + ChatColor.GREEN + " Successfully synced " + i + " players!");
			
		} else {
			//
			// Send Error Message
			//
			sender.sendMessage(prefix + ChatColor.RED + " Error! Insufficient permissions");
		}
			
		return true;
	}

}

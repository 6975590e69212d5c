package com.renroro.ecoHook.listeners;

import com.renroro.ecoHook.EcoHook;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.craftbukkit.libs.jline.internal.Log;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Keeps each player's users row equal to their economy balance when they join and quit. Rows are
 * matched by player name.
 */
public class eventHandler implements Listener {
	
	//
	// Define EcoHook instance
	//
	private EcoHook instance;
	
	
	//
	// Construct eventHandler with EcoHooks instance
	//
	public eventHandler(EcoHook instance) {
		//
		// Connect EcoHooks to our local instance
		//
		this.instance = instance;	
	}
	
	
	//
	// Here we declare our variables
	//
	HashMap<String, Double> balance =  new HashMap<String, Double>();
	
	//
	// Called when player joins server
	//
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent event) {
		
		//
		// Grab SQL Credentials
		//
		String host = instance.getConfig().getString("mysql.host"); 
		// Config is reread on every event, so values from a reload apply to the next join or quit.
		String port = instance.getConfig().getString("mysql.port"); 
		String username = instance.getConfig().getString("mysql.username");
		String password = instance.getConfig().getString("mysql.password");
		String database = instance.getConfig().getString("mysql.database");
		
		//
		// Connect to SQL and Check if Player Exists
		// Note: If they don't exist, we will insert them and grab their balance from vault and sync it to their row
		//
		try (Connection connection= DriverManager.getConnection("jdbc:mysql://" + host +":"+ port +"/"+ database, username, password)) {
			PreparedStatement st = connection.prepareStatement("SELECT `name` FROM `users` WHERE `name` = ?");
			// Balance is read before any write, so new and existing players get the same value
			// stored.
			double bal = instance.econ.getBalance(event.getPlayer());
			st.setString(1, event.getPlayer().getName());
			ResultSet rs = st.executeQuery();
			// No matching row: insert a placeholder balance of '0' so the UPDATE below always has
			// a row to overwrite.
			if (!rs.next()) {
				PreparedStatement sta = connection.prepareStatement("INSERT INTO `users` (`name`, `balance`) VALUES (?,'0')");
				sta.setString(1, event.getPlayer().getName());
				sta.executeUpdate();
			}
			// Runs for new and existing players alike and replaces any placeholder with the real
			// balance as text.
			PreparedStatement sta = connection.prepareStatement("UPDATE `users` set `balance`=? WHERE name=?");
			sta.setString(1, Double.toString(bal));
			sta.setString(2, event.getPlayer().getName());
			sta.executeUpdate();
		} catch (SQLException e){
			// SQL errors are dropped with no log or message, and the row keeps its last value.
			return;
		}	
		
		
		return;
	}
	
	//
	// Called when player quits server
	//
	@EventHandler
	public void onPlayerLeave(PlayerQuitEvent event) {
		
		//
		// Grab SQL Credentials
		//
		String host = instance.getConfig().getString("mysql.host"); 
		String port = instance.getConfig().getString("mysql.port"); 
		String username = instance.getConfig().getString("mysql.username");
		String password = instance.getConfig().getString("mysql.password");
		String database = instance.getConfig().getString("mysql.database");
		
		//
		// Connect to SQL and Check if Player Exists
		// Note: If they don't exist, we will insert them and grab their balance from vault and sync it to their row
		//
		try (Connection connection= DriverManager.getConnection("jdbc:mysql://" + host +":"+ port +"/"+ database, username, password)) {
			// Same steps as on join, so the row holds the balance at the moment of quitting.
			PreparedStatement st = connection.prepareStatement("SELECT `name` FROM `users` WHERE `name` = ?");
			double bal = instance.econ.getBalance(event.getPlayer());
			st.setString(1, event.getPlayer().getName());
			ResultSet rs = st.executeQuery();
			if (!rs.next()) {
				PreparedStatement sta = connection.prepareStatement("INSERT INTO `users` (`name`, `balance`) VALUES (?,'0')");
				sta.setString(1, event.getPlayer().getName());
				sta.executeUpdate();
			}
			PreparedStatement sta = connection.prepareStatement("UPDATE `users` set `balance`=? WHERE name=?");
			sta.setString(1, Double.toString(bal));
			sta.setString(2, event.getPlayer().getName());
			sta.executeUpdate();
		} catch (SQLException e){
			return;
		}	
		
		
		return;
	}
	
	
	public void startLoop() {
		instance.log.info("test1");
		// Runs on the main thread every 20 ticks after a 20 tick delay. At 20 ticks per second,
		// that is once a second.
		instance.getServer().getScheduler().scheduleSyncRepeatingTask(instance, new Runnable() {
	            @Override
	            public void run()
	            {
	            	Bukkit.getLogger().info("test");
	            	 for(OfflinePlayer player : Bukkit.getServer().getOnlinePlayers())
	                 {
	            		// Track players whose balance is new or has changed
	            		Double stored = balance.get(player.getName());
	            		// A null entry means the player has not been seen yet; otherwise a changed
	            		// balance refreshes the cached value.
	            		if(stored == null || instance.econ.getBalance(player) != stored) {
	            			Log.info("message");
	            			balance.remove(player.getName());
	            			balance.put(player.getName(),instance.econ.getBalance(player));
	            		}
	                 }
	            	
	            }
	        }, 20L, 20L);
		
         
         		
         
		
	}
	
	
}

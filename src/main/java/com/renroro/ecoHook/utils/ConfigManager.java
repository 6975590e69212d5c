package com.renroro.ecoHook.utils;

import com.renroro.ecoHook.EcoHook;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * Class: ConfigManager
 * Desc: This class handles the configuration process
*/
public class ConfigManager {
	
	//
	// Define EcoHook instance
	//
	private EcoHook instance;
	
	
	//
	// Constructor ConfigManager constructor with EcoHooks instance
	//
	public ConfigManager(EcoHook instance) {
		//
		// Connect EcoHooks to our local instance
		//
		this.instance = instance;	
	}
	
	
	
	/**
	 * Method: loadConfiguration
	 * Desc: This method handles checking there is a config file and creating one with default if missing
	 * Return: Boolean value representing success/failure result of the process
	*/
	public boolean loadConfiguration() {	
		//
		// Get Instance of FileConfiguration
		//
		FileConfiguration config = this.instance.getConfig();
		
		//
		// Handle Check if file doesn't exist
		//
		if(!(new File("plugins" + File.separator + "ecoHook" + File.separator + "config.yml")).exists()) {
			//
			// Log File Doesn't Exist, Generate Now
			//
			instance.log.warning(String.format("[%s] Config File Doesn't exist, Generating now!", instance.getDescription().getName()));
			
			//
			// Set Defaults
			//
			config.addDefault("mysql.host", "");
			// Port is kept as a string because it is read with getString and joined into the JDBC
			// URL.
			config.addDefault("mysql.port", "3306");
			config.addDefault("mysql.username", "");
			config.addDefault("mysql.password", "");
			config.addDefault("mysql.database", "");
			// Colour codes are stored as written. The commands prepend this text exactly as read.
			config.addDefault("plugin-prefix", "&a&l[EcoHook]&r");
			
			//
			// Copy Default Configs Into Config File
			//
			config.options().copyDefaults(true);
			
			//
			// Save Defaults
			//
			instance.saveConfig();
			
			//
			// Return False, A Config file was made though
			//
			return false;
		}
		
		// True only when config.yml already existed. The check uses a path relative to the
		// server's working directory.
		return true;
	}
	
	
	/**
	 * Method: configSQL
	 * Desc: This method handles setting up SQL with our configuration
	 * Return: Boolean value representing success/failure result of the process
	*/
	public boolean configSQL(){
		//
		// Grab SQL Credentials
		//
		String host = instance.getConfig().getString("mysql.host"); 
		String port = instance.getConfig().getString("mysql.port"); 
		String username = instance.getConfig().getString("mysql.username");
		String password = instance.getConfig().getString("mysql.password");
		String database = instance.getConfig().getString("mysql.database");
		
		//
		// Connect to SQL and Check if the users Table Exists, If Not Create It
		//
		try (Connection connection= DriverManager.getConnection("jdbc:mysql://" + host +":"+ port +"/"+ database, username, password)) {
			// LIKE takes a pattern, but "users" has no wildcard characters, so only that exact
			// table matches.
			PreparedStatement st = connection.prepareStatement("SHOW TABLES LIKE ?");
			st.setString(1, "users");
			ResultSet rs = st.executeQuery();
			if (!rs.next()) {
				instance.log.warning(String.format("[%s] Database doesn't exist, creating one now", instance.getDescription().getName()));
				Statement stmt = null;
				// Balance is a varchar, which is why every writer sends Double.toString text. Name
				// has no unique key, so one row per name depends on the select-then-insert done by
				// writers.
				String query = "CREATE TABLE IF NOT EXISTS `users`( "
						 + "`id` int(10) NOT NULL auto_increment, "
						 + "`name` varchar(255), "
						 +  "`balance` varchar(255), "
						 + "PRIMARY KEY( `id`) "
						 + ");";
				  try {
					  stmt = connection.createStatement();
					  stmt.executeUpdate(query);
				  } catch (SQLException e ) {
					  instance.log.info(e.getMessage());
					  // A failed CREATE returns false, the same result as a failed connection.
					  return false;
				  }
			}
		} catch (SQLException e){
			instance.log.info(e.getMessage());
			return false;
		}
		// Reached only when the connection worked and the table existed or was created.
		return true;
		
	}

}

// Stand-in for Bukkit's OfflinePlayer: a player who has been on the server
package org.bukkit;

public interface OfflinePlayer {
	String getName();
}

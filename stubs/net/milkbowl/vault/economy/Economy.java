// Stand-in for Vault's Economy service: the balance that the economy plug-in keeps for a player
package net.milkbowl.vault.economy;

import org.bukkit.OfflinePlayer;

public interface Economy {
	double getBalance(OfflinePlayer player);
}

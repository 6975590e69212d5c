// Stand-in for Vault's Permission service: asks the sender whether it has a permission
package net.milkbowl.vault.permission;

import org.bukkit.command.CommandSender;

public abstract class Permission {
	public boolean has(CommandSender sender, String permission) {
		return sender.hasPermission(permission);
	}
}

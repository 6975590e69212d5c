// Stand-in for the Minecraft server and its economy plug-in: loads the plug-in that plugin.yml names, provides Vault's services, and takes console lines from standard input
package org.bukkit;

import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
	private final PluginManager pluginManager = new PluginManager();
	private final ServicesManager servicesManager = new ServicesManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final Map<String, PluginCommand> commands = new LinkedHashMap<>();
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final Set<Player> online = new LinkedHashSet<>();
	private final Map<String, Double> balances = new LinkedHashMap<>();
	private final Player console = player(null);

	public static void main(String[] args) throws Exception {
		Server server = new Server();
		Scanner in = new Scanner(System.in);
		while (in.hasNextLine()) {
			server.console(in.nextLine());
		}
	}

	// Starts the server: provides Vault's services, then loads and enables the plug-in
	public Server() throws ReflectiveOperationException {
		Bukkit.setServer(this);
		servicesManager.register(Economy.class, player -> balances.getOrDefault(player.getName(), 0.0));
		servicesManager.register(Permission.class, new Permission() {
		});
		PluginDescriptionFile description = new PluginDescriptionFile(getClass().getResourceAsStream("/plugin.yml"));
		for (String name : description.getCommands().keySet()) {
			commands.put(name, new PluginCommand());
		}
		JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.init(this, description);
		plugin.onEnable();
	}

	// Runs one console line
	public void console(String line) {
		String[] words = line.trim().split("\\s+");
		try {
			switch (words[0]) {
				case "join" -> {
					Player player = players.computeIfAbsent(words[1], this::player);
					online.add(player);
					pluginManager.callEvent(new PlayerJoinEvent(player));
				}
				case "quit" -> {
					Player player = players.get(words[1]);
					if (online.remove(player)) {
						pluginManager.callEvent(new PlayerQuitEvent(player));
					}
				}
				case "money" -> balances.put(words[1], Double.parseDouble(words[2]));
				case "tick" -> {
					for (int i = Integer.parseInt(words[1]); i > 0; i--) {
						scheduler.tick();
					}
				}
				case "as" -> run(players.getOrDefault(words[1], player(words[1])), Arrays.copyOfRange(words, 2, words.length));
				default -> run(console, words);
			}
		} catch (Exception e) {
			getLogger().log(Level.SEVERE, "Could not run: " + line, e);
		}
	}

	private void run(CommandSender sender, String[] words) {
		PluginCommand command = commands.get(words[0]);
		if (command == null) {
			System.out.println("Unknown command: " + words[0]);
		} else {
			command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
		}
	}

	// The console when name is null: it prints messages as they are and has every permission
	private Player player(String name) {
		return new Player() {
			public String getName() {
				return name;
			}

			public void sendMessage(String message) {
				System.out.println(name == null ? message : name + ": " + message);
			}

			// Every named player lacks every permission in this stub, while in Bukkit a player's
			// permissions depend on what is set for it and on operator status.
			public boolean hasPermission(String permission) {
				return name == null;
			}
		};
	}

	public Logger getLogger() {
		return Logger.getLogger("Minecraft");
	}

	public PluginCommand getPluginCommand(String name) {
		return commands.get(name);
	}

	public OfflinePlayer[] getOfflinePlayers() {
		// Only players who joined since this server started, whereas Bukkit also returns players
		// saved from earlier runs.
		return players.values().toArray(new OfflinePlayer[0]);
	}

	public Collection<? extends Player> getOnlinePlayers() {
		return online;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public ServicesManager getServicesManager() {
		return servicesManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}
}

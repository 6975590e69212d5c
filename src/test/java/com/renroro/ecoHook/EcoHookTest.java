/*
 * Drives the plug-in end to end: each test builds a new Server, which reads plugin.yml and enables
 * the plug-in, then types console lines through type and checks the printed text, the config file
 * and the MySQL users table. setUp always runs first, dropping the table, writing a config whose
 * prefix is OLD and sending standard output and standard error into one buffer, so log lines and
 * player messages can both be searched. rows reads the table back in id order as name=balance
 * strings.
 */
package com.renroro.ecoHook;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// Each test starts the plug-in on the stand-in server, against the database that .ci/run prepares
class EcoHookTest {
	static final File CONFIG = new File("plugins/ecoHook/config.yml");
	final ByteArrayOutputStream printed = new ByteArrayOutputStream();

	@BeforeEach
	void setUp() throws Exception {
		try (Connection connection = connect()) {
			// IF EXISTS keeps this from failing when the table is already gone, so each test
			// starts with no table.
			connection.createStatement().execute("DROP TABLE IF EXISTS `users`");
		}
		config("OLD");
		// Redirected after the config is written, so the buffer holds only what the server and
		// plug-in print.
		System.setOut(new PrintStream(printed, true));
		System.setErr(System.out);
	}

	static Connection connect() throws Exception {
		return DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/ecohook", "ecohook", "ecohook");
	}

	static void config(String prefix) throws Exception {
		CONFIG.getParentFile().mkdirs();
		// Only the prefix differs between calls, so tests can tell which config the plug-in holds
		// from its message text.
		Files.writeString(CONFIG.toPath(), "mysql: {host: 127.0.0.1, port: 3306, username: ecohook, password: ecohook, database: ecohook}\n"
				+ "plugin-prefix: " + prefix);
	}

	static List<String> rows() throws Exception {
		List<String> rows = new ArrayList<>();
		try (Connection connection = connect()) {
			ResultSet rs = connection.createStatement().executeQuery("SELECT `name`, `balance` FROM `users` ORDER BY `id`");
			while (rs.next()) {
				rows.add(rs.getString(1) + "=" + rs.getString(2));
			}
		}
		return rows;
	}

	String type(Server server, String... lines) {
		// Cleared first, so the returned text covers only these lines.
		printed.reset();
		for (String line : lines) {
			server.console(line);
		}
		return printed.toString();
	}

	@Test
	void startWritesDefaultsThenCreatesTable() throws Exception {
		CONFIG.delete();
		// With no config file, the start must write the defaults checked next, and a sync with no
		// known players reports 0.
		assertTrue(type(new Server(), "sync").contains("Successfully synced 0 players!"));
		assertEquals("mysql:\n  host: ''\n  port: '3306'\n  username: ''\n  password: ''\n  database: ''\n"
				+ "plugin-prefix: '&a&l[EcoHook]&r'\n", Files.readString(CONFIG.toPath()));
		config("OLD");
		// A start with valid settings creates the table; rows would throw on a missing table.
		new Server();
		assertEquals(List.of(), rows());
	}

	@Test
	void joinStoresBalanceOnceAndQuitStoresNewBalance() throws Exception {
		Server server = new Server();
		// Two joins must leave one row, and the quit keeps 12.5.
		type(server, "money Alice 12.5", "join Alice", "quit Alice", "join Alice");
		assertEquals(List.of("Alice=12.5"), rows());
		type(server, "money Alice 20", "quit Alice");
		assertEquals(List.of("Alice=20.0"), rows());
	}

	@Test
	void syncNeedsPermissionThenStoresEveryPlayer() throws Exception {
		Server server = new Server();
		// Bob is not the console, so the server denies him every permission and prints his name
		// before each message.
		String out = type(server, "money Alice 7", "join Alice", "quit Alice", "join Bob", "as Bob sync");
		assertTrue(out.contains("Bob: OLD") && out.contains("Error! Insufficient permissions"), out);
		assertEquals(List.of("Alice=7.0", "Bob=0.0"), rows());
		// Alice is offline but still synced, so the count is 2.
		assertTrue(type(server, "money Bob 2", "sync").contains("Successfully synced 2 players!"));
		assertEquals(List.of("Alice=7.0", "Bob=2.0"), rows());
		try (Connection connection = connect()) {
			connection.createStatement().execute("DROP TABLE `users`");
		}
		assertTrue(type(server, "sync").contains("Error! Table"));
	}

	@Test
	void reloadNeedsPermissionThenRereadsConfig() throws Exception {
		Server server = new Server();
		config("NEW");
		// The file already says NEW, but the plug-in keeps its loaded copy until reload, and
		// Alice's reload is refused.
		String out = type(server, "join Alice", "as Alice reload", "sync");
		assertTrue(out.contains("Alice: OLD") && out.contains("Insufficient") && !out.contains("NEW"), out);
		assertTrue(type(server, "reload", "sync").contains("NEW"));
	}

	@Test
	void loopLogsNewAndChangedBalancesOnly() throws Exception {
		Server server = new Server();
		// A balance seen for the first time must be logged within 20 ticks.
		assertTrue(type(server, "join Alice", "tick 20").contains("message"));
		// An unchanged balance logs nothing.
		assertFalse(type(server, "tick 20").contains("message"));
		assertTrue(type(server, "money Alice 3", "tick 20").contains("message"));
	}
}

// Stand-in for jline's Log, as CraftBukkit bundles it: prints its messages to standard error
package org.bukkit.craftbukkit.libs.jline.internal;

public final class Log {
	public static void info(Object... messages) {
		StringBuilder line = new StringBuilder("[INFO]");
		for (Object message : messages) {
			line.append(' ').append(message);
		}
		System.err.println(line);
	}
}

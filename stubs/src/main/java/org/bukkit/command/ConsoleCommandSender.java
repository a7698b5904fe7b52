package org.bukkit.command;

/** Bukkit API stand-in. */
public interface ConsoleCommandSender extends CommandSender {
}

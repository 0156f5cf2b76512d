// Stand-in for the 1.8.8 server (stubs/): a command.
package org.bukkit.command;

public abstract class Command {
}

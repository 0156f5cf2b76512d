// Stand-in for the 1.8.8 server (stubs/): a command from plugin.yml, with its usage and executor.
package org.bukkit.command;

public class PluginCommand extends Command {

	private final String usage;
	private CommandExecutor executor;

	public PluginCommand(String usage) {
		this.usage = usage;
	}
	public String getUsage() {
		return usage;
	}
	public CommandExecutor getExecutor() {
		return executor;
	}
	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}
}

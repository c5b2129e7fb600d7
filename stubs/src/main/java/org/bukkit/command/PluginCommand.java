//Stand-in for the Bukkit API: a command of plugin.yml, handed to its executor
package org.bukkit.command;

import java.util.List;

public class PluginCommand extends Command
{
	private CommandExecutor executor;
	
	public void setExecutor(CommandExecutor executor) { this.executor = executor; }
	
	public boolean execute(CommandSender sender, String label, String[] args) { return executor.onCommand(sender, this, label, args); }
	
	//As in Bukkit, the executor completes too when it is a TabCompleter
	public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
		if(executor instanceof TabCompleter t) return t.onTabComplete(sender, this, alias, args);
		return List.of();
	}
}

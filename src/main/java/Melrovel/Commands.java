/*
 * Routes the plugin's command by its first argument to speedrunners add/remove/list, start or
 * stop, reading and changing static state held on Plugin: the speedrunners list, the started flag
 * and the give flag. Team changes are refused once started is true, so the team must be set up
 * before start. Tab completion offers subcommands that begin with the partly typed last argument.
 * For add and remove it also offers online display names, filtered by whether each player is
 * already on the team.
 */
package Melrovel;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

class Commands implements CommandExecutor, TabCompleter
{
	/**
	 * Set once at construction, these flags decide which resets start applies to each online
	 * player.
	 */
	boolean heal, feed, clear;
	public Commands(boolean h, boolean f, boolean c) { heal = h; feed = f; clear = c; }
	
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
	{
		//Incomplete command
		if(args.length <= 0) {
			Plugin.sendMessage(sender, "&cIncomplete command!");
			return true;
		}
				
		//Speedrunners command
		if(args[0].equalsIgnoreCase("speedrunners")) {
			//Incomplete command
			if(args.length <= 1) {
				Plugin.sendMessage(sender, "&cIncomplete command!");
				return true;
			}
			
			//Add command
			if(args[1].equalsIgnoreCase("add")) {
				//Incomplete command
				if(args.length <= 2) {
					Plugin.sendMessage(sender, "&cIncomplete command!");
					return true;
				}
				
				//Melrovel arledy started
				if(Plugin.started) {
					Plugin.sendMessage(sender, "&cYou can't change list of players in speedrunners' team during melrovel!");
					return true;
				}
				
				// Lookup uses the exact, case-sensitive display name, and the first matching
				// online player wins.
				boolean playerFound = false;
				
				//Loop to find target player
				for(Player p : Bukkit.getOnlinePlayers())
					if(p.getDisplayName().equals(args[2]))
					{						
						//Player arledy in list
						if(Plugin.speedrunners.contains(p)) {
							playerFound = true;
							Plugin.sendMessage(sender, "&4%s &carledy has been added in speedrunners' team!", args[2]);
							return true;
						}
						
						//Add player to speedrunners
						playerFound = true;
						Plugin.speedrunners.add(p);
						Plugin.sendMessage("%s has been added to speedrunners' team.", args[2]);
						break;
					}
					
				//Player not found
				if(!playerFound) Plugin.sendMessage(sender, "&cPlayer not found!");
				return true;
			}
			
			//Remove command
			if(args[1].equalsIgnoreCase("remove")) {
				//Incomplete command
				if(args.length <= 2) {
					Plugin.sendMessage(sender, "&cIncomplete command!");
					return true;
				}
				
				//Melrovel arledy started
				if(Plugin.started) {
					Plugin.sendMessage(sender, "&cYou can't change list of players in speedrunners' team during melrovel!");
					return true;
				}
				
				boolean playerFound = false;
				
				//Loop to find target player
				for(Player p : Plugin.speedrunners)
					if(p.getDisplayName().equals(args[2]))
					{
						//Remove target player from speedrunners
						playerFound = true;
						// The break right after removal stops the loop from going on over the list
						// it has just changed.
						Plugin.speedrunners.remove(p);
						Plugin.sendMessage("%s has been removed from speedrunners' team.", args[2]);
						break;
					}
					
				//Player not found
				if(!playerFound) Plugin.sendMessage(sender, "&cPlayer not found!");
				return true;
			}
			
			//List command
			if(args[1].equalsIgnoreCase("list")) {
				// The count is sent first, followed by one line per display name.
				Plugin.sendMessage(sender, "List of players in speedrunners' team (%s):", Plugin.speedrunners.size());
				for(Player p : Plugin.speedrunners)
					Plugin.sendMessage(sender, p.getDisplayName());
				return true;
			}
			
			Plugin.sendMessage(sender, "&cThere is no such command!");
		} else {
		
			//Start command
			if(args[0].equalsIgnoreCase("start")) {
				// The empty-team check runs before the started check, so with no speedrunners a
				// repeated start reports the empty team, not that it already started.
				if(Plugin.speedrunners.isEmpty()) {
					Plugin.sendMessage(sender, "&cThere are no speedrunners to start melrovel!");
					return true;
				}
				
				//Melrovel arledy started
				if(Plugin.started) {
					Plugin.sendMessage(sender, "&cMelrovel arledy started!");
					return true;
				}
				
				//Start melrovel
				Plugin.started = true;
				
				// Every online player gets these resets, hunters included, not only speedrunners;
				// 20 is full health, food and saturation.
				for(Player p : Bukkit.getOnlinePlayers()) {
					//Perform actions
					if(heal) p.setHealth(20);
					if(feed) {
						p.setFoodLevel(20);
						p.setSaturation(20);
					}
					if(clear) p.getInventory().clear();
					if(Plugin.give) Plugin.giveCompass(p);
				}
				
				Plugin.sendMessage("&aMelrovel started!");
				return true;
			}
			
			//Stop command
			if(args[0].equalsIgnoreCase("stop")) {
				//Melrovel isn't started
				if(!Plugin.started) {
					Plugin.sendMessage(sender, "&cMelrovel isn't started!");
					return true;
				}
				
				// Stopping is left to Plugin.stop; control then falls through to the final return.
				Plugin.stop("&cMelrovel has been stopped!");
			} else Plugin.sendMessage(sender, "&cThere is no such command!");
		}
		
		// Every path returns true, so Bukkit never shows the command's usage text.
		return true;
	}
	
	/**
	 * A prefix test against the last argument: "st" yields start and stop, and an empty last
	 * argument matches every candidate.
	 */
	void addSubcommand(String cmd, String[] args, List<String> completions) {
		//If arg in tab complete matches command
		if(cmd.startsWith(args[args.length - 1]))
			completions.add(cmd);
	}
	
	@Override
	public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args)
	{
		// args[0] is read with no length check.
		List<String> completions = new ArrayList<String>();
		
		//Speedrunners command
		if(args[0].equalsIgnoreCase("speedrunners")) {
			//Add command
			if(args.length > 1) {
				if(args[1].equalsIgnoreCase("add")) {
					for(Player p : Bukkit.getOnlinePlayers())
						if(!Plugin.speedrunners.contains(p))
							completions.add(p.getDisplayName());
				} else if(args[1].equalsIgnoreCase("remove")) {
					for(Player p : Bukkit.getOnlinePlayers())
						if(Plugin.speedrunners.contains(p))
							completions.add(p.getDisplayName());
				}
			}
			
			// Subcommand names are offered while the second argument is being typed, e.g.
			// speedrunners "r" gives remove.
			if(args.length < 3) {
				addSubcommand("add", args, completions);
				addSubcommand("remove", args, completions);
				addSubcommand("list", args, completions);
			}
		}
		
		// Top-level names are offered only while the first argument is typed, e.g. "s" gives
		// speedrunners, start and stop.
		if(args.length < 2) {
			addSubcommand("speedrunners", args, completions);
			addSubcommand("start", args, completions);
			addSubcommand("stop", args, completions);
		}
		
		return completions;
	}

}

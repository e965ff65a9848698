/*
 * Keeps up to 100 console command templates in numbered slots 0 to 99, loads them from the config
 * keys "Command<i>" and "Parameter<i>" on enable, and writes them back on disable. The op-only /vc
 * command pages through them, adds one to the lowest free slot and saves the config at once,
 * removes one by ID, reloads from config, or sends a test through runCommands. runCommands fills
 * %p, %s and %t into each stored command and dispatches it as the console. CommandList and
 * ParameterList share the same ID keys, and IdList gives the order used for paging.
 */
package me.quatatix.inf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

public class VoteCommander extends JavaPlugin {
Logger log = Logger.getLogger("Minecraft");

// Settings:
private int PageLength = 6; // How many commands to list in one page in /vc list.

/**
 * Holds IDs in the order they were loaded or added. Paging reads it by position, so it must stay
 * in step with the keys of CommandList.
 */
private ArrayList<Integer> IdList = new ArrayList<Integer>(); //keeps track of IDs
/**
 * Static so the static runCommands can read it; keys are slot numbers 0 to 99.
 */
private static HashMap<Integer, String>  CommandList = new HashMap<Integer, String>(); // That stores the commands and their ID.
/**
 * Parameters for the same ID; an empty string when a command was added with no parameters.
 */
private static HashMap<Integer, String> ParameterList = new HashMap<Integer, String>(); // That stores the commands' parameters and their ID.


/** When the plugin is enabled: **/
public void onEnable() {
    getServer().getPluginManager().registerEvents(new CustomEventListener(), this);
    // Re-reads the file from disk so edits made while the server was stopped are picked up.
    reloadConfig();
    
    // Import Commands from config:
	for (int i = 0; i < 100; i++) {
		// Scans every fixed slot, and gaps are allowed: a config with only Command0 and Command5
		// yields IdList [0, 5].
		String temp = this.getConfig().getString("Command" + i);
		if (temp != null) {
			CommandList.put(i, temp);
			// A missing Parameter key stores null, which then prints as "null" in listings and
			// dispatch.
			ParameterList.put(i, this.getConfig().getString("Parameter" + i));
			IdList.add(i);
		}
	}
}
/** When the plugin is enabled - end **/




/** When the plugin is disabled: **/
public void onDisable() {
// Counts written entries so the scan can stop once every map entry is saved.
int numCommands = 0;
for (int i = 0; i < 100; i++ ) {
	if (CommandList.containsKey(i)) {
		this.getConfig().set("Command" + i, CommandList.get(i));
		this.getConfig().set("Parameter" + i, ParameterList.get(i));
		numCommands++;
	}
	// With IDs 0 and 3 stored, the loop writes 0 and 3 and then breaks at i=3 instead of running
	// to 99; an empty map breaks at i=0.
	if (numCommands >= CommandList.size()) { break; }
}
// IDs removed earlier were already set to null by EraseCommand, so the saved file drops them.
this.saveConfig();
}
/** When the plugin is disabled - end **/






/** The command dispatcher for the /vc command: **/
public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {

// The op check runs before the name check, so non-ops get false for any command routed here.
if (sender.isOp() != true) { sender.sendMessage(ChatColor.RED + "This is an OP Only Function!");  return false; }


if (cmd.getName().equalsIgnoreCase("vc")) {
//HELP:
	if (args.length < 1) {
	sender.sendMessage(ChatColor.BLUE + "VoteCommander" + " Brought to you by " + ChatColor.GOLD + "vcdev");
	sender.sendMessage(ChatColor.BLUE + "---------------------------------------------------");
	sender.sendMessage(ChatColor.AQUA +  "- /vc "+ ChatColor.BLUE + "- Shows this help menu for the VoteCommander plugin.");
	sender.sendMessage(ChatColor.AQUA +  "- /vc <command name> <parameters> "+ ChatColor.BLUE + "- Adds a new command to run on a vote. Use %p for the Player who Voted, %s for the site, %t for the TimeStamp.");
	sender.sendMessage(ChatColor.AQUA +  "- /vc list "+ ChatColor.BLUE + "- Lists the current commands in vc.");
	sender.sendMessage(ChatColor.AQUA +  "- /vc list # "+ ChatColor.BLUE + "- Lists a different page of commands.");
	sender.sendMessage(ChatColor.AQUA +  "- /vc test <player> "+ ChatColor.BLUE + "Sends a TestPacket to test commands. The site and TimeStamp are automatically put in.");
	sender.sendMessage(ChatColor.AQUA +  "- /vc remove <id num> "+ ChatColor.BLUE + "Removes the command to run on a Vote.");
	sender.sendMessage(ChatColor.BLUE + "---------------------------------------------------");
	sender.sendMessage(ChatColor.GOLD + "-- Plugin Sponsored by: sponsor.example --");
	sender.sendMessage(ChatColor.BLUE + "---------------------------------------------------");
	return true;
	}
	else if (args.length == 1) {
		if (args[0].equalsIgnoreCase("list")) {
			sender.sendMessage(ChatColor.BLUE + "VoteCommander list");
			sender.sendMessage(ChatColor.BLUE + "---------------------------------------------------");
			// Page one covers IdList positions 0 to PageLength-1, or fewer if the list is shorter.
			for (int i = 0; i < PageLength && i < IdList.size(); i++) {
				int id = IdList.get(i);
				sender.sendMessage(ChatColor.BLUE + "id: " + ChatColor.AQUA + id + ChatColor.BLUE + " - command: " + ChatColor.AQUA + CommandList.get(id) + " " + ParameterList.get(id));
			}
		sender.sendMessage(ChatColor.BLUE + "---------------------------------------------------");
		// Total pages is the ceiling of size over page length: 7 commands with length 6 gives 7/6
		// ≈ 1.17, which rounds up to 2, and an empty list reports "of 0".
		double pageTotal = (double) IdList.size() / PageLength;
		pageTotal = Math.ceil(pageTotal);
		int page = (int) pageTotal;
		sender.sendMessage(ChatColor.BLUE + "Page "+ ChatColor.AQUA + "1" + ChatColor.BLUE + " of " + page);
		return true;
		}
		else if (args[0].equalsIgnoreCase("test")) {
			sender.sendMessage(ChatColor.BLUE + "VoteCommander Test");
			sender.sendMessage(ChatColor.BLUE + "---------------------------------------------------");
			sender.sendMessage(ChatColor.AQUA + "/vc test <player>");
			sender.sendMessage(ChatColor.AQUA + "This command will act as a fake packet for testing purposes. The site voted on and the Timestamp are automatically placed in as, PlanetMinecraft.com and 1358481304 <- That is Fri, 18 Jan 2013 03:55:04 GMT");
			sender.sendMessage(ChatColor.BLUE + "---------------------------------------------------");
			return true;
			}
		else if (args[0].equalsIgnoreCase("reload")) {
			this.reloadConfig();
			
			// Fresh maps replace the static fields, so entries deleted from the file vanish rather
			// than lingering from the old maps.
			CommandList = new HashMap<Integer, String>(); // That stores the commands and their ID.
			ParameterList = new HashMap<Integer, String>(); // That stores the commands' parameters and their ID.
			IdList = new ArrayList<Integer>(); //keeps track of IDs
			for (int i = 0; i < 100; i++) {
				String temp = this.getConfig().getString("Command" + i);
				if (temp != null) {
					CommandList.put(i, temp);
					ParameterList.put(i, this.getConfig().getString("Parameter" + i));
					IdList.add(i);
				}
			}
			sender.sendMessage(ChatColor.BLUE + "Plugin VoteCommander successfully reloaded!");
			return true;
		}
		else { 
			// A single word that is not a keyword becomes a command with empty parameters in the
			// lowest free slot; with IDs 0, 1 and 3 in use it gets 2.
			for (int i = 0; i < 100; i++) {
				if (!CommandList.containsKey(i)) {
					CommandList.put(i, args[0]);
					ParameterList.put(i, "");
					/* Create the ID List: */ IdList.add(i);

					/* Add to config: */
					this.getConfig().set("Command" + i, CommandList.get(i) ); this.getConfig().set("Parameter" + i, ParameterList.get(i) );
					// Saved straight away, so the addition survives even if onDisable never runs.
					this.saveConfig();
					sender.sendMessage(ChatColor.BLUE + "Command successfully added with the ID: " + i);
					return true;
				}
			}
		// Reached only when all 100 slots are taken.
		sender.sendMessage(ChatColor.RED + "ERROR: Bad syntax");
		return false;
		}
	}
	else if (args.length == 2) {
	if (args[0].equalsIgnoreCase("remove")) {
		int temp = 0;
		try {
	        temp = Integer.parseInt(args[1]);
	    } catch (NumberFormatException e) {
	    	sender.sendMessage(ChatColor.RED + "ERROR: The second value must be a number.");
	    	sender.sendMessage(ChatColor.RED + "SYNTAX: /vc remove <id num>");
	    	return true;
	    }
		if (CommandList.containsKey(temp)) {
		
			// IdList holds Integer objects, so equals compares values, while remove(int) removes
			// by index.
			for ( int i = 0; i < IdList.size(); i++ ) {
				if ((IdList.get(i)).equals(temp)) {
					IdList.remove(i);
				}
			}

			CommandList.remove(temp);
			ParameterList.remove(temp);
			// Clears the config keys in memory; they reach disk at the next saveConfig.
			EraseCommand(temp);
			sender.sendMessage(ChatColor.BLUE + "Command successfully removed.");
			return true;
		}
		else {
			sender.sendMessage(ChatColor.RED + "No command exists with that ID number.");
			return true;
		}
	} 
	else if (args[0].equalsIgnoreCase("test")) {
		sender.sendMessage(ChatColor.BLUE + "TestPacket Sent!");
		// The literal word "null" passes a null player, and runCommands then returns without
		// running anything.
		if (args[1].equalsIgnoreCase("null")) { runCommands(null, "PlanetMinecraft.com", "1358481304"); }
		else { runCommands(args[1], "PlanetMinecraft.com", "1358481304"); }
		return true;
	}
	else if (args[0].equalsIgnoreCase("list")) {
	int temp = 0;
	try {
        temp = Integer.parseInt(args[1]);
    } catch (NumberFormatException e) {
    	sender.sendMessage(ChatColor.RED + "ERROR: The second value must be a number.");
    	sender.sendMessage(ChatColor.RED + "SYNTAX: /vc list #");
    	return true;
    }
    // Pages are shown from 1 but indexed from 0; page 0 or a negative page returns without output.
    temp--; // Changes it into a usable number.
	if (temp < 0) { return true; }
	sender.sendMessage(ChatColor.BLUE + "VoteCommander list");
	sender.sendMessage(ChatColor.BLUE + "---------------------------------------------------");
		// Page 2 with length 6 covers positions 6 to 11; a page past the end prints only the
		// header and footer.
		for (int i = PageLength*temp; i < (PageLength*temp)+PageLength && i < IdList.size(); i++) {
			int id = IdList.get(i);
			sender.sendMessage(ChatColor.BLUE + "id: " + ChatColor.AQUA + id + ChatColor.BLUE + " - command: " + ChatColor.AQUA + CommandList.get(id) + " " + ParameterList.get(id));
			}
		sender.sendMessage(ChatColor.BLUE + "---------------------------------------------------");
		double pageTotal = (double) IdList.size() / PageLength;
		pageTotal = Math.ceil(pageTotal);
		int page = (int) pageTotal;
		sender.sendMessage(ChatColor.BLUE + "Page "+ ChatColor.AQUA + (temp+1) + ChatColor.BLUE + " of " + page);
		return true;
	}
	else {
	
		// Two words that are not keywords become a command with a single parameter.
		for (int i = 0; i < 100; i++) {
			if (!CommandList.containsKey(i)) {
				CommandList.put(i, args[0]);
				ParameterList.put(i, args[1]);
				IdList.add(i);
				this.getConfig().set("Command" + i, CommandList.get(i) ); this.getConfig().set("Parameter" + i, ParameterList.get(i) );
				this.saveConfig();
				sender.sendMessage(ChatColor.BLUE + "Command successfully added with the ID: " + i);
				return true;
			}
		}
	sender.sendMessage(ChatColor.RED + "There are too many commands in the list. Tell vcdev.");
	return true;
	}
	} else if (args.length >= 1) {
	// Three or more words: args[1] onward are joined, each followed by a space, so "/vc give %p
	// diamond 1" stores command "give" and parameters "%p diamond 1 ".
	for (int i = 0; i < 100; i++) {
		if (!CommandList.containsKey(i)) {
			String parameters = "";
				for (int j = 1; j < args.length; j++) { parameters = parameters.concat(args[j] + " "); }
			CommandList.put(i, args[0]);
			ParameterList.put(i, parameters);
			IdList.add(i);
			this.getConfig().set("Command" + i, CommandList.get(i) ); this.getConfig().set("Parameter" + i, ParameterList.get(i) );
			this.saveConfig();
			sender.sendMessage(ChatColor.BLUE + "Command successfully added with the ID: " + i);
			return true;
		}
	}
	sender.sendMessage(ChatColor.RED + "There are too many commands in the list. Tell vcdev.");
	return true;
	} else if (args.length > 2) {
	for (int i = 0; i < 100; i++) {
		if (!CommandList.containsKey(i)) {
			String parameters = "";
				for (int j = 1; j < args.length; j++) { parameters = parameters.concat(args[j] + " "); }
			CommandList.put(i, args[0]);
			ParameterList.put(i, parameters);
			IdList.add(i);
			this.getConfig().set("Command" + i, CommandList.get(i) ); this.getConfig().set("Parameter" + i, ParameterList.get(i) );
			this.saveConfig();
			sender.sendMessage(ChatColor.BLUE + "Command successfully added with the ID: " + i);
			return true;
		}
	}
	sender.sendMessage(ChatColor.RED + "There are too many commands in the list. Tell vcdev.");
	return true;
	}
	
	
}

// Returned for command names other than vc.
return false;
}
/** The command dispatcher for the /vc command - end **/


/** This command runs the commands on the list: **/
public static void runCommands(String player, String site, String timestamp){

// Walks slots in ID order and dispatches each non-null entry on its own.
for (int i = 0; i < 100; i++) {

		if (CommandList.get(i) != null) {
			
		// The player check sits inside the loop, so with no stored commands nothing is checked,
		// and a missing player stops all remaining commands.
		if (player == null || player == "" || player == " ") { return; }
		if (site == null || site == "" || site == " ") { site = "NoSiteInput"; }
		if (timestamp == null || timestamp == "" || timestamp == " ") { timestamp = "NoTimestampInput"; }
		// Removing whitespace keeps each filled-in value as a single token, for example a site of
		// "My Site" becomes "MySite".
		player = player.replaceAll("\\s+", "");
		site = site.replaceAll("\\s+", "");
		timestamp = timestamp.replaceAll("\\s+", "");
		// A player made only of whitespace is empty after stripping and is rejected here, while
		// site and timestamp fall back to defaults.
		if (player.isEmpty()) { return; }
		if (site.isEmpty()) { site = "NoSiteInput"; }
		if (timestamp.isEmpty()) { timestamp = "NoTimestampInput"; }
		// The parameters follow a space, and placeholders may sit in either part: "give" plus "%p
		// diamond 1 " for player Steve becomes "give Steve diamond 1 ".
		String Command = CommandList.get(i) + " " + ParameterList.get(i);
		Command = Command.replace("%p", player);
		Command = Command.replace("%s", site);
		Command = Command.replace("%t", timestamp);
		// Runs as the console sender, so each stored command has console permissions whoever
		// voted.
		Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), Command);
		}

}
 
}
/** This command runs the commands on the list - end **/



/** This command removes the command to run when voted: **/
	public void EraseCommand(int i) {
		// Setting a key to null removes it from the in-memory config.
		this.getConfig().set("Command" + i, null);
		this.getConfig().set("Parameter" + i, null);
	}


}
/** This command removes the command to run when voted - end **/

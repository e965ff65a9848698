/*
 * A Bukkit plugin that keeps a numbered list of console commands, each with a parameter string,
 * and runs every one of them when runCommands is given a player, site and timestamp. onEnable
 * registers CustomEventListener and loads the entries Command<i>/Parameter<i> for ids 0 to 999
 * into two static maps and an ordered id list; onDisable writes the maps back and saves. The
 * OP-only /vc command shows help, lists pages of entries, reloads from config, adds a command at
 * the lowest free id, or removes one by id. runCommands reads the static maps, so it only finds
 * commands once onEnable or a reload has filled them.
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
	/**
	 * Number of entries shown per /vc list page; the page count is the ceiling of the entry count
	 * divided by this.
	 */
	private int PageLength = 6;
	/**
	 * Ids in the order they were loaded or added. List pages index into this by position, not by
	 * id, so this order decides what each page shows.
	 */
	private ArrayList<Integer> IdList = new ArrayList<Integer>();
	/**
	 * Id to command name, static so the static runCommands can reach it. Keys stay within 0 to 999
	 * because every loader and id allocator scans only that range.
	 */
	static private HashMap<Integer, String> CommandList = new HashMap<Integer, String>();
	/**
	 * Holds the same ids as CommandList; the value is appended after a space when the command runs
	 * and is "" for commands added without parameters.
	 */
	static private HashMap<Integer, String> ParameterList = new HashMap<Integer, String>();
	
	public void onEnable() {
        this.getServer().getPluginManager().registerEvents(new CustomEventListener(), this);
        // Rereads the file from disk so the scan below sees its current contents.
        this.reloadConfig();
        // Ids may have gaps: a config holding only Command0 and Command5 gives IdList [0, 5].
        for (int i = 0; i < 1000; i++) {
            String temp = this.getConfig().getString("Command" + i);
            if (temp != null) {
                CommandList.put(i, temp);
                ParameterList.put(i, this.getConfig().getString("Parameter" + i));
                IdList.add(i);
            }
        }
    }
 
    public void onDisable () {
    	// Counts the entries written so the loop can stop once every map entry is saved. With
    	// entries 0 and 3 it stops after i = 3; with an empty map it stops at i = 0.
    	int NumCommands = 0;
    	for (int i = 0; i < 1000; i++) {
    		if (CommandList.containsKey(i)) {
                this.getConfig().set("Command" + i, CommandList.get(i));
                this.getConfig().set("Parameter" + i, ParameterList.get(i));
                NumCommands++;
            }
            if (NumCommands >= CommandList.size()) {
                break;
            }
    	}
    	// Persists the entries, along with any keys that EraseCommand set to null.
    	saveConfig();
    }
 
    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
    	// Checked before the command name, so it applies to every command this plugin handles.
    	if (!sender.isOp()) {
    		sender.sendMessage(ChatColor.RED + "This is an OP Only Function!");
    		return false;
    	}
    	if (cmd.getName().equalsIgnoreCase("vc")) {
    		if(args.length < 1){
            	sender.sendMessage(ChatColor.BLUE + "VoteCommander" + " Brought to you by " + ChatColor.GOLD +"pluginmaker");
                sender.sendMessage(ChatColor.BLUE + "---------------------------------------------------");
                sender.sendMessage(ChatColor.AQUA + "- /vc " + ChatColor.BLUE + "- Shows this help menu for the VoteCommander plugin.");
                sender.sendMessage(ChatColor.AQUA + "- /vc <command name> <parameters> " + ChatColor.BLUE + "- Adds a new command to run on a vote. Use %p for the Player who Voted, %s for the site, %t for the TimeStamp.");
                sender.sendMessage(ChatColor.AQUA + "- /vc list " + ChatColor.BLUE + "- Lists the current commands in vc.");
                sender.sendMessage(ChatColor.AQUA + "- /vc list # " + ChatColor.BLUE + "- Lists a different page of commands.");
                sender.sendMessage(ChatColor.AQUA + "- /vc remove <id num> " + ChatColor.BLUE + "Removes the command to run on a Vote.");
                sender.sendMessage(ChatColor.BLUE + "---------------------------------------------------");
                sender.sendMessage(ChatColor.GOLD + "-- Plugin Sponsored by: sponsor.example --");
                sender.sendMessage(ChatColor.BLUE + "---------------------------------------------------");
            	return true;
            }
    		if(args.length == 1){
    			if(args[0].equalsIgnoreCase("list")){
    				sender.sendMessage(ChatColor.BLUE + "VoteCommander list");
                    sender.sendMessage(ChatColor.BLUE + "---------------------------------------------------");
                    // The first page is always positions 0 to 5 of IdList.
                    for (int i = 0; i < PageLength && i < IdList.size(); i++) {
                    	int id = IdList.get(i);
                        sender.sendMessage(ChatColor.BLUE + "id: " + ChatColor.AQUA + id + ChatColor.BLUE + " - command: " + ChatColor.AQUA + CommandList.get(id) + " " + ParameterList.get(id));
                    }
                    sender.sendMessage(ChatColor.BLUE + "---------------------------------------------------");
                    // With 13 entries, 13 / 6 = 2.17, and the ceiling gives 3 pages.
                    double PageTotal = (double) IdList.size()/PageLength;
                    int Page = (int) Math.ceil(PageTotal);
                    sender.sendMessage(ChatColor.BLUE + "Page " + ChatColor.AQUA + "1" + ChatColor.BLUE + " of " + Page);
                    return true;
    			}
    			if(args[0].equalsIgnoreCase("reload")){
    				this.reloadConfig();
    				// Fresh maps and list replace the old ones, so removed keys don't linger
    				// before the same scan that onEnable uses.
    				CommandList = new HashMap<Integer, String>();
    				ParameterList = new HashMap<Integer, String>();
    				IdList = new ArrayList<Integer>();
    		        for (int i = 0; i < 1000; i++) {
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
    			// Any other single word becomes a command with no parameters. The lowest free id
    			// is found by a linear scan; with ids 0, 1 and 3 in use it picks 2.
    			int i = 0;
        		while (true) {
    				// All 1000 ids are in use.
    				if (i >= 1000) {
    					sender.sendMessage(ChatColor.RED + "ERROR: Bad syntax");
    					return false;
    				}
    				if (!CommandList.containsKey(i)) {
    					break;
    				}
    				i++;
    			}
    			CommandList.put(i, args[0]);
    			ParameterList.put(i, "");
    			IdList.add(i);
    			// Written and saved right away, so the new entry is on disk without waiting for
    			// onDisable.
    			this.getConfig().set("Command" + i, CommandList.get(i));
    			this.getConfig().set("Parameter" + i, ParameterList.get(i));
    			this.saveConfig();
    			sender.sendMessage(ChatColor.BLUE + "Command successfully added with the ID: " + i);
    			return true;
    		} else if(args.length == 2){
    			if(args[0].equalsIgnoreCase("remove")){
    				int temp = 0;
    				try {
    				    temp = Integer.parseInt(args[1]);
    				} catch (NumberFormatException e) {
    					sender.sendMessage(ChatColor.RED + "ERROR: The second value must be a number.");
    					sender.sendMessage(ChatColor.RED + "SYNTAX: /vc remove <id num>");
    					return true;
    				}
    				if (CommandList.containsKey(temp)) {
    			    	// Drops the matching id from IdList by position so the list pages stop
    			    	// showing it.
    			    	for (int i = 0; i < IdList.size(); i++) {
    						if (IdList.get(i).equals(temp)) {
    							IdList.remove(i);
    						}
    					}
    			    	CommandList.remove(temp);
    			    	ParameterList.remove(temp);
    			    	// Clears the config keys in memory; the file changes at the next
    			    	// saveConfig.
    			    	EraseCommand(temp);
    			    	sender.sendMessage(ChatColor.BLUE + "Command successfully removed.");
        		        return true;
    				} else {
    					sender.sendMessage(ChatColor.RED + "No command exists with that ID number.");
    					return true;
    				}
    			}
    			if(args[0].equalsIgnoreCase("list")){
    				int temp = 0;
    				try {
    				    temp = Integer.parseInt(args[1]);
    				} catch (NumberFormatException e) {
    					sender.sendMessage(ChatColor.RED + "ERROR: The second value must be a number.");
    					sender.sendMessage(ChatColor.RED + "SYNTAX: /vc list #");
    					return true;
    				}
    				// Pages are entered 1-based and converted to 0-based here; page 0 or a
    				// negative page returns without output.
    				temp--;
    				if (temp < 0) {
    					return true;
    				}
    				sender.sendMessage(ChatColor.BLUE + "VoteCommander list");
                    sender.sendMessage(ChatColor.BLUE + "---------------------------------------------------");
                    // Page n covers positions 6(n-1) through 6n-1, so page 2 shows positions 6 to
                    // 11. A page past the end prints only the header and footer.
                    for (int i = PageLength * temp; i < (PageLength * temp) + PageLength && i < IdList.size(); i++) {
                    	int id = IdList.get(i);
                        sender.sendMessage(ChatColor.BLUE + "id: " + ChatColor.AQUA + id + ChatColor.BLUE + " - command: " + ChatColor.AQUA + CommandList.get(id) + " " + ParameterList.get(id));
                    }
                    sender.sendMessage(ChatColor.BLUE + "---------------------------------------------------");
                    double PageTotal = (double) IdList.size()/PageLength;
                    int Page = (int) Math.ceil(PageTotal);
                    sender.sendMessage(ChatColor.BLUE + "Page " + ChatColor.AQUA + (temp + 1) + ChatColor.BLUE + " of " + Page);
                    return true;
    			}
    			// Two words other than remove or list are stored as a command plus one parameter.
    			int i = 0;
        		while (true) {
    				if (i >= 1000) {
    					sender.sendMessage(ChatColor.RED + "There are too many commands in the list. Tell pluginmaker.");
    					return true;
    				}
    				if (!CommandList.containsKey(i)) {
    					break;
    				}
    				i++;
    			}
    			CommandList.put(i, args[0]);
    			ParameterList.put(i, args[1]);
    			IdList.add(i);
    			this.getConfig().set("Command" + i, CommandList.get(i));
    			this.getConfig().set("Parameter" + i, ParameterList.get(i));
    			this.saveConfig();
    			sender.sendMessage(ChatColor.BLUE + "Command successfully added with the ID: " + i);
    			return true;
    		} else if(args.length >= 1){
        		int i = 0;
    			while (true) {
    				if (i >= 1000) {
    					sender.sendMessage(ChatColor.RED + "There are too many commands in the list. Tell pluginmaker.");
    					return true;
    				}
    				if (!CommandList.containsKey(i)) {
    					break;
    				}
    				i++;
    			}
    			String parameters = "";
    			for (int j = 1; j < args.length; j++) {
    				parameters = parameters.concat(args[j] + " ");
    			}
    			CommandList.put(i, args[0]);
    			ParameterList.put(i, parameters);
    			IdList.add(i);
    			this.getConfig().set("Command" + i, CommandList.get(i));
    			this.getConfig().set("Parameter" + i, ParameterList.get(i));
    			this.saveConfig();
    			sender.sendMessage(ChatColor.BLUE + "Command successfully added with the ID: " + i);
    			return true;
    	    }
    	}
    	// Reached only when the command name is not vc; it adds the entry the same way as the
    	// branch above.
    	if (args.length > 2) {
    		int i = 0;
			while (true) {
				if (i >= 1000) {
					sender.sendMessage(ChatColor.RED + "There are too many commands in the list. Tell pluginmaker.");
					return true;
				}
				if (!CommandList.containsKey(i)) {
					break;
				}
				i++;
			}
			String parameters = "";
			for (int j = 1; j < args.length; j++) {
				parameters = parameters.concat(args[j] + " ");
			}
			CommandList.put(i, args[0]);
			ParameterList.put(i, parameters);
			IdList.add(i);
			this.getConfig().set("Command" + i, CommandList.get(i));
			this.getConfig().set("Parameter" + i, ParameterList.get(i));
			this.saveConfig();
			sender.sendMessage(ChatColor.BLUE + "Command successfully added with the ID: " + i);
			return true;
    	}
    	 
        // Returning false lets Bukkit show the command's usage text.
        return false;
    }
 
    /**
     * Walks ids 0 to 999 and dispatches each stored command after substituting the vote values.
     */
    public static void runCommands(String player, String site, String timestamp) {
    	for(int i = 0; i < 1000; i++){
    		if(CommandList.get(i)!=null){
    			// Stripping runs again for every command, but a second pass changes nothing, so
    			// each command gets the same values.
    			player = commandArgument(player);
    			site = commandArgument(site);
    			timestamp = commandArgument(timestamp);
    			// Empty or missing values get a fallback word, so a placeholder never collapses
    			// into nothing.
    			if (player == null || player.isEmpty() || player.equals(" ")) {
    				player = "NoUsernameInput";
    			}
    			if (site == null || site.isEmpty() || site.equals(" ")) {
    				site = "NoSiteInput";
    			}
    			if (timestamp == null || timestamp.isEmpty() || timestamp.equals(" ")) {
    				timestamp = "NoTimestampInput";
    			}
    			// Upper- and lower-case placeholders are both replaced. With command "give",
    			// parameters "%p diamond 1 " and player "Steve", the result is "give Steve diamond
    			// 1 ".
    			String Command = CommandList.get(i) + " " + ParameterList.get(i);
    			Command = Command.replace("%P", player);
    			Command = Command.replace("%S", site);
    			Command = Command.replace("%T", timestamp);
    			Command = Command.replace("%p", player);
    			Command = Command.replace("%s", site);
    			Command = Command.replace("%t", timestamp);
    			// Runs as the console sender, so each command has console rights whoever voted.
    			Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), Command);
    		}
    	}
    }
	
 
    /**
     * Returns null unchanged. Any other value loses every run of whitespace or control characters;
     * for example "Ste ve\n" becomes "Steve".
     */
    private static String commandArgument(String value) {
    	if (value == null) {
    		return null;
    	}
    	return value.replaceAll("[\\s\\p{Cntrl}]+", "");
    }
 
    /**
     * Setting a key to null removes it from the loaded configuration; remove calls this after the
     * maps are updated.
     */
    public void EraseCommand(int i) {
		this.getConfig().set("Command" + i, null);
		this.getConfig().set("Parameter" + i, null);
	}
}

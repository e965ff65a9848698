// Stand-in for a Bukkit server, the host program that no registry here serves: it loads one plug-in
// jar, routes console lines to it, and prints the messages and the commands that the console runs.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

import com.vexsoftware.votifier.model.Vote;
import com.vexsoftware.votifier.model.VotifierEvent;

public class Server {
	private final File folder;
	private final PrintStream out;
	private final PluginManager pluginManager = new PluginManager();
	private final CommandSender console = new CommandSender() {
		public boolean isOp() {
			return true;
		}

		public void sendMessage(String message) {
			out.println(message);
		}
	};
	private JavaPlugin plugin;
	private Set<String> commands = Set.of();

	/** A server whose folder holds plugins/, printing to out. */
	public Server(File folder, PrintStream out) {
		this.folder = folder;
		this.out = out;
		Bukkit.setServer(this);
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public CommandSender getConsoleSender() {
		return console;
	}

	/** Loads a plug-in jar, or a folder of its classes, as a server does at start, and enables it. */
	@SuppressWarnings("unchecked")
	public void load(File jar) throws Exception {
		// The plug-in's own classes come from its own loader first, so its static fields start anew.
		URLClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, Server.class.getClassLoader()) {
			@Override
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
				synchronized (getClassLoadingLock(name)) {
					Class<?> loaded = findLoadedClass(name);
					if (loaded != null) {
						return loaded;
					}
					try {
						return findClass(name);
					} catch (ClassNotFoundException e) {
						return super.loadClass(name, resolve);
					}
				}
			}
		};
		Map<String, Object> description;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new Yaml().load(in);
		}
		commands = ((Map<String, Object>) description.get("commands")).keySet();
		plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, new File(folder, "plugins/" + description.get("name")));
		plugin.onEnable();
	}

	/**
	 * Routes a command line: a command of the plug-in goes to its onCommand, "vote player site
	 * timestamp" stands in for Votifier receiving a vote, and any other line is printed as run.
	 */
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.trim().split("\\s+");
		if (commands.contains(words[0])) {
			return plugin.onCommand(sender, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length));
		}
		if (words[0].equals("vote")) {
			pluginManager.callEvent(new VotifierEvent(new Vote(word(words, 1), word(words, 2), word(words, 3))));
			return true;
		}
		out.println("Console runs: " + commandLine);
		return true;
	}

	private static String word(String[] words, int index) {
		return index < words.length ? words[index] : null;
	}

	/** Reads console lines until "stop" or the end of input, then disables the plug-in. */
	public void run(BufferedReader in) throws IOException {
		for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
			if (!line.isBlank()) {
				dispatchCommand(console, line);
			}
		}
		plugin.onDisable();
	}

	/** Starts the server in the working folder with the plug-in jar named by the first argument. */
	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."), new PrintStream(System.out, true, StandardCharsets.UTF_8));
		server.load(new File(args[0]));
		server.run(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
	}
}

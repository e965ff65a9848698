/*
 * Runs the VoteCommander plug-in end to end from console lines. Each test calls start, which
 * builds a Server over a new temporary folder and loads the compiled classes, then types lines
 * through say and checks the printed replies or config.yml. start must come before say, because
 * server is null until then. stop feeds a lone "stop" line so the plug-in's onDisable runs. Votes
 * come from the console line "vote player site timestamp", which the Server turns into a
 * VotifierEvent.
 */
package me.quatatix.inf;

import static org.junit.jupiter.api.Assertions.*;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.PrintStream;
import java.io.Reader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.yaml.snakeyaml.Yaml;

/** Loads 001 in the stand-in server, as its start does, and types console lines. **/
class VoteCommanderTest {
	/**
	 * JUnit gives each test its own empty folder, so no config.yml carries over between tests.
	 */
	@TempDir
	File folder;
	private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	private Server server;

	private void start() throws Exception {
		server = new Server(folder, new PrintStream(bytes, true, StandardCharsets.UTF_8));
		// Each load uses a new class loader for the plug-in's classes, so static state in
		// VoteCommander starts empty on every start.
		server.load(new File("target/classes"));
	}

	/** The console's output for one line, colour codes left out. **/
	private String say(String line) {
		bytes.reset();
		server.dispatchCommand(server.getConsoleSender(), line);
		// The pattern drops the section sign and the one character after it, so "§cERROR" reads
		// "ERROR".
		return bytes.toString(StandardCharsets.UTF_8).replaceAll("\u00A7.", "");
	}

	private void stop() throws Exception {
		server.run(new BufferedReader(new StringReader("stop")));
	}

	private File configFile() {
		return new File(folder, "plugins/VoteCommander/config.yml");
	}

	/** config.yml as edited by hand. **/
	private void writeConfig(String yaml) throws Exception {
		configFile().getParentFile().mkdirs();
		Files.writeString(configFile().toPath(), yaml);
	}

	private Map<String, Object> config() throws Exception {
		try (Reader in = new FileReader(configFile(), StandardCharsets.UTF_8)) {
			return new Yaml().load(in);
		}
	}

	@Test
	void helpListsTest() throws Exception {
		start();
		assertTrue(say("vc").contains("- /vc test <player> Sends a TestPacket"));
	}

	@Test
	void addSavesOneTwoAndMoreWordsAtOnce() throws Exception {
		start();
		say("vc heal");
		say("vc say %p");
		// IDs 0 and 1 are taken, so the third add gets 2. The words after the first are stored
		// each followed by a space, and a lone word gets an empty parameter.
		assertEquals("Command successfully added with the ID: 2\n", say("vc give %p diamond 1"));
		assertEquals(Map.of("Command0", "heal", "Parameter0", "", "Command1", "say", "Parameter1", "%p",
				"Command2", "give", "Parameter2", "%p diamond 1 "), config());
	}

	@Test
	void listPagesSixInOrderAdded() throws Exception {
		start();
		// Seven commands get IDs 0 to 6. With six per page, page 1 ends at ID 5 and page 2 holds
		// ID 6 alone.
		for (int i = 0; i < 7; i++) {
			say("vc cmd" + i + " a");
		}
		String first = say("vc list");
		assertTrue(first.contains("id: 5 - command: cmd5 a\n"));
		assertFalse(first.contains("cmd6"));
		assertTrue(first.endsWith("Page 1 of 2\n"));
		assertTrue(say("vc list 2").endsWith("id: 6 - command: cmd6 a\n"
				+ "---------------------------------------------------\nPage 2 of 2\n"));
		assertEquals("ERROR: The second value must be a number.\nSYNTAX: /vc list #\n", say("vc list x"));
		assertEquals("", say("vc list 0"));
	}

	@Test
	void removeDropsFromListAndConfig() throws Exception {
		start();
		say("vc a");
		say("vc b");
		say("vc c");
		// Removing IDs 0 and 1 frees them. The next add takes the lowest free ID, 0, yet it lists
		// after c because the list keeps the order added.
		assertEquals("Command successfully removed.\n", say("vc remove 0"));
		assertFalse(say("vc list").contains("command: a"));
		assertEquals("ERROR: The second value must be a number.\nSYNTAX: /vc remove <id num>\n", say("vc remove x"));
		assertEquals("No command exists with that ID number.\n", say("vc remove 5"));
		say("vc remove 1");
		assertEquals("Command successfully added with the ID: 0\n", say("vc d"));
		assertTrue(say("vc list").contains("command: c \nid: 0 - command: d \n"));
		stop();
		assertEquals(Map.of("Command0", "d", "Parameter0", "", "Command2", "c", "Parameter2", ""), config());
	}

	@Test
	void reloadReadsEditedConfig() throws Exception {
		start();
		say("vc a");
		// The file is replaced while the plug-in runs, and reload drops the in-memory "a" and
		// keeps only ID 3.
		writeConfig("Command3: heal\nParameter3: '%p'\n");
		assertEquals("Plugin VoteCommander successfully reloaded!\n", say("vc reload"));
		String list = say("vc list");
		assertTrue(list.contains("id: 3 - command: heal %p\n"));
		assertFalse(list.contains("command: a"));
	}

	@Test
	void voteRunsEveryCommandWithVoterSiteAndTime() throws Exception {
		start();
		say("vc give %p diamond 1");
		say("vc say %s %t");
		assertEquals("Console runs: give Steve diamond 1 \nConsole runs: say example.org 1700000000 \n",
				say("vote Steve example.org 1700000000"));
		// A missing site and timestamp become NoSiteInput and NoTimestampInput. With no username
		// at all, nothing runs.
		assertTrue(say("vote Steve").contains("say NoSiteInput NoTimestampInput"));
		assertEquals("", say("vote"));
	}

	@Test
	void testSendsAVoteFromPlanetMinecraft() throws Exception {
		start();
		say("vc say %p %s %t");
		assertTrue(say("vc test").contains("/vc test <player>"));
		// The test vote carries the site PlanetMinecraft.com and the timestamp 1358481304. The
		// player name "null" still sends it but runs no command.
		assertEquals("TestPacket Sent!\nConsole runs: say Alex PlanetMinecraft.com 1358481304 \n", say("vc test Alex"));
		assertEquals("TestPacket Sent!\n", say("vc test null"));
	}

	@Test
	void fullListOfHundredIsRefused() throws Exception {
		start();
		// A hundred adds fill the list. After that, a one-word add fails with bad syntax, while
		// two or more words get the too-many message.
		for (int i = 0; i < 100; i++) {
			say("vc c" + i);
		}
		assertEquals("ERROR: Bad syntax\n", say("vc one"));
		assertEquals("There are too many commands in the list. Tell vcdev.\n", say("vc two words"));
		assertEquals("There are too many commands in the list. Tell vcdev.\n", say("vc three more words"));
	}

	@Test
	void enableReadsWhatDisableWrote() throws Exception {
		// The file starts with a gap at ID 1, which the add fills. After the restart, the list
		// shows what stop saved, in ID order.
		writeConfig("Command0: a\nParameter0: ''\nCommand2: c\nParameter2: '%p'\n");
		start();
		assertEquals("Command successfully added with the ID: 1\n", say("vc b"));
		say("vc remove 0");
		stop();
		start();
		String list = say("vc list");
		assertTrue(list.contains("id: 1 - command: b \nid: 2 - command: c %p\n----"));
		assertTrue(list.endsWith("Page 1 of 1\n"));
		assertFalse(list.contains("command: a"));
	}

	@Test
	void nonOperatorIsRefused() throws Exception {
		start();
		List<String> messages = new ArrayList<String>();
		// The sender is not an operator, and its messages are kept raw, colour code included.
		CommandSender player = new CommandSender() {
			public boolean isOp() {
				return false;
			}

			public void sendMessage(String message) {
				messages.add(message);
			}
		};
		assertFalse(server.dispatchCommand(player, "vc give %p diamond 1"));
		assertEquals(List.of("\u00A7cThis is an OP Only Function!"), messages);
		assertFalse(configFile().exists());
		assertFalse(say("vc list").contains("give"));
	}
}

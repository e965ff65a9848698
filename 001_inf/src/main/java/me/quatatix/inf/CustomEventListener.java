/*
 * Receives each VotifierEvent through its @EventHandler method and passes the vote's username,
 * service name and timestamp straight to VoteCommander.runCommands. It keeps no state of its own.
 */
package me.quatatix.inf;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

import com.vexsoftware.votifier.model.Vote;
import com.vexsoftware.votifier.model.VotifierEvent;

/** Runs the stored commands when Votifier receives a vote. **/
public class CustomEventListener implements Listener {

	@EventHandler
	public void onVote(VotifierEvent event) {
		Vote vote = event.getVote();
		VoteCommander.runCommands(vote.getUsername(), vote.getServiceName(), vote.getTimeStamp());
	}
}

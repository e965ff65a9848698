// Stand-in for Votifier's Vote: who voted, on which server-list site, and when.
package com.vexsoftware.votifier.model;

public class Vote {
	private final String username;
	private final String serviceName;
	private final String timeStamp;

	public Vote(String username, String serviceName, String timeStamp) {
		this.username = username;
		this.serviceName = serviceName;
		this.timeStamp = timeStamp;
	}

	public String getUsername() {
		return username;
	}

	public String getServiceName() {
		return serviceName;
	}

	public String getTimeStamp() {
		return timeStamp;
	}
}

/*
 * Holds two lists of long ids, one local and one server. Each list is created on its first single
 * add.
 */
package com.selraria.e2.model;

import java.util.ArrayList;

public class TimestampObject {
	private ArrayList<Long> timestampsLocale;
	private ArrayList<Long> timestampsServer;

	/**
	 * Stores the caller's list object itself, replacing any earlier list, so later changes through
	 * either reference are shared.
	 */
	public void addAllLocaleId(ArrayList<Long> localIds) {
		this.timestampsLocale = localIds;
	}

	public void addAllServerId(ArrayList<Long> serverIds) {
		this.timestampsServer = serverIds;
	}

	public void addLocaleId(long localId) {
		if (timestampsLocale == null) {
			timestampsLocale = new ArrayList<>();
		}

		timestampsLocale.add(localId);
	}

	public void addServerId(long serverId) {
		if (timestampsServer == null) {
			timestampsServer = new ArrayList<>();
		}

		timestampsServer.add(serverId);
	}

	/**
	 * Both getters return null until an add or addAll has run for that list.
	 */
	public ArrayList<Long> getTimestampsLocale() {
		return timestampsLocale;
	}

	public ArrayList<Long> getTimestampsServer() {
		return timestampsServer;
	}
}

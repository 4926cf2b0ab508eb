/*
 * Response wrapper that Gson fills from a JSON object whose GetTeamsResult entry holds the list of
 * teams. If that key is absent, the field stays null.
 */
package com.bradara.mps.sdk.model.response;

import com.google.gson.annotations.SerializedName;
import com.bradara.mps.sdk.model.MPSTeam;

import java.util.List;

public class MPSGetTeamsResponse {

	public MPSGetTeamsResponse(List<MPSTeam> teams){
		this.teams = teams;
	}
	
	@SerializedName("GetTeamsResult")
	private List<MPSTeam> teams;

	public List<MPSTeam> getTeams() {
		return teams;
	}
	
	public void setTeams(List<MPSTeam> teams) {
		this.teams = teams;
	}

}

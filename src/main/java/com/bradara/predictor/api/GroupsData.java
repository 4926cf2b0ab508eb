/*
 * Holds the "groups" array parsed into a Realm list of TeamGroup2 entries; getGroups returns the
 * field as it is, or null if the key was absent.
 */
package com.bradara.predictor.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradara.predictor.model.TeamGroup2;

import io.realm.RealmList;

public class GroupsData {

    @Expose
    @SerializedName("groups")
    private RealmList<TeamGroup2> groups;

    public RealmList<TeamGroup2> getGroups() {
        return groups;
    }

}

/*
 * Stores a user's full bracket as a Realm model that Gson fills from JSON. It holds lists of
 * TeamGroup, Team and MatchRef entries, plus several identifier fields. Each public getter
 * delegates to its realmGet$ accessor, and setThirdPlace is the one public setter. Lists and
 * strings are null when their keys are absent, and userId is 0.
 */
package com.bradara.predictor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

/**
 * User's bracket stored in Realm: group entries, third-place teams and match references. The
 * public getters go through the realmGet$ accessors, so a managed proxy returns stored values.
 */
public class UserBracket extends RealmObject {
    @Expose
    @SerializedName("groups")
    private RealmList<TeamGroup> groups;

    /**
     * Third-place teams are held as a list of whole Team objects, not ids.
     */
    @Expose
    @SerializedName("third_place")
    private RealmList<Team> thirdPlace;

    @Expose
    @SerializedName("brackets")
    private RealmList<MatchRef> brackets;

    /**
     * anonymous_hash is kept as an opaque string; nothing here reads or checks its contents.
     */
    @Expose
    @SerializedName("anonymous_hash")
    private String anonymousHash;

    /**
     * mpsUserId is a String while user_id below is a long. Gson fills each from its own key, so
     * nothing here keeps them consistent.
     */
    @Expose
    @SerializedName("mps_user_id")
    private String mpsUserId;

    @Expose
    @SerializedName("user_id")
    private long userId;

    @Expose
    @SerializedName("id")
    private String id;

    /**
     * id and predictorPointId are strings, null when their keys are missing.
     */
    @Expose
    @SerializedName("predictor_point_id")
    private String predictorPointId;

    /**
     * Only a Realm proxy subclass attaches its object context here; plain instances skip it.
     */
    public UserBracket() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }


    //getters

    public RealmList<TeamGroup> getGroups() {
        return realmGet$groups();
    }


    public RealmList<Team> getThirdPlace() {
        return realmGet$thirdPlace();
    }

    public RealmList<MatchRef> getBrackets() {
        return realmGet$brackets();
    }

    public String getAnonymousHash() {
        return realmGet$anonymousHash();
    }

    public String getMpsUserId() {
        return realmGet$mpsUserId();
    }

    public long getUserId() {
        return realmGet$userId();
    }

    public String getId() {
        return realmGet$id();
    }

    public String getPredictorPointId() {
        return realmGet$predictorPointId();
    }

    //setters


    public void setThirdPlace(RealmList<Team> thirdPlace) {
        // thirdPlace is the only list with a public setter. groups and brackets are replaced only
        // through realmSet$groups() and realmSet$brackets().
        realmSet$thirdPlace(thirdPlace);
    }

    /**
     * The realmGet$ list accessors return raw RealmList, so the typed public getters rely on
     * unchecked conversions. Element types come from the field declarations.
     */
    public RealmList realmGet$groups() {
        return groups;
    }

    public RealmList realmGet$thirdPlace() {
        return thirdPlace;
    }

    public RealmList realmGet$brackets() {
        return brackets;
    }

    public String realmGet$anonymousHash() {
        return anonymousHash;
    }

    public String realmGet$mpsUserId() {
        return mpsUserId;
    }

    public long realmGet$userId() {
        return userId;
    }

    public String realmGet$id() {
        return id;
    }

    public String realmGet$predictorPointId() {
        return predictorPointId;
    }

    /**
     * realmSet$groups and realmSet$brackets replace the whole list reference and accept raw lists,
     * so element types are not checked here.
     */
    public void realmSet$groups(RealmList groups) {
        this.groups = groups;
    }

    public void realmSet$thirdPlace(RealmList thirdPlace) {
        this.thirdPlace = thirdPlace;
    }

    public void realmSet$brackets(RealmList brackets) {
        this.brackets = brackets;
    }

    public void realmSet$anonymousHash(String anonymousHash) {
        this.anonymousHash = anonymousHash;
    }

    public void realmSet$mpsUserId(String mpsUserId) {
        this.mpsUserId = mpsUserId;
    }

    public void realmSet$userId(long userId) {
        this.userId = userId;
    }

    public void realmSet$id(String id) {
        this.id = id;
    }

    public void realmSet$predictorPointId(String predictorPointId) {
        this.predictorPointId = predictorPointId;
    }
}

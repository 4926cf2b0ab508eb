package com.bradara.predictor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

/**
 * User's bracket stored in Realm: group entries, third-place teams and match references. The
 * public getters go through i() to p(), so a managed proxy returns stored values.
 */
public class UserBracket extends RealmObject {
    @Expose
    @SerializedName("groups")
    private RealmList<TeamGroup> groups;

    @Expose
    @SerializedName("third_place")
    private RealmList<Team> thirdPlace;

    @Expose
    @SerializedName("brackets")
    private RealmList<MatchRef> brackets;

    @Expose
    @SerializedName("anonymous_hash")
    private String anonymousHash;

    @Expose
    @SerializedName("mps_user_id")
    private String mpsUserId;

    /**
     * user_id is a long here, unlike the int user id in UserPoints. A value above
     * Integer.MAX_VALUE fits only here.
     */
    @Expose
    @SerializedName("user_id")
    private long userId;

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("predictor_point_id")
    private String predictorPointId;

    public UserBracket() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }


    //getters

    public RealmList<TeamGroup> getGroups() {
        return i();
    }


    public RealmList<Team> getThirdPlace() {
        return j();
    }

    public RealmList<MatchRef> getBrackets() {
        return k();
    }

    public String getAnonymousHash() {
        return l();
    }

    public String getMpsUserId() {
        return m();
    }

    public long getUserId() {
        return n();
    }

    public String getId() {
        return o();
    }

    public String getPredictorPointId() {
        return p();
    }

    //setters


    public void setThirdPlace(RealmList<Team> thirdPlace) {
        // thirdPlace is the only list with a public setter. groups and brackets are replaced only
        // through b() and d().
        c(thirdPlace);
    }

    /**
     * Raw RealmList return types. The typed getters above add the element type by unchecked
     * conversion.
     */
    public RealmList i() {
        return groups;
    }

    public RealmList j() {
        return thirdPlace;
    }

    public RealmList k() {
        return brackets;
    }

    public String l() {
        return anonymousHash;
    }

    public String m() {
        return mpsUserId;
    }

    public long n() {
        return userId;
    }

    public String o() {
        return id;
    }

    public String p() {
        return predictorPointId;
    }

    /**
     * b, c and d are overloaded for RealmList and String: c(RealmList) sets thirdPlace but
     * c(String) sets id. A null argument needs a cast.
     */
    public void b(RealmList groups) {
        this.groups = groups;
    }

    public void c(RealmList thirdPlace) {
        this.thirdPlace = thirdPlace;
    }

    public void d(RealmList brackets) {
        this.brackets = brackets;
    }

    public void a(String anonymousHash) {
        this.anonymousHash = anonymousHash;
    }

    public void b(String mpsUserId) {
        this.mpsUserId = mpsUserId;
    }

    public void a(long userId) {
        this.userId = userId;
    }

    public void c(String id) {
        this.id = id;
    }

    public void d(String predictorPointId) {
        this.predictorPointId = predictorPointId;
    }
}

/*
 * Three ints read from JSON: a position, the users_overall count and points. Each is 0 when its
 * key is missing.
 */
package com.bradara.predictor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RankingSummary {
    @Expose
    @SerializedName("position")
    private int position;
    @Expose
    @SerializedName("users_overall")
    private int usersOverall;
    @Expose
    @SerializedName("points")
    private int points;

    public int getPosition() {
        return position;
    }

    public int getUsersOverall() {
        return usersOverall;
    }

    public int getPoints() {
        return points;
    }
}

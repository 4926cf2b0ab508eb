/*
 * Carries one language entry read from the JSON keys LanguageCode, LanguageId and LanguageName,
 * and prints as its name.
 */
package com.bradara.mps.sdk.model;

import com.google.gson.annotations.SerializedName;

public class MPSLanguage {
    @SerializedName("LanguageCode")
    private String languageCode;
    @SerializedName("LanguageId")
    private int languageId;
    @SerializedName("LanguageName")
    private String languageName;

    public String getLanguageCode() {
        return this.languageCode;
    }

    public int getLanguageId() {
        return this.languageId;
    }

    public String getLanguageName() {
        return this.languageName;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public void setLanguageId(int languageId) {
        this.languageId = languageId;
    }

    public void setLanguageName(String languageName) {
        this.languageName = languageName;
    }

    @Override
    public String toString() {
        // A language without a name prints as null, since the name is returned as is.
        return this.languageName;
    }
}

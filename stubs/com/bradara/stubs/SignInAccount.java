/*
 * Stand-in (stubs/): the account that the sign-in stand-ins sign in, as set in the manifest.
 */
package com.bradara.stubs;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The account that the Facebook, Google, Windows Live and Yahoo sign-in
 * stand-ins sign in. It is set in the manifest's meta-data "com.bradara.stubs.SignInAccount" as
 * "id,email,first name,last name,gender".
 */
public final class SignInAccount {

    public final String id;
    public final String email;
    public final String firstName;
    public final String lastName;
    public final String gender;

    public SignInAccount(String id, String email, String firstName, String lastName, String gender) {
        this.id = id;
        this.email = email;
        this.firstName = firstName;
        this.lastName = lastName;
        this.gender = gender;
    }

    public static SignInAccount of(Context context) {
        String[] parts = metaData(context, "com.bradara.stubs.SignInAccount").split(",");
        return new SignInAccount(parts[0], parts[1], parts[2], parts[3], parts[4]);
    }

    /**
     * A value of the application's manifest meta-data, or null.
     */
    public static String metaData(Context context, String name) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            return metaData == null ? null : metaData.getString(name);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}

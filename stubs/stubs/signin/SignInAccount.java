/*
 * Stand-in (stubs/): the account that the sign-in stand-ins sign in, as set in the manifest.
 */
package stubs.signin;

import android.content.Context;

import com.bradara.mps.sdk.util.SdkUtil;

/**
 * The account that the Facebook, Google, Windows Live and Yahoo sign-in stand-ins sign in. It is set
 * in the manifest's meta-data "stubs.signin.SignInAccount" as "id,email,first name,last name,gender".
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
        String[] parts = SdkUtil.getMetadata(context, "stubs.signin.SignInAccount").split(",");
        return new SignInAccount(parts[0], parts[1], parts[2], parts[3], parts[4]);
    }
}

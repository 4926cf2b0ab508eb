/*
 * Stand-in (stubs/) for Google sign-in (play-services-auth/-base/-basement), with only the members
 * the app calls. Sign-in completes for the stand-in account of com.bradara.stubs.SignInAccount.
 */
package com.google.android.gms.common.api;

/**
 * An API that a client is built with, taking options of type O.
 */
public final class Api<O> {
}

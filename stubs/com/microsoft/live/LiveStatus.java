/*
 * Stand-in (stubs/) for the Windows Live SDK for Android, with only the members the app calls. The
 * stand-in account of com.bradara.stubs.SignInAccount accepts at once; its profile is served by
 * com.bradara.stubs.SignInEndpointsServer.
 */
package com.microsoft.live;

public enum LiveStatus {
    UNKNOWN,
    CONNECTED,
    NOT_CONNECTED
}

/*
 * Stand-in for the Facebook Android SDK, which needs the Facebook app or site to sign in: only
 * the members that this app calls. The login is started for a result; the result carries the
 * account that the user picked (extras id, first_name, last_name, email), or is cancelled.
 */
package com.facebook;

public class GraphResponse {
}

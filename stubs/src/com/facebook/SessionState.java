// Stand-in for the Facebook SDK's SessionState: the states the login stand-in goes through.
package com.facebook;

public enum SessionState {
    OPENING, OPENED, CLOSED_LOGIN_FAILED
}

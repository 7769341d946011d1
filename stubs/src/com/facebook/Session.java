// Stand-in for the Facebook SDK's Session (sign-in is not rebuilt): opening a session starts the
// login screen for a result, and the result, forwarded to onActivityResult, opens the session
// with the user that its extras name (id, first_name, last_name, name, username, link) or
// closes it. No Facebook server is called.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.model.GraphUser;

public class Session {
    public static final String ACTION_LOGIN = "com.facebook.LOGIN";
    public static final int REQUEST_CODE_LOGIN = 0xface;

    private static Session activeSession;

    private final StatusCallback callback;
    private SessionState state = SessionState.OPENING;
    private GraphUser user;

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    private Session(StatusCallback callback) {
        this.callback = callback;
    }

    public static Session getActiveSession() {
        return activeSession;
    }

    public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
        activeSession = new Session(callback);
        if (allowLoginUI)
            activity.startActivityForResult(new Intent(ACTION_LOGIN), REQUEST_CODE_LOGIN);
        return activeSession;
    }

    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_LOGIN)
            return false;
        Bundle extras = data == null ? null : data.getExtras();
        if (resultCode == Activity.RESULT_OK && extras != null && extras.getString("id") != null) {
            user = new GraphUser(extras);
            state = SessionState.OPENED;
        } else {
            user = null;
            state = SessionState.CLOSED_LOGIN_FAILED;
        }
        callback.call(this, state, null);
        return true;
    }

    public boolean isOpened() {
        return state == SessionState.OPENED;
    }

    GraphUser getUser() {
        return user;
    }
}

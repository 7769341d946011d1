/*
 * Sends one analytics event per user action through the shared EasyTracker, then logs it. Game
 * actions share category Game and action UserAction, with the specific action constant as label.
 * Ad events instead use category AdsCategory, the click or close constant as action, and the
 * placement as label.
 */
package com.ixvolio.googleanalytics;

import android.util.Log;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

public class UserActionTracking {
    /**
     * Used only as the Logcat tag; it does not affect the analytics data.
     */
    static final String TAG = "EventTracking";
    EasyTracker easyTracker;

    public UserActionTracking(EasyTracker easyTracker) {
        this.easyTracker = easyTracker;
    }

    public void sendInviteFriendFbEvent(long nFriend) {
        // nFriend is sent as the event's numeric value.
        easyTracker.send(MapBuilder.createEvent(GameCategoryName, GameEventAction, ActionInviteFriendFb, nFriend).build());
        Log.i(TAG, "send user action: ActionInviteFriendFb " + " " + nFriend);
    }

    public void sendLoginFbEvent() {
        // Passes null as the value, so this event carries no number.
        easyTracker.send(MapBuilder.createEvent(GameCategoryName, GameEventAction, ActionLoginFb, null).build());
        Log.i(TAG, "send user action: "+ ActionLoginFb);
    }

    public void sendLogOutFbEvent() {
        easyTracker.send(MapBuilder.createEvent(GameCategoryName, GameEventAction, ActionLogoutFb, null).build());
        Log.i(TAG, "send user action: "+ ActionLogoutFb);
    }

    public void sendShareFbEvent() {
        easyTracker.send(MapBuilder.createEvent(GameCategoryName, GameEventAction, ActionShareFb, null).build());
        Log.i(TAG, "send user action: "+ ActionShareFb);
    }

    public void sendCommentFbEvent() {
        easyTracker.send(MapBuilder.createEvent(GameCategoryName, GameEventAction, ActionCommentFb, null).build());
        Log.i(TAG, "send user action: "+ ActionCommentFb);
    }

    public void sendReplayEvent() {
        easyTracker.send(MapBuilder.createEvent(GameCategoryName, GameEventAction, ActionReplay, null).build());
        Log.i(TAG, "send user action: "+ ActionReplay);
    }

    public void sendAdsClickEvent(String placement, long nTime) {
        // nTime is sent as the event value; the log line joins the constant and placement with no
        // separator, e.g. "ActionClickAdsbanner".
        easyTracker.send(MapBuilder.createEvent(AdsCategoryName, ActionClickAds, placement, nTime).build());
        Log.i(TAG, "send user action: " + ActionClickAds + placement);
    }

    public void sendAdsCloseEvent(String placement, long nTime) {
        easyTracker.send(MapBuilder.createEvent(AdsCategoryName, ActionCloseAds, placement, nTime).build());
        Log.i(TAG, "send user action: " + ActionCloseAds + placement);
    }

    public void sendStartGame() {
        easyTracker.send(MapBuilder.createEvent(GameCategoryName, GameEventAction, ActionStartGame, null).build());
        Log.i(TAG, "send start game");
    }

    /**
     * These strings are written into the analytics data as category, action and label, so renaming
     * one splits reports between the old and new text.
     */
    static final String GameEventAction = "UserAction";
    static final String GameCategoryName = "Game";

    static final String ActionInviteFriendFb = "ActionInviteFriendFb";
    static final String ActionLoginFb = "ActionLoginFacebook";
    static final String ActionLogoutFb = "ActionLogoutFacebook";
    static final String ActionShareFb = "ActionShareFb";
    static final String ActionCommentFb = "ActionCommentFb";
    static final String ActionReplay = "ActionReplay";
    static final String ActionStartGame = "ActionStartGame";
    static final String ActionClickAds = "ActionClickAds";
    static final String ActionCloseAds = "ActionCloseAds";

    static final String AdsCategoryName = "AdsCategory";
}

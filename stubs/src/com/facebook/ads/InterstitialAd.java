// Stand-in for Facebook Audience Network's InterstitialAd: every load is filled at once; show()
// opens a plain full-screen dialog naming the placement, and dismissing it calls
// onInterstitialDismissed. Nothing happens after destroy(). No ad network is called.
package com.facebook.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.Log;
import android.widget.TextView;

/**
 * onAdLoaded runs inside loadAd before it returns, unlike the SDK, which reports a load later
 * after a network fetch; this stub never calls onError or onAdClicked.
 */
public class InterstitialAd implements Ad {
    private final Context context;
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;
    private boolean destroyed;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (destroyed)
            return;
        loaded = true;
        Log.i("FacebookAds", "interstitial loaded: " + placementId);
        if (listener != null)
            listener.onAdLoaded(this);
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void show() {
        if (destroyed || !loaded)
            return;
        loaded = false;
        TextView text = new TextView(context);
        text.setText("Facebook interstitial " + placementId);
        text.setTextColor(Color.WHITE);
        text.setBackgroundColor(0xFF3B5998);
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(text);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (!destroyed && listener != null)
                    listener.onInterstitialDismissed(InterstitialAd.this);
            }
        });
        dialog.show();
        Log.i("FacebookAds", "interstitial shown: " + placementId);
        if (listener != null)
            listener.onInterstitialDisplayed(this);
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
    }
}

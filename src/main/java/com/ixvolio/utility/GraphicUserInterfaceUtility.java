/*
 * Opens the given store URL by starting an ACTION_VIEW intent on it, so Android picks the app that
 * handles it.
 */
package com.ixvolio.utility;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class GraphicUserInterfaceUtility {
    public static void showStoreApp(Context context, String storeUrl) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl));
        context.startActivity(intent);
    }
}

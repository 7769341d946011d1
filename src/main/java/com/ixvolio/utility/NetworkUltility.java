/*
 * Network helpers: a connectivity check based on the active network, and a reader that turns a
 * response stream into text.
 */
package com.ixvolio.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class NetworkUltility {
    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // No active network (null) counts as disconnected.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Reads the whole stream as UTF-8 text and closes it.
     */
    public static String convertInputStreamToString(InputStream inputStream) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
        StringBuilder result = new StringBuilder();
        String line;
        while ((line = bufferedReader.readLine()) != null) {
            // Every line gets a trailing newline, the last one included, so "a\nb" comes back as
            // "a\nb\n" and an empty stream as an empty string.
            result.append(line).append('\n');
        }
        // Closing the reader also closes the wrapped stream.
        bufferedReader.close();
        return result.toString();
    }
}

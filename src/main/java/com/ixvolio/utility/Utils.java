/*
 * Builds Graph API profile picture URLs, joins file paths, converts dp to pixels, and loads a
 * cached score kept as text in CurrentScore.txt. getCacheScoreUser asks for the path under the
 * app's external files directory first, then under its internal data directory, and hands each
 * path to readStringFromFile. It returns "-1" when no text is found.
 */
package com.ixvolio.utility;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.util.TypedValue;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

public class Utils {
    public static String getLinkImageFromFBId(String fbID) {
        return "http://graph.facebook.com/" + fbID + "/picture?type=large";
    }

    public static String getLinkImageFromFBIDWithSize(String fbID, int height, int width) {
        // The query puts width before height, although the parameters take height first.
        return "http://graph.facebook.com/" + fbID + "/picture?width=" + width + "&height=" + height;
    }

    public static String combine(String path1, String path2) {
        File file1 = new File(path1);
        // For example, combine("/a/files", "CurrentScore.txt") yields "/a/files/CurrentScore.txt".
        File file2 = new File(file1, path2);
        return file2.getPath();
    }

    public static String getPathFileScore1(Context context) {
        String pathFile = "";
        try {
            String dir = context.getApplicationInfo().dataDir + "/" + "files";
            pathFile = combine(dir, "CurrentScore" + ".txt");
        } catch (Exception e) {
            Log.e("PackageManager", "Error Package name not found ", e);
            return "";
        }
        return pathFile;
    }

    public static String getPathFileScore2(Context context) {
        String pathFile = "";
        try {
            // getExternalFilesDir returns null when storage is unavailable, so getPath throws and
            // the catch below returns "".
            String dir = context.getExternalFilesDir(null).getPath();
            pathFile = combine(dir, "CurrentScore" + ".txt");
        } catch (Exception e) {
            Log.e("PackageManager", "Error Package name not found ", e);
            return "";
        }
        return pathFile;
    }

    public static String readStringFromFile(Context context, String FILENAME) {
        String ret = "";

        try {
            FileInputStream inputStream = new FileInputStream(new File(FILENAME));

            if (inputStream != null) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String receiveString = "";
                StringBuilder stringBuilder = new StringBuilder();

                // readLine strips line terminators, so the lines are joined with nothing between
                // them: "12\n34" becomes "1234".
                while ((receiveString = bufferedReader.readLine()) != null) {
                    stringBuilder.append(receiveString);
                }

                inputStream.close();
                ret = stringBuilder.toString();
            }
        } catch (FileNotFoundException e) {
            Log.e("Utils", "File not found: " + e.toString());
        } catch (IOException e) {
            Log.e("Utils", "Can not read file: " + e.toString());
        }
        Log.d("Utils", "score from text:" + ret);
        return ret;
    }

    public static String getCacheScoreUser(Activity activity) {
        String returnvl = "";
        String pathfile = getPathFileScore2(activity);
        // An empty external path skips the internal fallback entirely and ends in "-1" below.
        if (!pathfile.isEmpty()) {
            returnvl = readStringFromFile(activity, pathfile);
            // The internal file is read only when the external file yields no text.
            if (returnvl.isEmpty()) {
                pathfile = Utils.getPathFileScore1(activity);
                if(pathfile.isEmpty()){
                    return "-1";
                }
                returnvl = readStringFromFile(activity, pathfile);
            }
        }
        Log.d("Config", "score: " + returnvl);
        if (returnvl.isEmpty()) {
            returnvl = "-1";
        }
        return returnvl;
    }

    public  static  int convertDpToPixel(Context context, int dpValue) {
        Resources r = context.getResources();
        // applyDimension returns a float, and the cast truncates it: 3 dp at density 1.5 gives
        // 4.5, which becomes 4.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, r.getDisplayMetrics());
        return px;
    }
}

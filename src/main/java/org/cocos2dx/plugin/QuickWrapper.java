/*
 * Holds process-wide login and payment flags and reads two JSON config files from the app's
 * assets. IAPQuick raises isPaying before a payment, and each of its pay callbacks lowers it. Each
 * reader returns one string field, with a fallback when the file or key is missing or cannot be
 * read.
 */
package org.cocos2dx.plugin;

import android.content.Context;

import java.io.InputStream;

import org.json.JSONObject;

public class QuickWrapper {
    private static boolean isLogining = false;

    private static boolean isPaying = false;

    public static boolean isLogining() {
        return isLogining;
    }

    public static void setLogining(boolean isLogining) {
        QuickWrapper.isLogining = isLogining;
    }

    public static boolean isPaying() {
        return isPaying;
    }

    public static void setPaying(boolean isPaying) {
        QuickWrapper.isPaying = isPaying;
    }

    public static String getAonesdkJsonData(Context context) {
        try {
            // The asset is reopened and parsed on every call; the buffer is sized by available()
            // and filled with a single read.
            InputStream inputStream = context.getAssets().open("aonesdk.json");
            int length = inputStream.available();
            byte[] buffer = new byte[length];
            inputStream.read(buffer);
            inputStream.close();
            String data = new String(buffer,"utf-8");
            JSONObject jsonObject = new JSONObject(data);
            if(jsonObject.has("appId")) {
                String appId = jsonObject.getString("appId");
                return appId;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returned for a missing appId key or any exception. IAPQuick parses this value as an
        // integer app id.
        return "";
    }

    public static String getAoneQuickJsonData(Context context) {
        try {
            InputStream inputStream = context.getAssets().open("aone_quick.json");
            int length = inputStream.available();
            byte[] buffer = new byte[length];
            inputStream.read(buffer);
            inputStream.close();
            String data = new String(buffer,"utf-8");
            JSONObject jsonObject = new JSONObject(data);
            if(jsonObject.has("productDelNum")) {
                return jsonObject.getString("productDelNum");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With this default, a missing file or key leaves goods names unchanged unless another
        // condition in IAPQuick.payForProduct applies.
        return "false";
    }
}

package com.altevia.karaoke.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * The data the app ships for first start, before anything has been fetched and cached: the JSON of
 * assets/NAME.json.
 */
public class XmlUtils {

    /** The text of assets/NAME.json, or "" when there is no such asset. */
    public static String getDataFromAssets(Context context, String name) {
        try (InputStream in = context.getAssets().open(name + ".json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
            return out.toString("UTF-8");
        } catch (Exception e) {
            // A missing asset and a read error both give "", so a caller can't tell them apart.
            return "";
        }
    }
}

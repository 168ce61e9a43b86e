package com.jaldelix.app.kingagent.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads the app's settings from assets/config.properties (e.g. weixinKey).
 */
public class PropertiesUtils {

    private static final String FILE_NAME = "config.properties";

    /**
     * Never null: an unreadable file gives empty properties.
     */
    public static Properties getProperties(Context context) {
        Properties properties = new Properties();
        try (InputStream in = context.getAssets().open(FILE_NAME)) {
            properties.load(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return properties;
    }
}

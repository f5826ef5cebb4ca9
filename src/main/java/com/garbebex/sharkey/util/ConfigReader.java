/*
 * Reads single keys from a properties resource on the classpath. getInstance keeps the first
 * Context it receives, and Contexts passed later are ignored. Each getConfig call reloads and
 * parses the file. If reading fails, the error is printed and the empty Properties yields null.
 */
package com.garbebex.sharkey.util;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

public class ConfigReader {
    private static ConfigReader instance;
    private static Context context;

    private ConfigReader(Context context) {
        this.context = context;
    }

    public static ConfigReader getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigReader(context);
        }
        return instance;
    }

    private Properties loadProperties(Context context, String configFilePath) {
        Properties props = new Properties();
        try {
            // The leading "/" resolves the path from the classpath root. A missing resource gives
            // a null stream, and load then throws, which the catch absorbs.
            InputStream in = context.getClass().getResourceAsStream(configFilePath);
            props.load(in);
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return props;
    }

    public String getConfig(String key) {
        String configFilePath = "/com/garbebex/sharkey/network/config/config.txt";
        Properties props = loadProperties(this.context, configFilePath);
        // Returns null when the key is absent.
        String value = (String) props.get(key);
        return value;
    }
}

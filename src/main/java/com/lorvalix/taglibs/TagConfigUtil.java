/*
 * Loads tag-config.properties from the classpath root into a shared Properties once, when the
 * class is initialised. getConfig then gives a tag the settings under its own name prefix, with
 * that prefix removed.
 */
package com.lorvalix.taglibs;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * The tags' settings, read once from tag-config.properties as tagName.setting=value.
 */
public class TagConfigUtil {

    private static final Logger logger = Logger.getLogger(TagConfigUtil.class);

    private static final Properties config = new Properties();

    static {
        try (InputStream in = TagConfigUtil.class.getResourceAsStream("/tag-config.properties")) {
            config.load(in);
        } catch (IOException ex) {
            // A read failure is only logged, so the config stays empty and every getConfig call
            // returns an empty map.
            logger.error("Load tag config error:", ex);
        }
    }

    public static Map<String, String> getConfig(String tagName) {
        Map<String, String> map = new HashMap<String, String>();
        String prefix = tagName + ".";
        for (String key : config.stringPropertyNames()) {
            if (key.startsWith(prefix)) {
                // For tagName "dict", the key "dict.bean" is stored as "bean".
                map.put(key.substring(prefix.length()), config.getProperty(key));
            }
        }
        return map;
    }
}

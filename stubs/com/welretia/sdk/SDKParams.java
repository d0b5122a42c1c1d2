// Stand-in for the host game SDK's parameter set, read from a properties file.
package com.welretia.sdk;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class SDKParams {

    private final Properties properties;

    public SDKParams(Properties properties) {
        this.properties = properties;
    }

    /**
     * Reads a java.util.Properties file as UTF-8.
     */
    public static SDKParams load(String path) throws IOException {
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(path)) {
            properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
        return new SDKParams(properties);
    }

    /**
     * Null when the key is missing.
     */
    public String getString(String key) {
        return properties.getProperty(key);
    }

    /**
     * False when the key is missing.
     */
    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(properties.getProperty(key));
    }
}

/*
 * The app's property store: a java.util.Properties kept in the file "config" under the app's
 * private directory (context.getDir("config")). AppContext reads and writes login, user, group,
 * draft and cookie keys through it; every read loads the file and every write saves it at once.
 */
package com.pririlor.huochai;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class AppConfig {

    private final static String APP_CONFIG = "config";

    public final static String CONF_APP_NIGHTMODE = "night_mode_switch";
    public final static String CONF_APP_SAVETRANSMODE = "save_trans_mode_switch";

    private static AppConfig appConfig;

    private Context mContext;

    public static AppConfig getAppConfig(Context context) {
        // A new Application (a new process, or a new test) reads its own config directory.
        if (appConfig == null || appConfig.mContext != context.getApplicationContext()) {
            appConfig = new AppConfig();
            appConfig.mContext = context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
        }
        return appConfig;
    }

    public String getProperty(String key) {
        return getProperties().getProperty(key);
    }

    public synchronized Properties getProperties() {
        Properties props = new Properties();
        File file = getConfigFile();
        if (file.exists()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                props.load(fis);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                closeQuietly(fis);
            }
        }
        return props;
    }

    public synchronized void setProperties(Properties ps) {
        Properties props = getProperties();
        props.putAll(ps);
        save(props);
    }

    public synchronized void setProperty(String key, String value) {
        Properties props = getProperties();
        props.setProperty(key, value);
        save(props);
    }

    public synchronized void removeProperties(String... key) {
        Properties props = getProperties();
        for (String k : key) {
            props.remove(k);
        }
        save(props);
    }

    private File getConfigFile() {
        File dir = mContext.getDir(APP_CONFIG, Context.MODE_PRIVATE);
        return new File(dir, APP_CONFIG);
    }

    private void save(Properties props) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(getConfigFile());
            props.store(fos, null);
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(fos);
        }
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}

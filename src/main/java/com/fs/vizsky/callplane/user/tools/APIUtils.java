/*
 * Lazily created singleton that loads config.properties from the application's assets once and
 * then answers key lookups.
 */
package com.fs.vizsky.callplane.user.tools;

import com.fs.vizsky.callplane.user.VizSkyApplication;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads the server addresses from assets/config.properties.
 */
public class APIUtils {
	private static APIUtils instance = null;
	private Properties mProps = new Properties();

	private APIUtils() {
		try {
			// Needs VizSkyApplication.onCreate to have run, since the assets come from that
			// instance.
			InputStream in = VizSkyApplication.getInstance().getAssets().open("config.properties");
			mProps.load(in);
			in.close();
		} catch (IOException e) {
			// On a read failure the properties stay empty and every key returns null.
			e.printStackTrace();
		}
	}

	public static synchronized APIUtils getInstance() {
		if (instance == null) {
			instance = new APIUtils();
		}
		return instance;
	}

	public String getValueByKey(String key) {
		return mProps.getProperty(key);
	}
}

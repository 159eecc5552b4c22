/*
 * Loads the /build.properties resource once, at class initialisation, into one shared Properties.
 * getProperty reads from it and returns null for an absent key, or for every key if loading threw
 * an IOException.
 */
package com.dorratia.base.build;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 构建时生成的属性（/build.properties），例如版本号version。
 */
public final class BuildProperties {
	private static final Properties properties = new Properties();

	static {
		try (InputStream in = BuildProperties.class.getResourceAsStream("/build.properties")) {
			properties.load(in);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private BuildProperties() {
	}

	public static String getProperty(String key) {
		return properties.getProperty(key);
	}
}

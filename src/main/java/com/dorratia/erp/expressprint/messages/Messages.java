/*
 * Exposes one resource bundle through static lookups: a single ResourceMessageManager, built when
 * the class loads with this class's loader, serves raw bundle access, single keys, formatted keys
 * and arrays of keys.
 */
package com.dorratia.erp.expressprint.messages;

import com.dorratia.core.resource.ResourceMessageManager;

import java.text.MessageFormat;
import java.util.ResourceBundle;

public final class Messages {
	public static final String unknownReason = "Unknown_Reason"; //$NON-NLS-1$
	
	private static final String bundleName = "com.dorratia.erp.expressprint.i18n.messages"; //$NON-NLS-1$

	private static final ResourceMessageManager loader = new ResourceMessageManager(bundleName, Messages.class.getClassLoader());
	
	private Messages() {
	}

	/**
	 * 返回当前的国际化资源
	 */
	public static ResourceBundle getBundle() {
		return loader.getBundle();
	}
	
	/**
	 * 根据键值返回资源字符串
	 * @param key 资源键值
	 * @return 键值对应的字符串
	 */
	public static String getString(String key) {
		return loader.getString(key);
	}
	
	public static String getFormatted(String key, Object[] args) {
		// The looked-up text is the pattern, so a value such as "{0} failed" with args {"Fill"}
		// gives "Fill failed".
		return MessageFormat.format(getString(key), args);
	}

	public static String[] getStrings(String[] keys) {
		// Null keys give null; otherwise each key maps to its text at the same index.
		if (keys == null) {
			return null;
		}

		int len = keys.length;
		String[] values = new String[len];
		for (int i = 0; i < len; i++) {
			values[i] = getString(keys[i]);
		}

		return values;
	}
}

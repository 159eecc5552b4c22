/*
 * Static access to localized strings from one resource bundle, loaded through this class's class
 * loader. Keys are looked up one at a time, formatted with MessageFormat or translated as an
 * array, and two key names for the unknown-reason texts are shared with callers.
 */
package com.dorratia.base.i18n;

import com.dorratia.core.resource.ResourceMessageManager;

import java.text.MessageFormat;
import java.util.ResourceBundle;

public final class Messages
{
	public static final String unknownReasonKey = "Unknown_Reason";
	public static final String unknownFatalReasonKey = "Unknow_Fatal_Reason";

	private static final String bundleName = "com.dorratia.base.swt.i18n.messages";

	private static final ResourceMessageManager loader = new ResourceMessageManager(
		bundleName,
		Messages.class.getClassLoader());

	private Messages()
	{
	}

	public static ResourceBundle getBundle()
	{
		return loader.getBundle();
	}

	public static String getString(String key)
	{
		return loader.getString(key);
	}

	public static String format(String key, Object[] arguments)
	{
		return MessageFormat.format(getString(key), arguments);
	}

	public static String[] getStrings(final String[] keys)
	{
		if (keys == null)
		{
			return null;
		}
		// A null array gives null; otherwise there is one looked-up string per key in the same
		// order, and an empty array gives an empty result.
		final int count = keys.length;
		final String[] result = new String[count];
		for (int i = 0; i < count; i++)
		{
			result[i] = getString(keys[i]);
		}
		return result;
	}
}

package com.dorratia.core.resource;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * 对多语国际化属性文件进行管理。
 * 每个模块都对应一组属性文件：<base_name>_<locale_code>.properties。
 * <code>ResourceMessageManager.getString(key)</code> 先在当前区域的资源包中查找相应键的值。
 * 如果没有找到或者找到的属性值为空字符串，则在<base_name>.properties文件中查找相应属性值。
 * 如果还是没有找到或者属性值为空字符串，则返回键key自身。
 * 
 * @see java.util.MissingResourceException
 */
public class ResourceMessageManager {

	// //////////////////////////
	// Private Member
	// //////////////////////////
	// the class loader for the resource bundles
	private final ClassLoader loader;
	// the base name of the resource bundles
	private final String baseName;
	// whether to allow empty strings to be returned for keys
	private final boolean allowEmpty;
	// the resource for the current locale
	private ResourceBundle primaryBundle;
	// the resource for the default locale
	private ResourceBundle fallbackBundle;

	// //////////////////////////
	// Constructor
	// //////////////////////////

	/**
	 * Standard constructor with resource bundle base name and class loader in
	 * which bundle is to be found. Empty strings are not allowed as value for a
	 * key
	 */
	public ResourceMessageManager(String baseName, ClassLoader loader) {
		this(baseName, loader, false);
	}

	/**
	 * Advanced constructor with <code>allowEmpty</code> setting. With this you
	 * can allow empty strings to be returned as value for a key.
	 */
	public ResourceMessageManager(String baseName, ClassLoader loader, boolean allowEmpty) {
		// store all values
		this.baseName = baseName;
		this.loader = loader;
		this.allowEmpty = allowEmpty;

		// get and save primary bundle
		try {
			// The primary bundle is fixed to the default locale at construction, so later changes
			// to that locale are not seen. If no bundle is found, this stays null and every lookup
			// goes to the fallback.
			primaryBundle = ResourceBundles.getBundle(baseName, Locale.getDefault(), loader);
		} catch (java.util.MissingResourceException ex) {
			System.out.println("AdvancedMessageManager: 没有找到资源文件！");
			primaryBundle = null;
		}
	}

	// //////////////////////////
	// Basic Methods
	// //////////////////////////

	/**
	 * Returns a string from the primary or default bundle. In the primary
	 * bundle, the following bundles are searched: for the current locale,
	 * current language and programming-internal default properties.
	 */
	public String getString(String key) {
		// Lookup order is the primary bundle, then the fallback file, then the key itself, so a
		// non-null key never yields null. When allowEmpty is false, an empty value counts as
		// missing.
		String value = null;
		// try primary bundle
		if (primaryBundle != null) {
			try {
				// ResourceBundle.getString also searches parent bundles. A missing key is
				// swallowed here and handled by the fallback below.
				value = primaryBundle.getString(key);
			} catch (java.util.MissingResourceException ex) {
			}
		}
		// not in primary,so try default bundle
		if ((value == null || (!allowEmpty && value.length() == 0))) {
			// not in primary,and default not yet loaded
			if (fallbackBundle == null) {
				// build resource name
				String resourceName = java.io.File.separatorChar + baseName.replace('.', java.io.File.separatorChar) + ".properties";
				// get resource stream
				java.io.InputStream defaultResStream = loader.getResourceAsStream(resourceName);
				// try again below a "bin" directory
				if (defaultResStream == null) {
					// With '/' as the separator, baseName com.x.msg first gives
					// /com/x/msg.properties, and this retry gives /bin/com/x/msg.properties.
					resourceName = java.io.File.separatorChar + "bin" + resourceName;
					defaultResStream = loader.getResourceAsStream(resourceName);
				}
				if (defaultResStream == null) {
					System.out.println("AdvancedMessageManager.getString(...): Unable to locate default resource bundle file!");
				} else {
					try (java.io.InputStream in = defaultResStream) {
						// The fallback bundle is loaded on the first miss and then kept. If
						// locating or reading it fails, it stays null and loading is retried on
						// every later miss.
						fallbackBundle = new java.util.PropertyResourceBundle(in);
					} catch (java.io.IOException ex) {
						System.out.println("AdvancedMessageManager.getString(...): Reading of the default resource bundle file failed!");
						ex.printStackTrace();
					}
				}
			}
			// if we got a default bundle
			if (fallbackBundle != null) {
				try {
					value = fallbackBundle.getString(key);
				} catch (java.util.MissingResourceException ex) {
				}
			}
			// still not found ?
			if (value == null || (!allowEmpty && value.length() == 0)) {
				// print a warning and fall back to the key itself
				System.out.println("AdvancedMessageManager.getString(...): Unable to get proper value for key \"" + key + "\" in default resource bundle for \"" + baseName + "\".");
				value = key;
			}
		}
		return value;
	}

	public ResourceBundle getBundle() {
		// The fallback bundle exists only after getString has needed it. Before any miss, this
		// returns null when the primary bundle is missing.
		if (primaryBundle != null)
			return primaryBundle;
		if (fallbackBundle != null)
			return fallbackBundle;
		return null;
	}

}

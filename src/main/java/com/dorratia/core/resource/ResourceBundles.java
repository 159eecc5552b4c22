/*
 * Loads resource bundles with ResourceBundle.getBundle and passes each one through wrapBundle.
 * wrapBundle wraps property-file bundles in Utf8ResourceBundle and returns any other kind of
 * bundle unchanged.
 */
package com.dorratia.core.resource;

import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

/**
 * 用于加载资源包。
 * 此类是java.util.ResourceBundle类的包装类。本类中的 getBundle(...) 方法将
 * ResourceBundle.getBundle(...) 返回的属性资源包经过Utf8ResourceBundle的
 * 包装再返回给调用者，其他类型的资源包原样返回。
 * 
 * @see Utf8ResourceBundle
 */
public class ResourceBundles {

	public static final ResourceBundle getBundle(String baseName) {
		return wrapBundle(ResourceBundle.getBundle(baseName));
	}

	public static final ResourceBundle getBundle(String baseName, Locale locale) {
		return wrapBundle(ResourceBundle.getBundle(baseName, locale));
	}

	/**
	 * None of the three overloads catches MissingResourceException, so a bundle that cannot be
	 * found reaches the caller as that exception.
	 */
	public static ResourceBundle getBundle(String baseName, Locale locale, ClassLoader loader) {
		return wrapBundle(ResourceBundle.getBundle(baseName, locale, loader));
	}

	private static ResourceBundle wrapBundle(ResourceBundle bundle) {
		// Class-based bundles are returned as loaded, since only PropertyResourceBundle instances
		// are wrapped.
		if (!(bundle instanceof PropertyResourceBundle)) {
			return bundle;
		}
		return new Utf8ResourceBundle((PropertyResourceBundle) bundle);
	}

}

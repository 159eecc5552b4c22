/*
 * Wraps a PropertyResourceBundle and passes every lookup and key listing straight to it. No parent
 * is set here, so a key the wrapped bundle lacks makes getObject throw MissingResourceException.
 */
package com.dorratia.core.resource;

import java.util.Enumeration;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

/**
 * 以UTF-8读取属性文件的资源包。
 * Java 9起PropertyResourceBundle已按UTF-8读取属性文件，因此值原样交出，不再转码。
 */
public class Utf8ResourceBundle extends ResourceBundle {

	private final PropertyResourceBundle bundle;

	public Utf8ResourceBundle(PropertyResourceBundle bundle) {
		this.bundle = bundle;
	}

	@Override
	protected Object handleGetObject(String key) {
		return bundle.handleGetObject(key);
	}

	@Override
	public Enumeration<String> getKeys() {
		return bundle.getKeys();
	}
}

/*
 * Static entry point for themed icons. The first lookup creates the private instance, whose
 * constructor stores a shared ImageCache that loads resources relative to this class, and every
 * later call goes straight to that cache. Default lookups use the tango theme at 16 pixels.
 */
package com.dorratia.base.images;

import com.dorratia.base.icons.ImageCache;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public final class Images
{
	private static ImageCache cache;

	public static final String defaultTheme = "tango";
	public final static int defaultSize = 16;

	// Creating the instance sets up the shared cache.
	private Images()
	{
		cache = new ImageCache(getClass());
	}

	/**
	 * Callers check instance first, so the cache is built on the first lookup.
	 */
	private static void ensureInstance()
	{
		instance = new Images();
	}

	private static Images instance = null;

	public static void dispose()
	{
		// Nothing is released when no image was ever requested, since the cache does not exist
		// yet.
		if (instance == null)
		{
			return;
		}
		cache.dispose();
	}

	public static Image getPlaceholderImage(String path)
	{
		return null;
	}

	public static Image getDefaultImage(String name)
	{
		return getThemedImage(defaultTheme, name, defaultSize);
	}

	public static Image getImageOfSize(String name, int size)
	{
		return getThemedImage(defaultTheme, name, size);
	}

	public static Image getThemedImage(String theme, String name, int size)
	{
		if (instance == null)
		{
			ensureInstance();
		}
		return cache.getImage(theme, name, size);
	}

	public static ImageDescriptor getDefaultImageDescriptor(String name)
	{
		return getThemedImageDescriptor(defaultTheme, name, defaultSize);
	}

	public static ImageDescriptor getThemedImageDescriptor(String theme, String name, int size)
	{
		if (instance == null)
		{
			ensureInstance();
		}
		return cache.getImageDescriptor(theme, name, size);
	}
}

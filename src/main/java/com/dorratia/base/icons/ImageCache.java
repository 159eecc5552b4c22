/*
 * Loads icons from the classpath on first request and keeps them in a JFace image registry bound
 * to the default display, so later requests with the same theme, name and size reuse one image.
 * Both lookups build a key and try the registry; on a miss they load a descriptor from the derived
 * resource path and read the registry again. dispose releases every image the registry created.
 */
package com.dorratia.base.icons;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

public class ImageCache
{
	private ImageRegistry registry;
	private Class ownerClass;

	public ImageCache(Class ownerClass)
	{
		registry = new ImageRegistry(Display.getDefault());
		this.ownerClass = ownerClass;
	}

	public Image getImage(String theme, String name, int size)
	{
		// For theme tango, name go-up.png and size 16, the key is tango_16_go-up.png and the path
		// is /icons/tango/16x16/go-up.png.
		String key = buildKey(theme, name, size);
		final Image image = registry.get(key);
		if (image != null)
		{
			return image;
		}
		loadImage(key, buildPath(theme, name, size));
		return registry.get(key);
	}

	public ImageDescriptor getImageDescriptor(String theme, String name, int size)
	{
		String key = buildKey(theme, name, size);
		final ImageDescriptor imageDescriptor = registry.getDescriptor(key);
		if (imageDescriptor != null)
		{
			return imageDescriptor;
		}
		loadImage(key, buildPath(theme, name, size));
		return registry.getDescriptor(key);
	}

	private void loadImage(String symbolicName, String path)
	{
		try
		{
			// The path is resolved against the owner class, and its leading slash makes it
			// relative to the classpath root. Any exception is only printed, and the registry read
			// that follows may then return null.
			final ImageDescriptor descriptor = ImageDescriptor.createFromURL(ownerClass.getResource(path));
			registry.put(symbolicName, descriptor);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private String buildKey(String theme, String name, int size)
	{
		final StringBuffer buffer = new StringBuffer();
		buffer.append(theme);
		buffer.append("_");
		buffer.append(size);
		buffer.append("_");
		buffer.append(name);
		return buffer.toString();
	}

	private String buildPath(String theme, String name, int size)
	{
		final StringBuffer buffer = new StringBuffer();
		buffer.append("/icons");
		buffer.append("/");
		buffer.append(theme);
		buffer.append("/");
		buffer.append(size);
		buffer.append("x");
		buffer.append(size);
		buffer.append("/");
		buffer.append(name);
		return buffer.toString();
	}

	public void dispose()
	{
		registry.dispose();
	}
}

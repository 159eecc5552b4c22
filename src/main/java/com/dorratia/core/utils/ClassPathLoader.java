/*
 * Adds files, directories and archives to the running JVM's system class path at run time. String
 * and File inputs become file URLs and reach addUrl, which calls the class loader's non-public
 * append method through reflection. addJarsInDirectory builds jar: URLs for the archives that
 * listJarFiles finds. Errors are printed and swallowed, so callers get no signal that an add
 * failed.
 */
package com.dorratia.core.utils;

import com.dorratia.core.string.StringUtil;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ClassPathLoader
{
	/**
	 * Parameter signature of URLClassLoader.addURL, used for the reflective lookup.
	 */
	private static final Class[] urlParamTypes = new Class[] { URL.class };

	public static final void addToClasspath(String pathToFileOrDirectory)
	{
		// Null, empty or whitespace-only paths are ignored.
		if (StringUtil.isBlank(pathToFileOrDirectory))
		{
			return;
		}
		File f = new File(pathToFileOrDirectory);
		addToClasspath(f);
	}

	public static final void addToClasspath(File fileOrDirectory)
	{
		if (fileOrDirectory == null)
		{
			return;
		}
		try
		{
			URL url = fileOrDirectory.toURI().toURL();
			addUrl(url);
		} catch (MalformedURLException e)
		{
			e.printStackTrace();
		}
	}

	// URLClassLoader.addURL is protected, so it is invoked reflectively on the system class loader
	private static final void addUrl(URL url)
	{
		// Since Java 9 the system class loader is no URLClassLoader. It takes a path through
		// appendToClassPathForInstrumentation instead, which the JVM option
		// --add-opens java.base/jdk.internal.loader=ALL-UNNAMED makes reachable.
		ClassLoader sysloader = ClassLoader.getSystemClassLoader();
		try
		{
			if (sysloader instanceof URLClassLoader)
			{
				Method method = URLClassLoader.class.getDeclaredMethod("addURL", urlParamTypes);
				method.setAccessible(true);
				method.invoke(sysloader, new Object[] { url });
			}
			else
			{
				Method method = sysloader.getClass().getDeclaredMethod("appendToClassPathForInstrumentation", String.class);
				method.setAccessible(true);
				method.invoke(sysloader, new Object[] { new File(url.toURI()).getPath() });
			}
		} catch (NoSuchMethodException e)
		{
			e.printStackTrace();
		} catch (IllegalAccessException e)
		{
			e.printStackTrace();
		} catch (InvocationTargetException e)
		{
			e.printStackTrace();
		} catch (URISyntaxException e)
		{
			e.printStackTrace();
		}
	}

	public static int addJarsInDirectory(File rootDir)
	{
		if (rootDir == null)
		{
			return 0;
		}
		List jars = listJarFiles(rootDir);
		for (Iterator it = jars.iterator(); it.hasNext();)
		{
			File file = (File) it.next();
			try
			{
				// Builds a URL of the form jar:file:<absolute path>!/ that points at the archive
				// root.
				URL jarUrl = new URL("jar", "", "file:" + file.getAbsolutePath() + "!/");
				addUrl(jarUrl);
			} catch (MalformedURLException e)
			{
				e.printStackTrace();
			}
		}
		// Counts the archives found, whether or not each add succeeded.
		return jars.size();
	}

	/**
	 * Looks only at direct children, not subdirectories; a path that is not a directory yields an
	 * empty list, while null yields null.
	 */
	public static List listJarFiles(File rootDir)
	{
		if (rootDir == null)
		{
			return null;
		}
		List result = new ArrayList();
		if (rootDir.isDirectory())
		{
			File[] files = rootDir.listFiles();
			for (int i = 0; i < files.length; i++)
			{
				if (files[i].isFile())
				{
					String filePath = files[i].getPath().trim();
					// Compares the last four characters without regard to case, so both x.JAR and
					// x.zip match.
					String fileEnd = filePath.substring(filePath.length() - 4, filePath.length());
					if ((fileEnd.equalsIgnoreCase(".jar")) || (fileEnd.equalsIgnoreCase(".zip")))
					{
						result.add(files[i]);
					}
				}
			}
		}
		return result;
	}
}

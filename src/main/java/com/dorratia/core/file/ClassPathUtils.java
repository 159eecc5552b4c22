package com.dorratia.core.file;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

/**
 * 该类提供了一些获取操作类路径(ClassPath)的工具方法。
 * 
 *
 */
public class ClassPathUtils {

	/**
	 * 通过类对象得到相应的类文件所在的根目录(classpath的路径)。
	 * 
	 * @param clazz 相应的类对象
	 * @return 类所在的根目录在操作系统中的路径，可通过操作系统可以识别的路径和计算机中的文件进行交互操作
	 */
	public static String getRootPath(Class clazz) {
		URI uri = getRootUri(clazz);
		if (uri == null) {
			return null;
		}
		// new File(URI) accepts only absolute, hierarchical file: URIs and throws
		// IllegalArgumentException for anything else.
		File file = new File(uri);
		return file.toString();
	}

	/**
	 * 通过类对象得到相应的类文件所在的根目录(classpath的路径)。
	 * 
	 * @param clazz 相应的类对象
	 * @return 类所在的根目录的URI
	 */
	public static URI getRootUri(Class clazz) {
		if (clazz == null) {
			throw new IllegalArgumentException("参数不能为空！");
		}

		// The classpath root is looked up through the class's own loader.
		URL url = clazz.getResource("/");
		if (url == null) {
			return null;
		}
		URI uri = null;
		try {
			uri = url.toURI();
		} catch (URISyntaxException e) {
			e.printStackTrace();
			return null;
		}
		return uri;
	}

	/**
	 * 通过类对象得到类的根目录下特定文件或目录的URI。
	 * 
	 * @param clazz 某一类
	 * @param filename 相对于根目录的文件名
	 * @return 文件名所指定的文件的URI
	 */
	public static URI resolveUri(Class clazz, String filename) {
		URI uri = getRootUri(clazz);
		if (uri == null) {
			return null;
		}
		try {
			// filename is appended verbatim, so it must be relative, have no leading slash and
			// already be URI-escaped. For example, file:/app/classes/ plus conf/a.xml gives
			// file:/app/classes/conf/a.xml.
			uri = new URI(uri.toString() + filename);
		} catch (URISyntaxException e) {
			e.printStackTrace();
			return null;
		}
		return uri;
	}

	/**
	 * 通过类对象得到类的根目录下特定文件或目录在操作系统中的路径。
	 * 
	 * @param clazz 某一类
	 * @param filename 相对于根目录的文件名
	 * @return 文件名所指定的文件的路径
	 */
	public static String resolvePath(Class clazz, String filename) {
		URI uri = resolveUri(clazz, filename);
		if (uri == null) {
			return null;
		}
		File file = new File(uri);

		return file.toString();
	}

}

/*
 * Copies single files through NIO channels after checking the source and destination, and builds
 * File objects from a file-protocol directory URL plus a relative name. The shorter copy overloads
 * fill in preserveDate as true. They all pass to copyFile with three arguments, which runs every
 * precondition check and creates missing parent directories. doCopyFile then moves the bytes in
 * chunks and compares lengths. copyFile with two arguments rethrows IOException as
 * RuntimeException.
 */
package com.dorratia.core.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.channels.FileChannel;

/**
 * 提供一些关于文件操作的工具方法。此类中的所有方法都能安全地操作传入的参数，
 * 而既不会引起对传入对象的修改，也不依赖于对传入对象的引用。
 * 
 *
 */
public class FileUtils {

	/** 文件拷贝操作的bufferSize。 */
	private static final int CHUNK_SIZE = 64 * 1024 * 1024 - 32 * 1024;

	/**
	 * @param dirUrl 某一文件目录的URL
	 * @param filename 相对于dirUrl的文件名
	 * @return 表示某一文件目录下指定文件名的File对象
	 * @throws URISyntaxException 转换URI语法错误
	 */
	public static File resolveFile(URL dirUrl, String filename) throws URISyntaxException {
		if (dirUrl == null) {
			throw new IllegalArgumentException("目录URL不能为null");
		}
		if (filename == null) {
			throw new IllegalArgumentException("文件名不能为null");
		}
		// Only file URLs map to a local path; any other protocol returns null instead of throwing.
		if (!dirUrl.getProtocol().equalsIgnoreCase("file")) {
			return null;
		} else {
			URI uri = new URI(dirUrl.toURI().toString() + filename);
			return new File(uri);
		}
	}

	/**
	 * 将文件srcFile拷贝至目录destDir中，新文件名与原文件名相同，新文件的最后修改日期设为与原文件相同。
	 * 
	 * @param srcFile 要拷贝的源文件
	 * @param destDir 目标目录，即文件srcFile拷贝的目标
	 * @throws IOException IO操作错误
	 */
	public static void copyFileToDirectory(File srcFile, File destDir) throws IOException {
		copyFileToDirectory(srcFile, destDir, true);
	}

	/**
	 * 将文件srcFile拷贝至目录destDir中，新文件名与原文件名相同，并且根据参数preserveDate决定新文件的最后修改日期是否设为与原文件相同。
	 * 
	 * @param srcFile 要拷贝的源文件
	 * @param destDir 目标目录，即文件srcFile拷贝的目标
	 * @param preserveDate 如果为true，则新文件的最后修改日期设为与原文件相同。如果为false，则新文件的最后修改日为当前时间。
	 * @throws IOException IO操作错误
	 */
	public static void copyFileToDirectory(File srcFile, File destDir, boolean preserveDate) throws IOException {
		if (destDir == null) {
			throw new IllegalArgumentException("目标目录不能为null");
		}
		// A destDir that does not exist yet is accepted, because copyFile creates it through
		// mkdirs on the destination's parent.
		if (destDir.exists() && !destDir.isDirectory()) {
			throw new IllegalArgumentException("'" + destDir + "'不是一个目录");
		}
		File destFile = new File(destDir, srcFile.getName());
		copyFile(srcFile, destFile, preserveDate);
	}

	/**
	 * 将文件srcFile中的所有内容拷贝至文件destFile中，destFile的最后修改日期设为与srcFile相同。
	 * 
	 * @param srcFile 源文件
	 * @param destFile 目的文件
	 */
	public static void copyFile(File srcFile, File destFile) {
		try {
			copyFile(srcFile, destFile, true);
		} catch (IOException e) {
			// The checked IOException becomes the cause of a RuntimeException, so this overload
			// declares no checked exception.
			throw new RuntimeException(e);
		}
	}

	/**
	 * 将文件srcFile中的所有内容拷贝至文件destFile中，并且根据参数preserveDate决定destFile的最后修改日期是否设为与srcFile相同。
	 * 
	 * @param srcFile 源文件
	 * @param destFile 目的文件
	 * @param preserveDate 如果为true，则新文件的最后修改日期设为与原文件相同。如果为false，则新文件的最后修改日为当前时间。
	 * @throws IOException IO操作错误
	 */
	public static void copyFile(File srcFile, File destFile, boolean preserveDate) throws IOException {
		if (srcFile == null) {
			throw new IllegalArgumentException("源文件不能为null");
		}
		if (destFile == null) {
			throw new IllegalArgumentException("目的文件不能为null");
		}
		if (!srcFile.exists()) {
			throw new FileNotFoundException("源文件'" + srcFile + "'不存在");
		}
		if (srcFile.isDirectory()) {
			throw new IOException("源文件'" + srcFile + "'是一个目录，不能进行文件拷贝操作");
		}
		// Canonical paths resolve relative parts and links, so two File objects naming the same
		// file are rejected. Without this check, opening the output would truncate the source.
		if (srcFile.getCanonicalPath().equals(destFile.getCanonicalPath())) {
			throw new IOException("源文件 '" + srcFile + "'与目的文件'" + destFile + "'是同一个文件");
		}
		if (destFile.exists() && destFile.isDirectory()) {
			throw new IOException("目地文件 '" + destFile + "'是一个目录，不能进行文件拷贝操作");
		}
		if (destFile.exists() && !destFile.canWrite()) {
			throw new IOException("目的文件'" + destFile + "'为只读文件，文件拷贝操作不能进行");
		}
		// A destination given as a bare relative name has no parent, and directory creation is
		// skipped.
		if (destFile.getParentFile() != null && !destFile.getParentFile().exists()) {
			if (!destFile.getParentFile().mkdirs()) {
				throw new IOException("建立存放目的文件'" + destFile + "'的目录失败，请检查是否有权限");
			}
		}

		doCopyFile(srcFile, destFile, preserveDate);
	}

	/**
	 * 实现文件的拷贝
	 */
	private static void doCopyFile(File srcFile, File destFile, boolean preserveDate) throws IOException {
		// 创建输入输出对象
		FileChannel in = new FileInputStream(srcFile).getChannel();
		// in is opened before the try, so a failed open leaves nothing to close. out starts as
		// null so the finally block can tell whether it was opened.
		FileChannel out = null;
		try {
			out = new FileOutputStream(destFile).getChannel();
			// 输入对象的文件大小
			long fileSize = in.size();
			// 已经拷贝的字节数，即文件的position
			long count = 0;
			// 按CHUNK_SIZE分块拷贝，直到拷贝完整个文件
			while (count < fileSize) {
				// transferTo may move fewer bytes than requested, so the position advances by the
				// count it returns. CHUNK_SIZE is 64 MiB minus 32 KiB, so a 100 MiB file needs at
				// least two calls.
				count += in.transferTo(count, CHUNK_SIZE, out);
			}
		} finally {
			if (in != null) {
				in.close();
			}
			if (out != null) {
				out.close();
			}
		}

		// Lengths are compared after both channels are closed, to catch a copy that ended short.
		if (srcFile.length() != destFile.length()) {
			throw new IOException("将文件'" + srcFile + "'拷贝为'" + destFile + "'的操作失败：未能成功地拷贝所有内容！");
		}
		// 如果需要保留文件日期，则目的文件的最后修改日期设为源文件的最后修改日期
		if (preserveDate) {
			// This runs only after the length check passes, so a short copy never receives the
			// source's date.
			destFile.setLastModified(srcFile.lastModified());
		}
	}
}

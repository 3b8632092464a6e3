/*
 * Writes files and folder trees into zip archives, and extracts either all entries or the entries
 * whose names match into a folder. Entry names go through byte re-interpretations between
 * ISO-8859-1 and GB2312 on both write and read. Extraction checks each target's canonical path
 * with ensureInsideFolder before it opens any output. writeEntry walks directories recursively, so
 * nested files get separator-joined relative names.
 */
package com.pririlor.huochai.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * 压缩工具类
 */
public class ZipUtils {

	/* 每次读取的流缓存 */
	private static final int BUFFER_SIZE = 1 * 1024 * 1024;

	/**
	 * 压缩一组文件
	 */
	public static void zipFiles(Collection<File> files, File zipfile)
			throws IOException {
		// Each top-level item starts with an empty prefix, so a folder's own name becomes the
		// first part of its entries' names.
		ZipOutputStream zout = new ZipOutputStream(new BufferedOutputStream(
				new FileOutputStream(zipfile), BUFFER_SIZE));
		try {
			for (File file : files) {
				writeEntry(file, zout, "");
			}
		} finally {
			// Closing finishes the archive by writing its central directory.
			zout.close();
		}
	}

	/**
	 * 压缩一组文件，并添加备注
	 */
	public static void zipFilesWithComment(Collection<File> files,
			File zipfile, String comment) throws IOException {
		ZipOutputStream zout = new ZipOutputStream(new BufferedOutputStream(
				new FileOutputStream(zipfile), BUFFER_SIZE));
		try {
			for (File file : files) {
				writeEntry(file, zout, "");
			}
			// The comment is stored in the archive's end record, so it has to be set before close.
			zout.setComment(comment);
		} finally {
			zout.close();
		}
	}

	/**
	 * 解压缩一个文件
	 * 
	 * @param zipfile
	 *            压缩文件
	 * @param folderPath
	 *            解压缩的目标目录
	 */
	public static void unzipFile(File zipfile, String folderPath)
			throws ZipException, IOException {
		File desDir = new File(folderPath);
		if (!desDir.exists()) {
			// mkdirs also creates any missing parents of the target folder.
			desDir.mkdirs();
		}
		ZipFile zf = new ZipFile(zipfile);
		try {
		for (Enumeration<?> entries = zf.entries(); entries.hasMoreElements();) {
			ZipEntry entry = ((ZipEntry) entries.nextElement());
			String str = folderPath + File.separator + entry.getName();
			// Reads the joined path's characters as ISO-8859-1 bytes and decodes them as GB2312;
			// ensureInsideFolder applies the same step to the folder, so the two prefixes compare
			// alike.
			str = new String(str.getBytes("8859_1"), "GB2312");
			File desFile = new File(str);
			// Runs before any file is created, so an entry such as "../x" throws ZipException and
			// extraction stops there, while entries already written stay on disk.
			ensureInsideFolder(folderPath, desFile, entry);
			if (entry.isDirectory()) {
				desFile.mkdirs();
				continue;
			}
			InputStream inputStream = zf.getInputStream(entry);
			if (!desFile.exists()) {
				File fileParentDir = desFile.getParentFile();
				if (!fileParentDir.exists()) {
					fileParentDir.mkdirs();
				}
				desFile.createNewFile();
			}
			// An existing file is truncated and overwritten.
			OutputStream out = new FileOutputStream(desFile);
			byte buffer[] = new byte[BUFFER_SIZE];
			int realLength;
			// read returns -1 at end of stream, and the loop stops on any count that is not
			// positive.
			while ((realLength = inputStream.read(buffer)) > 0) {
				out.write(buffer, 0, realLength);
			}
			inputStream.close();
			out.close();
		}
		} finally {
			zf.close();
		}
	}

	/**
	 * 解压指定关键字的压缩文件
	 * 
	 * @param zipfile
	 *            压缩文件
	 * @param folderPath
	 *            解压缩的目标目录
	 * @param matcher
	 *            解压关键字
	 */
	public static ArrayList<File> extractMatchingEntries(File zipfile,
			String folderPath, String matcher) throws ZipException, IOException {
		ArrayList<File> files = new ArrayList<File>();
		File desDir = new File(folderPath);
		if (!desDir.exists()) {
			// mkdir creates only the last folder level, unlike unzipFile, so missing parents are
			// not made here.
			desDir.mkdir();
		}
		ZipFile zf = new ZipFile(zipfile);
		try {
		for (Enumeration<?> entries = zf.entries(); entries.hasMoreElements();) {
			ZipEntry entry = ((ZipEntry) entries.nextElement());
			// Plain substring test on the raw entry name, done before the encoding step; "img"
			// matches both "img/a.png" and "a_img.txt".
			if (!entry.getName().contains(matcher))
				continue;
			String str = folderPath + File.separator + entry.getName();
			str = new String(str.getBytes("8859_1"), "GB2312");
			File desFile = new File(str);
			ensureInsideFolder(folderPath, desFile, entry);
			if (entry.isDirectory()) {
				desFile.mkdirs();
				continue;
			}
			InputStream in = zf.getInputStream(entry);
			if (!desFile.exists()) {
				File fileParentDir = desFile.getParentFile();
				if (!fileParentDir.exists()) {
					fileParentDir.mkdirs();
				}
				desFile.createNewFile();
			}
			OutputStream out = new FileOutputStream(desFile);
			byte buffer[] = new byte[BUFFER_SIZE];
			int realLength;
			while ((realLength = in.read(buffer)) > 0) {
				out.write(buffer, 0, realLength);
			}
			in.close();
			out.close();
			// Only extracted files are returned, in archive order; when nothing matches, the list
			// is empty.
			files.add(desFile);
		}
		} finally {
			zf.close();
		}
		return files;
	}

	/**
	 * 获取压缩文件中的文件名列表
	 */
	public static ArrayList<String> getEntryNames(File zipfile)
			throws ZipException, IOException {
		ArrayList<String> names = new ArrayList<String>();
		ZipFile zf = new ZipFile(zipfile);
		try {
			Enumeration<?> entries = zf.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = ((ZipEntry) entries.nextElement());
				String str = getEntryName(entry);
				// getEntryName already turns GB2312 bytes into ISO-8859-1 text.
				names.add(str);
			}
		} finally {
			zf.close();
		}
		return names;
	}

	/**
	 * 获取压缩文件中的文件枚举
	 */
	public static Enumeration<?> getEntries(File zipfile) throws ZipException,
			IOException {
		ZipFile zf = new ZipFile(zipfile);
		// The ZipFile stays open so that the returned enumeration can still be read.
		return zf.entries();
	}

	/**
	 * 获取文件中的备注
	 */
	public static String getEntryComment(ZipEntry entry)
			throws UnsupportedEncodingException {
		// Encodes the comment as GB2312 and reads those bytes back as ISO-8859-1, the reverse of
		// the step used on write.
		if (entry.getComment() == null) {
			return null;
		}
		return new String(entry.getComment().getBytes("GB2312"), "8859_1");
	}

	/**
	 * 获取文件名
	 */
	public static String getEntryName(ZipEntry entry)
			throws UnsupportedEncodingException {
		return new String(entry.getName().getBytes("GB2312"), "8859_1");
	}

	/**
	 * 确认解压目标位于解压目录之内
	 */
	private static void ensureInsideFolder(String folderPath, File desFile,
			ZipEntry entry) throws IOException {
		String base = folderPath + File.separator;
		base = new String(base.getBytes("8859_1"), "GB2312");
		// Canonical paths resolve ".", ".." and symbolic links, so both sides are compared in
		// normalised form.
		String basePath = new File(base).getCanonicalPath();
		// The trailing separator stops a sibling such as "/out2/x" from passing the check for base
		// "/out".
		if (!basePath.endsWith(File.separator)) {
			basePath = basePath + File.separator;
		}
		if (!desFile.getCanonicalPath().startsWith(basePath)) {
			throw new ZipException("Entry is outside of the target dir: "
					+ entry.getName());
		}
	}

	/**
	 * 写文件入文件流实体中
	 */
	private static void writeEntry(File file, ZipOutputStream zout, String str)
			throws FileNotFoundException, IOException {
		// The separator is added only when a prefix exists: file "a.txt" inside folder "docs"
		// becomes "docs" + separator + "a.txt", while a top-level file keeps its bare name.
		String pathName = str + (str.trim().length() == 0 ? "" : File.separator)
				+ new String(file.getName().getBytes("8859_1"), "GB2312");
		if (!file.isDirectory()) {
			byte[] buf = new byte[BUFFER_SIZE];
			int len;
			BufferedInputStream in = new BufferedInputStream(
					new FileInputStream(file), BUFFER_SIZE);
			try {
				zout.putNextEntry(new ZipEntry(pathName));
				while ((len = in.read(buf)) != -1) {
					zout.write(buf, 0, len);
				}
			} finally {
				in.close();
			}
			// closeEntry ends this entry so that the next putNextEntry starts a fresh one.
			zout.flush();
			zout.closeEntry();
			return;
		}
		// Folders add no entry of their own; their children are written with the folder's path as
		// prefix, so an empty folder leaves nothing in the archive.
		File[] list = file.listFiles();
		for (File tmp : list) {
			writeEntry(tmp, zout, pathName);
		}
	}
}

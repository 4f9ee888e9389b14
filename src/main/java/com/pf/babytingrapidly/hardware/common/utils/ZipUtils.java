package com.pf.babytingrapidly.hardware.common.utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 解压 zip 到目录
 */
public class ZipUtils {

	/**
	 * 把 zipFileString 解压到 outPathString 下，保留目录结构，已有文件被覆盖
	 *
	 * @throws IOException 读写失败，或条目路径跳出目标目录
	 */
	public static void UnZipFolder(String zipFileString, String outPathString) throws Exception {
		File outDir = new File(outPathString);
		if (!outDir.exists()) {
			outDir.mkdirs();
		}
		// The trailing separator stops a sibling such as "out2" from passing the prefix check for
		// "out".
		String outCanonical = outDir.getCanonicalPath() + File.separator;
		ZipInputStream in = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFileString)));
		try {
			byte[] buffer = new byte[8192];
			ZipEntry entry;
			while ((entry = in.getNextEntry()) != null) {
				File target = new File(outDir, entry.getName());
				// 条目名含 "../" 时不写到目标目录以外
				if (!target.getCanonicalPath().startsWith(outCanonical)) {
					// Entries before the bad one have already been written when this is thrown.
					throw new IOException("bad zip entry: " + entry.getName());
				}
				if (entry.isDirectory()) {
					target.mkdirs();
					continue;
				}
				File parent = target.getParentFile();
				if (parent != null && !parent.exists()) {
					parent.mkdirs();
				}
				FileOutputStream out = new FileOutputStream(target);
				try {
					int len;
					// read returns -1 at the end of the current entry, not of the archive, so this
					// loop copies one entry.
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
					}
				} finally {
					out.close();
				}
			}
		} finally {
			in.close();
		}
	}
}

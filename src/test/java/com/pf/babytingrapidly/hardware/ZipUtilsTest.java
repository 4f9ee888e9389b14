package com.pf.babytingrapidly.hardware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.pf.babytingrapidly.hardware.common.utils.ZipUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 故事机提示音包解压：保留目录结构；条目跳出目标目录时失败且不写文件
 */
public class ZipUtilsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Each entry's content is its own name, so reading a file back shows which entry was written
	 * there.
	 */
	private File zip(String name, String... entries) throws Exception {
		File f = tmp.newFile(name);
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(f));
		for (String e : entries) {
			out.putNextEntry(new ZipEntry(e));
			out.write(e.getBytes("UTF-8"));
			out.closeEntry();
		}
		out.close();
		return f;
	}

	@Test
	public void unzipKeepsFoldersAndRejectsEscapingEntries() throws Exception {
		File target = new File(tmp.getRoot(), "tips");
		ZipUtils.UnZipFolder(zip("ok.zip", "a.mp3", "sleep/b.mp3").getPath(), target.getPath());
		// The nested entry must land under its folder with its content intact.
		assertEquals("sleep/b.mp3", new String(Files.readAllBytes(new File(target, "sleep/b.mp3").toPath()), "UTF-8"));

		try {
			// "../evil.mp3" resolves one level up, into the temporary root. The call must throw
			// IOException there.
			ZipUtils.UnZipFolder(zip("bad.zip", "../evil.mp3").getPath(), target.getPath());
			fail();
		} catch (java.io.IOException expected) {
		}
		// The refused entry must not have been written anywhere.
		assertFalse(new File(tmp.getRoot(), "evil.mp3").exists());
	}
}

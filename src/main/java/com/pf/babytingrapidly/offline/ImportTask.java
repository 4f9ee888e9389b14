/*
 * Imports offline story packages: for each zip in the source map it extracts story.xml to a fixed
 * external-storage path, parses it into Story records, and records each story in StorySql as local
 * (localType 1). For stories that were new or not yet marked local, it also extracts the
 * thumbnail, picture, lyric and audio entries. run() works on the calling thread and reports
 * start, progress, completion and failure by posting messages to a Handler, which calls the
 * ImportListener on the thread whose Looper the Handler was bound to at construction. cancel()
 * sets a flag that is checked between packages, between stories and during every byte copy; it
 * surfaces as an Exception with message "cancel".
 */
package com.pf.babytingrapidly.offline;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Xml;

import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.database.sql.StorySql;
import com.pf.babytingrapidly.utils.FileUtils;
import com.pf.babytingrapidly.utils.KPLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.xmlpull.v1.XmlPullParser;

/**
 * Meant to be run once on a worker thread; the source map is read but not changed.
 */
public class ImportTask implements Runnable {
	// 导入任务的源zip文件
	private HashMap<String, File> mSourceZipFiles;
	// 是否要取消导入
	private boolean isCancel = false;
	private ImportListener mImportListener;

	/**
	 * Message codes: START carries the story count in arg1, PROGRESS carries the count and the
	 * zero-based index, COMPLETE carries the processed count and FAILED carries the success count
	 * plus an ImportError in obj.
	 */
	private final int MSG_START = 1;
	private final int MSG_PROGRESS = 2;
	private final int MSG_COMPLETE = 3;
	private final int MSG_FAILED = 4;

	// 用来异步回调监听
	private Handler mListenerHandler = new Handler(){
		// Handler() with no argument binds to the Looper of the thread constructing this task, so
		// the listener is called there rather than on the importing thread.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_START:
				if (mImportListener != null) {
					// The package name is taken when the message is sent and carried in msg.obj.
					mImportListener.start((String) msg.obj, msg.arg1);
				}
				break;
			case MSG_PROGRESS:
				if (mImportListener != null) {
					mImportListener.progress((String) msg.obj, msg.arg1, msg.arg2);
				}
				break;
			case MSG_COMPLETE:
				if (mImportListener != null) {
					mImportListener.complete(msg.arg1);
				}
				break;
			case MSG_FAILED:
				if (mImportListener != null) {
					Object tm = msg.obj;
					// A FAILED message whose obj is not an ImportError is dropped. The package
					// name comes from the message bundle if present; otherwise mCurrentPkgName is
					// read at delivery time, which may already have moved on to a later package.
					if (tm != null && tm instanceof ImportError) {
						String pkg = msg.getData().getString("pkg");
						mImportListener.failed(pkg != null ? pkg : mCurrentPkgName, msg.arg1, (ImportError) tm);
					}
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Map keys are package names passed to the listener; values are the zip files to import.
	 */
	public ImportTask(HashMap<String, File> source, ImportListener l) {
		this.mSourceZipFiles = source;
		this.mImportListener = l;
	}

	/**
	 * 取消导入
	 */
	public void cancel() {
		isCancel = true;
	}

	public void setImportListener(ImportListener l) {
		this.mImportListener = l;
	}

	/**
	 * Written by run for each package and read by the handler as the fallback package name for
	 * failures.
	 */
	private String mCurrentPkgName = "";

	@Override
	public void run() {
		// Cancelled before starting or given no sources: returns without any callback, not even
		// complete.
		if (isCancel) {
			return;
		}

		if (mSourceZipFiles == null || mSourceZipFiles.size() == 0) {
			return;
		}

		// suc counts stories whose files were extracted and is sent with failures; progress counts
		// stories handled in all packages and is sent with completion.
		int suc = 0;
		// 已处理(已回调进度)的条目数
		int progress = 0;
		try {
			if (!FileUtils.isStorageDeviceAvailable()) {
				throw new ImportError(301, "没有SD卡");
			}

			// Requires at least 10485760 bytes (10 MB) free before starting; unzipFile makes its
			// own per-extraction check.
			if (FileUtils.getDeviceStorage().getAvailableStorageInByte() < 1024 * 1024 * 10){
				throw new ImportError(302, "SD卡空间不足");
			}
			// HashMap order is unspecified, so packages are imported in no particular order.
			for (Map.Entry<String, File> entry : mSourceZipFiles.entrySet()) {
				if (isCancel) {
					throw new Exception("cancel");
				}
				mCurrentPkgName = entry.getKey();
				File zipFile = entry.getValue();
				// 解压缩出xml文件并移动到指定的位置
				File destXml = new File(Environment.getExternalStorageDirectory(), "宝贝听听故事包/story.xml");
				if (destXml.exists()) {
					destXml.delete();
				}
				// A zip without a story.xml entry reports failure for that package only (name
				// placed in the bundle) and the loop moves on; completion is still sent at the
				// end.
				if (!unzipFile("story.xml", zipFile, destXml)) {
					Message failedMsg = mListenerHandler.obtainMessage(MSG_FAILED, suc, 0, new ImportError(300, "无效的zip压缩包"));
					failedMsg.getData().putString("pkg", mCurrentPkgName);
					failedMsg.sendToTarget();
					continue;
				}
				if (isCancel) {
					throw new Exception("cancel");
				}
				// A parse error propagates to the outer catch and ends the whole import with the
				// generic 300 failure.
				ArrayList<Story> list = importXml(destXml);
				// 删除xml文件
				if (destXml.exists()) {
					destXml.delete();
				}

				// An empty or null list sends neither start nor progress for this package.
				if (list != null && list.size() > 0) {
					// 开始导入
					final int total = list.size();
					mListenerHandler.obtainMessage(MSG_START, total, 0, mCurrentPkgName).sendToTarget();

					// 解压缩内容,每次成功后回调
					for (int i = 0; i < total; i ++) {
						if (isCancel) {
							throw new Exception("cancel");
						}

						Story item = list.get(i);
						boolean unzip = false;
						// 检查该数据是否存在于本地
						Story local = StorySql.getInstance().findStoryById(item.storyId, item.modeType);
						// Three cases: stored and already local means nothing is extracted but
						// progress still advances; stored but not local is marked local and
						// extracted; absent is inserted, marked and extracted.
						if (local != null) {
							// 数据库中存在此条数据
							if (local.localType != 1) {
								// 标记为已下载
								StorySql.getInstance().setStoryLocalType(item, 1);
								unzip = true;
							}
						} else {
							// 数据库中不存在该数据,则新建
							StorySql.getInstance().insert(item);
							StorySql.getInstance().setStoryLocalType(item, 1); // 设置该数据为下载完成的
							unzip = true;
						}

						if (unzip) {
							//解压icon和pic
							File	newFile = new File(ImportManager.EXTERNAL_IMAGE_DIR, "story_thumb_" + item.storyId +  "_" + item.storyPicVersion+".png");
							if (!newFile.exists()) {
								unzipFile("story_thumb_" + item.storyId+ ".png", zipFile, newFile);
							}
							newFile = new File(ImportManager.EXTERNAL_IMAGE_DIR, "story_pic_" + item.storyId + "_" + item.storyPicVersion + ".png");
							if (!newFile.exists()) {
								unzipFile("story_pic_"+item.storyId+".png", zipFile, newFile);
							}

							// 解压缩lrc歌词
							newFile = new File(FileUtils.getDeviceStorage().getExternanLrcsDir(), "lrc_" + item.storyId +".lrc");
							if (!newFile.exists()) {
								unzipFile("lrc_"+item.storyId+".lrc", zipFile, newFile);
							}
							// 解压缩音视频文件(均存在则跳过)
							File destFile = new File(item.getDownloadFilePath(""));
							if (!destFile.exists()) {
								// 不存在无损，判断低品质
								if (!unzipFile(item.getDownloadFileName(""), zipFile, destFile)) {
									// 低品质
									destFile = new File(item.getDownloadFilePath("L"));
									if (!destFile.exists()) {
										unzipFile(item.getDownloadFileName("L"), zipFile, destFile);
									}
								}
							}

							// Counted even when the zip lacked some of these entries, since
							// missing entries are not treated as errors.
							suc ++;
						}
						// 更新一次进度
						mListenerHandler.obtainMessage(MSG_PROGRESS, total, i, mCurrentPkgName).sendToTarget();
						progress ++;
					}
				}
			}

			// 全部完成
			mListenerHandler.obtainMessage(MSG_COMPLETE, progress, 0).sendToTarget();
		} catch (Exception e) {
			// This path puts no package name in the bundle, so the handler falls back to
			// mCurrentPkgName.
			if (e instanceof ImportError) {
				mListenerHandler.obtainMessage(MSG_FAILED, suc, 0, e).sendToTarget();
			} else {
				// A cancel, or any exception with a null message, is only logged and no listener
				// callback follows.
				if (e.getMessage() == null || e.getMessage().equals("cancel")) {
					KPLog.w(e);
				} else {
					// 个别其他错误
					mListenerHandler.obtainMessage(MSG_FAILED, suc, 0, new ImportError(300, "导入未完成")).sendToTarget();
				}
			}
		}
	}
	/**
	 * 解压缩文件,返回是否存在该文件
	 * @param fileName 源文件名
	 * @param zipSource 源zip文件
	 * @param newFile 保存的文件
	 */
	private boolean unzipFile(String fileName, File zipSource, File newFile) throws Exception {
		// 检查SD卡是否可用
		if (!FileUtils.isStorageDeviceAvailable()) {
			// Checked on every call, so storage removal partway through an import aborts it with
			// ImportError 301.
			throw new ImportError(301, "没有SD卡");
		}
		// 检查sd卡空间是否足够
		if (FileUtils.getDeviceStorage().getAvailableStorageInByte() < zipSource.length() * 2){
			// Needs twice the zip's size free for each extraction, e.g. a 50 MB package needs 100
			// MB even to extract a small thumbnail.
			throw new ImportError(302, "SD卡空间不足");
		}
		InputStream is = null;
		OutputStream os = null;
		ZipFile zipFile = null;
		boolean isExist = false;
		try {
			// The zip is reopened and scanned linearly for every requested entry.
			zipFile = new ZipFile(zipSource);
			Enumeration<?> entries = zipFile.entries();
			while (entries.hasMoreElements()) {
				if (isCancel) {
					throw new Exception("cancel");
				}
				ZipEntry entry = (ZipEntry) entries.nextElement();
				String zipFileName = null;
				if (!entry.isDirectory()) {
					String entryName = entry.getName();
					// Matches on the base name after the last "/", so folder layout in the zip is
					// ignored and the first entry with that name wins.
					int start = entryName.lastIndexOf("/") + 1;
					zipFileName = entryName.substring(start);
					if (zipFileName.equals(fileName)) {
						// 找到该文件
						isExist = true;
						try {
							is = zipFile.getInputStream(entry);
							// Parent directories are created only when the target does not exist
							// yet.
							if (!newFile.exists()) {
								// 文件不存在,新建所有需要的目录
								File parent = newFile.getParentFile();
								if (parent != null && !parent.exists()) {
									parent.mkdirs();
								}
							}
							// Bytes go to a ".temp" sibling that is renamed at the end, so an
							// interrupted copy never sits under the final name.
							File tmpFile = new File(newFile.getAbsolutePath() + ".temp");
							if (tmpFile.exists()) {
								tmpFile.delete();
								tmpFile.createNewFile();
							}
							os = new FileOutputStream(tmpFile);
							int bufferSize = 1024 * 20;
							byte[] buffer = new byte[bufferSize];
							int len = 0;
							// A cancel or error during the copy is rethrown by the inner catch, so
							// the method does not return true for an unwritten file.
							while ((len = is.read(buffer)) > 0) {
								if (isCancel) {
									throw new Exception("cancel");
								}
								os.write(buffer, 0, len);
							}
							os.flush();
							// 改名
							tmpFile.renameTo(newFile);
						} catch (Exception e) {
							e.printStackTrace();
							throw e;
						} finally {
							if (os != null) {
								try {
									os.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}
						// Stops scanning once the entry has been copied.
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (zipFile != null) {
				// Closed in finally so the zip is released even on cancel or error.
				zipFile.close();
			}
		}

		// True means the entry was found in the zip, not that the file changed; false is the only
		// signal of a missing entry.
		return isExist;
	}

	/**
	 * 解析一个xml文件结构并返回对象
	 */
	public ArrayList<Story> importXml(File xmlFile) throws Exception {
		// Thrown with a non-"cancel" message, so run reports it as the generic 300 failure.
		if (xmlFile == null || !xmlFile.exists()) {
			throw new Exception("文件不存在");
		}
		String fileName = xmlFile.getName();
		if (fileName.endsWith(".xml")) {
			fileName = fileName.substring(0, fileName.length() - 4);
		}
		Story story = null;
		ArrayList<Story> list = null;

		FileInputStream is = null;
		try {
			is = new FileInputStream(xmlFile);
			XmlPullParser pullParser = Xml.newPullParser();
			pullParser.setInput(is, "UTF-8");
			int eventType = pullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT: // 文档开始
					// The list is created at document start, so a well-formed file with no story
					// elements returns an empty list rather than null.
					list = new ArrayList<Story>();
					break;
				case XmlPullParser.START_TAG: // 开始标签
					String type = pullParser.getName();
					if (type.equals("story")) {
						// Each story element starts a fresh record already marked local and
						// stamped with the current time.
						story = new Story();
						story.localType = 1;
						story.timestamp = System.currentTimeMillis();
					} else if (type.equals("storyId")) {
						// Child tags seen outside a story element are ignored; non-numeric text in
						// numeric tags throws NumberFormatException and aborts the parse.
						if (story != null)
							story.storyId = Long.parseLong(pullParser.nextText());
					} else if (type.equals("modeType")) {
						// modeType is always set to 0 and the tag's text is not read.
						if (story != null)
							story.modeType = 0;
					} else if (type.equals("storyType")) {
						if (story != null)
							story.storyType = Integer.parseInt(pullParser.nextText());
					} else if (type.equals("storyName")) {
						if (story != null)
							story.storyName = pullParser.nextText();
					} else if (type.equals("storySlen")) {
						if (story != null)
							story.storySlen = Integer.parseInt(pullParser.nextText());
					} else if (type.equals("storyAnc")) {
						if (story != null)
							story.storyAnc = pullParser.nextText();
					} else if (type.equals("storyLogoUrl")) {
						if (story != null)
							story.storyLogoUrl = pullParser.nextText();
					} else if (type.equals("storyLogoVersion")) {
						if (story != null)
							story.storyLogoVersion = Long.parseLong(pullParser.nextText());
					} else if (type.equals("storyPicUrl")) {
						if (story != null)
							story.storyPicUrl = pullParser.nextText();
					} else if (type.equals("storyPicVersion")) {
						if (story != null)
							story.storyPicVersion = Long.parseLong(pullParser.nextText());
					} else if (type.equals("storyLowRes")) {
						if (story != null)
							story.storyLowRes = pullParser.nextText();
					} else if (type.equals("storyLowResVersion")) {
						if (story != null)
							story.storyLowResVersion = Long.parseLong(pullParser.nextText());
					} else if (type.equals("storyLowResSize")) {
						if (story != null)
							story.storyLowResSize = Long.parseLong(pullParser.nextText());
					} else if (type.equals("storyHighRes")) {
						if (story != null)
							story.storyHighRes = pullParser.nextText();
					} else if (type.equals("storyHighResVersion")) {
						if (story != null)
							story.storyHighResVersion = Long.parseLong(pullParser.nextText());
					} else if (type.equals("storyHighResSize")) {
						if (story != null)
							story.storyHighResSize = Long.parseLong(pullParser.nextText());
					} else if (type.equals("storyAlbum")) {
						if (story != null)
							story.storyAlbum = pullParser.nextText();
					} else if (type.equals("albumId")) {
						if (story != null)
							story.albumId = Long.parseLong(pullParser.nextText());
					} else if (type.equals("albumOrder")) {
						if (story != null)
							story.albumOrder = Integer.parseInt(pullParser.nextText());
					} else if (type.equals("isEncode")) {
						if (story != null)
							story.isEncode = Integer.parseInt(pullParser.nextText());
					} else if (type.equals("lrcver")) {
						if (story != null)
							story.lrcver = Integer.parseInt(pullParser.nextText());
					} else if (type.equals("lrcurl")) {
						if (story != null)
							story.lrcurl = pullParser.nextText();
					} else if (type.equals("lrctext")) {
						// Uses the storyId parsed so far, so storyId must come before lrctext
						// inside the element. The text is written as GB2312 bytes through a temp
						// file and only if the lyric file is absent; write errors are logged and
						// do not stop parsing.
						if (story != null) {
							// 获取文件
							File localLrc = new File(FileUtils.getDeviceStorage().getExternanLrcsDir() + File.separator + "lrc_" + story.storyId + ".lrc");
							if (!localLrc.exists()) {
								FileOutputStream os = null;
								try {
									File local = new File(FileUtils.getDeviceStorage().getExternanLrcsDir() + File.separator + "lrc_" + story.storyId + ".temp");
									if (local.exists()) {
										local.delete();
									}
									local.createNewFile();
									os = new FileOutputStream(local);
									String lrc = pullParser.nextText();
									os.write(lrc.getBytes("GB2312"));
									os.flush();
									os.close();
									local.renameTo(localLrc);
								} catch (Exception e) {
									KPLog.w(e);
								} finally {
									if (os != null) {
										try {
											os.close();
										} catch (Exception e) {
											KPLog.w(e);
										}
									}
								}

							}
						}
					}
					break;
				case XmlPullParser.END_TAG: // 结束标签
					// A story is added to the list only when its closing tag is reached.
					if (pullParser.getName().equals("story") && story != null) {
						// 解析结束，添加到列表
						list.add(story);
					}
					break;
				}
				eventType = pullParser.next();
			}
			return list;
		} catch (Exception e) {
			throw e;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
	}

}

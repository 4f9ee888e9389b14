/*
 * Stores developer-mode settings as string key/value pairs in a static map that is mirrored to a
 * JSON file in the public storage directory. init reads that file at startup, clears all settings
 * when the open flag is present but not "true", and then pushes server, LC, channel, floating
 * entry and debug values into AppSetting. putParam changes the map and rewrites the whole file,
 * and setDevelopModeClose empties both. The remaining helpers open the developer screen, clear app
 * data folders, end the process, and show or hide one shared floating entry.
 */
package com.pf.babytingrapidly.develop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.pf.babytingrapidly.AppSetting;
import com.pf.babytingrapidly.BabyTingApplication;
import com.pf.babytingrapidly.ui.BabyTingActivity;
import com.pf.babytingrapidly.utils.FileUtils;
import com.pf.babytingrapidly.utils.StorageManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class DevelopModeManager
{
	/**
	 * File name shared by init, putParam and setDevelopModeClose, so all three operate on the same
	 * file.
	 */
	private static final String DEVELOP_FILE_NAME = ".DEVELOP_MODE";
	/**
	 * In-memory copy of the settings. ConcurrentHashMap rejects null values, so putParam removes a
	 * key instead of storing null.
	 */
	private static final ConcurrentHashMap<String, String> DEVELOP_PARAMS = new ConcurrentHashMap<String, String>();

	/**
	 * Non-null while the floating entry is shown, which lets openFloatView avoid creating a second
	 * one.
	 */
	private static DevelopModeFloatView mDevelopModeFloatView;

	/** 开发者模式版本 */
	public static final String DEVELOP_MODE_VERSION = "V1.3.1";

	/** 开发者模式的初始化 */
	public static void init()
	{
		try
		{
			File developFile = new File(
					Environment.getExternalStoragePublicDirectory(""),
					DEVELOP_FILE_NAME);

			String developConfig = null;
			// If the file is missing, developConfig stays null and init changes neither the params
			// nor AppSetting.
			if (developFile.exists())
			{
				InputStreamReader in = null;
				try
				{
					StringWriter out = new StringWriter();
					in = new InputStreamReader(new FileInputStream(developFile),
							"UTF-8");
					char[] buf = new char[1024];
					int len;
					// Reads 1024-char chunks until end of stream. developConfig is set only after
					// the loop finishes, so a read error leaves it null.
					while (-1 != (len = in.read(buf)))
					{
						out.write(buf, 0, len);
					}
					developConfig = out.toString();
				}
				catch (Exception e)
				{
				}
				finally
				{
					try
					{
						if (in != null)
						{
							in.close();
						}
					}
					catch (IOException e)
					{
					}
				}
			}

			if (developConfig != null)
			{
				// 获取开发模式下的配置参数
				JSONObject jo = new JSONObject(developConfig);
				@SuppressWarnings("unchecked")
				Iterator<String> key_itor = jo.keys();
				while (key_itor.hasNext())
				{
					String key = key_itor.next().toString();
					// A malformed file makes the JSONObject constructor throw, and the outer catch
					// then skips every step below, so nothing is applied to AppSetting.
					String value = jo.getString(key);
					DEVELOP_PARAMS.put(key, value);
				}

				// 检查开发者模式是否为打开状态
				if (DEVELOP_PARAMS
						.containsKey("is_develop_mode_open"))
				{
					String value = DEVELOP_PARAMS
							.get("is_develop_mode_open");
					// A present flag with any value other than "true" wipes all params; an absent
					// flag keeps them. After a wipe, getParam returns defaults, so setLC(-1) and
					// setChannel(0) still run and the server branch is skipped.
					if (!value.equals("true"))
					{
						DEVELOP_PARAMS.clear();
					}
				}

				// 初始化服务器地址
				String server_env = getParam("server", "");
				// Maps the file value "pre-release" to "prerelease" for AppSetting; any other or
				// missing value keeps the current environment.
				if (server_env.equals("release"))
				{
					AppSetting.setEnvironment("release");
				}
				else if (server_env.equals("pre-release"))
				{
					AppSetting.setEnvironment("prerelease");
				}
				else if (server_env.equals("develop"))
				{
					AppSetting.setEnvironment("develop");
				}

				// 初始化LC
				try
				{
					// A missing key gives -1, and a non-numeric value throws
					// NumberFormatException, which is caught here so the later steps still run.
					String lc = getParam("lc", "-1");
					AppSetting.setLC(Integer.parseInt(lc));
				}
				catch (Exception e)
				{
				}

				// 初始化CHANNEL
				try
				{
					String channel = getParam("channel", "0");
					AppSetting.setChannel(Integer.parseInt(channel));
				}
				catch (Exception e)
				{
				}

				// 是否显示悬浮窗入口
				String floatViewOn = getParam("float_view_switch", "false");
				if (floatViewOn.equals("true"))
				{
					// Uses the application object as the context, so the entry's click handler
					// must add NEW_TASK when it starts an activity.
					openFloatView(BabyTingApplication.APPLICATION);
				}

				// 是否开启了debug模式
				String debugModeOn = getParam("debug_mode_switch", null);
				// Only exact "true" or "false" change IS_DEBUG; a missing or other value leaves it
				// as it was.
				if(debugModeOn != null)
				{
					if(debugModeOn.equals("true"))
					{
						AppSetting.IS_DEBUG = true;
					}
					else if(debugModeOn.equals("false"))
					{
						AppSetting.IS_DEBUG = false;
					}
				}
			}
		}
		catch (Exception e)
		{
		}
	}

	/** 获取配置参数 */
	public static String getParam(String paramKey, String defaultValue)
	{
		if (DEVELOP_PARAMS.containsKey(paramKey))
		{
			// A stored empty string is returned as is; defaultValue is used only when the key is
			// absent.
			return DEVELOP_PARAMS.get(paramKey);
		}
		else
		{
			return defaultValue;
		}
	}

	/** 保存配置参数 */
	public static void putParam(String paramKey, String paramValue)
	{
		try
		{
			// A null value deletes the key, because the map cannot hold null.
			if (paramValue != null)
			{
				DEVELOP_PARAMS.put(paramKey, paramValue);
			}
			else
			{
				DEVELOP_PARAMS.remove(paramKey);
			}

			// The whole map is serialized on every call, so the file always holds the full current
			// state, not only the changed key.
			JSONObject jo = new JSONObject();
			Iterator<Map.Entry<String, String>> itor = DEVELOP_PARAMS.entrySet()
					.iterator();
			while (itor.hasNext())
			{
				Map.Entry<String, String> entry = itor.next();
				jo.put(entry.getKey(), entry.getValue());
			}

			String storeCache = jo.toString();
			BufferedReader in = null;
			BufferedWriter out = null;
			try
			{
				File developFile = new File(
						Environment.getExternalStoragePublicDirectory(""),
						DEVELOP_FILE_NAME);
				if (!developFile.exists())
				{
					developFile.createNewFile();
				}

				in = new BufferedReader(new StringReader(storeCache));
				// FileWriter without append replaces the previous file contents.
				out = new BufferedWriter(new FileWriter(developFile));
				char[] buf = new char[1024];
				int len = 0;
				while ((len = in.read(buf)) != -1)
				{
					out.write(buf, 0, len);
				}
				out.flush();
			}
			catch (Exception e)
			{
			}
			finally
			{
				try
				{
					if (in != null)
					{
						in.close();
					}
				}
				catch (Exception e)
				{
				}

				try
				{
					if (out != null)
					{
						out.close();
					}
				}
				catch (Exception e)
				{
				}
			}
		}
		catch (Exception e)
		{

		}

	}

	/** 开发者模式是否为打开状态 */
	public static boolean isDevelopModeOpen()
	{
		// Checks presence, not value. Right after init a present flag always holds "true", because
		// any other value would have cleared the map.
		return DEVELOP_PARAMS.containsKey("is_develop_mode_open");
	}

	/** 设置开发者模式为打开状态 */
	public static void setDevelopModeOpen()
	{
		putParam("is_develop_mode_open", "true");
	}

	/** 关闭开发者模式 */
	public static void setDevelopModeClose()
	{
		if (DEVELOP_PARAMS != null)
		{
			DEVELOP_PARAMS.clear();
		}

		// With the file gone, the next init finds no config and leaves AppSetting at its defaults.
		File developFile = new File(
				Environment.getExternalStoragePublicDirectory(""),
				DEVELOP_FILE_NAME);
		developFile.delete();
	}

	/** 启动开发者模式界面 */
	public static void startDevelopModeActivity(Activity activity)
	{
		Intent intent = new Intent(activity, DevelopModeActivity.class);
		activity.startActivity(intent);
	}

	/** 清除应用所有数据 */
	public static void cleanApplicationData()
	{
		// Clears the internal data folder, then, for each storage device FileUtils reports, the
		// app's Android/data folder and a top-level babytingrapidly folder.
		FileUtils.clearDirectory(new File("/data/data/com.pf.babytingrapidly"));

		ArrayList<StorageManager.StorageDevice> iDeviceList = FileUtils.getAllDeviceList();
		String root_florder = "/Android/data/com.pf.babytingrapidly";
		String root_florder_fix = "/babytingrapidly";
		File deleteFile;
		for (StorageManager.StorageDevice iDevice : iDeviceList)
		{
			deleteFile = new File(iDevice.getDevicePath() + root_florder);
			FileUtils.clearDirectory(deleteFile);

			deleteFile = new File(iDevice.getDevicePath() + root_florder_fix);
			FileUtils.clearDirectory(deleteFile);
		}
	}

	/** 退出程序 */
	public static void exitApp(Activity activity)
	{
		Intent intent = new Intent(activity, BabyTingActivity.class);
	    // CLEAR_TOP finishes the activities above the main screen before the process is killed.
	    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    activity.startActivity(intent);
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0); // 常规java、c#的标准退出
	}

	/** 打开悬浮窗入口 */
	public static void openFloatView(final Context context)
	{
		if (mDevelopModeFloatView == null)
		{
			mDevelopModeFloatView = new DevelopModeFloatView(context);
			mDevelopModeFloatView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Intent intent = new Intent(v.getContext(), DevelopModeActivity.class);
					// setFlags replaces any flags and addFlags then adds NEW_TASK, which is needed
					// because v's context can be the application rather than an activity.
					intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);   
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
					v.getContext().startActivity(intent);
				}
			});
			mDevelopModeFloatView.show();
		}
	}

	/** 关闭悬浮窗入口 */
	public static void closeFloatView()
	{
		if (mDevelopModeFloatView != null)
		{
			mDevelopModeFloatView.hide();
			// Clearing the reference lets a later openFloatView create and show a fresh entry.
			mDevelopModeFloatView = null;
		}
	}
}

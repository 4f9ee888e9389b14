/*
 * Describes a downloadable resource of type 1 or 2, from its JSON record through the zip download
 * to the unpacked files in the action directory. The zip at getDownloadedPath is checked against
 * mMD5. The JSON in mConfig lists the unpacked files under "allFile", and the sum of their
 * modification times, kept in mSrcHash, tells whether the unpacked copy is unchanged.
 * clearSrcDirectory deletes those files and writes the reset state to the database. parseSResource
 * and parseString convert the core fields to and from JSON, and the same config also yields scene
 * or action data.
 */
package com.pf.babytingrapidly.database.entity;

import com.pf.babytingrapidly.database.annotation.Unique;
import com.pf.babytingrapidly.database.sql.SResourceSql;
import com.pf.babytingrapidly.miaomiao.data.CCMMActionData;
import com.pf.babytingrapidly.miaomiao.data.CCMMSceneData;
import com.pf.babytingrapidly.net.http.base.util.JSONParser;
import com.pf.babytingrapidly.utils.FileUtils;

import java.io.File;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class SResource extends Entity implements Serializable
{

    @Unique(isAutoIncreament = false)
    public long mID;
    public long mSize;
    public String mMD5 = "";
    public String mURL = "";
    public String mIconUrl = "";
    public String mTitle = "";
    public String mDesc = "";
    public int mType;
    public long mStamp;
    /**
     * Sum of the unpacked files' modification times. A value of 0 means none was recorded, which
     * makes isResourceUnZipValidate fail.
     */
    public long mSrcHash;
    /**
     * Reset to 0 by clearSrcDirectory and written back together with mSrcHash.
     */
    public int mDownloadType = 0;
    public long mCurSize;
    public long mTotalSize;
    public int mIsNew = 0;
    /** 是否是线上 0：下架 1：上架 */
    public int mIsServer = 0;
    /** 1：需要更新 2：已更新 */
    public int mIsUpdate = 0;
    public long mDownloadTime;
    /**
     * JSON config read by getAllFileNames and the two data getters; it is not part of parseString
     * or parseSResource.
     */
    public String mConfig="";

    // extend for _order
    public int _order;

    public long getUnique()
    {
        return this.mID;
    }

    public String getUrl()
    {
        return this.mURL;
    }

    public String getIconUrl()
    {
        return this.mIconUrl;
    }

    public String getDownloadedPath()
    {
        // Id 7 of type 2 gives <actionDir>/.7_kpscene with a leading dot. Any type other than 1 or
        // 2 gives "".
        if (mType == 1)
        {
            return FileUtils.getDeviceStorage().getActionDir() + File.separator
                    + "." + this.mID + "_kpbackdrop";
        }
        else if (mType == 2)
        {
            return FileUtils.getDeviceStorage().getActionDir() + File.separator
                    + "." + this.mID + "_kpscene";
        }
        else
        {
            return "";
        }
    }

    public String getUnZipFolder()
    {
        return FileUtils.getDeviceStorage().getActionDir();
    }

    public String getConfigFilePath()
    {
        return FileUtils.getDeviceStorage().getActionDir() + File.separator
                + this.getConfigName();
    }

    
    public String getConfigName()
    {
        String configName = "";

        // For id 7, type 1 gives 7_kpbackdropkpconfig, type 2 gives 7_kpscenekpconfig, and any
        // other type gives 7_kpconfig.
        if (mType == 1)
        {
            configName = this.mID + "_kpbackdropkpconfig";
        }
        else if (mType == 2)
        {
            configName = this.mID + "_kpscenekpconfig";
        }
        else
        {
            configName = this.mID + "_kpconfig";
        }
        return configName;
    }

    @Override
    public boolean equals(Object o)
    {
        if (o == null)
            return false;
        if (!(o instanceof SResource))
            return false;

        SResource res = (SResource) o;

        // Only the id counts, so two records for one resource with different URLs or states are
        // equal.
        return res.mID == this.mID;
    }

    @Override
    public int hashCode()
    {
        // Narrowing to int still makes equal ids hash equally, which keeps hashCode consistent
        // with equals.
        return (int) this.mID;
    }

    /**
     * 判断解压后sdcard数据是否有效
     */
    public boolean isResourceUnZipValidate()
    {
        // A stored 0 means no hash was recorded, so the files count as invalid without touching
        // storage.
        if (0 == this.mSrcHash)
        {
            return false;
        }

        // Recomputed from the files now on disk; touching, replacing or removing any listed file
        // changes the sum.
        long iSrcHash = this.getSrcHash();

        if (iSrcHash == this.mSrcHash)
        {
            return true;
        }

        return false;
    }

    /**
     * 判断下载的zip文件是否有效
     * 
     * @return true 下载到本地的zip文件有效
     */
    public boolean isResourceZipValidate()
    {
        // A null or empty expected MD5 makes the zip invalid, and so does a digest that comes back
        // null. The comparison ignores case.
        if (null != this.mMD5 && this.mMD5.length() > 0)
        {
            String iMD5 = FileUtils.getFileIndentify(new File(
                    this.getDownloadedPath()), "MD5");
            if (null != iMD5 && iMD5.equalsIgnoreCase(this.mMD5))
            {
                return true;
            }
        }
        return false;
    }

    public long getSrcHash()
    {
        long oSrcHash = 0;
        // Needs mConfig; without a file list the result is 0.
        String names[] = this.getAllFileNames();
        if (null != names)
        {
            for (String iName : names)
            {
                if (null != iName && !iName.equals(""))
                {
                    File tmpFile = new File(FileUtils.getDeviceStorage()
                            .getActionDir(), iName);
                    // File.lastModified returns 0 for a missing file, so a missing entry adds
                    // nothing. Files stamped 1000 and 2000 sum to 3000.
                    oSrcHash += tmpFile.lastModified();
                }
            }
        }
        return oSrcHash;
    }
    
    public static synchronized SResource parseSResource(String iStr)
    {
        SResource iResource = null;
        // Null or empty input returns null, and so does text that is not valid JSON.
        if (null != iStr && iStr.length() > 0)
        {
            try
            {
                JSONObject iJsonObject = new JSONObject(iStr);
                JSONParser mJsonParser = new JSONParser();
                iResource = new SResource();
                // Missing keys fall back to defaults, and a missing type becomes -1, which matches
                // neither path branch. mConfig, download state and the flag fields are not read.
                iResource.mID = mJsonParser.getLongFromJSON(iJsonObject, "id",0);
                iResource.mSize = mJsonParser.getLongFromJSON(iJsonObject, "size", 0);
                iResource.mMD5 = mJsonParser.getStringFromJSON(iJsonObject, "md5", "");
                iResource.mURL = mJsonParser.getStringFromJSON(iJsonObject, "url", "");
                iResource.mIconUrl = mJsonParser.getStringFromJSON(iJsonObject, "iconurl", "");
                iResource.mTitle = mJsonParser.getStringFromJSON(iJsonObject, "title", "");
                iResource.mDesc = mJsonParser.getStringFromJSON(iJsonObject, "desc", "");
                iResource.mType = mJsonParser.getIntFromJSON(iJsonObject, "type", -1);
                iResource.mStamp = mJsonParser.getLongFromJSON(iJsonObject, "stamp", 0);
                iResource.mSrcHash = mJsonParser.getLongFromJSON(iJsonObject, "srchash", 0);
                iResource.mDownloadTime = mJsonParser.getLongFromJSON(iJsonObject, "downloadtime", 0);
                iResource._order = mJsonParser.getIntFromJSON(iJsonObject, "order",0);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
        return iResource;
    }

    public String parseString()
    {
        // Writes the same twelve keys that parseSResource reads, so a round trip keeps only those
        // fields. If building fails, null is returned.
        String iStr = null;
        JSONObject iObject = null;
        try
        {
            iObject = new JSONObject();
            iObject.put("id", mID);
            iObject.put("size", mSize);
            iObject.put("md5", mMD5);
            iObject.put("url", mURL);
            iObject.put("iconurl", mIconUrl);
            iObject.put("title", mTitle);
            iObject.put("desc", mDesc);
            iObject.put("type", mType);
            iObject.put("stamp", mStamp);
            iObject.put("srchash", mSrcHash);
            iObject.put("downloadtime", mDownloadTime);
            iObject.put("order", this._order);

            iStr = iObject.toString();
        }
        catch (Exception e)
        {
        }
        return iStr;
    }

    public void clearSrcDirectory()
    {
        // Nothing is deleted or reset when storage is unavailable.
        if (FileUtils.isStorageDeviceAvailable())
        {
            String names[] = this.getAllFileNames();
            if (null != names)
            {
                for (String iName : names)
                {
                    if (null != iName && !iName.equals(""))
                    {
                        File tmpFile = new File(FileUtils.getDeviceStorage()
                                .getActionDir(), iName);
                        if (tmpFile.exists())
                        {
                            // An entry may be a directory, so its contents are cleared first;
                            // File.delete fails on a non-empty directory.
                            FileUtils.clearDirectory(tmpFile);
                            tmpFile.delete();
                        }

                    }
                }
            }
            // After this reset isResourceUnZipValidate returns false until a new hash is stored.
            // Both values are persisted for the row with id mID.
            this.mSrcHash = 0;
            this.mDownloadType = 0;

            SResourceSql.getInstance().update(mID, "mDownloadType", String.valueOf(mDownloadType),
                    "mSrcHash", String.valueOf(mSrcHash));
        }
    }

    public String getConfigStrFromFile()
    {
        return FileUtils.getStringByFile(new File(this.getConfigFilePath()));
    }

    public CCMMSceneData getCCMMSceneData()
    {
        // Only type 1 has scene data; any other type, an empty config or unparsable JSON gives
        // null.
        if(1 != mType)
            return null;
        
        if (null != this.mConfig && this.mConfig.length() > 0)
        {
            try
            {
                JSONObject sObject = new JSONObject(this.mConfig);
                JSONParser mJsonParser = new JSONParser();
                
                CCMMSceneData data=new CCMMSceneData();
                data.id=mID;
                data.sceneFile=mJsonParser.getStringFromJSON(sObject, "sceneFile","");
                
                return data;
            }catch (Exception e) {
                
                return null;
            }
        }
        
        return null;
    }
    
    public CCMMActionData getCCMMActionData()
    {
        // Only type 2 has action data. Any other type, an empty config, or a coordinate or index
        // that does not parse as a number gives null.
        if(2 != mType)
            return null;
        
        if (null != this.mConfig && this.mConfig.length() > 0)
        {
            try
            {
                JSONObject sObject = new JSONObject(this.mConfig);
                JSONParser mJsonParser = new JSONParser();
                
                CCMMActionData data=new CCMMActionData();
                data.id=mID;
                // Resource 155 uses fixed bounds and ignores x, y, w and h from its config.
                if(mID==155)
                {
                    data.x = 127;
                    data.y = 325;
                    data.w = 227;
                    data.h = 168;
                }
                else
                {
                    // Coordinates are stored as strings in the config and converted here; a
                    // missing key becomes 0.
                    data.x = Float.valueOf(mJsonParser.getStringFromJSON(sObject, "x", "0"));
                    data.y = Float.valueOf(mJsonParser.getStringFromJSON(sObject, "y", "0"));
                    data.w = Float.valueOf(mJsonParser.getStringFromJSON(sObject, "w", "0"));
                    data.h = Float.valueOf(mJsonParser.getStringFromJSON(sObject, "h", "0"));
                }
                
                data.animFile=mJsonParser.getStringFromJSON(sObject, "animFile","");
                data.animName=mJsonParser.getStringFromJSON(sObject, "animName","0");
                data.animIndex=Integer.parseInt(mJsonParser.getStringFromJSON(sObject, "animIndex", "0"));
                data.soundFile = mJsonParser.getStringFromJSON(sObject, "soundFile", "");
                
                return data;
            }catch (Exception e) {
                
                return null;
            }
        }
        
        return null;
    }
    
    public String[] getAllFileNames()
    {
        if(null != this.mConfig && this.mConfig.length() > 0)
        {
            try
            {
                JSONObject sObject = new JSONObject(this.mConfig);
                JSONParser mJsonParser = new JSONParser();
                // "allFile" is a semicolon-separated list, so "a.png;b.json" yields two names.
                // String.split drops trailing empty entries, and callers skip any empty ones that
                // remain.
                String names = mJsonParser.getStringFromJSON(sObject, "allFile",null);
                if (null != names && !names.equals(""))
                {
                    return names.split(";");
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        
        // Null when there is no config, no list, or the config is not valid JSON.
        return null;
    }

}

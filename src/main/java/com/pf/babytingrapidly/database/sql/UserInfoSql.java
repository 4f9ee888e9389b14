/*
 * Reads and writes UserInfo rows through the EntityManager singleton and interprets the photos
 * column, which holds a JSON array of picture objects. findPhotos fetches that raw text with a
 * direct query. getUserPictureAlbums and findCover both parse that text and consider only entries
 * whose state is 0. insertOrUpdate tries an update first and inserts only when no row changed.
 */
package com.pf.babytingrapidly.database.sql;

import android.database.Cursor;

import com.pf.babytingrapidly.database.entity.Entity;
import com.pf.babytingrapidly.database.entity.UserInfo;
import com.pf.babytingrapidly.database.entity.UserPictureAlbum;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.pf.babytingrapidly.database.util.EntitySql;
import com.pf.babytingrapidly.net.http.base.util.JSONParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoSql implements EntitySql{

	private static UserInfoSql instance;
	
	public static UserInfoSql getInstance(){
		if(instance == null){
			instance = new UserInfoSql();
		}
		return instance;
	}
	
	@Override
	public long insert(Entity entity) {
		return EntityManager.getInstance()
				.insert(entity);
	}

	@Override
	public long update(Entity entity) {
		return EntityManager.getInstance()
				.update(entity);
	}

	@Override
	public boolean delete(Entity entity) {
		return EntityManager.getInstance()
				.remove(entity);
	}

	@Override
	public void deleteAll() {
		EntityManager.getInstance()
				.removeAll(UserInfo.class);
	}

	@Override
	public ArrayList<UserInfo> findAll() {
		return (ArrayList) EntityManager.getInstance().findAll(UserInfo.class);
	}

	@Override
	public boolean drop() {
		return EntityManager.getInstance().dropTable(UserInfo.class);
	}
	
	public UserInfo findById(long userId) {
	    // The user id is passed as a string to EntityManager's unique-key lookup for UserInfo.
	    return (UserInfo) EntityManager.getInstance().findByUnique(UserInfo.class, String.valueOf(userId));
	}

	public ArrayList<UserPictureAlbum> getUserPictureAlbums(long userId){
		
		String photos = findPhotos(userId);	
		
		// Null or empty photo text gives null rather than an empty list, while a text of [] gives
		// an empty list, so callers must handle both.
		if(photos == null || "".equals(photos)){
			return null;
		}
		
		ArrayList<UserPictureAlbum> pictures = null;
		try {
			// The list exists before parsing, so text that is not a JSON array ends in a caught
			// JSONException and an empty list is returned.
			pictures = new ArrayList<UserPictureAlbum>();
			JSONArray picData = new JSONArray(photos);
			int picLength = picData.length();
			JSONObject jsonObj = null;
			JSONParser mJsonParser = new JSONParser();
			for (int i = 0; i < picLength; i++) {
				// Null is the default passed here, and a null result skips that element.
				jsonObj = mJsonParser.getJSONObjectFromJSONArray(picData, i, null);
				if(jsonObj != null){
					UserPictureAlbum picture = new UserPictureAlbum();
					picture.PicID = mJsonParser.getIntFromJSON(jsonObj, "id",-1);
					picture.PicUrl = mJsonParser.getStringFromJSON(jsonObj,"url","");
					picture.PicZoomUrl= mJsonParser.getStringFromJSON(jsonObj,"zoomurl","");
					// The JSON key "default" fills isCorver; findCover treats a value of 1 as the
					// cover.
					picture.isCorver = mJsonParser.getIntFromJSON(jsonObj, "default", 0);
					picture.state = mJsonParser.getIntFromJSON(jsonObj, "state", 0);
					// State defaults to 0, so an entry with no state key is kept, while state 1
					// drops it.
					if(picture.state == 0){
						pictures.add(picture);
					}
				}
			}
		} catch (JSONException e) {
		} 
		
		return pictures;
	}
	
	public String findPhotos(long userId) {
		
		StringBuffer sql = new StringBuffer();
		// The numeric id is appended directly into the SQL text, and only the first matching row's
		// photos value is read.
		sql.append("select UserInfo.photos from UserInfo where UserInfo.userid = ");
		sql.append(userId);
		
		Cursor cursor = EntityManager.getInstance().getReader().rawQuery(sql.toString(), null);
		// Starts empty, so no row, a missing column or a caught exception all return an empty
		// string. A SQL NULL column can still come back as null from getString, which is why
		// callers check both.
		String result = "";
		try {
			if (cursor != null && cursor.moveToFirst()) {
				int index = cursor.getColumnIndex("photos");
				if(index != -1){
					result = cursor.getString(index);
				}
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	public String[] findCover(long userId){
		
		String photos = findPhotos(userId);	
		
		if(photos == null || "".equals(photos)){
			return null;
		}
		
		String[] result = null;
		// Holds url and zoomurl of the first state-0 entry, used when no entry has default 1.
		String[] iFirstLegalUrl = null;
		try {
			JSONArray picData = new JSONArray(photos);
			int picLength = picData.length();
			JSONObject jsonObj = null;
			JSONParser mJsonParser = new JSONParser();
			for (int i = 0; i < picLength; i++) {
				jsonObj = mJsonParser.getJSONObjectFromJSONArray(picData, i, null);
				if(jsonObj != null){
					int state = mJsonParser.getIntFromJSON(jsonObj, "state", 0);
					if(state == 0){ // 合法图片
						if(iFirstLegalUrl == null){
							iFirstLegalUrl = new String[2];
							iFirstLegalUrl[0] = mJsonParser.getStringFromJSON(jsonObj,"url","");
							iFirstLegalUrl[1] = mJsonParser.getStringFromJSON(jsonObj,"zoomurl","");
						}
						int isCorver = mJsonParser.getIntFromJSON(jsonObj, "default", 0);
						// For entries [{state:1,default:1},{state:0},{state:0,default:1}], the
						// first is skipped for its state and the second becomes the fallback. The
						// third is returned and ends the loop.
						if(isCorver == 1){
							result = new String[2];
							result[0] = mJsonParser.getStringFromJSON(jsonObj,"url","");
							result[1] = mJsonParser.getStringFromJSON(jsonObj,"zoomurl","");
							break;
						}
					}
				}
			}
			
			if(result == null && iFirstLegalUrl != null){
				result = iFirstLegalUrl;
			}
		} catch (JSONException e) {
			// Malformed JSON discards any fallback already found and returns null.
			result = null;
		} 
		
		return result;
	}
	
	public boolean insertOrUpdate(UserInfo info){
		// A result of 0 or less means no row was changed, so an insert is tried. Only a negative
		// insert id reports false.
		long iRow = update(info);
		if(iRow <= 0){
			long iID = EntityManager.getInstance().insert(info);
			if(iID < 0){
				return false;
			}
		}
		return true;
	}
	
}

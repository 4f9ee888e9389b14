package com.pf.babytingrapidly.database.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.pf.babytingrapidly.database.entity.MessageFromServer;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.pf.babytingrapidly.utils.KPLog;

import java.util.ArrayList;

/**
 * 消息中心的消息（推送收到的系统、评论、企鹅秀消息），存于MessageFromServer表。
 * <p>
 * 分类：未带评论ID（CommentId &lt; 0）的为系统消息；带评论ID的消息中 Type 为"2"的是企鹅秀消息，
 * 其余为评论消息。收到新消息时通知已注册的{@link MessageObserver}（主线程）。
 */
public class MessageProvider extends ContentProvider {

    private static final String TAG = "MessageProvider";

    public static final String AUTHORITY = "com.pf.babytingrapidly.message";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/message");

    private static final String TABLE = "MessageFromServer";

    /**
     * System messages are the rows with a negative CommentId; the other two filters split
     * CommentId >= 0 by Type, so each row with a non-null CommentId falls in exactly one of the
     * three.
     */
    private static final String WHERE_SYSTEM = "CommentId < 0";
    private static final String WHERE_BABYSHOW = "CommentId >= 0 AND Type = ?";
    /**
     * In SQL, Type <> ? is NULL rather than true when Type is NULL, so without the IS NULL branch,
     * comment messages that have no Type would appear in no list.
     */
    private static final String WHERE_COMMENT = "CommentId >= 0 AND (Type IS NULL OR Type <> ?)";
    private static final String TYPE_BABYSHOW = "2";
    /**
     * Starts with " AND" so it can be appended straight after any of the three filters, e.g.
     * WHERE_SYSTEM + UNREAD gives "CommentId < 0 AND IsReaded = 0".
     */
    private static final String UNREAD = " AND IsReaded = 0";
    /**
     * Newest first. _id breaks ties between messages with the same CTime, so the order stays
     * stable.
     */
    private static final String ORDER = "CTime DESC, _id DESC";

    /** 新消息监听 */
    public interface MessageObserver {
        void onReceiveMessage();
    }

    /**
     * Guarded by its own monitor. Registration ignores null and duplicates, so each observer is
     * called at most once per message.
     */
    private static final ArrayList<MessageObserver> OBSERVERS = new ArrayList<MessageObserver>();

    public static void registerMessageObserver(MessageObserver observer) {
        synchronized (OBSERVERS) {
            if (observer != null && !OBSERVERS.contains(observer)) {
                OBSERVERS.add(observer);
            }
        }
    }

    public static void unregisterMessageObserver(MessageObserver observer) {
        synchronized (OBSERVERS) {
            OBSERVERS.remove(observer);
        }
    }

    /**
     * Always runs on the main thread, whatever thread inserted. Observers are called on a copy
     * taken under the lock, so one can unregister itself inside onReceiveMessage without a
     * ConcurrentModificationException, and the lock is not held during callbacks.
     */
    private static void notifyObservers() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ArrayList<MessageObserver> observers;
                synchronized (OBSERVERS) {
                    observers = new ArrayList<MessageObserver>(OBSERVERS);
                }
                for (MessageObserver observer : observers) {
                    observer.onReceiveMessage();
                }
            }
        });
    }

    // ---------- 静态操作 ----------

    /** 保存一条新消息并通知监听者 */
    public static Uri insert(Context context, MessageFromServer message) {
        ContentValues values = new ContentValues();
        values.put("Type", message.Type);
        values.put("Title", message.Title);
        values.put("Text", message.Text);
        values.put("IconUrl", message.IconUrl);
        values.put("CTime", message.CTime);
        values.put("modeType", message.modeType);
        values.put("StoryID", message.StoryID);
        values.put("CommentId", message.CommentId);
        values.put("ReplyId", message.ReplyId);
        values.put("CommentUserID", message.CommentUserID);
        values.put("IsReaded", message.IsReaded);
        // Observers are notified by the provider's insert, and only when the row was written. A
        // null return means the insert failed.
        return context.getContentResolver().insert(CONTENT_URI, values);
    }

    public static Cursor findSystemMessage(Context context) {
        return query(context, WHERE_SYSTEM, null);
    }

    public static Cursor findCommentMessage(Context context) {
        return query(context, WHERE_COMMENT, new String[]{TYPE_BABYSHOW});
    }

    public static Cursor findBabyShowMessage(Context context) {
        return query(context, WHERE_BABYSHOW, new String[]{TYPE_BABYSHOW});
    }

    public static int getUnReadSystemMessageCount(Context context) {
        return count(context, WHERE_SYSTEM + UNREAD, null);
    }

    public static int getUnReadCommentMessageCount(Context context) {
        return count(context, WHERE_COMMENT + UNREAD, new String[]{TYPE_BABYSHOW});
    }

    public static int getUnReadBabyShowMessageCount(Context context) {
        return count(context, WHERE_BABYSHOW + UNREAD, new String[]{TYPE_BABYSHOW});
    }

    public static int setSystemMessageReaded(Context context) {
        return setReaded(context, WHERE_SYSTEM, null);
    }

    public static int setCommentMessageReaded(Context context) {
        return setReaded(context, WHERE_COMMENT, new String[]{TYPE_BABYSHOW});
    }

    public static int setBabyShowMessageReaded(Context context) {
        return setReaded(context, WHERE_BABYSHOW, new String[]{TYPE_BABYSHOW});
    }

    public static int deleteSystemMessage(Context context) {
        return context.getContentResolver().delete(CONTENT_URI, WHERE_SYSTEM, null);
    }

    public static int deleteCommentMessage(Context context) {
        return context.getContentResolver().delete(CONTENT_URI, WHERE_COMMENT, new String[]{TYPE_BABYSHOW});
    }

    public static int deleteBabyShowMessage(Context context) {
        return context.getContentResolver().delete(CONTENT_URI, WHERE_BABYSHOW, new String[]{TYPE_BABYSHOW});
    }

    /** 退出登录时删除属于该用户的消息（评论和企鹅秀消息） */
    public static int deleteLoginMessage(Context context) {
        // Matches both comment and baby-show messages; system messages (CommentId < 0) are kept
        // after logout.
        return context.getContentResolver().delete(CONTENT_URI, "CommentId >= 0", null);
    }

    private static Cursor query(Context context, String where, String[] args) {
        return context.getContentResolver().query(CONTENT_URI, null, where, args, ORDER);
    }

    private static int count(Context context, String where, String[] args) {
        Cursor cursor = context.getContentResolver().query(CONTENT_URI, new String[]{"count(_id)"}, where, args, null);
        // Returns 0 when the provider gave no cursor, which includes any database error.
        if (cursor == null) {
            return 0;
        }
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    private static int setReaded(Context context, String where, String[] args) {
        ContentValues values = new ContentValues();
        values.put("IsReaded", 1);
        // Only rows that are still unread are touched, so the result is the number newly marked
        // read. A result of zero means no change notification is sent.
        return context.getContentResolver().update(CONTENT_URI, values, where + UNREAD, args);
    }

    // ---------- ContentProvider ----------

    @Override
    public boolean onCreate() {
        return true;
    }

    private SQLiteDatabase getDatabase() {
        return EntityManager.getInstance().getWriter().getWriteableDatabse();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        try {
            // The uri is not inspected; every call goes to the one table. Errors are logged and
            // returned as a null cursor.
            Cursor cursor = getDatabase().query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
            if (cursor != null && getContext() != null) {
                // Lets cursors from query refresh when insert, update or delete call notifyChange
                // on the same URI.
                cursor.setNotificationUri(getContext().getContentResolver(), CONTENT_URI);
            }
            return cursor;
        } catch (Exception e) {
            KPLog.w(TAG, e);
            return null;
        }
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/vnd." + AUTHORITY + ".message";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id;
        try {
            id = getDatabase().insert(TABLE, null, values);
        } catch (Exception e) {
            KPLog.w(TAG, e);
            return null;
        }
        // SQLiteDatabase.insert returns -1 on failure; nothing is notified then.
        if (id < 0) {
            return null;
        }
        // notifyChange serves cursor observers and notifyObservers serves MessageObserver
        // listeners. Only inserts reach the listeners.
        notifyChange();
        notifyObservers();
        return Uri.withAppendedPath(CONTENT_URI, String.valueOf(id));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count;
        try {
            count = getDatabase().delete(TABLE, selection, selectionArgs);
        } catch (Exception e) {
            KPLog.w(TAG, e);
            return 0;
        }
        if (count > 0) {
            notifyChange();
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count;
        try {
            count = getDatabase().update(TABLE, values, selection, selectionArgs);
        } catch (Exception e) {
            KPLog.w(TAG, e);
            return 0;
        }
        if (count > 0) {
            notifyChange();
        }
        return count;
    }

    private void notifyChange() {
        if (getContext() != null) {
            getContext().getContentResolver().notifyChange(CONTENT_URI, null);
        }
    }
}

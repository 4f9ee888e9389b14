package com.pf.babytingrapidly.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.database.Cursor;

import com.pf.babytingrapidly.database.entity.MessageFromServer;
import com.pf.babytingrapidly.database.entity.ProductInfo;
import com.pf.babytingrapidly.database.provider.MessageProvider;
import com.pf.babytingrapidly.database.util.EntityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    @Test
    public void entityReadsBackWhatWasWrittenAndUpdated() {
        ProductInfo p = new ProductInfo();
        p.id = 7;
        p.productID = "coin.600";
        p.price = 600;
        p.praise = 60;
        // id 7 is the unique key. findByUnique takes that key as the string "7".
        EntityManager.getInstance().insert(p);

        ProductInfo back = (ProductInfo) EntityManager.getInstance().findByUnique(ProductInfo.class, "7");
        assertEquals("coin.600", back.productID);
        assertEquals(600, back.price);
        assertEquals(60, back.praise);

        // Only praise changes here, so the re-read shows update writing an existing row back
        // instead of adding one.
        back.praise = 0;
        EntityManager.getInstance().update(back);
        assertEquals(0, ((ProductInfo) EntityManager.getInstance().findByUnique(ProductInfo.class, "7")).praise);
        // removeAll empties the table so no ProductInfo is left for other tests, and the lookup
        // then yields null.
        EntityManager.getInstance().removeAll(ProductInfo.class);
        assertNull(EntityManager.getInstance().findByUnique(ProductInfo.class, "7"));
    }

    @Test
    public void messagesGoToTheirBoxesAndAreMarkedRead() {
        Context context = RuntimeEnvironment.getApplication();
        // Type alone does not pick the box: both "2" messages land in different boxes depending on
        // CommentId.
        assertNotNull(MessageProvider.insert(context, message("2", -1)));   // 系统消息
        MessageProvider.insert(context, message("1", 5));                   // 评论消息
        MessageProvider.insert(context, message("2", 6));                   // 企鹅秀消息

        assertEquals(1, MessageProvider.getUnReadSystemMessageCount(context));
        assertEquals(1, MessageProvider.getUnReadCommentMessageCount(context));
        assertEquals(1, MessageProvider.getUnReadBabyShowMessageCount(context));

        // Marking comments as read must leave the other boxes' unread counts untouched.
        MessageProvider.setCommentMessageReaded(context);
        assertEquals(0, MessageProvider.getUnReadCommentMessageCount(context));
        assertEquals(1, MessageProvider.getUnReadSystemMessageCount(context));

        // Afterwards the comment box is empty and the system message is still there.
        MessageProvider.deleteLoginMessage(context);
        Cursor comments = MessageProvider.findCommentMessage(context);
        Cursor system = MessageProvider.findSystemMessage(context);
        assertEquals(0, comments.getCount());
        assertEquals(1, system.getCount());
        // The cursors are closed explicitly because nothing else would close them.
        comments.close();
        system.close();
    }

    private static MessageFromServer message(String type, long commentId) {
        MessageFromServer m = new MessageFromServer();
        m.Type = type;
        m.Title = "t";
        m.CommentId = commentId;
        m.CTime = 1700000000L;
        return m;
    }
}

/*
 * Finds the system's default notification look by building a throwaway Notification with marker
 * title and text. It inflates the notification's content view and searches the tree for the
 * TextViews holding those markers, reading their colours and their sizes in sp. The constructor
 * fills the display metrics first, because the sizes are divided by scaledDensity. When the
 * inflated root has a positive id, the emptied sample RemoteViews is kept as a parent, so
 * setParentView can nest custom views in the system frame. If the search fails, colours stay null
 * and sizes keep their defaults.
 */
package com.pf.babytingrapidly.notification;

import android.app.Notification;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RemoteViews;
import android.widget.TextView;

public class NotifyStyleDiscover {

    /**
     * Markers are matched by exact string equality against each TextView's text.
     */
    protected final String TEXT_SEARCH_TEXT = "SearchForText";
    protected final String TEXT_SEARCH_TITLE = "SearchForTitle";

    protected DisplayMetrics metrics = new DisplayMetrics();

    /**
     * Set only when the sample root view has a positive id; zero means setParentView hands views
     * back unwrapped.
     */
    protected int mParentRemoteViewsId = 0;
    protected RemoteViews mParentRemoteViews = null;
    protected Drawable mNotifyBackground = null;
    /**
     * Null until the marker TextView is found; extractColors skips all work once both colours are
     * set.
     */
    protected Integer mNotifyTextColor = null;
    protected float mNotifyTextSize = 14.0f;
    protected Integer mNotifyTitleColor = null;
    protected float mNotifyTitleSize = 16.0f;

    public Integer getTextColor() {
        return mNotifyTextColor;
    }

    public float getTextSize() {
        return mNotifyTextSize;
    }

    public Integer getTitleColor() {
        return mNotifyTitleColor;
    }

    public float getTitleSize() {
        return mNotifyTitleSize;
    }

    public Drawable getBackground() {
        return mNotifyBackground;
    }

    public RemoteViews getRemoteViews() {
        return mParentRemoteViews;
    }

    /**
     * Each call appends the given views as another child of the system root and returns that
     * parent; with no parent, the argument is returned unchanged.
     */
    public RemoteViews setParentView(RemoteViews iRemoteViews) {
        if (mParentRemoteViews != null) {
            mParentRemoteViews.addView(mParentRemoteViewsId, iRemoteViews);
            return mParentRemoteViews;
        }
        return iRemoteViews;
    }

    public NotifyStyleDiscover(Context context) {
        WindowManager systemWM = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // Must run before extractColors, which divides pixel sizes by metrics.scaledDensity.
        systemWM.getDefaultDisplay().getMetrics(metrics);
        extractColors(context);
    }

    /**
     * Depth-first search in child order: the first TextView whose text equals the title marker
     * wins. Other TextViews are skipped, nested ViewGroups are searched, and a true result stops
     * every level.
     */
    protected boolean recurseTitleGroup(ViewGroup gp) {
        final int count = gp.getChildCount();
        for (int i = 0; i < count; ++i) {
            if (gp.getChildAt(i) instanceof TextView) {
                TextView text = (TextView) gp.getChildAt(i);
                String szText = text.getText().toString();
                if (TEXT_SEARCH_TITLE.equals(szText)) {
                    mNotifyTitleColor = text.getTextColors().getDefaultColor();

                    mNotifyTitleSize = text.getTextSize();
                    // getTextSize is in pixels, so dividing gives sp; for example 48px at
                    // scaledDensity 3 gives 16.
                    mNotifyTitleSize /= metrics.scaledDensity;

                    return true;
                }
                continue;
            } else if (gp.getChildAt(i) instanceof ViewGroup
                    && recurseTitleGroup((ViewGroup) gp.getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The same depth-first search as recurseTitleGroup, but for the text marker and the text
     * colour and size.
     */
    protected boolean recurseTextGroup(ViewGroup gp) {
        final int count = gp.getChildCount();
        for (int i = 0; i < count; ++i) {
            if (gp.getChildAt(i) instanceof TextView) {
                TextView text = (TextView) gp.getChildAt(i);
                String szText = text.getText().toString();
                if (TEXT_SEARCH_TEXT.equals(szText)) {
                    mNotifyTextColor = text.getTextColors().getDefaultColor();

                    mNotifyTextSize = text.getTextSize();
                    mNotifyTextSize /= metrics.scaledDensity;

                    return true;
                }
                continue;
            } else if (gp.getChildAt(i) instanceof ViewGroup
                    && recurseTextGroup((ViewGroup) gp.getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Descends while a group has exactly one child that is a ViewGroup, and returns the background
     * of the first group that breaks that chain.
     */
    protected Drawable recurseBackground(ViewGroup iVP) {
        if (iVP.getChildCount() == 1 && iVP.getChildAt(0) instanceof ViewGroup) {
            return recurseBackground((ViewGroup) iVP.getChildAt(0));
        }
        return iVP.getBackground();
    }

    // Inflates a sample system notification to read its default title/text colours and sizes.
    protected void extractColors(Context context) {
        if (mNotifyTextColor != null && mNotifyTitleColor != null) {
            return;
        }

        try {
            Notification ntf = (new Notification.Builder(context)).setContentTitle(TEXT_SEARCH_TITLE)
                    .setContentText(TEXT_SEARCH_TEXT).build();
            // Applying with a null parent inflates the notification's layout into a real view tree
            // for searching.
            ViewGroup rootView = (ViewGroup) (ntf.contentView.apply(context, null));

            mParentRemoteViewsId = rootView.getId();
            if (mParentRemoteViewsId > 0) {
                mParentRemoteViews = ntf.contentView;
                // The sample's children are removed so only views added through setParentView
                // appear inside the system frame.
                mParentRemoteViews.removeAllViews(mParentRemoteViewsId);
            }
            recurseTitleGroup(rootView);
            recurseTextGroup(rootView);
        } catch (Exception ex) {
        }
    }
}

// Stand-in for NewbieGuide (com.app.hubert.guide), which the registry doesn't serve: a small working replacement. Shows a guide's pages one after another over the anchor, at most showCounts times per label.
package com.app.hubert.guide.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;

import java.util.List;

public class Controller {

    private static final String SP_NAME = "NewbieGuide";

    private final Activity activity;
    private final String label;
    private final int showCounts;
    private final ViewGroup anchor;
    private final List<GuidePage> pages;
    private final SharedPreferences sp;
    private int current;
    private View layer;

    Controller(Activity activity, String label, int showCounts, View anchor, List<GuidePage> pages) {
        this.activity = activity;
        this.label = label;
        this.showCounts = showCounts;
        // Any other anchor falls back to the whole window here, while the library wraps a
        // non-FrameLayout anchor in a new FrameLayout.
        this.anchor = anchor instanceof FrameLayout ? (ViewGroup) anchor : (ViewGroup) activity.getWindow().getDecorView();
        this.pages = pages;
        this.sp = activity.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public void show() {
        if (pages.isEmpty() || layer != null) {
            return;
        }
        int shown = sp.getInt(label, 0);
        if (showCounts > 0 && shown >= showCounts) {
            return;
        }
        sp.edit().putInt(label, shown + 1).apply();
        current = 0;
        showPage();
    }

    public void remove() {
        if (layer != null) {
            anchor.removeView(layer);
            layer = null;
        }
    }

    public void resetLabel(String labelToReset) {
        sp.edit().putInt(labelToReset, 0).apply();
    }

    private void showPage() {
        final GuidePage page = pages.get(current);
        final PageLayer pageLayer = new PageLayer(activity, page);
        if (page.getLayoutResId() != 0) {
            View content = LayoutInflater.from(activity).inflate(page.getLayoutResId(), pageLayer, false);
            pageLayer.addView(content);
            int[] ids = page.getClickToDismissIds();
            if (ids != null) {
                for (int id : ids) {
                    View v = content.findViewById(id);
                    if (v != null) {
                        v.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                next();
                            }
                        });
                    }
                }
            }
        }
        pageLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (page.isEverywhereCancelable()) {
                    next();
                }
            }
        });
        layer = pageLayer;
        anchor.addView(pageLayer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (page.getEnterAnimation() != null) {
            pageLayer.startAnimation(page.getEnterAnimation());
        }
    }

    private void next() {
        Animation exit = pages.get(current).getExitAnimation();
        final View leaving = layer;
        layer = null;
        current++;
        if (exit != null && leaving != null) {
            exit.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    anchor.removeView(leaving);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            leaving.startAnimation(exit);
        } else if (leaving != null) {
            anchor.removeView(leaving);
        }
        if (current < pages.size()) {
            showPage();
        }
    }

    /** The dimmed layer with the highlighted views cut out. */
    private static final class PageLayer extends FrameLayout {

        private final GuidePage page;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        PageLayer(Context context, GuidePage page) {
            super(context);
            this.page = page;
            setWillNotDraw(false);
            setClickable(true);
            paint.setColor(page.getBackgroundColor());
        }

        @Override
        protected void onDraw(Canvas canvas) {
            path.reset();
            path.setFillType(Path.FillType.EVEN_ODD);
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            for (HighLight highLight : page.getHighLights()) {
                RectF r = highLight.getRectF(this);
                switch (highLight.getShape()) {
                    case CIRCLE:
                        path.addCircle(r.centerX(), r.centerY(), Math.max(r.width(), r.height()) / 2, Path.Direction.CW);
                        break;
                    case OVAL:
                        path.addOval(r, Path.Direction.CW);
                        break;
                    case ROUND_RECTANGLE:
                        path.addRoundRect(r, 16, 16, Path.Direction.CW);
                        break;
                    default:
                        path.addRect(r, Path.Direction.CW);
                        break;
                }
            }
            canvas.drawPath(path, paint);
            super.onDraw(canvas);
        }
    }
}

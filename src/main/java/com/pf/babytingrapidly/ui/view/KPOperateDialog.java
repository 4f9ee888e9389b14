/*
 * Shows operation items, each a text with an optional icon, in a dialog pinned to the top of the
 * screen. They appear either as swipeable pages of four icons or as a vertical stack of rows.
 * Items, title and orientation are set through the constructors and setters, and onCreate reads
 * them once to build the views, so they must be in place before the dialog is first shown. Each
 * clickable item carries its index as a view tag, and onClick dismisses the dialog and forwards
 * that index to the OnItemClickListener. updatemAdapter swaps the arrays later and rebuilds the
 * horizontal pages.
 */
package com.pf.babytingrapidly.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.ui.view.banner.KPBannerPointView;

/**
 * 操作提示框
 *
 */
public class KPOperateDialog extends Dialog implements View.OnClickListener {

    /**
     * Only HORIZONTAL is tested in onCreate, so any other orientation value, not just VERTICAL,
     * builds the vertical list.
     */
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    //布局方向
    private int mOrientation = HORIZONTAL;

    //标题
    private String mTitle;

    //标题控件
    private TextView mTitleView;

    //文本
    private String[] mTexts;

    //文本对应的小图标
    private int[] mIconResIds;

    //适配器
    private PagerAdapter mAdapter;

    //内容容器控件
    private ViewPager mViewPager = null;

    /**
     * Replaces both arrays and makes the pager rebuild its pages, which works because
     * getItemPosition returns POSITION_NONE. mAdapter is only created by onCreate in horizontal
     * mode with non-null texts, so the dialog must already have been created that way before this
     * is called.
     */
    public ViewPager updatemAdapter(String[] texts, int[] resId) {
        this.mTexts = texts;
        this.mIconResIds = resId;
        mAdapter.notifyDataSetChanged();

        return mViewPager;
    }

    @Override
    public void show() {
        // super.show runs onCreate on the first show. Jumping to page 0 afterwards, without
        // animation, makes every showing start on the first page.
        super.show();
        if (mViewPager != null) {
            mViewPager.setCurrentItem(0, false);
        }
    }

    /**
     * Leaves mTexts null, so onCreate builds no items unless setOperateItems supplies them before
     * the first show.
     */
    public KPOperateDialog(Context context) {
        this(context, HORIZONTAL);
    }

    public KPOperateDialog(Context context, int[] iconResIds, String[] texts) {
        this(context, iconResIds, texts, HORIZONTAL);
    }

    public KPOperateDialog(Context context, int orientation) {
        super(context, R.style.dialog);
        mOrientation = orientation;
        setCanceledOnTouchOutside(true);
    }

    /**
     * texts is required, but iconResIds may be null or shorter than texts; items without an icon
     * are shown with a blank icon.
     */
    public KPOperateDialog(Context context, int[] iconResIds, String[] texts, int orientation) {
        super(context, R.style.dialog);
        mOrientation = orientation;
        if (texts == null) {
            throw new RuntimeException("KPOperateDialog的texts不能为null");
        }
        mIconResIds = iconResIds;
        mTexts = texts;
        setCanceledOnTouchOutside(true);
    }

    /**
     * Only takes effect if called before the first show, because onCreate is where the arrays are
     * turned into views.
     */
    public void setOperateItems(int[] iconResIds, String[] texts) {
        if (texts == null) {
            throw new RuntimeException("KPOperateDialog的texts不能为null");
        }
        mIconResIds = iconResIds;
        mTexts = texts;
    }

    public void setOrientation(int orientation) {
        mOrientation = orientation;
    }

    /**
     * Stores the title instead of passing it to the window; onCreate copies it into the layout's
     * own title view.
     */
    @Override
    public void setTitle(CharSequence title) {
        mTitle = title.toString();
    }

    @Override
    public void setTitle(int titleId) {
        // Resource ids of zero or less clear the title, which onCreate then hides.
        if (titleId > 0) {
            mTitle = getContext().getResources().getString(titleId);
        } else {
            mTitle = "";
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ViewGroup contentView = null;
        if (mOrientation == HORIZONTAL) {
            contentView = (ViewGroup) LayoutInflater.from(getContext())
                                                    .inflate(R.layout.operate_dialog_horizontal_layout, null);
            mTitleView = (TextView) contentView.findViewById(R.id.title);
            mViewPager = (BaseViewPager) contentView.findViewById(R.id.viewpager);
            final KPBannerPointView pointView = (KPBannerPointView) contentView.findViewById(R.id.point);
            pointView.setPointImage(R.drawable.page_indicator, R.drawable.page_indicator_blue);
            if (mTexts != null) {
                final int itemCount = mTexts.length;
                // Items are laid out four per page. With 10 texts, pageSize = ceil(10 / 4.0) = 3
                // and lastPageCount = 10 % 4 = 2, so the third page shows two items. With 8 texts
                // lastPageCount is 0, and every page, including the last, takes the full-page path
                // below.
                final int pageSize = (int) Math.ceil(itemCount / 4.0d);
                final int lastPageCount = itemCount % 4;

                pointView.setPointCount(pageSize);
                // The dot indicator appears only when there is more than one page to swipe
                // between.
                if (pageSize > 1) {
                    pointView.setVisibility(View.VISIBLE);
                    pointView.setCurrentSelectPoint(0);
                } else {
                    pointView.setVisibility(View.GONE);
                }

                mAdapter = new PagerAdapter() {

                    @Override
                    public Object instantiateItem(ViewGroup container, int position) {
                        // Each page inflates a fresh four-slot layout and fills the slots from the
                        // texts starting at position * 4.
                        View convertView = getLayoutInflater().inflate(R.layout.operate_dialog_horizontal_item, null);

                        View layoutView1 = convertView.findViewById(R.id.item_layout_1);
                        ImageView iconView1 = (ImageView) convertView.findViewById(R.id.item_icon_1);
                        TextView titleView1 = (TextView) convertView.findViewById(R.id.item_text_1);

                        View layoutView2 = convertView.findViewById(R.id.item_layout_2);
                        ImageView iconView2 = (ImageView) convertView.findViewById(R.id.item_icon_2);
                        TextView titleView2 = (TextView) convertView.findViewById(R.id.item_text_2);

                        View layoutView3 = convertView.findViewById(R.id.item_layout_3);
                        ImageView iconView3 = (ImageView) convertView.findViewById(R.id.item_icon_3);
                        TextView titleView3 = (TextView) convertView.findViewById(R.id.item_text_3);

                        View layoutView4 = convertView.findViewById(R.id.item_layout_4);
                        ImageView iconView4 = (ImageView) convertView.findViewById(R.id.item_icon_4);
                        TextView titleView4 = (TextView) convertView.findViewById(R.id.item_text_4);

                        // Partial last page: only lastPageCount slots are filled, starting at item
                        // index position * 4. Unused second and third slots are made INVISIBLE so
                        // the filled slots keep their places, and their tag and click listener are
                        // cleared so they cannot report an index.
                        if (position >= getCount() - 1 && lastPageCount != 0) {
                            final int currentIndex = position * 4;
                            if (lastPageCount > 0) {
                                layoutView1.setVisibility(View.VISIBLE);
                                if (mIconResIds != null && mIconResIds.length > currentIndex) {
                                    iconView1.setImageResource(mIconResIds[currentIndex]);
                                } else {
                                    iconView1.setImageDrawable(null);
                                }
                                // The tag holds the absolute item index, which onClick parses back
                                // and hands to the listener. Only the icon listens for clicks, not
                                // the whole slot.
                                iconView1.setTag(currentIndex);
                                iconView1.setOnClickListener(KPOperateDialog.this);
                                titleView1.setText(mTexts[currentIndex]);
                            }

                            if (lastPageCount > 1) {
                                layoutView2.setVisibility(View.VISIBLE);
                                if (mIconResIds != null && mIconResIds.length > currentIndex + 1) {
                                    iconView2.setImageResource(mIconResIds[currentIndex + 1]);
                                } else {
                                    iconView2.setImageDrawable(null);
                                }
                                iconView2.setTag(currentIndex + 1);
                                iconView2.setOnClickListener(KPOperateDialog.this);
                                titleView2.setText(mTexts[currentIndex + 1]);
                            } else {
                                layoutView2.setVisibility(View.INVISIBLE);
                                iconView2.setImageDrawable(null);
                                iconView2.setTag(null);
                                iconView2.setOnClickListener(null);
                                titleView2.setText("");
                            }

                            if (lastPageCount > 2) {
                                layoutView3.setVisibility(View.VISIBLE);
                                if (mIconResIds != null && mIconResIds.length > currentIndex + 2) {
                                    iconView3.setImageResource(mIconResIds[currentIndex + 2]);
                                } else {
                                    iconView3.setImageDrawable(null);
                                }
                                iconView3.setTag(currentIndex + 2);
                                iconView3.setOnClickListener(KPOperateDialog.this);
                                titleView3.setText(mTexts[currentIndex + 2]);
                            } else {
                                layoutView3.setVisibility(View.INVISIBLE);
                                iconView3.setImageDrawable(null);
                                iconView3.setTag(null);
                                iconView3.setOnClickListener(null);
                                titleView3.setText("");
                            }
                        } else {
                            // Full page: slots 1 to 4 show item indices position * 4 to position *
                            // 4 + 3, so page 1 shows items 4 to 7.
                            final int currentIndex = position * 4;
                            layoutView1.setVisibility(View.VISIBLE);
                            // An icon array shorter than the texts leaves the icon blank rather
                            // than failing.
                            if (mIconResIds != null && mIconResIds.length > currentIndex) {
                                iconView1.setImageResource(mIconResIds[currentIndex]);
                            } else {
                                iconView1.setImageDrawable(null);
                            }
                            iconView1.setTag(currentIndex);
                            iconView1.setOnClickListener(KPOperateDialog.this);
                            titleView1.setText(mTexts[currentIndex]);

                            layoutView2.setVisibility(View.VISIBLE);
                            if (mIconResIds != null && mIconResIds.length > currentIndex + 1) {
                                iconView2.setImageResource(mIconResIds[currentIndex + 1]);
                            } else {
                                iconView2.setImageDrawable(null);
                            }
                            iconView2.setTag(currentIndex + 1);
                            iconView2.setOnClickListener(KPOperateDialog.this);
                            titleView2.setText(mTexts[currentIndex + 1]);

                            layoutView3.setVisibility(View.VISIBLE);
                            if (mIconResIds != null && mIconResIds.length > currentIndex + 2) {
                                iconView3.setImageResource(mIconResIds[currentIndex + 2]);
                            } else {
                                iconView3.setImageDrawable(null);
                            }
                            iconView3.setTag(currentIndex + 2);
                            iconView3.setOnClickListener(KPOperateDialog.this);
                            titleView3.setText(mTexts[currentIndex + 2]);

                            layoutView4.setVisibility(View.VISIBLE);
                            if (mIconResIds != null && mIconResIds.length > currentIndex + 3) {
                                iconView4.setImageResource(mIconResIds[currentIndex + 3]);
                            } else {
                                iconView4.setImageDrawable(null);
                            }
                            iconView4.setTag(currentIndex + 3);
                            iconView4.setOnClickListener(KPOperateDialog.this);
                            titleView4.setText(mTexts[currentIndex + 3]);
                        }
                        container.addView(convertView);

                        return convertView;
                    }

                    @Override
                    public void destroyItem(ViewGroup container, int position, Object object) {
                        // Pages are not recycled; a page is inflated again when it comes back into
                        // range.
                        if (object != null && object instanceof View) {
                            View child = (View) object;
                            container.removeView(child);
                        }
                    }

                    @Override
                    public boolean isViewFromObject(View view, Object object) {
                        return view == object;
                    }

                    @Override
                    public int getCount() {
                        // The page count computed when onCreate ran, from the text length at that
                        // time.
                        return pageSize;
                    }

                    @Override
                    public int getItemPosition(Object object) {
                        // Reporting every page as changed makes notifyDataSetChanged destroy and
                        // re-inflate all pages, which is how updatemAdapter refreshes the content.
                        return POSITION_NONE;
                    }
                };

                mViewPager.setAdapter(mAdapter);
                mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageSelected(int position) {
                        // Keeps the selected dot in step with the visible page.
                        pointView.setCurrentSelectPoint(position);
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });
            }
        } else {
            contentView = (ViewGroup) LayoutInflater.from(getContext())
                                                    .inflate(R.layout.operate_dialog_vertical_layout, null);
            mTitleView = (TextView) contentView.findViewById(R.id.title);
            // Vertical mode adds one row per text to the inflated root, in array order. The whole
            // row is clickable and tagged with its index, and a null text leaves the row's layout
            // text unchanged.
            if (mTexts != null) {
                final int itemCount = mTexts.length;
                for (int i = 0; i < itemCount; i++) {
                    View itemView = LayoutInflater.from(getContext()).inflate(R.layout.operate_dialog_vertical_item, null);
                    KPTextView textView = (KPTextView) itemView.findViewById(R.id.operate_item);
                    String text = mTexts[i];
                    if (text != null) {
                        textView.setText(text);
                    }
                    if (mIconResIds != null && mIconResIds.length > i) {
                        // Rows beyond the end of iconResIds get no left drawable.
                        textView.setCompoundDrawableLeft(getContext().getResources().getDrawable(mIconResIds[i]));
                    }
                    itemView.setTag(i);
                    itemView.setOnClickListener(this);
                    contentView.addView(itemView);
                }
            }
        }

        // The title view is shown only for a non-empty title and is removed from the layout (GONE)
        // otherwise.
        if (contentView != null) {
            if (mTitle != null && mTitle.length() > 0) {
                mTitleView.setText(mTitle);
                mTitleView.setVisibility(View.VISIBLE);
            } else {
                mTitleView.setVisibility(View.GONE);
            }
            setContentView(contentView);
        }

        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        //获得窗口对象
        Window dialogWindow = getWindow();
        //设置Dialog对齐屏幕顶部
        dialogWindow.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        //设置显示动画
        dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);
        // The window is widened to the screen's full pixel width, with x set to zero and y set to
        // the screen height in pixels.
        WindowManager.LayoutParams wl = dialogWindow.getAttributes();
        wl.width = dm.widthPixels; // 设置宽度
        wl.x = 0;
        wl.y = dm.heightPixels;
        dialogWindow.setAttributes(wl);
    }

    public interface OnItemClickListener {

        /**
         * position is the index into the texts array of the clicked item.
         */
        public void onItemClick(View v, int position);
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public void onClick(View v) {
        //隐藏提示框
        dismiss();

        // The dialog closes before the tag is checked, so any click on a view wired to this
        // listener closes it. Tags are the Integers set in onCreate, so parsing their string form
        // gives back the item index; a view without a tag closes the dialog without reporting
        // anything.
        Object tag = v.getTag();
        if (tag != null) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, Integer.parseInt(tag.toString()));
            }
        }
    }
}

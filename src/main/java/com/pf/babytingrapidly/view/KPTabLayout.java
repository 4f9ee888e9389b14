/*
 * A TabLayout that applies its own tab colors and indicator style as it is built, and gives each
 * added tab an inflated custom view showing the tab's text. All constructors chain into the
 * three-argument one, so init runs exactly once however the view is created.
 */
package com.pf.babytingrapidly.view;

import android.content.Context;
import android.content.res.Resources;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.kp.base.R;

public class KPTabLayout extends TabLayout {

    public KPTabLayout(Context context) {
        this(context, null);
    }

    public KPTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KPTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * Selected and unselected text get the same color, so only the indicator shows which tab is
     * selected.
     */
    private void init(AttributeSet attrs){
        //字体颜色
        setTabTextColors(getResources().getColor(R.color.kp_tab_indicator_selected), getResources().getColor(R.color.kp_tab_indicator_selected));
        //tab指示器
        setSelectedTabIndicator(R.drawable.kp_tab_indicator);
        //tab指示器颜色
        setSelectedTabIndicatorColor(getResources().getColor(R.color.kp_tab_indicator_selected));
        //Tab指示器的高度
        setSelectedTabIndicatorHeight((int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, Resources.getSystem().getDisplayMetrics()) + 0.5f));
        // The indicator spans the tab's content rather than the full tab width.
        setTabIndicatorFullWidth(false);


        //OnTabSelectedListener
        addOnTabSelectedListener(new BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {

            }

            @Override
            public void onTabUnselected(Tab tab) {

            }

            @Override
            public void onTabReselected(Tab tab) {

            }
        });
    }

    @Override
    public void addTab(Tab tab, int position, boolean setSelected) {
        // Inflated against tab.view for layout params but not attached; setCustomView attaches it.
        // The title is copied once, when the tab is added.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.tab, tab.view, false);
        TextView tv = (TextView) v.findViewById(R.id.tab_title);
        tv.setText(tab.getText());
        tab.setCustomView(v);
        // The custom view is set before the tab reaches the superclass, so it is already in place
        // when the tab is added.
        super.addTab(tab, position, setSelected);
    }

}

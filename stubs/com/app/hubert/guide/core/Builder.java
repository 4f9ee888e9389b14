// Stand-in for NewbieGuide (com.app.hubert.guide), which the registry doesn't serve: a small working replacement. Builds a guide: its label, how often it may show, its anchor and pages.
package com.app.hubert.guide.core;

import android.app.Activity;
import android.view.View;

import com.app.hubert.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

public class Builder {

    private final Activity activity;
    private String label;
    private int showCounts = 1;
    private View anchor;
    private final List<GuidePage> pages = new ArrayList<>();

    public Builder(Activity activity) {
        this.activity = activity;
    }

    public Builder setLabel(String label) {
        this.label = label;
        return this;
    }

    public Builder setShowCounts(int count) {
        showCounts = count;
        return this;
    }

    public Builder alwaysShow(boolean b) {
        showCounts = b ? -1 : 1;
        return this;
    }

    public Builder anchor(View anchor) {
        this.anchor = anchor;
        return this;
    }

    public Builder addGuidePage(GuidePage page) {
        pages.add(page);
        return this;
    }

    public Controller build() {
        if (label == null || label.length() == 0) {
            throw new IllegalArgumentException("the param 'label' is missing, please call setLabel()");
        }
        return new Controller(activity, label, showCounts, anchor, pages);
    }

    public Controller show() {
        Controller controller = build();
        controller.show();
        return controller;
    }
}

/*
 * Plain holder type that the wrapping adapter uses to recognise its footer.
 */
package com.andview.refreshview.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class XRefreshViewHolder extends RecyclerView.ViewHolder {

    public XRefreshViewHolder(View itemView) {
        super(itemView);
    }
}

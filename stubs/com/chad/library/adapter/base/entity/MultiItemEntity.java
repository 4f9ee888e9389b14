// Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library), which the registry doesn't serve: a small working
// replacement. An item that says which of a multi-type adapter's layouts it uses.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {

    int getItemType();
}

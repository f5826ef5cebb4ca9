// Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library, not served by any registry): only the members this app calls.
package com.chad.library.adapter.base.entity;

/** A list item that tells a multi-type adapter which row layout it uses. */
public interface MultiItemEntity {
    int getItemType();
}

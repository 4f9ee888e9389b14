package com.pf.babytingrapidly.ui.adapter;

import android.content.res.Resources;
import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.HomeBlock;
import com.pf.babytingrapidly.database.entity.HomeItem;
import com.pf.babytingrapidly.net.apkdownloader.ApkDownloadTask;
import com.pf.babytingrapidly.ui.controller.VideoAntiAddictionController;
import java.util.ArrayList;

/**
 * Adapter for the home screen; it flattens each HomeItem in mDataList into one or more typed rows
 * held in mHomeItemDatas, so one source item can become a divider, a title row and several content
 * rows.
 */
public class HomeAdapter extends AbsListViewAdapter implements ApkDownloadTask.ApkDownloadListener {

    /**
     * Rebuilt in place by parseHomeItem, which clears it first, so it always mirrors the current
     * mDataList and never keeps rows from an earlier pass.
     */
    private ArrayList<HomeItemData> mHomeItemDatas = new ArrayList<>();

    /**
     * Payload for a type 16 row: a pixel height and a color resource id to draw between sections.
     */
    private static class HomeItemDivider{
        public int mHeight;
        public int mColor;

        /**
         * iColorId is stored as given; it is a resource id, not a resolved color, so whatever
         * draws the row still has to resolve it.
         */
        public HomeItemDivider(int iHeight, int iColorId){
            this.mHeight = iHeight;
            this.mColor = iColorId;
        }
    }

    /**
     * One display row. mType is the row type, mItem is the source HomeItem, and mData is the row
     * payload, which is null for title rows, a divider, a single sub item or a list of sub items
     * depending on mType.
     */
    static class HomeItemData{
        public int mType;
        public HomeItem mItem;
        public Object mData;

        public HomeItemData(int iType, HomeItem iItem, Object iData){
            this.mType = iType;
            this.mItem = iItem;
            this.mData = iData;
        }
    }

    // Turns the raw home items into the flat list of typed rows the adapter displays.
    private void parseHomeItem() {
        // Works on the same list object the adapter reads, so callers holding mHomeItemDatas see
        // the new rows without a reassignment.
        ArrayList<HomeItemData> iHomeItemDatas = mHomeItemDatas;
        iHomeItemDatas.clear();
        // An empty or null mDataList leaves the adapter with no rows rather than stale ones,
        // because the clear above has already run.
        if (mDataList != null && mDataList.size() > 0) {
            ArrayList<HomeItem> iList = this.mDataList;
            int itemSize = iList.size();
            Resources iResources = mActivity.getResources();
            for (int i = 0; i < itemSize; i++) {
                HomeItem iItem = iList.get(i);
                int type = iItem.type;
                // Source types are mapped to row types here; a source type with no branch below
                // adds no rows at all and is silently dropped.
                if (type == 29) {
                    if (iItem.lineOpen == 1) {
                        // When lineOpen is 1 a divider row comes first; for this type it is added
                        // even if the item has no sub items, so the divider can appear with
                        // nothing under it.
                        iHomeItemDatas.add(new HomeItemData(16, iItem,
                                new HomeItemDivider(iResources.getDimensionPixelSize(
                                        R.dimen.item_desc_line_space),
                                        R.color.bg_home_divider_color)));
                    }
                    if (iItem.mSubItems != null && iItem.mSubItems.size() > 0) {
                        // Each section with content gets exactly one header row: 4 when titleOpen
                        // is 1, 27 otherwise, always placed before the content rows.
                        if (iItem.titleOpen == 1) {
                            iHomeItemDatas.add(new HomeItemData(4, iItem, null));
                        } else {
                            iHomeItemDatas.add(new HomeItemData(27, iItem, null));
                        }
                        // Sub items are copied into a new list, so later changes to the source
                        // item's list do not alter the row payload.
                        ArrayList<Object> iSubList = new ArrayList<>();
                        iSubList.addAll(iItem.mSubItems);
                        iHomeItemDatas.add(new HomeItemData(29, iItem, iSubList));
                    }
                } else if (type == 32) {
                    iHomeItemDatas.add(new HomeItemData(32, iItem, null));
                } else if (type == 39) {
                    // Row type 31 gets an empty string as payload, not null, and needs no sub
                    // items.
                    iHomeItemDatas.add(new HomeItemData(31, iItem, ""));
                } else if (type == 42) {
                    if (iItem.lineOpen == 1) {
                        iHomeItemDatas.add(new HomeItemData(16, iItem,
                                new HomeItemDivider(iResources.getDimensionPixelSize(
                                        R.dimen.item_desc_line_space),
                                        R.color.bg_home_divider_color)));
                    }
                    if (iItem.mSubItems != null && iItem.mSubItems.size() > 0) {
                        if (iItem.titleOpen == 1) {
                            iHomeItemDatas.add(new HomeItemData(4, iItem, null));
                        } else {
                            iHomeItemDatas.add(new HomeItemData(27, iItem, null));
                        }
                        ArrayList<Object> iSubList = new ArrayList<>();
                        iSubList.addAll(iItem.mSubItems);
                        // Source type 42 is shown with row type 30, not its own number; the
                        // mapping is not an identity for every type.
                        iHomeItemDatas.add(new HomeItemData(30, iItem, iSubList));
                    }
                } else if (type == 1001) {
                    if (iItem.lineOpen == 1) {
                        iHomeItemDatas.add(new HomeItemData(16, iItem,
                                new HomeItemDivider(iResources.getDimensionPixelSize(
                                        R.dimen.item_desc_line_space),
                                        R.color.bg_home_divider_color)));
                    }
                    int iSubItemSize;
                    // The size is taken inside the condition so the copy loop below reuses it; the
                    // null check must stay first or size() would throw on a null list.
                    if (iItem.mSubItems != null && (iSubItemSize = iItem.mSubItems.size()) > 0) {
                        if (iItem.titleOpen == 1) {
                            iHomeItemDatas.add(new HomeItemData(4, iItem, null));
                        } else {
                            iHomeItemDatas.add(new HomeItemData(27, iItem, null));
                        }
                        ArrayList<Object> iSubList = new ArrayList<>();
                        for (int j = 0; j < iSubItemSize; j++) {
                            iSubList.add(iItem.mSubItems.get(j));
                        }
                        iHomeItemDatas.add(new HomeItemData(15, iItem, iSubList));
                    }
                } else if (type == 0 || type == 7 || type == 9) {
                    if (iItem.lineOpen == 1) {
                        iHomeItemDatas.add(new HomeItemData(16, iItem,
                                new HomeItemDivider(iResources.getDimensionPixelSize(
                                        R.dimen.item_desc_line_space),
                                        R.color.bg_home_divider_color)));
                    }
                    if (iItem.mSubItems != null && iItem.mSubItems.size() > 0) {
                        if (iItem.titleOpen == 1) {
                            iHomeItemDatas.add(new HomeItemData(4, iItem, null));
                        } else {
                            iHomeItemDatas.add(new HomeItemData(27, iItem, null));
                        }
                        ArrayList<Object> iSubList = new ArrayList<>();
                        iSubList.addAll(iItem.mSubItems);
                        iHomeItemDatas.add(new HomeItemData(0, iItem, iSubList));
                    }
                } else if (type == 1) {
                    // Video sections depend on the anti-addiction switch; when it is off the whole
                    // section, divider included, produces no rows.
                    boolean isOpen = VideoAntiAddictionController.getInstance().isVideoSwitchOn();
                    if (isOpen) {
                        if (iItem.lineOpen == 1) {
                            iHomeItemDatas.add(new HomeItemData(16, iItem,
                                    new HomeItemDivider(iResources.getDimensionPixelSize(
                                            R.dimen.item_desc_line_space),
                                            R.color.bg_home_divider_color)));
                        }
                        int iSubItemSize;
                        if (iItem.mSubItems != null && (iSubItemSize = iItem.mSubItems.size()) > 0) {
                            if (iItem.titleOpen == 1) {
                                iHomeItemDatas.add(new HomeItemData(4, iItem, null));
                            } else {
                                iHomeItemDatas.add(new HomeItemData(27, iItem, null));
                            }
                            ArrayList<Object> iSubList = new ArrayList<>();
                            for (int j = 0; j < iSubItemSize; j++) {
                                iSubList.add(iItem.mSubItems.get(j));
                            }
                            iHomeItemDatas.add(new HomeItemData(1, iItem, iSubList));
                        }
                    }
                } else if (type == 2 || type == 3 || type == 4 || type == 10) {
                    if (iItem.lineOpen == 1) {
                        iHomeItemDatas.add(new HomeItemData(16, iItem,
                                new HomeItemDivider(iResources.getDimensionPixelSize(
                                        R.dimen.item_desc_line_space),
                                        R.color.bg_home_divider_color)));
                    }
                    if (iItem.mSubItems != null && iItem.mSubItems.size() > 0) {
                        if (iItem.titleOpen == 1) {
                            iHomeItemDatas.add(new HomeItemData(4, iItem, null));
                        } else {
                            iHomeItemDatas.add(new HomeItemData(27, iItem, null));
                        }
                        ArrayList<Object> iSubList = new ArrayList<>();
                        iSubList.addAll(iItem.mSubItems);
                        iHomeItemDatas.add(new HomeItemData(2, iItem, iSubList));
                    }
                } else if (type == 5) {
                    // Unlike most types, the divider here is added only when sub items exist, so
                    // an empty section leaves no stray divider.
                    int iSubItemSize;
                    if (iItem.mSubItems != null && (iSubItemSize = iItem.mSubItems.size()) > 0) {
                        if (iItem.lineOpen == 1) {
                            iHomeItemDatas.add(new HomeItemData(16, iItem,
                                    new HomeItemDivider(iResources.getDimensionPixelSize(
                                            R.dimen.item_desc_line_space),
                                            R.color.bg_home_divider_color)));
                        }
                        // Blocks linking to other apps are hidden on some distribution channels
                        ArrayList<HomeBlock> iBlockList = new ArrayList<>();
                        for (int k = 0; k < iSubItemSize; k++) {
                            // Sub items of this type are cast to HomeBlock, so a sub item of any
                            // other class throws ClassCastException and stops the whole parse.
                            HomeBlock iBlock = (HomeBlock) iItem.mSubItems.get(k);
                            // Only blocks whose link ends in "otherapp" go through the channel
                            // check; all other blocks are kept without reading any metadata.
                            if (iBlock.link != null && iBlock.link.endsWith("otherapp")) {
                                try {
                                    // 128 = PackageManager.GET_META_DATA
                                    String channel = mActivity.getPackageManager()
                                            .getApplicationInfo(mActivity.getPackageName(),
                                            128).metaData.get("CHANNEL").toString().trim();
                                    // On these channels the block is skipped and never reaches
                                    // iBlockList.
                                    if (channel.equals("211003") || channel.equals("211022")) {
                                        continue;
                                    }
                                    if (channel.equals("211031")) {
                                        continue;
                                    }
                                } catch (Exception e) {}
                            }
                            iBlockList.add(iBlock);
                        }
                        // Filtering can remove every block; then no content row is added, though a
                        // divider may already have been.
                        if ((iSubItemSize = iBlockList.size()) > 0) {
                            ArrayList<Object> iSubList = new ArrayList<>();
                            for (int j = 0; j < iSubItemSize; j++) {
                                iSubList.add(iBlockList.get(j));
                            }
                            // This type has no title row, only the optional divider and one row of
                            // type 10.
                            iHomeItemDatas.add(new HomeItemData(10, iItem, iSubList));
                        }
                    }
                } else if (type == 6) {
                    if (iItem.lineOpen == 1) {
                        iHomeItemDatas.add(new HomeItemData(16, iItem,
                                new HomeItemDivider(iResources.getDimensionPixelSize(
                                        R.dimen.item_desc_line_space),
                                        R.color.bg_home_divider_color)));
                    }
                    if (iItem.mSubItems != null && iItem.mSubItems.size() > 0) {
                        if (iItem.titleOpen == 1) {
                            iHomeItemDatas.add(new HomeItemData(4, iItem, null));
                        } else {
                            iHomeItemDatas.add(new HomeItemData(27, iItem, null));
                        }
                        ArrayList<Object> iSubList = new ArrayList<>();
                        iSubList.addAll(iItem.mSubItems);
                        iHomeItemDatas.add(new HomeItemData(6, iItem, iSubList));
                    }
                } else if (type == 8) {
                    if (iItem.mSubItems != null && iItem.mSubItems.size() > 0) {
                        // Each sub item becomes its own row of type 3, with no divider and no
                        // title, so a list of n sub items adds n rows.
                        for (Object o : iItem.mSubItems) {
                            iHomeItemDatas.add(new HomeItemData(3, iItem, o));
                        }
                    }
                } else if (type == 12) {
                    if (iItem.lineOpen == 1) {
                        iHomeItemDatas.add(new HomeItemData(16, iItem,
                                new HomeItemDivider(iResources.getDimensionPixelSize(
                                        R.dimen.item_desc_line_space),
                                        R.color.bg_home_divider_color)));
                    }
                    int iTemp;
                    if (iItem.mSubItems != null && (iTemp = iItem.mSubItems.size()) > 0) {
                        if (iItem.titleOpen == 1) {
                            iHomeItemDatas.add(new HomeItemData(4, iItem, null));
                        } else {
                            iHomeItemDatas.add(new HomeItemData(27, iItem, null));
                        }
                        // Each sub item gets its own row of type 7 instead of one row holding a
                        // list.
                        for (int j = 0; j < iTemp; j++) {
                            iHomeItemDatas.add(new HomeItemData(7,
                                    iItem, iItem.mSubItems.get(j)));
                        }
                    }
                    // A "more" row of type 8 is added whenever moreTitle is non-empty, even when
                    // there are no sub items and no title row.
                    if (iItem.moreTitle != null && iItem.moreTitle.length() > 0) {
                        iHomeItemDatas.add(new HomeItemData(8, iItem, null));
                    }
                } else if (type == 13) {
                    if (iItem.lineOpen == 1) {
                        iHomeItemDatas.add(new HomeItemData(16, iItem,
                                new HomeItemDivider(iResources.getDimensionPixelSize(
                                        R.dimen.item_desc_line_space),
                                        R.color.bg_home_divider_color)));
                    }
                    int iTemp;
                    if (iItem.mSubItems != null && (iTemp = iItem.mSubItems.size()) > 0) {
                        // Split the sub items into rows of five
                        int lines = (int) Math.ceil((double) iTemp / 5.0);
                        for (int l = 0; l < lines; l++) {
                            ArrayList<Object> iSubList = new ArrayList<>();
                            // Both bounds are needed: the first ends the row at 5 items, the
                            // second stops the last, shorter row at the end of the list.
                            for (int c = l * 5; c < (l + 1) * 5 && c < iTemp; c++) {
                                iSubList.add(iItem.mSubItems.get(c));
                            }
                            // This type adds neither a header nor a title row, only one row of
                            // type 11 for each group of five.
                            iHomeItemDatas.add(new HomeItemData(11, iItem, iSubList));
                        }
                    }
                } else if (type == 14) {
                    if (iItem.lineOpen == 1) {
                        iHomeItemDatas.add(new HomeItemData(16, iItem,
                                new HomeItemDivider(iResources.getDimensionPixelSize(
                                        R.dimen.item_desc_line_space),
                                        R.color.bg_home_divider_color)));
                    }
                    if (iItem.mSubItems != null && iItem.mSubItems.size() > 0) {
                        if (iItem.titleOpen == 1) {
                            iHomeItemDatas.add(new HomeItemData(4, iItem, null));
                        } else {
                            iHomeItemDatas.add(new HomeItemData(27, iItem, null));
                        }
                        ArrayList<Object> iSubList = new ArrayList<>();
                        iSubList.addAll(iItem.mSubItems);
                        iHomeItemDatas.add(new HomeItemData(12, iItem, iSubList));
                    }
                } else if (type == 15) {
                    // As with type 5, the divider here depends on sub items existing, so an empty
                    // section adds nothing.
                    if (iItem.mSubItems != null && iItem.mSubItems.size() > 0) {
                        if (iItem.lineOpen == 1) {
                            iHomeItemDatas.add(new HomeItemData(16, iItem,
                                    new HomeItemDivider(iResources.getDimensionPixelSize(
                                            R.dimen.item_desc_line_space),
                                            R.color.bg_home_divider_color)));
                        }
                        if (iItem.titleOpen == 1) {
                            iHomeItemDatas.add(new HomeItemData(4, iItem, null));
                        } else {
                            iHomeItemDatas.add(new HomeItemData(27, iItem, null));
                        }
                        ArrayList<Object> iSubList = new ArrayList<>();
                        iSubList.addAll(iItem.mSubItems);
                        iHomeItemDatas.add(new HomeItemData(13, iItem, iSubList));
                    }
                } else if (type == 16) {
                    if (iItem.lineOpen == 1) {
                        iHomeItemDatas.add(new HomeItemData(16, iItem,
                                new HomeItemDivider(iResources.getDimensionPixelSize(
                                        R.dimen.item_desc_line_space),
                                        R.color.bg_home_divider_color)));
                    }
                    int iTemp;
                    if (iItem.mSubItems != null && (iTemp = iItem.mSubItems.size()) > 0) {
                        if (iItem.titleOpen == 1) {
                            iHomeItemDatas.add(new HomeItemData(4, iItem, null));
                        } else {
                            iHomeItemDatas.add(new HomeItemData(27, iItem, null));
                        }
                        // One row of type 14 per sub item, each payload being that single sub
                        // item.
                        for (int j = 0; j < iTemp; j++) {
                            iHomeItemDatas.add(new HomeItemData(14, iItem, iItem.mSubItems.get(j)));
                        }
                    }
                } else if (type == 17) {
                    if (iItem.lineOpen == 1) {
                        iHomeItemDatas.add(new HomeItemData(16, iItem,
                                new HomeItemDivider(iResources.getDimensionPixelSize(
                                        R.dimen.item_desc_line_space),
                                        R.color.bg_home_divider_color)));
                    }
                    if (iItem.mSubItems != null && iItem.mSubItems.size() > 0) {
                        if (iItem.titleOpen == 1) {
                            iHomeItemDatas.add(new HomeItemData(4, iItem, null));
                        } else {
                            iHomeItemDatas.add(new HomeItemData(27, iItem, null));
                        }
                        ArrayList<Object> iSubList = new ArrayList<>();
                        iSubList.addAll(iItem.mSubItems);
                        iHomeItemDatas.add(new HomeItemData(17, iItem, iSubList));
                    }
                } else if (type == 18) {
                    if (iItem.lineOpen == 1) {
                        iHomeItemDatas.add(new HomeItemData(16, iItem,
                                new HomeItemDivider(iResources.getDimensionPixelSize(
                                        R.dimen.item_desc_line_space),
                                        R.color.bg_home_divider_color)));
                    }
                    if (iItem.mSubItems != null && iItem.mSubItems.size() > 0) {
                        if (iItem.titleOpen == 1) {
                            iHomeItemDatas.add(new HomeItemData(4, iItem, null));
                        } else {
                            iHomeItemDatas.add(new HomeItemData(27, iItem, null));
                        }
                        ArrayList<Object> iSubList = new ArrayList<>();
                        iSubList.addAll(iItem.mSubItems);
                        iHomeItemDatas.add(new HomeItemData(18, iItem, iSubList));
                    }
                } else if (type == 19) {
                    if (iItem.lineOpen == 1) {
                        iHomeItemDatas.add(new HomeItemData(16, iItem,
                                new HomeItemDivider(iResources.getDimensionPixelSize(
                                        R.dimen.item_desc_line_space),
                                        R.color.bg_home_divider_color)));
                    }
                    if (iItem.mSubItems != null && iItem.mSubItems.size() > 0) {
                        if (iItem.titleOpen == 1) {
                            iHomeItemDatas.add(new HomeItemData(4, iItem, null));
                        } else {
                            iHomeItemDatas.add(new HomeItemData(27, iItem, null));
                        }
                        ArrayList<Object> iSubList = new ArrayList<>();
                        iSubList.addAll(iItem.mSubItems);
                        iHomeItemDatas.add(new HomeItemData(19, iItem, iSubList));
                    }
                } else if (type == 23) {
                    if (iItem.lineOpen == 1) {
                        iHomeItemDatas.add(new HomeItemData(16, iItem,
                                new HomeItemDivider(iResources.getDimensionPixelSize(
                                        R.dimen.item_desc_line_space),
                                        R.color.bg_home_divider_color)));
                    }
                    if (iItem.mSubItems != null && iItem.mSubItems.size() > 0) {
                        if (iItem.titleOpen == 1) {
                            iHomeItemDatas.add(new HomeItemData(4, iItem, null));
                        } else {
                            iHomeItemDatas.add(new HomeItemData(27, iItem, null));
                        }
                        ArrayList<Object> iSubList = new ArrayList<>();
                        iSubList.addAll(iItem.mSubItems);
                        iHomeItemDatas.add(new HomeItemData(23, iItem, iSubList));
                    }
                } else if (type == 24) {
                    if (iItem.lineOpen == 1) {
                        iHomeItemDatas.add(new HomeItemData(16, iItem,
                                new HomeItemDivider(iResources.getDimensionPixelSize(
                                        R.dimen.item_desc_line_space),
                                        R.color.bg_home_divider_color)));
                    }
                    if (iItem.mSubItems != null && iItem.mSubItems.size() > 0) {
                        if (iItem.titleOpen == 1) {
                            iHomeItemDatas.add(new HomeItemData(4, iItem, null));
                        } else {
                            iHomeItemDatas.add(new HomeItemData(27, iItem, null));
                        }
                        ArrayList<Object> iSubList = new ArrayList<>();
                        iSubList.addAll(iItem.mSubItems);
                        iHomeItemDatas.add(new HomeItemData(24, iItem, iSubList));
                    }
                } else if (type == 25) {
                    if (iItem.lineOpen == 1) {
                        iHomeItemDatas.add(new HomeItemData(16, iItem,
                            new HomeItemDivider(iResources.getDimensionPixelSize(
                                R.dimen.item_desc_line_space),
                                R.color.bg_home_divider_color)));
                    }
                    // This type has no header row; the optional divider is followed directly by
                    // one row of type 25.
                    if (iItem.mSubItems != null && iItem.mSubItems.size() > 0) {
                        ArrayList<Object> iSubList = new ArrayList<>();
                        iSubList.addAll(iItem.mSubItems);
                        iHomeItemDatas.add(new HomeItemData(25, iItem, iSubList));
                    }
                } else if (type == 26) {
                    if (iItem.lineOpen == 1) {
                        iHomeItemDatas.add(new HomeItemData(16, iItem,
                                new HomeItemDivider(iResources.getDimensionPixelSize(
                                        R.dimen.item_desc_line_space),
                                        R.color.bg_home_divider_color)));
                    }
                    if (iItem.mSubItems != null && iItem.mSubItems.size() > 0) {
                        if (iItem.titleOpen == 1) {
                            iHomeItemDatas.add(new HomeItemData(4, iItem, null));
                        } else {
                            iHomeItemDatas.add(new HomeItemData(27, iItem, null));
                        }
                        ArrayList<Object> iSubList = new ArrayList<>();
                        iSubList.addAll(iItem.mSubItems);
                        iHomeItemDatas.add(new HomeItemData(26, iItem, iSubList));
                    }
                } else if (type == 27) {
                    if (iItem.lineOpen == 1) {
                        iHomeItemDatas.add(new HomeItemData(16, iItem,
                                new HomeItemDivider(iResources.getDimensionPixelSize(
                                        R.dimen.item_desc_line_space),
                                        R.color.bg_home_divider_color)));
                    }
                    if (iItem.mSubItems != null && iItem.mSubItems.size() > 0) {
                        if (iItem.titleOpen == 1) {
                            iHomeItemDatas.add(new HomeItemData(4, iItem, null));
                        } else {
                            iHomeItemDatas.add(new HomeItemData(27, iItem, null));
                        }
                        ArrayList<Object> iSubList = new ArrayList<>();
                        iSubList.addAll(iItem.mSubItems);
                        // Source type 27 maps to row type 28, since row type 27 is already the
                        // header row used when titleOpen is not 1.
                        iHomeItemDatas.add(new HomeItemData(28, iItem, iSubList));
                    }
                }
            }
        }
    }
}

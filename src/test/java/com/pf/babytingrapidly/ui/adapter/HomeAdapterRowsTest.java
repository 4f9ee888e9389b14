package com.pf.babytingrapidly.ui.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.HomeItem;
import com.pf.babytingrapidly.database.entity.HomeItemRelation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/**
 * The home page's 大咖 row (module type 18) and double-story row (module type 29) show each item of
 * their module in its own cell.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class HomeAdapterRowsTest {

    /** A module with its items as the home page request parses them (titleOpen 1: a title row, then the module's row). */
    private static HomeItem module(long id, int type, String... titles) {
        HomeItem item = new HomeItem();
        item.id = id;
        item.type = type;
        item.title = "模块" + id;
        item.titleOpen = 1;
        // Items are appended in order, with relationOrder counting from 1.
        item.mSubItems = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            HomeItemRelation r = new HomeItemRelation();
            r.homeId = id;
            // This gives every item a distinct id across modules, for example 1800 to 1802 for
            // module 18.
            r.dataId = id * 100 + i;
            r.relationOrder = i + 1;
            r.str1 = titles[i];
            r.str2 = titles[i] + "简介";
            r.str5 = titles[i] + "新故事";
            item.mSubItems.add(r);
        }
        return item;
    }

    private static String text(View cell, int id) {
        return ((TextView) cell.findViewById(id)).getText().toString();
    }

    @Test
    public void bigShotAndDoubleStoryRowsShowTheirItemsInTheirCells() {
        // A plain Activity is enough as the adapter's context and host.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<HomeItem> modules = new ArrayList<>();
        String[] shots = {"大咖甲", "大咖乙", "大咖丙"};
        String[] titles = {"小熊睡不着", "月亮船", "数羊"};
        modules.add(module(18, 18, shots));
        modules.add(module(29, 29, titles));
        HomeAdapter adapter = new HomeAdapter(activity, modules, "首页");
        ListView list = new ListView(activity);
        // Each module has a title row plus its content row: 2 modules give 4 rows.
        assertEquals(4, adapter.getCount());

        // Position 0 is module 18's title row and position 1 its content row.
        View bigShot = adapter.getView(1, null, list);
        int[] cells = {R.id.item1, R.id.item2, R.id.item3};
        for (int i = 0; i < cells.length; i++) {
            View cell = bigShot.findViewById(cells[i]);
            assertEquals(shots[i], text(cell, R.id.item_title));
            assertEquals(shots[i] + "简介", text(cell, R.id.item_desc));
            assertEquals(shots[i] + "新故事", text(cell, R.id.item_new_story));
        }

        // three stories: two rows of two cells, the fourth cell left empty
        ViewGroup stories = (ViewGroup) adapter.getView(3, null, list);
        // Three stories in pairs need ceil(3 / 2) = 2 rows.
        assertEquals(2, stories.getChildCount());
        for (int i = 0; i < 4; i++) {
            // Item i sits in row i / 2, in the left cell when i is even. For example, i = 3 is row
            // 1's item2.
            View cell = stories.getChildAt(i / 2).findViewById(i % 2 == 0 ? R.id.item1 : R.id.item2);
            // The unused fourth cell is INVISIBLE rather than GONE, so it still takes up its space
            // in the row.
            assertEquals(i < 3 ? View.VISIBLE : View.INVISIBLE, cell.getVisibility());
            if (i < 3) {
                assertEquals(titles[i], text(cell, R.id.title));
                assertEquals(titles[i] + "简介", text(cell, R.id.desc));
                // The number badge stays hidden in this row.
                assertEquals(View.GONE, cell.findViewById(R.id.layout_number).getVisibility());
            }
        }
    }

    @Test
    public void bigShotRowOfOneItemShowsItAndChangesPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<HomeItem> modules = new ArrayList<>();
        modules.add(module(18, 18, "大咖甲"));
        HomeAdapter adapter = new HomeAdapter(activity, modules, "首页");
        ListView list = new ListView(activity);

        View bigShot = adapter.getView(1, null, list);
        assertEquals("大咖甲", text(bigShot.findViewById(R.id.item1), R.id.item_title));
        // 换一批 on a one-item module stays on that item
        bigShot.findViewById(R.id.change).performClick();
        // The old view is passed back as convertView, so the adapter rebinds it as the list would
        // after the click.
        bigShot = adapter.getView(1, bigShot, list);
        assertEquals("大咖甲", text(bigShot.findViewById(R.id.item1), R.id.item_title));
    }
}

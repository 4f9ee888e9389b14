package com.pf.babytingrapidly.jobs;

import static com.pf.babytingrapidly.jobs.Job02MainScreenTest.fragment;
import static com.pf.babytingrapidly.jobs.Job02MainScreenTest.idle;
import static com.pf.babytingrapidly.jobs.Job02MainScreenTest.openMain;
import static com.pf.babytingrapidly.jobs.Job02MainScreenTest.texts;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.SearchKey;
import com.pf.babytingrapidly.database.sql.SearchKeySql;
import com.pf.babytingrapidly.ui.BabyTingActivity;
import com.pf.babytingrapidly.ui.fragment.SearchFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 5: search from the home tab's search box: hot words, suggestions while typing, results.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class Job05SearchTest {

    @BeforeClass
    public static void server() {
        backend.StubServer.start();
    }

    @Test
    public void hotWordsSuggestionsAndResults() {
        BabyTingActivity main = openMain();
        main.findViewById(R.id.btn_search).performClick();
        idle(2000);
        SearchFragment search = fragment(main, SearchFragment.class);
        assertNotNull(search);
        View root = main.getWindow().getDecorView();
        // the server's hot words
        assertFalse(texts(root, "三字经").isEmpty());

        EditText key = search.getView().findViewById(R.id.searchKey);
        key.setText("小熊");
        idle(2000);
        // suggestions while typing: the album and its stories
        assertFalse(texts(root, "小熊睡不着").isEmpty());

        search.getView().findViewById(R.id.searchButton).performClick();
        idle(3000);
        assertFalse(texts(root, "小熊的晚安故事").isEmpty());
        assertFalse(texts(root, "共4个").isEmpty());
        // the key is kept in the search history
        boolean kept = false;
        for (SearchKey k : SearchKeySql.getInstance().findAll()) {
            kept |= "小熊".equals(k.SearchedKey);
        }
        assertTrue(kept);
    }

    @Test
    public void emptyBoxSearchesNothing() {
        // a user who taps 搜索 with an empty box searches nothing when the home tab gave no hint word
        BabyTingActivity main = openMain();
        main.findViewById(R.id.btn_search).performClick();
        idle(2000);
        SearchFragment search = fragment(main, SearchFragment.class);
        search.getView().findViewById(R.id.searchButton).performClick();
        idle(2000);
        assertTrue(texts(main.getWindow().getDecorView(), "共4个").isEmpty());
        java.util.List<SearchKey> keys = SearchKeySql.getInstance().findAll();
        assertTrue(keys == null || keys.isEmpty());
    }
}

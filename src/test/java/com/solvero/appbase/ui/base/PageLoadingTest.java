/*
 * Drives the shared list and detail screens through Robolectric using activities whose loaders
 * answer synchronously on the calling thread, so no network or looper waiting is needed.
 * PagedActivity records each page it is asked for and answers with two rows per page. The detail
 * activities answer with two rows or fail, depending on their fail flag. The tests check page
 * appending and restarting through PageRefreshManager, and the content view versus the error view
 * on a detail page.
 */
package com.solvero.appbase.ui.base;

import android.view.ViewGroup;

import com.solvero.appbase.R;
import com.solvero.appbase.ui.detail_page.model.NameValueModel;
import com.solvero.appbase.util.http.OnLoadDataCallback;
import com.solvero.appbase.util.http.OnLoadListDataCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xutils.x;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PageLoadingTest {

    public static class PagedActivity extends BaseListActivity {
        final List<Integer> requested = new ArrayList<>();

        @Override
        public void onLoadData(int page, OnLoadListDataCallback callback) {
            requested.add(page);
            // The callback runs before onLoadData returns, so the adapter is already filled when
            // loadNextPage or startLoad returns.
            callback.onSuccess(page, 2, Arrays.asList(new NameValueModel("车" + page, "a"), new NameValueModel("车" + page, "b")));
        }
    }

    public static class DetailActivity extends DetailPageActivity {
        boolean fail;

        @Override
        public void loadData(OnLoadDataCallback callback) {
            if (fail) {
                callback.onFailure();
            } else {
                callback.onSuccess(Arrays.asList(new NameValueModel("车架号", "LSV1"), new NameValueModel("成交价", "8万")));
            }
        }

        /**
         * Starts a refresh after the base reload. The last test expects a refresh-button tap to
         * end with the loaded rows shown.
         */
        @Override
        public void reloadData() {
            super.reloadData();
            startRefresh();
        }
    }

    /**
     * The instance initializer sets fail during construction, before setup() runs onCreate, so the
     * very first load already fails.
     */
    public static class FailingDetailActivity extends DetailActivity {
        {
            fail = true;
        }
    }

    @Before
    public void setUp() {
        x.Ext.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void pagesAreLoadedUntilMaxPage() {
        PagedActivity activity = Robolectric.buildActivity(PagedActivity.class).setup().get();
        PageRefreshManager manager = activity.getPageRefreshManager();
        // After setup and two loadNextPage calls, pages 1 and 2 have each been asked for once, and
        // no page beyond 2.
        manager.loadNextPage();
        manager.loadNextPage();
        assertEquals(Arrays.asList(1, 2), activity.requested);
        // Only NameValueModel entries are counted, so other entries in the adapter list do not
        // affect the total: 2 pages times 2 rows gives 4.
        long rows = manager.getAdapter().getDataList().stream().filter(o -> o instanceof NameValueModel).count();
        assertEquals(4, rows);
        // startLoad goes back to page 1 and replaces the rows instead of appending. requested
        // becomes 1, 2, 1 and two rows remain.
        manager.startLoad();
        assertEquals(Arrays.asList(1, 2, 1), activity.requested);
        assertEquals(2, manager.getAdapter().getDataList().stream().filter(o -> o instanceof NameValueModel).count());
    }

    @Test
    public void aDetailPageShowsWhatItLoadsOrTheNetErrorPage() {
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class).setup().get();
        assertEquals(2, activity.getAdapter().getDataList().size());
        // frame_content holds one child while content shows. After a failed load it holds a second
        // child, as the failing case checks.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.frame_content)).getChildCount());

        FailingDetailActivity failing = Robolectric.buildActivity(FailingDetailActivity.class).setup().get();
        assertTrue(failing.getAdapter().getDataList().isEmpty());
        assertEquals(2, ((ViewGroup) failing.findViewById(R.id.frame_content)).getChildCount());
        // Clearing fail before the tap makes the retried load succeed, so the two rows appear
        // without any idling.
        failing.fail = false;
        failing.findViewById(R.id.btn_refresh).performClick();
        assertEquals(2, failing.getAdapter().getDataList().size());
    }
}

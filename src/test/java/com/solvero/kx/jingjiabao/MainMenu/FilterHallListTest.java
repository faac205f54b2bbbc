/*
 * Checks the filter of the 参拍 hall list. The filter icon opens HomeFilterActivity, and its 添加
 * opens the brand picker. The test ticks brands there and confirms back through each screen.
 * Robolectric does not return to a paused activity by itself, so back waits for the child to
 * finish and then pauses and resumes the screen below, which runs its resume path. The picks are
 * checked in the HomeFilterManager instance for hall 普通场 "10". HallHost.start clears that
 * instance, so each test begins with the full list.
 */
package com.solvero.kx.jingjiabao.MainMenu;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solvero.kx.jingjiabao.AppHost;
import com.solvero.kx.jingjiabao.MainMenu.subscription.NewFilterCommonCarListActivity;
import com.solvero.kx.jingjiabao.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;

import static com.solvero.kx.jingjiabao.MainMenu.HallHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The 参拍 tab's filter: brands, plates, mileage, age, gearbox and frame picked on the filter screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class FilterHallListTest {
    /**
     * Stays null until a test builds Home; tearDown destroys it only when it is set.
     */
    private ActivityController<HomeActivity> home;

    @Before
    public void setUp() throws Exception {
        HallHost.start();
    }

    @After
    public void tearDown() throws Exception {
        HallHost.stop(home);
    }

    @Test
    public void brandsAndGearboxPickedOnTheFilterNarrowTheHallList() throws Exception {
        home = HallHost.home();
        CarsShowFragment halls = HallHost.fragment(home.get(), CarsShowFragment.class);
        // The unfiltered first hall: four cars.
        HallHost.waitForCars(halls, PASSAT, COROLLA, SYLPHY, ACCORD);

        halls.getView().findViewById(R.id.iv_filter).performClick();
        ActivityController<HomeFilterActivity> filter = AppHost.next(home.get(), HomeFilterActivity.class);
        pickBrands(filter, "大众", "丰田");
        List<String> shown = AppHost.texts(filter.get().getWindow().getDecorView());
        // The picked brands must now show on the filter screen.
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("大众", "丰田")));
        // Uses the last 自动 text, because a plain click by text could hit a section title with the
        // same words.
        cell(filter.get().getWindow().getDecorView(), "自动").performClick();
        AppHost.click(filter.get().getWindow().getDecorView(), "确定");
        back(home, filter.get());

        // 大众 and 丰田 keep PASSAT and COROLLA. 自动 then drops COROLLA, a 手动 model, which leaves
        // PASSAT.
        HallHost.waitForCars(halls, PASSAT);
        // The gearbox pick is kept in the hall's filter manager.
        assertEquals("自动", HomeFilterManager.getInstance("普通场", "10").getGearbox());
    }

    @Test
    public void resettingTheFilterListsTheHallsCarsAgain() throws Exception {
        home = HallHost.home();
        CarsShowFragment halls = HallHost.fragment(home.get(), CarsShowFragment.class);
        HallHost.waitForCars(halls, PASSAT, COROLLA, SYLPHY, ACCORD);
        halls.getView().findViewById(R.id.iv_filter).performClick();
        ActivityController<HomeFilterActivity> filter = AppHost.next(home.get(), HomeFilterActivity.class);
        pickBrands(filter, "本田");
        AppHost.click(filter.get().getWindow().getDecorView(), "确定");
        back(home, filter.get());
        // 本田 alone leaves ACCORD.
        HallHost.waitForCars(halls, ACCORD);

        // the filter screen opens again with the brand kept; 重置 (confirmed) drops it
        halls.getView().findViewById(R.id.iv_filter).performClick();
        filter = AppHost.next(home.get(), HomeFilterActivity.class);
        // Gives the filter screen time to show the kept brand before the check.
        AppHost.idleFor(300);
        assertTrue(AppHost.texts(filter.get().getWindow().getDecorView()).contains("本田"));
        AppHost.click(filter.get().getWindow().getDecorView(), "重置");
        // 重置 asks for confirmation in a dialog, and the latest shown dialog is that one.
        AppHost.click(AppHost.latestDialog().getWindow().getDecorView(), "确认");
        AppHost.idleFor(300);
        assertTrue(!AppHost.texts(filter.get().getWindow().getDecorView()).contains("本田"));
        AppHost.click(filter.get().getWindow().getDecorView(), "确定");
        back(home, filter.get());

        // With no filter left, all four cars are listed again.
        HallHost.waitForCars(halls, PASSAT, COROLLA, SYLPHY, ACCORD);
    }

    /** On the filter screen: 添加 (brands) opens the brand picker; the brands are ticked and 确定 brings them back. */
    private static void pickBrands(ActivityController<HomeFilterActivity> filter, String... brands) throws Exception {
        // Lets the filter screen finish drawing before 添加 is tapped.
        AppHost.idleFor(300);
        filter.get().findViewById(R.id.LL_add).performClick();
        ActivityController<NewFilterCommonCarListActivity> picker = AppHost.next(filter.get(), NewFilterCommonCarListActivity.class);
        RecyclerView list = picker.get().findViewById(R.id.rv_mbrand);
        // The brand rows load in the background; only the first brand is waited for before every
        // brand is tapped.
        AppHost.idleUntil(() -> row(list, brands[0]) != null);
        for (String brand : brands) {
            row(list, brand).performClick();
            // A short pause after each tick so the row can update.
            AppHost.idleFor(100);
        }
        AppHost.click(picker.get().getWindow().getDecorView(), "确定");
        // Waits for the picker to close, then resumes the filter screen.
        back(filter, picker.get());
        AppHost.idleFor(300);
    }

    /** The list row whose text is the brand (shown as "name(count)"). */
    private static View row(RecyclerView list, String brand) {
        // Looks only at the rows laid out at this moment; the class's tall screen qualifier lets
        // more rows be laid out.
        for (int i = 0; i < list.getChildCount(); i++) {
            for (String text : AppHost.texts(list.getChildAt(i))) {
                // For example, a row reading "大众(12)" matches 大众, while a row whose text only
                // starts with 大众 but has no "(" after it does not.
                if (text.equals(brand) || text.startsWith(brand + "(")) {
                    return list.getChildAt(i);
                }
            }
        }
        return null;
    }

    /** The last view showing the text (a grid cell below a section title of the same text). */
    private static View cell(View root, String text) {
        // Depth-first search: each later match replaces the earlier one, so the last view in
        // layout order wins.
        View found = null;
        if (root instanceof android.widget.TextView && text.equals(((android.widget.TextView) root).getText().toString())) {
            found = root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View f = cell(((android.view.ViewGroup) root).getChildAt(i), text);
                // A match found further into the tree replaces any match found before it.
                found = f != null ? f : found;
            }
        }
        return found;
    }

    /** The child screen closes and the one below comes back to the front. */
    static void back(ActivityController<? extends Activity> to, Activity child) throws Exception {
        // Waits until the child screen is finishing.
        AppHost.idleUntil(child::isFinishing);
        // Pausing and resuming brings the screen below back through its resume path.
        to.pause().resume();
    }
}

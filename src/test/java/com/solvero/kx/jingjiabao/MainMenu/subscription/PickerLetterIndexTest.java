/*
 * Exercises the letter index beside three brand pickers: the one behind the hall filter, the
 * subscription one, and the bid-history one. The first test checks that the index lists only the
 * initials that have brands, and that the list groups each brand under a header with its initial.
 * The other two tests use dragToDShowsItsBrands to touch the third letter and expect that letter's
 * header and first brand at the top of the list. The two shorter screen qualifiers are what force
 * the list to scroll.
 */
package com.solvero.kx.jingjiabao.MainMenu.subscription;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.solvero.kx.jingjiabao.Account.LoginModel;
import com.solvero.kx.jingjiabao.AppCommon.car_brand_model.FilterCommonRadioCarBrandModelListActivity;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenUtil;
import com.solvero.kx.jingjiabao.AppHost;
import com.solvero.kx.jingjiabao.MainMenu.HomeFilterActivity;
import com.solvero.kx.jingjiabao.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class PickerLetterIndexTest {

    @Before
    public void setUp() throws Exception {
        AppHost.clearPreferences();
        AppHost.grantPermissions();
        LoginModel.parse("{\"id\":\"1001\",\"userNo\":\"13800000001\",\"token\":\"t-1001\"}").save();
        // Gives the first server user the saved token, so the server accepts the saved login.
        AppHost.startServer().state().getAsJsonArray("users").get(0).getAsJsonObject().addProperty("token", "t-1001");
    }

    @After
    public void tearDown() {
        AppHost.stopServer();
    }

    /** The hall filter's brand picker groups the brands under the pinyin initials of their names. */
    @Test
    public void brandPickerGroupsBrandsUnderTheirPinyinInitials() throws Exception {
        // A bare activity serves only as the screen the filter is started from.
        Activity hall = Robolectric.buildActivity(Activity.class).setup().get();
        EasyOpenUtil.open(hall, HomeFilterActivity.class, "普通场", "10", "home_filter");
        Activity filter = AppHost.startNext(hall);
        // Lets the filter screen finish loading before its add button is tapped.
        AppHost.idleFor(500);
        filter.findViewById(R.id.LL_add).performClick();
        Activity picker = AppHost.startNext(filter);
        ViewGroup index = picker.findViewById(R.id.ll_indicator);
        AppHost.idleUntil(() -> index.getVisibility() == View.VISIBLE);

        // Only initials that have brands get a letter, so the index has six entries instead of the
        // whole alphabet.
        assertEquals(Arrays.asList("A", "B", "D", "F", "J", "R"), AppHost.texts(index));
        List<String> rows = AppHost.texts(picker.findViewById(R.id.rv_mbrand));
        // Each header comes right before the brands that share its initial, and names removes the
        // counts before the rows are compared.
        assertEquals(Arrays.asList("A", "阿尔法·罗密欧", "奥迪", "B", "宝马", "奔驰", "本田", "别克",
                "D", "大众", "F", "丰田", "J", "吉利", "R", "日产"), names(rows));
    }

    /** In the subscription's brand picker, dragging on a letter of the index brings that letter's brands to the top. */
    @Test
    @Config(qualifiers = "w360dp-h360dp")
    public void draggingOnTheIndexScrollsToTheLettersBrands() throws Exception {
        Activity filter = Robolectric.buildActivity(Activity.class).setup().get();
        NewFilterCommonCarList2Activity.openForFilter(filter, "");
        dragToDShowsItsBrands(AppHost.startNext(filter));
    }

    /** The bid-history filter's brand picker: each brand is two rows (brand and cut line), which the index counts. */
    @Test
    @Config(qualifiers = "w360dp-h360dp")
    public void theBidHistoryBrandPickersIndexScrollsToTheLettersBrands() throws Exception {
        Activity filter = Robolectric.buildActivity(Activity.class).setup().get();
        FilterCommonRadioCarBrandModelListActivity.openForFilter(filter, "");
        dragToDShowsItsBrands(AppHost.startNext(filter));
    }

    /**
     * Shared by the two scroll tests. picker must be the started brand picker, with its index
     * still loading.
     */
    private static void dragToDShowsItsBrands(Activity picker) throws Exception {
        ViewGroup index = picker.findViewById(R.id.ll_indicator);
        AppHost.idleUntil(() -> index.getVisibility() == View.VISIBLE);
        // Lets the index finish layout, so that its height is set before it is divided.
        AppHost.idleFor(100);

        // the finger on "D", the third of the six letters
        int row = index.getHeight() / index.getChildCount();
        // A DOWN followed by a MOVE at the same point, so the index sees a drag that stays on D.
        index.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, row * 2 + row / 2, 0));
        index.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 5, row * 2 + row / 2, 0));
        AppHost.idleFor(100);

        RecyclerView list = picker.findViewById(R.id.rv_mbrand);
        // After the jump, the first visible child is D's header and the next one is its first
        // brand.
        assertEquals(Arrays.asList("D"), AppHost.texts(list.getChildAt(0)));
        assertEquals(Arrays.asList("大众"), AppHost.texts(list.getChildAt(1)));
    }

    /** Brand rows read "name(count)": the count is dropped to compare names. */
    private static List<String> names(List<String> rows) {
        String[] out = new String[rows.size()];
        for (int i = 0; i < rows.size(); i++) {
            out[i] = rows.get(i).replaceAll("\\(\\d+\\)$", "");
        }
        return Arrays.asList(out);
    }
}

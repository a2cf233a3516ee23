/*
 * Picks a city on the city chooser, then opens the venue list from home and narrows it by sport,
 * sort order, paging and the filter menu. Row counts and row text are checked after each step. The
 * city is chosen on a separately built CityChooseActivity, whose choice is saved in shared
 * preferences. Each change reloads the same ListView, so every check waits on its adapter count.
 */
package com.pelvevex.clientandroid.venue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bradetor.net_controller_library.util.ConstData;
import com.bradetor.net_controller_library.util.SharedPreferenceUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.kd.activity.MainActivity;
import com.pelvevex.clientandroid.R;
import com.pelvevex.clientandroid.activities.utils.CityChooseActivity;
import com.pelvevex.clientandroid.activities.venue.VenueListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Choose a city, open the venue list from home, pick a sport, page, filter and sort. */
@RunWith(RobolectricTestRunner.class)
public class BrowseVenuesTest extends VenueTestBase {

    @Test
    public void chooseCityListOneSportPageAndSort() throws Exception {
        MainActivity main = openTab(0).get();
        CityChooseActivity city = Robolectric.buildActivity(CityChooseActivity.class).setup().get();
        // The city list is reached as the first child of the first child of the content view, not
        // by an id.
        final ListView cities = (ListView) ((ViewGroup) ((ViewGroup) city.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        waitUntil(() -> cities.getAdapter().getCount() > 1);
        int beijing = 0;
        while (!"北京".equals(cities.getAdapter().getItem(beijing))) beijing++;
        cities.performItemClick(null, beijing, beijing);
        // Choosing 北京 must store "1" under UserInfo[14].
        assertEquals("1", SharedPreferenceUtils.readInfo(city, ConstData.UserInfo[14]));

        main.findViewById(R.id.rl_order).performClick();
        VenueListActivity venues = follow(main, VenueListActivity.class);
        PullToRefreshListView ptr = (PullToRefreshListView) venues.findViewById(R.id.venue_list);
        final ListView list = ptr.getRefreshableView();
        waitUntil(() -> list.getAdapter().getCount() > 2);
        venues.findViewById(R.id.venue_list_btn_type_choose).performClick();
        click(venues.findViewById(R.id.venue_list_type_choose), "网球");
        // The tennis filter gives 11 rows as the adapter counts them, and row 1 must be a tennis
        // venue.
        waitUntil(() -> list.getAdapter().getCount() == 11);
        assertTrue(row(list, 1).contains("网球"));
        RadioGroup sort = (RadioGroup) venues.findViewById(R.id.venue_list_rg);
        ((RadioButton) sort.getChildAt(1)).setChecked(true);
        // The second sort button keeps 11 rows but reorders them, putting 国贸网球俱乐部 at row 1 and a
        // ￥60 price at row 2.
        waitUntil(() -> list.getAdapter().getCount() == 11 && row(list, 1).contains("国贸网球俱乐部"));
        assertTrue(row(list, 2).contains("￥60"));
        // Calling the pull-up handler directly loads the next page, adding one row to make 12.
        venues.onPullUpToRefresh(ptr);
        waitUntil(() -> list.getAdapter().getCount() == 12);

        // The filter after paging starts again at the first page: 朝阳区, dearest first.
        venues.getActionBar().getCustomView().findViewById(R.id.action_bar_right_img).performClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        GridView areas = (GridView) menu.findViewById(R.id.gridview_venue_area);
        // The area cell is picked in the grid by its text, and the sort and confirm entries in the
        // popup by their labels.
        clickRow(areas, "朝阳区");
        click(menu, "价格从高到低");
        click(menu, "确定");
        // The filtered first page holds 7 rows, with 三里屯网球场 at row 1.
        waitUntil(() -> list.getAdapter().getCount() == 7);
        assertTrue(row(list, 1).contains("三里屯网球场"));
    }
}

/*
 * Covers the search page's history and the search results list. The first test types words into
 * the search field and checks that the history keeps the last five non-blank searches, newest
 * first, that a history entry refills the field, and that delete empties it. The second opens the
 * results for both list types and checks that an empty next page or a pull-down leaves the single
 * match.
 */
package com.obveria.housealliance.activity;

import static com.obveria.housealliance.BackendRule.answered;
import static com.obveria.housealliance.BackendRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obveria.housealliance.BackendRule;
import com.obveria.housealliance.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
	@Rule
	public final BackendRule backend = new BackendRule();

	static List<String> shown(SearchActivity activity) {
		// History entries are the TextViews inside the widget's first child group.
		ViewGroup items = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.history_list_widget)).getChildAt(0);
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < items.getChildCount(); i++) {
			texts.add(((TextView) items.getChildAt(i)).getText().toString());
		}
		return texts;
	}

	@Test
	public void keepsTheLastFiveSearchesNewestFirst() {
		ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class,
				new Intent().putExtra("ischuzu", "1")).setup();
		SearchActivity search = controller.get();
		EditText field = (EditText) search.findViewById(R.id.search_edit);
		// Eight entries with one blank give seven real searches; only the five newest are kept, so
		// 文三 and 黄龙 drop out and the blank is never stored.
		for (String word : new String[] { "文三", "黄龙", "武林", "大关", "西湖", "运河", " ", "拱墅" }) {
			field.setText(word);
			search.findViewById(R.id.search_btn).performClick();
		}
		// Only the last search's intent is checked, and it passes along the ischuzu value it came
		// in with.
		Intent results = shadowOf(search).getNextStartedActivity();
		assertEquals("拱墅", results.getStringExtra("searchText"));
		assertEquals("1", results.getStringExtra("ischuzu"));

		// Pausing and resuming makes the page redraw its history.
		controller.pause().resume();
		assertEquals("[拱墅, 运河, 西湖, 大关, 武林]", shown(search).toString());
		((ViewGroup) search.findViewById(R.id.history_list_widget)).findViewWithTag("西湖").performClick();
		assertEquals("西湖", field.getText().toString());

		search.findViewById(R.id.search_delete).performClick();
		// After delete the history is rebuilt empty.
		controller.pause().resume();
		assertEquals("[]", shown(search).toString());
	}

	@Test
	public void resultsKeepPageOneWhenTheNextIsEmptyAndAPullDownStartsAgain() throws Exception {
		// 文三 matches one rental and one second-hand listing
		final SearchHouseActivity rentals = Robolectric.buildActivity(SearchHouseActivity.class,
				new Intent().putExtra("searchText", "文三").putExtra("ischuzu", "0")).setup().get();
		final ListView rentalRows = MeScreensTest.list(rentals, R.id.search_house_listView);
		waitFor(() -> rentalRows.getCount() == 1);
		// The next page is empty, so pulling up keeps page one's single row instead of clearing
		// it.
		answered(rentalRows, () -> rentals.onPullUpToRefresh(null));
		assertEquals(1, rentalRows.getCount());

		final SearchHouseActivity sales = Robolectric.buildActivity(SearchHouseActivity.class,
				new Intent().putExtra("searchText", "文三").putExtra("ischuzu", "1")).setup().get();
		final ListView saleRows = MeScreensTest.list(sales, R.id.search_house_listView);
		waitFor(() -> saleRows.getCount() == 1);
		// A pull-down reloads page one and still shows just the one match.
		answered(saleRows, () -> sales.onPullDownToRefresh(null));
		assertEquals(1, saleRows.getCount());
	}
}

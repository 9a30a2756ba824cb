/*
 * Runs AlbumActivity against a content provider registered under MediaStore.AUTHORITY and checks
 * the paths it answers. Pictures answers every media query the album makes with the same two rows,
 * built over the caller's own projection. The test opens the album with one remote picture already
 * chosen, picks through grid clicks, drops one entry from the strip and reads the result intent.
 */
package com.obveria.housealliance.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.obveria.housealliance.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AlbumActivityTest {

	/** The device's pictures: two, newest first as asked. */
	public static class Pictures extends ContentProvider {
		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The cursor takes the caller's projection as its columns, while each row has one
			// value, so the query must ask for exactly one column.
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] { "/sdcard/DCIM/new.jpg" });
			cursor.addRow(new Object[] { "/sdcard/DCIM/old.jpg" });
			return cursor;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Picks go in at "position"; with "canDelete" a chosen one is dropped from the strip; OK answers the paths. */
	@Test
	public void answersTheChosenPaths() {
		Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("dataList", new ArrayList<String>(Arrays.asList("http://backend.example/pic/a.png")));
		bundle.putInt("position", 0);
		bundle.putBoolean("canDelete", true);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumActivity.class).putExtras(bundle);
		Activity album = Robolectric.buildActivity(AlbumActivity.class, intent).setup().get();

		GridView grid = (GridView) album.findViewById(R.id.alubm_gridview);
		// Position 1 is old.jpg and position 0 is new.jpg. Together with the picture passed in,
		// these clicks leave three entries in the strip.
		grid.performItemClick(null, 1, 1);
		grid.performItemClick(null, 0, 0);
		grid.performItemClick(null, 0, 0);
		grid.performItemClick(null, 0, 0);
		LinearLayout chosen = (LinearLayout) album.findViewById(R.id.album_selected_image_layout);
		assertEquals(3, chosen.getChildCount());
		// With canDelete set, clicking a strip entry drops it from the choice.
		chosen.getChildAt(2).performClick();
		album.findViewById(R.id.aubum_ok_button).performClick();

		// The answer carries dataList as a serializable extra, which holds only the two device
		// paths.
		assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
		assertEquals(Arrays.asList("/sdcard/DCIM/old.jpg", "/sdcard/DCIM/new.jpg"),
				shadowOf(album).getResultIntent().getExtras().getSerializable("dataList"));
	}
}

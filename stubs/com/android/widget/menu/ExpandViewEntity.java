// Stand-in for the menu library's ExpandViewEntity, written from this project's callers.
package com.android.widget.menu;

/** An entry of an ExpandView list: a father title, with the titles of its sons. */
public interface ExpandViewEntity {
	String getFatherTitle();

	String getSonTitle(int position);

	int getSonCount();
}

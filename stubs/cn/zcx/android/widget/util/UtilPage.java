// Stand-in for the widget library's paging helper UtilPage: the project only creates one and
// calls none of its members.
package cn.zcx.android.widget.util;

public class UtilPage {
}

/*
 * Robolectric tests of the details screen, reached as a user reaches it: open taps a row of the
 * main list, takes the intent that click started and builds SingleItemView from it. The checks
 * compare the shown fields with the raw file, header and status bar colours with each class, the
 * web row with the network state, and a header swipe with finishing.
 */
package torlaza.kelevra.com.foodadditives;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static torlaza.kelevra.com.foodadditives.MainActivityTest.launch;
import static torlaza.kelevra.com.foodadditives.MainActivityTest.rows;
import static torlaza.kelevra.com.foodadditives.MainActivityTest.text;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SingleItemViewTest {

    // Taps row i of the list, as a user does, and opens the details screen that it starts
    static SingleItemView open(MainActivity main, int i) {
        rows(main, R.id.listview).getChildAt(i).performClick();
        // getNextStartedActivity removes the intent it returns, so repeated open calls on one
        // MainActivity each see only their own click.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SingleItemView.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SingleItemView.class, intent).setup().get();
    }

    @Test
    public void details_show_the_additive_and_its_detail_rows() throws Exception {
        // Index 6 of the raw file is E330; its fields 4, 6 and 8 are the texts of the first three
        // detail rows.
        String[] e330 = MainActivityTest.data(R.raw.aditivos_en).get(6);
        SingleItemView details = open(launch(true), 6);
        assertEquals("E330", details.txtcode.getText().toString());
        assertEquals(e330[1], details.txtname_en.getText().toString());
        // The date reads as the localised prefix, a space, then field 2.
        assertEquals(details.getString(R.string.date_prefix) + " " + e330[2], details.txtdate.getText().toString());
        ListView list = rows(details, R.id.details_scroll_list);
        // Three text rows from the file come first and the web-link row last, each with a bitmap
        // icon.
        assertEquals(4, list.getChildCount());
        assertEquals(e330[4], text(list.getChildAt(0), R.id.text_from_list));
        assertEquals(e330[6], text(list.getChildAt(1), R.id.text_from_list));
        assertEquals(e330[8], text(list.getChildAt(2), R.id.text_from_list));
        assertEquals(details.getString(R.string.weblink_label), text(list.getChildAt(3), R.id.text_from_list));
        for (int i = 0; i < 4; i++) {
            ImageView icon = list.getChildAt(i).findViewById(R.id.image_from_list);
            assertNotNull(((BitmapDrawable) icon.getDrawable()).getBitmap());
        }
    }

    @Test
    public void header_and_status_bar_take_the_colour_of_the_class() throws Exception {
        MainActivity main = launch(true);
        List<String[]> lines = MainActivityTest.data(R.raw.aditivos_en);
        // Both tables are indexed by the class in field 3, so class 2 expects a back_orange header
        // and a status_bar_orange_dark bar; a 0 in bars means the bar keeps the colour it had on
        // the main screen.
        int[] headers = {0, R.color.back_green, R.color.back_orange, R.color.red_box_in, R.color.back_yellow};
        int[] bars = {0, R.color.status_bar_green_dark, R.color.status_bar_orange_dark, R.color.status_bar_red_dark, 0};
        int plain_bar = main.getWindow().getStatusBarColor();
        for (int i = 0; i < lines.size(); i++) {
            int type = Integer.parseInt(lines.get(i)[3]);
            SingleItemView details = open(main, i);
            assertEquals(details.getColor(headers[type]), ((ColorDrawable) details.layout_top.getBackground()).getColor());
            assertEquals(bars[type] == 0 ? plain_bar : details.getColor(bars[type]), details.getWindow().getStatusBarColor());
        }
    }

    @Test
    public void web_row_opens_the_page_only_when_online() throws Exception {
        // Field 10 of the first line is the address the web page must load.
        String url = MainActivityTest.data(R.raw.aditivos_en).get(0)[10];
        SingleItemView details = open(launch(true), 0);
        // The first detail row starts nothing; only the web-link row opens a page.
        rows(details, R.id.details_scroll_list).getChildAt(0).performClick();
        assertNull(shadowOf(details).getNextStartedActivity());
        rows(details, R.id.details_scroll_list).getChildAt(3).performClick();
        Intent web = shadowOf(details).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // WebViewActivity loads gb.site, so matching the field-10 address shows the details screen
        // set gb.site before starting it.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
        assertEquals(url, shadowOf(page.webview).getLastLoadedUrl());

        // With every network down the web row starts nothing and shows the no-network toast
        // instead.
        details = open(launch(false), 0);
        rows(details, R.id.details_scroll_list).getChildAt(3).performClick();
        assertNull(shadowOf(details).getNextStartedActivity());
        assertEquals(details.getString(R.string.toast_no_net_msg), ShadowToast.getTextOfLatestToast());
    }

    // A finger put down on the header, moved by dx and dy and lifted
    static void swipe(SingleItemView details, float dx, float dy) {
        // The touch starts 2 pixels inside the header's left edge at half its height, in window
        // coordinates, and the three events go through the activity at 0, 50 and 100 ms.
        int[] at = new int[2];
        details.layout_top.getLocationInWindow(at);
        float x = at[0] + 2, y = at[1] + details.layout_top.getHeight() / 2f;
        details.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        details.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        details.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    @Test
    public void swipe_to_the_right_closes_the_details() throws Exception {
        SingleItemView details = open(launch(true), 0);
        // Neither 200 to the right nor 310 with 200 of vertical drift finishes the screen; 310
        // right with only 10 down does, so closing needs enough horizontal travel and little
        // vertical.
        swipe(details, 200, 0);
        swipe(details, 310, 200);
        assertFalse(details.isFinishing());
        swipe(details, 310, 10);
        assertTrue(details.isFinishing());
    }
}

/*
 * Robolectric tests that drive the main screen as a user would and compare it with the raw data
 * files. launch resets shared gb state, fakes the network and starts the manifest's launcher
 * activity; data parses a raw file into expected rows; rows lays out a ListView so its children
 * can be read. The tests cover the coloured list, search with its clear button, the Portuguese
 * file and the three floating-menu items, and SingleItemViewTest reuses launch, rows and text.
 */
package torlaza.kelevra.com.foodadditives;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.oguzdev.circularfloatingactionmenu.library.FloatingActionButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    // Starts the launcher activity of the manifest, as the phone does, with or without a connected network
    static MainActivity launch(boolean online) throws Exception {
        // gb fields are static and survive from one test to the next, so they are reset here
        // before a new activity reads them.
        gb.first_run = false;
        gb.array.clear();
        gb.net_isWifi = false;
        gb.net_is3G = false;
        Context app = RuntimeEnvironment.getApplication();
        // The launcher intent comes from the package manager rather than a named class; the final
        // cast requires it to be MainActivity.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        // The activity is built but not yet created, so network state set here is already in place
        // when setup() runs onCreate.
        ConnectivityManager cm = (ConnectivityManager) controller.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo net : cm.getAllNetworkInfo()) {
            // a phone names its networks; Robolectric leaves the name null
            ReflectionHelpers.setField(net, "mTypeName", net.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
            // With online true only the mobile network is connected and Wi-Fi stays down; with
            // online false every network is disconnected.
            shadowOf(net).setConnectionStatus(online && net.getType() == ConnectivityManager.TYPE_MOBILE
                    ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        }
        // setup() runs create, start and resume before the activity is returned, so the screen is
        // ready for assertions.
        return (MainActivity) controller.setup().get();
    }

    /**
     * Reads a raw resource as UTF-8, one String[] per line split on ';'; the tests treat field 0
     * as the code, 1 as the name, 2 as the date and 3 as the class number. split drops trailing
     * empty fields, so a line may give fewer fields than it has columns.
     */
    static List<String[]> data(int raw) throws Exception {
        List<String[]> lines = new ArrayList<>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(
                RuntimeEnvironment.getApplication().getResources().openRawResource(raw), "UTF-8"));
        for (String line; (line = reader.readLine()) != null; ) lines.add(line.split(";"));
        return lines;
    }

    /**
     * populateItems lays out the adapter's rows so getChildCount and getChildAt(i) can be read;
     * the tests call rows again after each search change to see the new rows.
     */
    static ListView rows(Activity activity, int id) {
        ListView list = activity.findViewById(id);
        shadowOf(list).populateItems();
        return list;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void start_lists_every_additive_with_its_class_colour() throws Exception {
        MainActivity activity = launch(true);
        List<String[]> lines = data(R.raw.aditivos_en);
        ListView list = rows(activity, R.id.listview);
        assertEquals(lines.size(), list.getChildCount());
        // Indexed by the class number in field 3, so a line whose class is 2 expects an e_code box
        // filled with #F58A4D; slot 0 holds no colour.
        String[] colours = {"", "#6BB218", "#F58A4D", "#ED193C", "#FFDD17"};
        for (int i = 0; i < lines.size(); i++) {
            View row = list.getChildAt(i);
            assertEquals(lines.get(i)[0], text(row, R.id.e_code));
            assertEquals(lines.get(i)[1], text(row, R.id.e_name));
            GradientDrawable box = (GradientDrawable) row.findViewById(R.id.e_code).getBackground();
            assertEquals(android.graphics.Color.parseColor(colours[Integer.parseInt(lines.get(i)[3])]), box.getColor().getDefaultColor());
        }
    }

    @Test
    public void search_narrows_the_list_and_clear_restores_it() throws Exception {
        MainActivity activity = launch(true);
        EditText search = activity.findViewById(R.id.search);
        View clear = activity.findViewById(R.id.clear_search);
        // The clear button starts hidden on an empty search box and shows once any text is typed.
        assertEquals(View.INVISIBLE, clear.getVisibility());
        search.setText("ACI");
        assertEquals(View.VISIBLE, clear.getVisibility());
        // 'ACI' keeps exactly two rows, E300 then E330, in the order of the full list.
        ListView list = rows(activity, R.id.listview);
        assertEquals(2, list.getChildCount());
        assertEquals("E300", text(list.getChildAt(0), R.id.e_code));
        assertEquals("E330", text(list.getChildAt(1), R.id.e_code));
        list.getChildAt(1).performClick();
        assertEquals(6, gb.group_position); // E330 in the whole list, not the second row
        assertEquals(SingleItemView.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Lower-case 'e1' must leave three rows, and a query matching nothing leaves the list
        // empty.
        search.setText("e1");
        assertEquals(3, rows(activity, R.id.listview).getChildCount());
        search.setText("zzz");
        assertEquals(0, rows(activity, R.id.listview).getChildCount());
        // Clearing empties the box, hides the button again and brings back every row of the file.
        clear.performClick();
        assertEquals("", search.getText().toString());
        assertEquals(View.INVISIBLE, clear.getVisibility());
        assertEquals(data(R.raw.aditivos_en).size(), rows(activity, R.id.listview).getChildCount());
    }

    @Test
    @Config(qualifiers = "pt")
    public void portuguese_phone_reads_aditivos_pt_and_aci_finds_acido() throws Exception {
        MainActivity activity = launch(true);
        List<String[]> lines = data(R.raw.aditivos_pt);
        ListView list = rows(activity, R.id.listview);
        for (int i = 0; i < lines.size(); i++) assertEquals(lines.get(i)[1], text(list.getChildAt(i), R.id.e_name));
        ((EditText) activity.findViewById(R.id.search)).setText("aci");
        list = rows(activity, R.id.listview);
        assertEquals(2, list.getChildCount());
        // The second match must be Ácido cítrico, written in escapes, so lower-case 'aci' has to
        // match despite the capital and the accent.
        assertEquals("\u00c1cido c\u00edtrico", text(list.getChildAt(1), R.id.e_name));
    }

    /**
     * The floating button sits directly in the content frame, so it is found by type among that
     * frame's children.
     */
    static View floating_button(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof FloatingActionButton) return content.getChildAt(i);
        }
        throw new AssertionError("no floating button");
    }

    /**
     * Idles the main looper for a second so the opening animation ends before isOpen is checked;
     * index 0 is rate, 1 share and 2 about in these tests.
     */
    static View menu_item(MainActivity activity, int index) {
        floating_button(activity).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.actionMenu.isOpen());
        return activity.actionMenu.getSubActionItems().get(index).view;
    }

    @Test
    public void floating_button_opens_and_closes_the_menu() throws Exception {
        MainActivity activity = launch(true);
        menu_item(activity, 0);
        assertEquals(3, activity.actionMenu.getSubActionItems().size());
        floating_button(activity).performClick();
        assertFalse(activity.actionMenu.isOpen());
    }

    @Test
    public void rate_opens_the_market_or_else_the_play_store_page() throws Exception {
        MainActivity activity = launch(true);
        menu_item(activity, 0).performClick();
        assertFalse(activity.actionMenu.isOpen());
        assertEquals("market://details?id=torlaza.kelevra.com.foodadditives",
                shadowOf(activity).getNextStartedActivity().getDataString());

        // checkActivities(true) makes startActivity throw when nothing resolves an intent, so the
        // market: link now fails and the app must fall back to http; the fake browser lets that
        // fallback resolve.
        shadowOf(activity.getApplication()).checkActivities(true);
        ComponentName browser = new ComponentName("org.browser", "org.browser.Browser");
        IntentFilter http = new IntentFilter(Intent.ACTION_VIEW);
        http.addCategory(Intent.CATEGORY_DEFAULT);
        http.addDataScheme("http");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, http);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        menu_item(activity, 0).performClick();
        assertEquals("http://play.google.com/store/apps/details?id=torlaza.kelevra.com.foodadditives",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void share_sends_the_app_link_through_a_chooser() throws Exception {
        MainActivity activity = launch(true);
        menu_item(activity, 1).performClick();
        assertFalse(activity.actionMenu.isOpen());
        // Share starts a chooser whose EXTRA_INTENT carries the plain-text intent with subject and
        // body.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(activity.getString(R.string.share_title_menu), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertEquals(activity.getString(R.string.app_name), share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(activity.getString(R.string.share_string_aux) + "\n\n" + activity.getString(R.string.share_app_link) + "\n\n",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void about_window_mails_feedback_opens_the_policy_and_closes() throws Exception {
        MainActivity activity = launch(true);
        menu_item(activity, 2).performClick();
        assertFalse(activity.actionMenu.isOpen());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Feedback starts a mailto: intent to the configured address with the feedback subject.
        dialog.findViewById(R.id.bt_feedback).performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals("mailto:" + activity.getString(R.string.my_email), mail.getDataString());
        assertEquals(activity.getString(R.string.mail_feedback), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        dialog.findViewById(R.id.bt_privacy_policy).performClick();
        assertEquals(activity.getString(R.string.privacy_policy_url), shadowOf(activity).getNextStartedActivity().getDataString());
        dialog.findViewById(R.id.bt_exit_window).performClick();
        assertFalse(dialog.isShowing());
    }
}

/*
 * Runs the main screen. On first creation it loads the additive table from a raw CSV, chosen by
 * locale, into gb.array, gb.code and gb.name. It then records network state and builds one
 * additives item per row for a ListViewAdapter. Text typed into the search box drives the
 * adapter's filter and the visibility of a clear icon. A floating action menu offers rate, share
 * and about actions, each of which closes the menu after it runs.
 */
package torlaza.kelevra.com.foodadditives;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.oguzdev.circularfloatingactionmenu.library.FloatingActionButton;
import com.oguzdev.circularfloatingactionmenu.library.FloatingActionMenu;
import com.oguzdev.circularfloatingactionmenu.library.SubActionButton;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public class MainActivity extends Activity {

    ImageView clear_search;
    EditText editsearch;
    Button bt_layout_change;
    ListView list;
    ListViewAdapter adapter;

    FloatingActionMenu actionMenu;

    ArrayList<String> code = new ArrayList<String>();
    ArrayList<String> name_en = new ArrayList<String>();

    /**
     * This list is handed to the adapter, which keeps it as its filtered view and clears and
     * refills it on each search.
     */
    ArrayList<additives> arraylist = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_listview);

        // read_csv sets gb.first_run, so once it is set a new onCreate reuses the rows already in
        // gb.array instead of appending the file again.
        if (!gb.first_run) read_csv();

        // Records which network types are connected at start. The details screen's link row reads
        // these flags.
        check_internet();

        list = (ListView) findViewById(R.id.listview);

        // Pass values to list
        for (int i = 0 ; i < gb.array.size() ; i++) {
            // Item i is built from row i, so list order equals gb.array order. ListViewAdapter
            // relies on this when it maps a position back to a row.
            additives a = new additives(gb.code[i], gb.name[i]);
            // Binds all strings into an array
            arraylist.add(a);

        }

        // Pass results to ListViewAdapter Class
        adapter = new ListViewAdapter(this, arraylist);

        // Binds the Adapter to the ListView
        list.setAdapter(adapter);

        clear_search = (ImageView) findViewById(R.id.clear_search);

        // Locate the EditText in listview_main.xml
        editsearch = (EditText) findViewById(R.id.search);

        clear_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the text to empty also fires afterTextChanged on the watcher below,
                // which filters as well.
                editsearch.setText("");
                adapter.filter("");
                clear_search.setVisibility(View.INVISIBLE);
            }
        });

        // Capture Text in searching
        editsearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                // Shows the clear icon only while the box holds text.
                if (editsearch.getText().toString().toLowerCase().isEmpty()) {
                    clear_search.setVisibility(View.INVISIBLE);
                } else {
                    clear_search.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable arg0) {

                // Every edit refilters from the full list, so deleting characters widens the
                // results again.
                String text = editsearch.getText().toString().toLowerCase();
                adapter.filter(text);

                if (text.isEmpty()) {
                    clear_search.setVisibility(View.INVISIBLE);
                }

            }
        });

        floating_menu();

    }

    public void short_ping(CharSequence text){
        if (gb.debug) Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void long_ping(CharSequence text){
        if (gb.debug) Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }

    public void read_csv() {
        InputStream is;
        // Locale.toString gives forms such as "pt_BR". Any locale string containing "pt" loads
        // aditivos_pt; all others load aditivos_en.
        String system_language = Locale.getDefault().toString();
        if (system_language.contains("pt")) {
            is = getResources().openRawResource(R.raw.aditivos_pt);
        } else {
            is = getResources().openRawResource(R.raw.aditivos_en);
        }
        String line;
        BufferedReader reader = new BufferedReader(
                new InputStreamReader(is));
        try {
            while ((line = reader.readLine()) != null) {
                // Each line becomes one row of columns split on semicolons. String.split drops
                // trailing empty fields, so "a;b;;" yields two columns, not four. Arrays.asList
                // returns a fixed-size list.
                gb.array.add(Arrays.asList(line.split(";"))); // separando os dados
            }
        } catch (IOException e1) {
            // Read and close failures are rethrown unchecked, so onCreate fails rather than
            // showing a partial table.
            throw new RuntimeException("Error in reading CSV file: "+e1);
        } finally {
            try {
                is.close();
            } catch (IOException e1) {
                throw new RuntimeException("Error while closing input stream: "+e1);
            }
        }

        // Produz os dados para cada coluna separadamente


        gb.code = new String[gb.array.size()];
        gb.name = new String[gb.array.size()];
        // Columns 0 and 1 of each row are copied into parallel arrays sized to the row count, so
        // gb.code[i] and gb.name[i] belong to gb.array row i.
        for (int i = 0 ; i < gb.array.size() ; i++) {
            gb.code[i] = gb.array.get(i).get(0);
            gb.name[i] = gb.array.get(i).get(1);
        }

        // This flag is set last, after the arrays exist. onCreate checks it to skip this method.
        gb.first_run = true;
    }

    public void check_internet() {
        ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo[] netInfo = connectivityManager.getAllNetworkInfo();

        // A flag is set to true when a connected network with that type name is found. Nothing
        // here sets a flag back to false.
        for (NetworkInfo net : netInfo) {
            if (net.getTypeName().equalsIgnoreCase("WIFI"))
                if (net.isConnected())
                    gb.net_isWifi = true;
            if (net.getTypeName().equalsIgnoreCase("MOBILE"))
                if (net.isConnected())
                    gb.net_is3G = true;
        }
    }

    public void floating_menu() {
        ImageView icon = new ImageView(this); // Create an icon
        icon.setImageDrawable(getResources().getDrawable(R.drawable.float_menu_icon));

        FloatingActionButton actionButton = new FloatingActionButton.Builder(this)
                .setContentView(icon)
                .build();
        add_word(actionButton, R.string.float_menu);


        SubActionButton.Builder itemBuilder;
        int sub_buttons_size_dp = 48;
        // Converts 48 dp to pixels using the device density, giving 96 px at density 2.0, so the
        // sub-buttons keep the same physical size.
        int sub_buttons_size_px = MainActivity.dpToPx(sub_buttons_size_dp);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(sub_buttons_size_px, sub_buttons_size_px);

        // One builder makes all three sub-buttons. Each build uses the content view set just
        // before it, and all share the same size params and light theme.
        itemBuilder = new SubActionButton.Builder(this);
        itemBuilder.setLayoutParams(params).setTheme(SubActionButton.THEME_LIGHT);

        ImageView icon_rate = new ImageView(this); // Create an icon
        icon_rate.setImageDrawable(getResources().getDrawable(R.drawable.float_rate2));
        SubActionButton rate_button = itemBuilder.setContentView(icon_rate).build();
        add_word(rate_button, R.string.float_rate);

        ImageView icon_share = new ImageView(this); // Create an icon
        icon_share.setImageDrawable(getResources().getDrawable(R.drawable.float_share2));
        SubActionButton share_button = itemBuilder.setContentView(icon_share).build();
        add_word(share_button, R.string.float_share);

        ImageView icon_about = new ImageView(this); // Create an icon
        icon_about.setImageDrawable(getResources().getDrawable(R.drawable.float_about2));
        SubActionButton about_button = itemBuilder.setContentView(icon_about).build();
        add_word(about_button, R.string.float_about);

        // Sub-actions are added in rate, share, about order. The menu is tied to actionButton,
        // whose click listener below opens and closes it.
        actionMenu = new FloatingActionMenu.Builder(this)
                .addSubActionView(rate_button)
                .addSubActionView(share_button)
                .addSubActionView(about_button)
                .attachTo(actionButton)
                .build();

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionMenu.isOpen()) {
                    actionMenu.close(true);
                } else {
                    actionMenu.open(true);
                }
            }
        });

        rate_button.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                rate_app();
                actionMenu.close(true);
            }
        });

        share_button.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                share_app();
                actionMenu.close(true);
            }
        });

        about_button.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                show_window_about();
                actionMenu.close(true);
            }
        });
    }

    // The floating buttons show only an image: a word over it says what each one does
    public void add_word(FrameLayout button, int text_id) {
        TextView word = new TextView(this);
        word.setText(text_id);
        word.setTextSize(10);
        word.setTextColor(Color.BLACK);
        word.setGravity(Gravity.CENTER);
        button.addView(word, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public static int dpToPx(int dp) {
        // The cast truncates toward zero: 48 dp at density 1.5 gives 72 px, and 10 dp at 1.33
        // gives 13. The system display metrics are used rather than this activity's resources.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int pxToDp(int px) {
        // The inverse conversion, also truncating: 97 px at density 2.0 gives 48.
        return (int) (px / Resources.getSystem().getDisplayMetrics().density);
    }

    public void show_window_about() {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.about_window);
        // The dialog is not cancelable, so back or outside taps do not close it. Only the exit
        // button dismisses it.
        dialog.setCancelable(false);

        Button bt_exit_window = (Button) dialog.findViewById(R.id.bt_exit_window);


        bt_exit_window.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        Button bt_feedback = (Button) dialog.findViewById(R.id.bt_feedback);

        bt_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A mailto URI built from the my_email string, with a subject extra, opens an
                // email app.
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("mailto:" + getString(R.string.my_email)));
                intent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.mail_feedback));
                startActivity(intent);
            }
        });

        Button bt_privacy_policy = (Button) dialog.findViewById(R.id.bt_privacy_policy);

        bt_privacy_policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_policy_url)));
                startActivity(intent);
            }
        });

        dialog.show();
    }

    public void rate_app() {
        final String app_package_name = getPackageName();
        try {
            // Tries the store app through the market scheme first. If no activity handles it,
            // ActivityNotFoundException leads to the web store page for the same package name.
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + app_package_name)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + app_package_name)));
        }
    }

    public void share_app() {
        try {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            // The subject is the app name, and the body joins the share text and the link, each
            // followed by a blank line.
            String shareString = getString(R.string.share_string_aux)+"\n\n";
            String shareLink = getString(R.string.share_app_link)+"\n\n";
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareString+shareLink);
            // The chooser lets the user pick the receiving app under the share_title_menu title.
            startActivity(Intent.createChooser(sharingIntent, getString(R.string.share_title_menu)));
        } catch (Exception e) {
        }
    }

    public void change_civil_state(View view){
    }


}

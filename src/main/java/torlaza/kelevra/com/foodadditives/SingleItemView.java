/*
 * Shows the details of one additive, taken from the row at gb.group_position in gb.array. Columns
 * 0 to 2 supply the code, name and date, and column 3 sets the header and status-bar colors. The
 * remaining columns fill gb.details_list_names and gb.details_list_pictures, which are handed to
 * CustomListAdapter_details; it reads both lists at the same index. A rightward swipe closes the
 * screen.
 */
package torlaza.kelevra.com.foodadditives;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class SingleItemView extends Activity {
    // Declare Variables
    String code;
    String name_en;
    RelativeLayout layout_top;

    TextView txtcode;
    TextView txtname_en;
    TextView txtdate;

    private float firstX = 0;
    private float lastX = 0;
    private float firstY = 0;
    private float lastY = 0;

    Boolean star_temp = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.details_list_new);

        txtcode = (TextView) findViewById(R.id.code);
        txtname_en = (TextView) findViewById(R.id.name_en);
        txtdate = (TextView) findViewById(R.id.update_date);

        layout_top = (RelativeLayout) findViewById(R.id.layout_top);



        // ListViewAdapter sets gb.group_position before this activity starts. Columns 0, 1 and 2
        // go to the code, name and date views.
        txtcode.setText(gb.array.get(gb.group_position).get(0));

        txtname_en.setText(gb.array.get(gb.group_position).get(1));

        txtdate.setText(getString(R.string.date_prefix) + " " + gb.array.get(gb.group_position).get(2));

        // The digits are checked in the order 1, 4, 2, 3, as in the main list, so both screens
        // pick the same color for a given value. The "4" branch leaves the status bar unchanged.
        if (gb.array.get(gb.group_position).get(3).contains("1")) {
            layout_top.setBackgroundColor(getResources().getColor(R.color.back_green));
            change_status_bar_color("green");
        } else if (gb.array.get(gb.group_position).get(3).contains("4")) {
            layout_top.setBackgroundColor(getResources().getColor(R.color.back_yellow));
        } else if ((gb.array.get(gb.group_position).get(3).contains("2"))) {
            layout_top.setBackgroundColor(getResources().getColor(R.color.back_orange));
            change_status_bar_color("orange");
        } else if ((gb.array.get(gb.group_position).get(3).contains("3"))){
            layout_top.setBackgroundColor(getResources().getColor(R.color.red_box_in));
            change_status_bar_color("red");
        }

        // Both lists are reused each time this screen opens, so they are cleared first; otherwise
        // entries from the previously viewed item would remain.
        gb.details_list_names.clear();
        gb.details_list_pictures.clear();

        // The first picture comes from the category in column 3 and pairs with the column 4 text
        // added below.
        if ((gb.array.get(gb.group_position).get(3).contains("1"))) {
            gb.details_list_pictures.add(BitmapFactory.decodeResource(this.getResources(), R.drawable.safe));
        } else if ((gb.array.get(gb.group_position).get(3).contains("2"))) {
            gb.details_list_pictures.add(BitmapFactory.decodeResource(this.getResources(), R.drawable.caution));
        } else if ((gb.array.get(gb.group_position).get(3).contains("3"))) {
            gb.details_list_pictures.add(BitmapFactory.decodeResource(this.getResources(), R.drawable.avoid));
        } else if ((gb.array.get(gb.group_position).get(3).contains("4"))) {
            gb.details_list_pictures.add(BitmapFactory.decodeResource(this.getResources(), R.drawable.avoid));
        }

        // Example with 9 columns: list_size - 5 is 4, so pictures come from columns 5 and 7 and
        // texts from columns 6 and 8. With the category pair, that gives three aligned entries in
        // each list.
        int list_size = gb.array.get(gb.group_position).size();

        gb.details_list_names.add(gb.array.get(gb.group_position).get(4));

        if (list_size > 5) {
            // from column 5 on, entries alternate between a drawable name and its text
            for (int controller = 0; controller < list_size - 5; controller = controller + 2) {


                // getIdentifier looks up a drawable by the name stored in the cell and returns 0
                // when no drawable has that name.
                int resID = getResources().getIdentifier(gb.array.get(gb.group_position).get(controller+5), "drawable", getPackageName());
                gb.details_list_pictures.add(BitmapFactory.decodeResource(this.getResources(), resID));
            }
            for (int controller = 1; controller < list_size - 5; controller = controller + 2) {

                gb.details_list_names.add(gb.array.get(gb.group_position).get(controller +5));

            }
        }

        // Locate the ListView in details_list_new.xml
        ListView list = (ListView) findViewById(R.id.details_scroll_list);

        // Pass results to CustomListAdapter_details Class
        CustomListAdapter_details adapter = new CustomListAdapter_details(this, gb.details_list_names, gb.details_list_pictures);

        // Binds the Adapter to the ListView
        list.setAdapter(adapter);
    }

    // Debug only
    public void ping(CharSequence text){
        if (gb.debug) Toast.makeText(SingleItemView.this, text, Toast.LENGTH_SHORT).show();
    }

    public void change_status_bar_color(CharSequence mode){
        // setStatusBarColor exists from Lollipop on. The flags make the window draw the status bar
        // background so that the color shows.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (mode == "green") {
                window.setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar_green_dark));
            }
            if (mode == "orange") {
                window.setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar_orange_dark));
            }
            if (mode == "red") {
                window.setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar_red_dark));
            }
        }
    }


    public static int getStringIdentifier(Context context, String name) {
        // Returns the id of the string resource with that name, or 0 when there is none.
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }




    @Override
    public boolean onTouchEvent(MotionEvent motion) {
        // ACTION_DOWN records the start point, each ACTION_MOVE records the latest point, and
        // ACTION_UP compares the two.
        switch (motion.getAction()) {
            case MotionEvent.ACTION_DOWN:
                firstX = motion.getX();
                firstY = motion.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                break;
            case MotionEvent.ACTION_POINTER_UP:
                break;
            case MotionEvent.ACTION_UP:

                // A swipe to the right closes the details screen
                if (((lastX - firstX) > 300) && ((lastY - firstY) < 150 )){

                    // Example: down at x 100 and the last move at x 450 gives 350 > 300. With a
                    // vertical change under 150, the screen closes using the open_main and
                    // close_next animations.
                    this.finish();
                    overridePendingTransition(R.anim.open_main, R.anim.close_next);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                lastX = motion.getX();
                lastY = motion.getY();
                break;
            default:
                break;
        }
        // Returning true consumes the event, so after ACTION_DOWN this activity keeps receiving
        // the MOVE and UP events of the gesture.
        return true;
    }
}

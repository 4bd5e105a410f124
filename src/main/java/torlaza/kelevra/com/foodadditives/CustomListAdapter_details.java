/*
 * Renders the rows of the details list: each row pairs the text at one index with the bitmap at
 * the same index in pics. The final row is shown as a link label. When that row is tapped and a
 * network flag is set, its stored text goes into gb.site and WebViewActivity opens.
 */
package torlaza.kelevra.com.foodadditives;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class CustomListAdapter_details extends ArrayAdapter<String> {
    private final Activity context;
    /**
     * These lists are static, so each new adapter replaces them for every instance. text and pics
     * must stay index-aligned because getView reads both at the same position.
     */
    public static ArrayList<String> text = new ArrayList();
    public static ArrayList<Bitmap> pics = new ArrayList();


    private float firstX = 0;
    private float lastX = 0;
    private float firstY = 0;
    private float lastY = 0;

    public CustomListAdapter_details(Activity context, ArrayList<String> text, ArrayList<Bitmap> pics) {
        super(context, R.layout.second_listview_item, text);

        this.context = context;

        this.text = text;
        this.pics = pics;
    }
    /**
     * Every row reports itself disabled, so the list treats none as selectable. Taps are handled
     * only by the listener that getView puts on each row.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        View rowView = inflater.inflate(R.layout.second_listview_item, null);
        TextView txtTitle = (TextView) rowView.findViewById(R.id.text_from_list);
        final ImageView imageView = (ImageView) rowView.findViewById(R.id.image_from_list);

        txtTitle.setText(text.get(position));

        imageView.setImageBitmap(pics.get(position));

        // The last row holds the web link
        if (position == text.size() - 1) {

            // The stored text of this row is the URL. The label is shown in its place, while the
            // click handler still reads the URL from text.
            txtTitle.setText(context.getResources().getString(R.string.weblink_label));
        }

        rowView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                if (position == text.size() - 1) {
                    // MainActivity.check_internet sets these flags. With neither set, only a toast
                    // is shown.
                    if (gb.net_is3G || gb.net_isWifi) {
                        gb.site = text.get(text.size() - 1);
                        Intent intent = new Intent(context, WebViewActivity.class);
                        context.startActivity(intent);
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.toast_no_net_msg), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        return rowView;
    }

    public void short_ping(CharSequence text){
        if (gb.debug) Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}

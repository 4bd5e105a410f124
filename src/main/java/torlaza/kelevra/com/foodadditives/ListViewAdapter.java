/*
 * Backs the searchable main list of additives. The list passed in is kept as filterlist, the rows
 * on screen, and is copied once into arraylist, the full set. filter clears and refills filterlist
 * from that copy. Each row's code is colored by column 3 of the matching gb.array row, found
 * through its index in the full copy. A tap stores that index in gb.group_position before opening
 * SingleItemView.
 */
package torlaza.kelevra.com.foodadditives;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ListViewAdapter extends BaseAdapter {

    // Declare Variables
    Context mContext;
    LayoutInflater inflater;
    /**
     * This is the very list the caller passed in, not a copy, so filter changes the caller's list
     * as well.
     */
    private List<additives> filterlist = null;
    private ArrayList<additives> selected_one = null;
    /**
     * Full copy made in the constructor. Its order matches gb.array rows because MainActivity
     * builds the list from gb.array in order, and the color and click lookups depend on that.
     */
    private ArrayList<additives> arraylist;

    public ListViewAdapter(Context context, List<additives> filterlist) {
        mContext = context;
        this.filterlist = filterlist;
        inflater = LayoutInflater.from(mContext);
        this.arraylist = new ArrayList<>();
        this.arraylist.addAll(filterlist);
    }

    public class ViewHolder {
        TextView code;
        TextView name_en;
    }

    @Override
    public int getCount() {
        return filterlist.size();
    }

    @Override
    public additives getItem(int position) {
        return filterlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        // A recycled row reuses the ViewHolder kept in its tag, so the findViewById lookups run
        // only when a row is first inflated.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.listview_item, null);
            // Locate the TextViews in listview_item.xml
            holder.code = (TextView) view.findViewById(R.id.e_code);
            holder.name_en = (TextView) view.findViewById(R.id.e_name);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }



        // Set the results into TextViews
        holder.code.setText(filterlist.get(position).getCode());
        holder.name_en.setText(filterlist.get(position).getName());

        String box_color;

        // The sizes differ only after filter has dropped items. In that case position counts
        // within the filtered list, so the row's index in the full copy is found with indexOf. The
        // copy holds the same objects, so that index maps back to the right gb.array row.
        if (!(filterlist.size() == arraylist.size())) { // Searching
            int pos_aux = arraylist.indexOf(filterlist.get(position));
            box_color = gb.array.get(pos_aux).get(3);
        } else { // No searching
            box_color = gb.array.get(position).get(3);
        }

        // The first digit found wins, checked in the order 1, 4, 2, 3, so a value of "13" takes
        // this green branch. Each branch sets both text color and background because a recycled
        // row still carries the previous row's colors. gb.boxes chooses between plain colors and
        // the rounded drawables.
        if ((box_color.contains("1"))){
            if (!gb.boxes) {
                holder.code.setTextColor(Color.parseColor("#6BB218"));
                holder.code.setBackgroundColor(Color.parseColor("#F1F1F2"));
            } else {
                holder.code.setTextColor(Color.parseColor("#FFFFFF"));
                holder.code.setBackgroundResource(R.drawable.back_round_corners_green);
            }

        } else if ((box_color.contains("4"))) {
            if (!gb.boxes) {
                holder.code.setTextColor(Color.parseColor("#FFDD17"));
                holder.code.setBackgroundColor(Color.parseColor("#F1F1F2"));
            } else {
                holder.code.setTextColor(Color.parseColor("#F1F1F2"));
                holder.code.setBackgroundResource(R.drawable.back_round_corners_yellow);
            }
        }
        else if ((box_color.contains("2"))){
            if (!gb.boxes) {
                holder.code.setTextColor(Color.parseColor("#F58A4D"));
                holder.code.setBackgroundColor(Color.parseColor("#F1F1F2"));
            } else {
                holder.code.setTextColor(Color.parseColor("#FFFFFF"));
                holder.code.setBackgroundResource(R.drawable.back_round_corners_orange);
            }
        }
        else if ((box_color.contains("3"))){
            if (!gb.boxes) {
                holder.code.setTextColor(Color.parseColor("#ED193C"));
                holder.code.setBackgroundColor(Color.parseColor("#F1F1F2"));
            } else {
                holder.code.setTextColor(Color.parseColor("#FFFFFF"));
                holder.code.setBackgroundResource(R.drawable.back_round_corners_red);
            }
        }
        else { // default red
            // When none of the four digits is present, the rounded red drawable is used whatever
            // gb.boxes holds.
            holder.code.setTextColor(Color.parseColor("#FFFFFF"));

            holder.code.setBackgroundResource(R.drawable.back_round_corners_red);

        }


        // Listen for ListView Item Click
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Send all data to SingleItemView Class
                Intent intent = new Intent(mContext, SingleItemView.class);
                // Pass the code
                intent.putExtra("code", (filterlist.get(position).getCode()));
                // Pass the name
                intent.putExtra("name_en", (filterlist.get(position).getName()));

                // gb.group_position must be set before startActivity, since SingleItemView reads
                // it to choose its gb.array row. While a search is active, the full-list index is
                // stored rather than the on-screen position.
                if (!(filterlist.size() == arraylist.size())) { // Searching
                    short_ping("position: " + position);
                    short_ping("size filtered: " + filterlist.size());
                    short_ping("size all: " + arraylist.size());
                    short_ping("position special: " + arraylist.indexOf(filterlist.get(position)));

                    if (position<filterlist.size()) {
                        gb.group_position = arraylist.indexOf(filterlist.get(position));
                    } else {
                        short_ping("out of range");
                    }
                } else { // No searching
                    gb.group_position = position;
                }

                mContext.startActivity(intent);
            }
        });

        return view;
    }

    public void short_ping(CharSequence text){
        if (gb.debug) Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
    }

    // Filter Class
    public void filter(String charText) {
        // Matching is case-insensitive in the default locale, and an empty query restores the full
        // list. A query matches on the name, on the name with "aci" swapped for its accented form,
        // or on the code. For example, "e1" keeps any code whose lowercase form contains "e1",
        // such as "E100".
        charText = charText.toLowerCase(Locale.getDefault());
        filterlist.clear();
        if (charText.length() == 0) {
            filterlist.addAll(arraylist);
        } else {
            for (additives a : arraylist) {
                if (a.getName().toLowerCase(Locale.getDefault()).contains(charText) || a.getName().toLowerCase(Locale.getDefault()).contains(charText.replace("aci","\u00e1ci")) || a.getCode().toLowerCase(Locale.getDefault()).contains(charText)) {
                    filterlist.add(a);
                }

            }
        }
        // Tells the ListView to redraw from the refilled filterlist.
        notifyDataSetChanged();
    }



}

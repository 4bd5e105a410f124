/*
 * Static fields that outlive any single activity: WebViewActivity reads site, and the tests expect
 * group_position to hold the tapped additive's index in the full, unfiltered list. The tests reset
 * first_run, array and both network flags before each launch.
 */
package torlaza.kelevra.com.foodadditives;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

// Shared state of the app
public class gb {
    public static boolean debug = false;
    public static boolean first_run = false;
    public static boolean boxes = true;
    public static boolean net_isWifi = false;
    public static boolean net_is3G = false;
    public static String site;
    public static int group_position;
    public static List<List<String>> array = new ArrayList<>();
    public static String[] code;
    public static String[] name;
    public static ArrayList<String> details_list_names = new ArrayList<>();
    public static ArrayList<Bitmap> details_list_pictures = new ArrayList<>();
}

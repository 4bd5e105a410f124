/*
 * Stand-in for the Android support library's ContextCompat, which no reachable registry serves.
 * Only the member that the app calls, doing the work through the Context.
 */
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {

    public static int getColor(Context context, int id) {
        // Always Context.getColor; the library falls back to Resources below API 23.
        return context.getColor(id);
    }
}

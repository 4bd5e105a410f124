/*
 * Fills the screen with a WebView and, in onCreate, loads whatever address the shared static
 * gb.site holds at that moment.
 */
package torlaza.kelevra.com.foodadditives;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class WebViewActivity extends Activity {

    WebView webview;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webview = new WebView(this);
        setContentView(webview);
        webview.loadUrl(gb.site);
    }
}

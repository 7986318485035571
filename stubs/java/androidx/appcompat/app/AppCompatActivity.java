// Stand-in for AndroidX AppCompat's AppCompatActivity: an Activity that applies AppCompatDelegate's
// default night mode to its resources' configuration, so values-night resources show. Not the real library.
package androidx.appcompat.app;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

public class AppCompatActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        applyDefaultNightMode();
        super.onCreate(savedInstanceState);
    }

    private void applyDefaultNightMode() {
        int night;
        int mode = AppCompatDelegate.getDefaultNightMode();
        if (mode == AppCompatDelegate.MODE_NIGHT_YES) {
            night = Configuration.UI_MODE_NIGHT_YES;
        } else if (mode == AppCompatDelegate.MODE_NIGHT_NO) {
            night = Configuration.UI_MODE_NIGHT_NO;
        } else {
            return;
        }
        Resources res = getResources();
        // A copy keeps whatever else was set before (the SDK forces its locale first).
        Configuration c = new Configuration(res.getConfiguration());
        c.uiMode = (c.uiMode & ~Configuration.UI_MODE_NIGHT_MASK) | night;
        res.updateConfiguration(c, res.getDisplayMetrics());
    }
}

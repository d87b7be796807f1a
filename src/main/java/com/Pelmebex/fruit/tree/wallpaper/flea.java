package com.Pelmebex.fruit.tree.wallpaper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Shows a waiting page for the given time before the ad is shown.
 */
public class flea extends Activity {
    /**
     * Extras of the starting intent
     */
    Bundle extras;
    /**
     * Wait in milliseconds from the "pharma" extra, or 0 when no extras were passed.
     */
    long duration;
    /**
     * The countdown, cancelled in onDestroy.
     */
    CountDownTimer timer;

    /**
     * Displays the ad waiting screen and sets countdown timer.
     *
     * @param savedInstanceState saved state
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        extras = getIntent().getExtras();
        if (extras == null)
            duration = 0;
        else
            duration = extras.getLong("pharma");
        // Must precede setContentView, otherwise requestWindowFeature throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        RelativeLayout layout = new RelativeLayout(this);
        TextView text = new TextView(this);
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(layoutParam);
        text.setText("Please wait, ad is loading...");
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        text.setTextColor(Color.WHITE);
        RelativeLayout.LayoutParams labelParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        labelParam.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        layout.addView(text, labelParam);
        setContentView(layout);

        // sets the count down time via CountDownTimer
        timer = new CountDownTimer(duration, duration) {
            // The interval equals the total duration, so at most one tick occurs, and it does
            // nothing. A duration of 0 finishes almost at once.
            public void onTick(long millisUntilFinished) {}

            /**
             * Returns RESULT_OK so that the caller shows the ad.
             */
            public void onFinish() {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("result", "");
                // AdManager.handleResult shows the ad only on RESULT_OK.
                setResult(Activity.RESULT_OK, returnIntent);

                finish();
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}

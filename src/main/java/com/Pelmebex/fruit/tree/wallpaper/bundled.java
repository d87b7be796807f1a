package com.Pelmebex.fruit.tree.wallpaper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

/**
 * Rating prompt that can also show an interstitial. Every decision depends on counters stored in
 * the preferences file named by R.string.worn.
 */
public class bundled extends Activity {
    Button rateButton;
    Button shareButton;
    SharedPreferences.Editor editor;
    long adTimeout;
    SharedPreferences prefs;
    long resumeCount;
    String label;
    long downloadCount, totalSets;
    long totalDownloads, reviewCount, adsShown, storeVisits, ratePromptsShown, setCount;
    long totalRewards, rewardedClicks, totalAdsShown;
    private InterstitialAd interstitial;
    String ratingText;
    public Activity activity;
    PrefsData data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resumeCount = 0;

        data = new PrefsData();
        prefs = getSharedPreferences(getString(R.string.worn), Context.MODE_PRIVATE);
        // Absent string keys yield null, and the equals calls below then throw. These values must
        // be stored before this screen opens.
        data.setNetwork(prefs.getString("accidents", null));
        data.setAdUnitId(prefs.getString("icann", null));
        data.setCounter(prefs.getLong("ishana", 0));
        data.setSessions(prefs.getLong("pale", 0));
        data.setImpressions(prefs.getLong("barney", 0));
        data.setReady(prefs.getLong("reception", 0));
        data.setThreshold(prefs.getLong("electrons", 0));
        data.setMode(prefs.getString("necessary", null));
        data.setLinkType(prefs.getString("critiques", null));
        data.setDeveloperId(prefs.getString("fitzgerald", null));
        adsShown = prefs.getLong("racism", 0);
        rewardedClicks = prefs.getLong("suede", 0);
        totalAdsShown = prefs.getLong("placing", 0);
        totalRewards = prefs.getLong("abandoned", 0);
        setCount = prefs.getLong("topps", 0);
        downloadCount = prefs.getLong("trigger", 0);
        totalSets = prefs.getLong("telecom", 0);
        totalDownloads = prefs.getLong("winnt", 0);
        reviewCount = prefs.getLong("pulakesh", 0);
        storeVisits = prefs.getLong("mira", 0);
        ratePromptsShown = prefs.getLong("pussycat", 0);

        setContentView(R.layout.gore);

        rateButton = findViewById(R.id.eka);
        shareButton = findViewById(R.id.sharing);
        rateButton.setOnClickListener(new NavigationListener(this));
        shareButton.setOnClickListener(new RewardListener(this));
        ImageView image = findViewById(R.id.rate_5star_img);
        Button closeButton = findViewById(R.id.thooyavan);
        closeButton.setVisibility(View.GONE);
        closeButton.setOnClickListener(new CloseListener(this));

        // After any reward click, any store visit or three rate prompts, the other image is shown.
        // NavigationListener tests the same condition to choose its target.
        if (adsShown + rewardedClicks != 0 || storeVisits >= 1 || ratePromptsShown >= 3) {
            image.setImageResource(R.drawable.dues);
        } else {
            image.setImageResource(R.drawable.century);
            // && binds tighter than ||. This is either the RATE-mode threshold test, or sets plus
            // downloads above 10 in total with more than one this launch.
            if ((data.sessions == 0 || data.adUnitId.equals("")) && setCount > data.threshold && data.mode.equals("RATE") ||
                    totalSets+totalDownloads > 10 && setCount+downloadCount > 1) {
                findViewById(R.id.sharing).setVisibility(View.GONE);
                Button rate = findViewById(R.id.eka);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rate.getLayoutParams();
                // 0 removes the right alignment and RelativeLayout.TRUE centres the remaining button.
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                rate.setLayoutParams(params); //apply new layout to view

                closeButton.setVisibility(View.VISIBLE);
                editor = prefs.edit();
                // Incremented from the stored value, and the field too, so the ad check below sees
                // ratePromptsShown > 0 in this same call.
                editor.putLong("pussycat", prefs.getLong("pussycat", 0) + 1);
                editor.apply();
                ratePromptsShown++;
            }
        }
        String labelText = prefs.getString("boundaries", null);
        TextView ratingLabel = findViewById(R.id.ietf);
        ratingLabel.setText(labelText);

        // An ad loads only with a nonempty unit id and a nonzero ready value, plus one of the
        // session conditions.
        if (!data.getAdUnitId().equals("") && data.ready != 0 && (
                (data.sessions == 0 && setCount > data.threshold &&
                 data.mode.equals("AD")) || data.sessions > 0 || ratePromptsShown > 0)) {
            AdManager.setAdNetwork(data.getNetwork());
            AdManager.loadAd(data.getAdUnitId(), this);
        }
    }

    @Override
    protected void onDestroy() {
        AdManager.destroyAd();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeCount++;
        // With no wait, the first return to this screen closes it. With a wait screen there are
        // two returns, one from the wait screen and one from the ad, so the third resume closes
        // it.
        if (adTimeout == 0) {
            if (resumeCount > 1) finish();
        }
        else if (resumeCount > 2) finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded so AdManager can show the ad once the wait screen reports RESULT_OK.
        AdManager.handleResult(requestCode, resultCode, data);
    }

    class NavigationListener implements View.OnClickListener {
        final bundled activity;

        NavigationListener(bundled activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            if (adsShown + rewardedClicks != 0 || storeVisits >= 1 || ratePromptsShown >= 3) {
                // && binds before ||. "publisher" always opens the developer page, and "both"
                // opens it only when this launch's sets plus downloads are even, e.g. 3+1=4.
                if ((setCount+downloadCount)%2 == 0 && data.linkType.toLowerCase().equals("both") || data.linkType.toLowerCase().equals("publisher")) {
                    Intent rate_intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id="+prefs.getString("fitzgerald", null)));
                    rate_intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_NO_HISTORY);
                    try {
                        startActivity(rate_intent);
                    } catch (ActivityNotFoundException e) {
                        finish();
                    }
                } else {
                    Intent intent = new Intent(activity, isuzu.class);
                    startActivity(intent);
                }
            }
            else {
                Intent rate_intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="+getPackageName()));
                rate_intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_NO_HISTORY);
                try {
                    startActivity(rate_intent);
                    // Counted only after startActivity succeeds. One visit switches every later
                    // prompt to the other branch.
                    editor = prefs.edit();
                    editor.putLong("mira", prefs.getLong("mira", 0) + 1);
                    editor.apply();
                    storeVisits++;
                } catch (ActivityNotFoundException e) {
                    finish();
                }
            }
            // Every path ends this screen, even after starting another activity.
            finish();
        }
    }

    class RewardListener implements View.OnClickListener {
        final bundled activity;

        RewardListener(bundled activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            // Closes without an ad when stored reward clicks have reached the ready value, the
            // session conditions fail, three clicks are already counted today, or the store was
            // visited. Fresh preference values are read here, not the fields.
            if (prefs.getLong("reception", 0) <= prefs.getLong("suede", 0) || !((data.sessions == 0 && setCount > data.threshold && data.mode.equals("AD")) || prefs.getLong("pale", 0) > 0 || ratePromptsShown > 0) || AdManager.getTodayCount(activity) >= 3 || (prefs.getLong("mira", 0) >= 1))
                finish();
            else {
                if (AdManager.isAdReady() && AdManager.getTodayCount(activity) < 3) {
                    editor = prefs.edit();
                    editor.putLong("suede", prefs.getLong("suede", 0) + 1);
                    editor.putLong("abandoned", prefs.getLong("abandoned", 0) + 1);
                    editor.apply();
                    rewardedClicks += 1;
                    totalRewards += 1;
                    // Expects at least two comma-separated parts, the second being the wait in
                    // milliseconds. Fewer parts or a non-number throws, uncaught.
                    String[] adDetails = prefs.getString("about", "").split(",");
                    adTimeout = Long.parseLong(adDetails[1]);
                    AdManager.showWait(adTimeout);
                } else
                    finish();
            }
        }
    }

    class CloseListener implements View.OnClickListener {
        final bundled activity;

        CloseListener(bundled activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            activity.finish();
        }
    }
}

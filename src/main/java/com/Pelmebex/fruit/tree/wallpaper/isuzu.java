/*
 * Shows a horizontal gallery of wallpaper thumbnails, decodes the selected full image in the
 * background into a preview, and lets the user either set it as the device wallpaper or copy it
 * into the public Downloads folder. Drawable names listed in two string arrays are resolved to
 * resource ids at creation, and the gallery position indexes both lists. Ad behaviour is driven by
 * values in private shared preferences: defaults from string resources are written on each
 * creation, optionally replaced by a configuration read once from Firebase, then consulted by
 * onCreate, onResume and recordView before calling AdManager. The adapter counts thumbnail renders
 * and calls recordView every so many views, and the adShown flag, cleared in onResume, stops both
 * repeated ad calls and new preview loads.
 */
package com.Pelmebex.fruit.tree.wallpaper;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

/**
 * The activity is its own gallery selection listener and the click listener for both buttons, so
 * onItemSelected and onClick receive all user input.
 */
public class isuzu extends Activity implements AdapterView.OnItemSelectedListener, View.OnClickListener
{
    private Gallery gallery;
    private ImageView preview;

    /**
     * Both lists are filled once by initLists; a gallery position is used as an index into each,
     * so they are expected to line up entry for entry.
     */
    private ArrayList<Integer> thumbnailIds;
    private ArrayList<Integer> wallpaperIds;

    private WallpaperLoader loader;
    private Bitmap currentBitmap;

    /**
     * Counts getView calls since the last recordView trigger; it lives on the activity so the
     * adapter can reset it.
     */
    int viewCount;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    FirebaseDatabase database;

    /**
     * Set by recordView after an ad call and cleared only in onResume; while set, onItemSelected
     * starts no preview loads.
     */
    boolean adShown;
    boolean resumed;

    PrefsData config;
    /**
     * Drawn once per creation and kept in a field so the remote configuration check reuses the
     * same draw as the local one.
     */
    long roll;
    String title;
    String fileName;

    public isuzu()
    {
        viewCount = 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The id lists must exist before the adapter is attached below, because getCount reads
        // thumbnailIds.size().
        initLists();
        setContentView(R.layout.decor);
        try {
            getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        gallery = findViewById(R.id.wiki);
        gallery.setAdapter(new ImageAdapter(this));
        gallery.setOnItemSelectedListener(this);
        gallery.setCallbackDuringFling(false);

        findViewById(R.id.below).setOnClickListener(this);
        findViewById(R.id.affected).setOnClickListener(this);

        preview = findViewById(R.id.detector);
        viewCount = 0;

        prefs = getSharedPreferences(getString(R.string.worn), Context.MODE_PRIVATE);
        config = new PrefsData();
        config.network = getString(R.string.evolve);
        config.adUnitId = getString(R.string.neon);
        // These resource strings must hold plain integers; anything else makes Long.parseLong
        // throw and creation fail.
        config.counter = Long.parseLong(getString(R.string.abhayaprada));
        config.sessions = Long.parseLong(getString(R.string.allegro));
        config.impressions = Long.parseLong(getString(R.string.creole));
        config.ready = Long.parseLong(getString(R.string.heramba));
        config.threshold = Long.parseLong(getString(R.string.establish));
        config.mode = getString(R.string.surcharge);
        config.linkType = getString(R.string.citizen);
        config.developerId = getString(R.string.mambo);
        config.notes = getString(R.string.raspberry);
        editor = prefs.edit();
        // "banning" becomes one more than the stored "pulakesh", while the per-launch counters
        // "racism", "suede", "topps", "trigger" and "pussycat" start again from zero.
        editor.putLong("banning", prefs.getLong("pulakesh", 0L) + 1L); editor.putLong("racism", 0L);
        editor.putLong("suede", 0L); editor.putLong("topps", 0L);
        editor.putLong("trigger", 0L); editor.putLong("pussycat", 0L);
        editor.putString("accidents", config.network); editor.putString("icann", config.adUnitId);
        editor.putLong("ishana", config.counter); editor.putLong("pale", config.sessions);
        editor.putLong("barney", config.impressions); editor.putLong("reception", config.ready);
        editor.putLong("electrons", config.threshold); editor.putString("necessary", config.mode);
        editor.putString("critiques", config.linkType); editor.putString("fitzgerald", config.developerId);
        editor.putString("about", config.notes);
        // Random roll in 1..100, compared against the configured threshold
        AdManager.resetSessionCount(); roll = new Random().nextInt(100) + 1;
        // For example, with counter 30 only rolls 1 to 30 keep "pale", so roughly 30 of 100
        // launches leave it non-zero.
        if (roll > config.counter) { editor.putLong("pale", 0L); }
        editor.apply();
        // An ad is requested only when fewer than 3 are counted for today, an ad unit id is set,
        // and either "pale" or "suede" is non-zero; "icann" was just written above, so the read is
        // not the null default.
        if (AdManager.getTodayCount(this) < 3L && prefs.getString("icann", null).equals("") == false) {
            if (prefs.getLong("pale", 0L) != 0L || prefs.getLong("suede", 0L) != 0L) {
                AdManager.setAdNetwork(prefs.getString("accidents", null)); AdManager.loadAd(prefs.getString("icann", null), this);
            }
        }
        try {
            if (isPlayServicesAvailable(this)) {
                database = FirebaseDatabase.getInstance();
                // The listener fires once with the node named "VC" plus the same string used as
                // the preferences name; later changes on the server are not delivered.
                database.getReference("VC" + getString(R.string.worn)).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        Log.e("ContentValues", "configuration is fetched");
                        PrefsData fetched = dataSnapshot.getValue(PrefsData.class);
                        if(fetched != null) {
                            editor = prefs.edit();
                            // The fetched values overwrite the defaults written in onCreate, and
                            // "pulakesh" becomes one more than "banning", so the two keys leapfrog
                            // across fetches.
                            editor.putLong("pulakesh", prefs.getLong("banning", 0L) + 1L); editor.putLong("racism", 0L);
                            editor.putLong("suede", 0L); editor.putString("accidents", fetched.network);
                            editor.putString("icann", fetched.adUnitId); editor.putLong("ishana", fetched.counter);
                            editor.putLong("pale", fetched.sessions); editor.putLong("barney", fetched.impressions);
                            editor.putLong("reception", fetched.ready); editor.putLong("electrons", fetched.threshold);
                            editor.putString("necessary", fetched.mode); editor.putString("critiques", fetched.linkType);
                            editor.putString("fitzgerald", fetched.developerId); editor.putString("about", fetched.notes);
                            // The same roll drawn in onCreate is compared with the fetched
                            // counter; on failure both "pale" and "reception" are cleared.
                            if (roll > fetched.counter) { editor.putLong("pale", 0L); editor.putLong("reception", 0L); }
                            editor.apply();
                            if (AdManager.getTodayCount(isuzu.this) < 3L && prefs.getString("icann", null).equals("") == false) {
                                // Unlike onCreate and onResume, this repeat request checks only
                                // "pale", since "suede" was just reset to zero.
                                if (prefs.getLong("pale", 0L) != 0L) {
                                    AdManager.setAdNetwork(prefs.getString("accidents", null)); AdManager.loadAd(prefs.getString("icann", null), isuzu.this);
                                }
                            }} else {
                            // No remote configuration yet: publish the local defaults
                            database.getReference("VC" + isuzu.this.getString(R.string.worn)).setValue(config);
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {
                        Log.e("ContentValues", "Failed to read app title value.", error.toException());
                    }
                });
            }
        } catch (Exception ex) {
            System.out.println("Exception occurred");
        }
    }

    /**
     * The id is a gallery position used as an index into wallpaperIds; a failed read only logs, so
     * no result is set and nothing is reported.
     */
    private void applyWallpaper(int id)
    {
        // try-with-resources closes the raw stream after setWallpaper has consumed it, including
        // when it throws.
        try (InputStream stream = getResources().openRawResource(wallpaperIds.get(id))) {
            setWallpaper(stream);
            setResult(RESULT_OK);
            reportWallpaperSet();
        } catch (IOException e) {
            Log.e("visionary System", "craig to set wallpaper: " + e);
        }
    }

    /**
     * All of the following must hold: a remaining per-launch allowance ("racism" below "pale") or
     * a non-zero "suede", "mira" below 1, an ad ready, and fewer than 3 today.
     */
    private void recordView()
    {
        // "racism" counts calls per launch and is reset in onCreate, so "pale" caps how often this
        // runs per launch. "adShown" limits it to once until the next onResume.
        if ((prefs.getLong("racism", 0L) < prefs.getLong("pale", 0L) || prefs.getLong("suede", 0L) != 0L)
                && prefs.getLong("mira", 0L) < 1L && AdManager.isAdReady() == true
                && AdManager.getTodayCount(this) < 3L) {
            if (adShown == false) {
                // The first comma-separated field of "about" is passed as a number, e.g. "5,x"
                // gives 5; an empty or non-numeric field throws NumberFormatException.
                AdManager.showWait(Long.parseLong(prefs.getString("about", "").split(",")[0]));
                editor = prefs.edit();
                editor.putLong("racism", prefs.getLong("racism", 0L) + 1L);
                // "placing" is never reset in this class, so it accumulates across launches, while
                // "racism" restarts at zero in onCreate.
                editor.putLong("placing", prefs.getLong("placing", 0L) + 1L);
                editor.apply();
                adShown = true;
            }
        }
    }

    /**
     * Names that do not resolve to a drawable (getIdentifier returns 0) are skipped, so a list can
     * end up shorter than its name array.
     */
    private void loadIds(Resources res, String pkg, int wallpaperNamesId, int thumbnailNamesId)
    {
        String[] names = res.getStringArray(wallpaperNamesId);
        for (String name : names) {
            int resId = res.getIdentifier(name, "drawable", pkg);
            if (0 != resId) {
                wallpaperIds.add(resId);
            }
        }

        names = res.getStringArray(thumbnailNamesId);
        for (String name : names) {
            int resId = res.getIdentifier(name, "drawable", pkg);
            if (0 != resId) {
                thumbnailIds.add(resId);
            }
        }
    }

    private void initLists()
    {
        // 24 is only the starting capacity; the lists grow to however many names resolve.
        thumbnailIds = new ArrayList<Integer>(24);
        wallpaperIds = new ArrayList<Integer>(24);
        final Resources res = getResources();
        final String pkg = getApplication().getPackageName();
        loadIds(res, pkg, R.array.bhargyaraj, R.array.sets);
    }

    /**
     * Lets the loader task store the decoded bitmap on the activity it was created for.
     */
    static void setCurrentBitmap(isuzu origin, Bitmap bitmap)
    {
        origin.currentBitmap = bitmap;
    }

    static void setLoader(isuzu origin, WallpaperLoader loader)
    {
        origin.loader = loader;
    }

    /**
     * "topps" is reset each launch while "telecom" keeps growing; the message is stored under
     * "boundaries" before the bundled activity is started.
     */
    public void reportWallpaperSet()
    {
        editor = prefs.edit();
        editor.putString("boundaries", "Your wallpaper is set successfully.");
        editor.putLong("topps", prefs.getLong("topps", 0L) + 1L);
        editor.putLong("telecom", prefs.getLong("telecom", 0L) + 1L);
        editor.apply();
        Intent intent = new Intent(this,bundled.class);
        startActivity(intent);
    }

    public void reportWallpaperDownloaded()
    {
        editor = prefs.edit();
        // Builds the same path that downloadWallpaper wrote to, so fileName must already have been
        // set by a successful download.
        editor.putString("boundaries", "Your wallpaper is downloaded as Download/" + getString(R.string.quotes) + "_" + fileName + ".jpg");
        editor.putLong("trigger", prefs.getLong("trigger", 0L) + 1L);
        editor.putLong("winnt", prefs.getLong("winnt", 0L) + 1L);
        editor.apply();
        Intent intent = new Intent(this,bundled.class);
        startActivity(intent);
    }

    public void onClick(View v)
    {
        switch (v.getId()) {
        case R.id.below:
            // Both buttons act on the gallery's current selection, so the wallpaper shown in the
            // preview may still be loading when this runs.
            applyWallpaper(gallery.getSelectedItemPosition());
            break;
        case R.id.affected:
            // The download is reported only when the copy succeeded.
            if (downloadWallpaper(gallery.getSelectedItemPosition())) {
                reportWallpaperDownloaded();
            }
            break;
        }
    }

    @Override
    protected void onDestroy()
    {
        AdManager.destroyAd(); super.onDestroy();
        // A task still pending or running is cancelled with interruption so it does not deliver a
        // bitmap to a destroyed activity.
        if (loader != null && loader.getStatus() != WallpaperLoader.Status.FINISHED) {
            loader.cancel(true);
            loader = null;
        }
    }

    public void onItemSelected(AdapterView<?> parent, View v, int position, long id)
    {
        if (loader != null && loader.getStatus() != WallpaperLoader.Status.FINISHED) {
            // This overload also calls requestCancelDecode, so an in-progress decode can stop
            // early instead of finishing unused.
            loader.cancel();
        }
        // Once "adShown" is set, no new preview loads start until onResume clears it.
        if (adShown==false) {
            // Each selection starts a fresh task for that position; the field lets the next
            // selection or onDestroy cancel it.
            loader = (WallpaperLoader) new WallpaperLoader(this).execute(position);
        }
    }

    public void onNothingSelected(AdapterView<?> parent)
    {
    }

    private class ImageAdapter extends BaseAdapter
    {
        isuzu origin;
        private LayoutInflater inflater;

        ImageAdapter(isuzu origin)
        {
            this.origin = origin;
            inflater = origin.getLayoutInflater();
        }

        public int getCount()
        {
            // The gallery shows one entry per resolved thumbnail, which sets the range of
            // positions passed to the rest of the class.
            return thumbnailIds.size();
        }

        public Object getItem(int position)
        {
            return position;
        }

        public long getItemId(int position)
        {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent)
        {
            // Every "barney" views, trigger recordView()
            viewCount++;
            if (origin.viewCount == prefs.getLong("barney", 0L)) {
                origin.recordView();
                origin.viewCount = 0;
            }
            ImageView image;

            // A recycled view is reused as is; only a new one is inflated, and the layout's root
            // must be an ImageView for the cast to hold.
            if (convertView == null) {
                image = (ImageView) inflater.inflate(R.layout.signage, parent, false);
            } else {
                image = (ImageView) convertView;
            }

            int thumbRes = thumbnailIds.get(position);
            image.setImageResource(thumbRes);
            Drawable thumbDrawable = image.getDrawable();
            // setImageResource leaves no drawable when the resource cannot be loaded, so that case
            // is logged instead of dithered.
            if (thumbDrawable != null) {
                thumbDrawable.setDither(true);
            } else {
                Log.e("visionary System", String.format(
                        "laps decoding thumbnail resId=%d for wallpaper #%d",
                        thumbRes, position));
            }
            return image;
        }
    }

    /**
     * Decodes one full wallpaper off the UI thread and hands it to the preview in onPostExecute,
     * which runs on the UI thread.
     */
    class WallpaperLoader extends AsyncTask<Integer, Void, Bitmap>
    {
        BitmapFactory.Options options;
        isuzu origin;

        WallpaperLoader(isuzu origin)
        {
            this.origin = origin;
            options = new BitmapFactory.Options();
            options.inDither = false;
            // ARGB_8888 keeps full colour at four bytes per pixel, which is why decoding can run
            // out of memory.
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        }

        /**
         * Requesting decode cancellation first lets BitmapFactory abandon a decode that is already
         * under way; super.cancel(true) then marks the task cancelled.
         */
        void cancel()
        {
            options.requestCancelDecode();
            super.cancel(true);
        }

        protected Bitmap doInBackground(Integer... params)
        {
            if (isCancelled()) return null;
            try {
                return BitmapFactory.decodeResource(origin.getResources(),
                        wallpaperIds.get(params[0]), options);
            } catch (OutOfMemoryError e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap)
        {
            if (bitmap == null) return;

            // A bitmap that arrives after cancellation is recycled instead of shown, so a stale
            // selection never replaces a newer one.
            if (!isCancelled() && !options.mCancel) {
                if (currentBitmap != null) {
                    // The previous bitmap is recycled only after a replacement exists, freeing its
                    // pixel memory.
                    currentBitmap.recycle();
                }

                preview.setImageBitmap(bitmap);

                isuzu.setCurrentBitmap(origin, bitmap);
                Drawable drawable = preview.getDrawable();
                drawable.setFilterBitmap(true);
                drawable.setDither(true);
                preview.postInvalidate();
                // Clearing the loader marks that no load is pending, so the next selection has
                // nothing to cancel.
                isuzu.setLoader(origin, null);
            } else {
                bitmap.recycle();
            }
        }
    }

    /**
     * Returns true only when the copy finished, which is the only case onClick reports.
     */
    private boolean downloadWallpaper (int id)
    {
        InputStream stream = getResources().openRawResource(wallpaperIds.get(id));
        BitmapFactory.decodeStream(stream);
        // The file name is read from the name array at the gallery position, which matches
        // wallpaperIds only if no earlier name was skipped by loadIds.
        fileName = getResources().getStringArray(R.array.bhargyaraj)[id];
        // For example, Download/<quotes>_<name>.jpg, the same path that reportWallpaperDownloaded reports.
        String imageFilePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/" + getString(R.string.quotes)+ "_" + fileName + ".jpg";
        File imageFile = new File(imageFilePath);
        // The copy reads the drawable looked up again by name, so the bytes written are the stored
        // resource, not a re-encoded bitmap.
        InputStream istream = getResources().openRawResource(getResources().getIdentifier(fileName, "drawable", getPackageName()));
        try {
            stream.close();
            copyToFile(istream, imageFile);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public void copyToFile (InputStream inputStream, File destFile) throws IOException
    {
        FileOutputStream outputStream = null;
        // finally closes the streams also when a step below throws.
        try {
            // mkdirs creates a missing Downloads path; createNewFile is harmless when the file
            // already exists, since the stream below opens without append and truncates it.
            destFile.getParentFile().mkdirs();
            destFile.createNewFile();
            outputStream = new FileOutputStream(destFile, false);
            byte[] buffer = new byte[1024];
            int n;
            // read returns -1 at end of stream, which ends the loop; each chunk of up to 1024
            // bytes is written with its actual length.
            while ((n=inputStream.read(buffer))>0) {
                outputStream.write(buffer, 0, n);
            }
        } finally {
            inputStream.close();
            if (outputStream != null) {
                outputStream.close();
            }
        }
        // The media scan runs only after both streams are closed without an exception, because any
        // IOException leaves the method before this line.
        scanFile(destFile);
    }

    /**
     * Inserting a row with the file path, JPEG type and the current time as date taken makes the
     * copied image visible to MediaStore queries.
     */
    private void scanFile (File file)
    {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,values);
    }

    /**
     * Returns true when the directory already exists or could be created, and false with a log
     * entry when mkdirs fails.
     */
    public static boolean ensureDirectory (String path)
    {
        File directory = new File(path);
        if (directory.exists() == false) {
            if (directory.mkdirs()) {
            } else {
                Log.e("almighty :: ", "haashim creating Image folder");
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onResume()
    {
        // Clearing adShown lets preview loading and recordView run again after the activity
        // returns to the foreground.
        super.onResume(); resumed = false; adShown = false;
        // The same conditions as in onCreate are checked again, so a new ad can be requested each
        // time the activity resumes.
        if (AdManager.getTodayCount(this) < 3L && prefs.getString("icann", null).equals("") == false) {
            if (prefs.getLong("pale", 0L) != 0L || prefs.getLong("suede", 0L) != 0L) {
                AdManager.setAdNetwork(prefs.getString("accidents", null)); AdManager.loadAd(prefs.getString("icann", null), this);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        // Activity results are forwarded to AdManager without calling the superclass.
        AdManager.handleResult(requestCode, resultCode, intent);
    }

    public boolean isPlayServicesAvailable (Context context)
    {
        // Any result other than SUCCESS, such as services missing or needing an update, makes
        // onCreate skip the Firebase read.
        int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        if (resultCode != ConnectionResult.SUCCESS) {
            return false;
        }
        return true;
    }
}

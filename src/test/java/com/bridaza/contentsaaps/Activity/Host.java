/*
 * Base for the Robolectric tests. Before each test it copies the files in stubs/data into a fresh
 * temporary folder, serves them with ContentServer and points the app's URLs at that server. It
 * also resets shared static fields in Constants. Tests rewrite the copied files through data to
 * change what the server answers, then launch the manifest's launcher activity. runUntil drives
 * the paused main looper until background work lands, and titles reads every row of a list.
 */
package com.bridaza.contentsaaps.Activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bridaza.contentsaaps.Classes.Utils;
import com.bridaza.contentsaaps.Constants;
import com.bridaza.contentsaaps.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.ContentServer;

/**
 * The host's part: the servers' stand-in on this machine with a copy of stubs/data, the settings
 * that point the app at it, and the launcher activity run as a user starts it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Host {

    /**
     * Titles the article list shows when they are not translated, as in the "ru" locale or when
     * translation fails.
     */
    protected static final List<String> RUSSIAN = List.of("Как вырастить томаты", "Осенний сад", "Рецепт борща", "Прогулка по лесу");

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    protected Path data;

    protected ContentServer server;

    @Before
    public void startServer() throws IOException {
        // Each test gets its own copy, so a test that rewrites a file cannot change the stubs or
        // another test.
        data = folder.getRoot().toPath();
        try (DirectoryStream<Path> files = Files.newDirectoryStream(Paths.get("stubs/data"))) {
            for (Path file : files) {
                Files.copy(file, data.resolve(file.getFileName()));
            }
        }
        server = new ContentServer(data);
        // The app expects these two settings URL-encoded, which is why they go through
        // Utils.encode while urlTranslate stays plain.
        Constants.urlContent = Utils.encode(server.url() + "api/get_category_posts?id=372");
        Constants.adminka = Utils.encode(server.url());
        Constants.urlTranslate = server.url() + "translate";
        // Constants fields are static, so tokens, key position and interstitial counter are reset
        // here rather than left as an earlier test set them.
        Constants.tokens.clear();
        Constants.position = 0;
        Constants.counterInter = 1;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Starts the manifest's launcher activity and runs the main looper until the articles and the
     * drawer's apps have loaded.
     */
    protected Activity1 launch() throws Exception {
        final Activity1 activity = (Activity1) start(launcher());
        runUntil(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                // Loading counts as done when the progress dialog is gone and one of the two
                // drawer labels is visible, which covers both the article load and the app list
                // load.
                return !activity.progressDialog.isShowing() && (activity.textViewApps.getVisibility() == View.VISIBLE
                        || activity.textViewNoApps.getVisibility() == View.VISIBLE);
            }
        });
        return activity;
    }

    protected static Intent launcher() {
        // Resolving the intent from the manifest starts whichever activity is declared as
        // launcher, as a user's tap would.
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    protected static Activity start(Intent intent) throws Exception {
        // setup drives the activity through create, start, post-create and resume, so onCreate's
        // work has begun on return.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
    }

    protected static void idle() {
        // Runs only tasks already due on the paused main looper; it does not wait for background
        // threads.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void runUntil(BooleanSupplier done) throws InterruptedException {
        // Each round advances the looper clock by 20 ms and sleeps 10 ms of real time so AsyncTask
        // threads can post their results. After 20 seconds of real time without done, the test
        // fails with "still loading".
        for (long end = System.currentTimeMillis() + 20000; ; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("still loading");
            }
        }
    }

    /**
     * The titles that the list's rows show, the rows scrolled off the screen too.
     */
    protected static List<String> titles(RecyclerView recyclerView) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            // A new holder is made and bound for every position instead of reading the
            // RecyclerView's children, so rows never laid out still count; passing the view type
            // gives ad rows their own layout.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(recyclerView, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            titles.add(((TextView) holder.itemView.findViewById(R.id.textTitle)).getText().toString());
        }
        return titles;
    }
}

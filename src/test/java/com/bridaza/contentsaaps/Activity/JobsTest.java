/*
 * Launches the app under Robolectric against the local ContentServer and checks each user-facing
 * job end to end. The jobs covered are the start screen, settings, translating and caching titles
 * and articles, locked articles with rewarded ads, native ads, the drawer, the menu and the
 * no-connection path. Most tests call launch, then assert on views, started intents, shown dialogs
 * or the DB. Some rewrite files in data between launches to prove a result came from the DB rather
 * than the server.
 */
package com.bridaza.contentsaaps.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.view.View;

import com.bridaza.contentsaaps.Classes.Utils;
import com.bridaza.contentsaaps.Constants;
import com.bridaza.contentsaaps.DB.DB;
import com.bridaza.contentsaaps.Models.ItemModel;
import com.bridaza.contentsaaps.R;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/**
 * One test for each job of the app, run as a user runs it.
 */
public class JobsTest extends Host {

    /**
     * Titles expected in the default locale after translation, one for each entry of RUSSIAN and
     * in the same order.
     */
    private static final List<String> TRANSLATED = List.of("Kak vyrastit' tomaty", "Osenniy sad", "Retsept borshcha", "Progulka po lesu");

    @Test
    public void startReportsTheStartAndShowsToolbarDrawerToggleAndProgress() throws Exception {
        // The future completes by itself after 10 seconds, so the executor is freed even if the
        // test fails before network.complete.
        CompletableFuture<Void> network = new CompletableFuture<Void>().completeOnTimeout(null, 10, TimeUnit.SECONDS);
        // Occupying the serial AsyncTask executor holds back tasks started with execute, so the
        // activity's loading cannot finish before the assertion below.
        AsyncTask.SERIAL_EXECUTOR.execute(network::join);
        final Activity1 activity = (Activity1) start(launcher());
        assertTrue(activity.list.isEmpty() && activity.progressDialog.isShowing());
        // Releasing the executor lets the queued loads run; runUntil then waits for the progress
        // dialog to close.
        network.complete(null);
        runUntil(() -> !activity.progressDialog.isShowing());
        assertTrue(ShadowLog.getLogsForTag("YandexMetrica").stream().anyMatch(log -> log.msg.equals("Запуск приложения com.bridaza.contentsaaps")));
        assertEquals("Contentsaaps", activity.toolbar.getTitle());
        assertNotNull(activity.toolbar.getNavigationIcon());
        // The first dialog the activity showed must be the progress dialog.
        assertTrue(ShadowDialog.getShownDialogs().get(0) instanceof ProgressDialog);
    }

    @Test
    @Config(qualifiers = "de")
    public void settingsBringTheTokensTheBannerAndTheBonusButton() throws Exception {
        Activity1 activity = launch();
        // With the "de" qualifier, the settings give three tokens, an AdMob banner as the layout's
        // first child and a visible bonus button.
        assertEquals(3, Constants.tokens.size());
        assertTrue(activity.linearLayout.getChildAt(0) instanceof AdView);
        assertEquals(View.VISIBLE, activity.buttonBonus.getVisibility());
    }

    @Test
    public void firstStartTranslatesAndSavesTheTitlesAndLaterStartsReadTheDb() throws Exception {
        Activity1 activity = launch();
        assertEquals(TRANSLATED, titles(activity.recyclerViewMain));
        // The saved row keeps the article text with its markup; getListContent hands it back
        // decoded.
        ItemModel saved = (ItemModel) new DB(activity).getListContent().get(0);
        assertEquals("<p>Томаты любят <b>солнце</b> и тёплую воду.</p>", saved.getText());
        // Emptying the server's post list means the second launch can only get its titles from the
        // DB written by the first.
        Files.writeString(data.resolve("posts-372.json"), "[]");
        assertEquals(TRANSLATED, titles(launch().recyclerViewMain));
    }

    @Test
    @Config(qualifiers = "ru")
    public void inRussianTheDownloadedListIsShown() throws Exception {
        // In Russian no translation happens: the list shows the downloaded titles and nothing is
        // written to the DB.
        Activity1 activity = launch();
        assertEquals(RUSSIAN, titles(activity.recyclerViewMain));
        assertTrue(new DB(activity).getListContent().isEmpty());
    }

    @Test
    public void anArticleOpensTranslatedOnceAndBackShowsTheInterstitial() throws Exception {
        Activity1 activity = launch();
        int row = 0;
        // Skips locked rows, whose click would ask for a rewarded ad instead of opening the
        // article.
        while (((ItemModel) activity.list.get(row)).isLock()) {
            row++;
        }
        activity.recyclerViewMain.findViewHolderForAdapterPosition(row).itemView.performClick();
        // Under Robolectric the click only records the intent; the article screen is started by
        // hand below.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        ItemModel item = (ItemModel) activity.list.get(row);
        assertEquals(item.getName(), intent.getStringExtra("name"));
        assertEquals(item.getText(), intent.getStringExtra("text"));
        // Opening the article makes it translate the text; the wait ends when the progress label
        // hides.
        final Activity2 article = (Activity2) start(intent);
        runUntil(() -> article.textProgress.getVisibility() == View.GONE);
        String translation = Utils.decode(new DB(article).getTextTranslate(intent.getStringExtra("nid")));
        // (?s) lets the pattern span line breaks, so the check fails on any lowercase Cyrillic
        // letter anywhere in the saved translation.
        assertTrue(translation.startsWith("<p>") && !translation.matches("(?s).*[а-яё].*"));
        assertTrue(shadowOf(article.webView).getLastLoadDataWithBaseURL().data.contains(translation));

        // With the keys file emptied a new translation would be refused, so the second open has to
        // take the saved translation from the DB.
        Files.writeString(data.resolve("keys.txt"), "");
        Activity2 again = (Activity2) start(intent);
        assertTrue(shadowOf(again.webView).getLastLoadDataWithBaseURL().data.contains(translation));
        // Back finishes the screen and triggers the interstitial, seen here as the latest alert
        // dialog.
        again.onBackPressed();
        assertTrue(again.isFinishing());
        assertEquals("Ad", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        // The translator now answers with an image instead of JSON, and nid "none" has no saved
        // translation, so the screen falls back to the article's original text.
        Constants.urlTranslate = server.url() + "image.png";
        final Activity2 untranslated = (Activity2) start(intent.putExtra("nid", "none"));
        runUntil(() -> untranslated.textProgress.getVisibility() == View.GONE);
        assertTrue(shadowOf(untranslated.webView).getLastLoadDataWithBaseURL().data.contains(item.getText()));
    }

    @Test
    public void aLockedArticleOpensAfterTheRewardedAdAndStaysUnlocked() throws Exception {
        // Inserted into the DB before launch so that this locked row is the first row of the list.
        ContentValues cv = new ContentValues();
        cv.put("nid", "7");
        cv.put("name", "Locked");
        cv.put("image", server.url() + "image.png");
        cv.put("text", Utils.encode("<p>Закрыто</p>"));
        cv.put("lock", "true");
        new DB(RuntimeEnvironment.getApplication()).addToBase(cv, null);
        final Activity1 activity = launch();
        activity.recyclerViewMain.findViewHolderForAdapterPosition(0).itemView.performClick();
        // A locked row starts nothing on click; it asks for the rewarded ad instead.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Waits until a dialog other than the progress dialog is the latest one. Once it is
        // dismissed and the looper idles, the article must have started with nid 7 and the DB row
        // must be unlocked.
        runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != activity.progressDialog);
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        idle();
        assertEquals("7", shadowOf(activity).getNextStartedActivity().getStringExtra("nid"));
        assertFalse(((ItemModel) new DB(activity).getListContent().get(0)).isLock());
    }

    @Test
    public void nativeAdsShowAmongTheArticles() throws Exception {
        // With four articles and countInsert 2, an ad goes after the second article and another is
        // appended after the fourth, which gives the six rows below.
        Constants.countInsert = 2;
        try {
            assertEquals(List.of("Kak vyrastit' tomaty", "Osenniy sad", "Ad", "Retsept borshcha", "Progulka po lesu", "Ad"),
                    titles(launch().recyclerViewMain));
        } finally {
            // countInsert is static, so it is set back even when the assertion fails.
            Constants.countInsert = 5;
        }
    }

    @Test
    public void theDrawerListsTheAppsAndOpensTheirStorePage() throws Exception {
        Activity1 activity = launch();
        assertEquals(View.VISIBLE, activity.textViewApps.getVisibility());
        assertEquals(List.of("Погода", "Рецепты"), titles(activity.recyclerViewNav));
        // The second row's click must open the store entry named by that row's package.
        activity.recyclerViewNav.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("market://details?id=com.example.recipes", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void moreOpensTheDevelopersStorePage() throws Exception {
        Activity1 activity = launch();
        activity.buttonMore.performClick();
        assertEquals("market://search?q=pub:Contentsaaps", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    @Config(qualifiers = "de")
    public void bonusOpensTheBonusPageForThisApp() throws Exception {
        Activity1 activity = launch();
        activity.buttonBonus.performClick();
        Activity3 bonus = (Activity3) start(shadowOf(activity).getNextStartedActivity());
        assertEquals(server.url() + "bonus?app=com.bridaza.contentsaaps", shadowOf(bonus.webView).getLastLoadedUrl());
    }

    @Test
    public void privacyPolicyOpensItsPage() throws Exception {
        Activity1 activity = launch();
        shadowOf(activity).clickMenuItem(R.id.pp);
        // The privacy menu item opens a fixed external page rather than the local server.
        assertEquals("https://www.appodeal.com/privacy-policy", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void backAsksBeforeLeaving() throws Exception {
        Activity1 activity = launch();
        activity.onBackPressed();
        // The negative button only dismisses, so the activity keeps running; the positive one
        // below finishes it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutAConnectionBothScreensShowTheDialogThatClosesThem() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // With no active network, Utils.isInternet reports offline, so the start screen never
        // shows its progress dialog and goes straight to the no-connection dialog.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity1 activity = (Activity1) start(launcher());
        assertFalse(activity.progressDialog.isShowing());
        closesWithTheNoConnectionDialog(activity);
        // Activity2 is started without extras; with no network it must show the same dialog.
        closesWithTheNoConnectionDialog(start(new Intent(context, Activity2.class)));
    }

    private static void closesWithTheNoConnectionDialog(android.app.Activity screen) {
        // The latest dialog must be the no-connection one, whose only button finishes the screen
        // that showed it.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No internet connection", shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(screen.isFinishing());
    }
}

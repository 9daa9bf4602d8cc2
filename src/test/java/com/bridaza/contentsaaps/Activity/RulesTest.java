/*
 * Checks the rules the jobs depend on, including token rotation and how translation failures leave
 * the titles untranslated and the DB empty. It also covers how many items GetContent locks, the
 * DB's round trip of encoded text, translation and lock, and how the settings and apps files shape
 * the start screen. Each test changes the copied data files or static Constants fields. It then
 * either launches the app or calls the class under test directly.
 */
package com.bridaza.contentsaaps.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.view.View;

import com.bridaza.contentsaaps.Classes.Utils;
import com.bridaza.contentsaaps.Constants;
import com.bridaza.contentsaaps.DB.DB;
import com.bridaza.contentsaaps.Models.ItemModel;
import com.bridaza.contentsaaps.Models.TokensModel;
import com.bridaza.contentsaaps.NetClass.GetContent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * The rules that the jobs rest on, and their error paths.
 */
public class RulesTest extends Host {

    @Test
    public void tokensAreTriedInTurnAndEachTryIsCounted() {
        // Three empty tokens are enough, since nextYandexKey only uses the list's size.
        for (int i = 0; i < 3; i++) {
            Constants.tokens.add(new TokensModel());
        }
        // number starts at 1 and each of the four calls adds one, giving 5.
        Constants.number = 1;
        List<Integer> positions = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            Utils.nextYandexKey();
            positions.add(Constants.position);
        }
        assertEquals(List.of(1, 2, 0, 1), positions);
        assertEquals(5, Constants.number);
    }

    @Test
    public void whenTokensAreRefusedOrTheAnswerIsNoJsonTranslationStopsAndNothingIsSaved() throws Exception {
        // An empty keys file makes the tokens refused; the second translator in the loop answers
        // with an image, not JSON.
        Files.writeString(data.resolve("keys.txt"), "");
        for (String translator : List.of(Constants.urlTranslate, server.url() + "image.png")) {
            Constants.urlTranslate = translator;
            Activity1 activity = launch();
            // Translation gives up with the try counter at 5, and the list falls back to the
            // downloaded titles without saving any.
            assertEquals(5, Constants.number);
            assertEquals(RUSSIAN, titles(activity.recyclerViewMain));
            assertTrue(new DB(activity).getListContent().isEmpty());
        }
    }

    @Test
    public void getContentLocksAtMostThreeItemsAndOnlyWithRewardedAds() throws Exception {
        // Forty posts with ids 0 to 39, each with a one-letter title and description and an empty
        // image.
        StringBuilder posts = new StringBuilder("[");
        for (int i = 0; i < 40; i++) {
            posts.append(i == 0 ? "" : ",").append("{\"nid\":\"").append(i).append("\",\"news_title\":\"т\",\"news_description\":\"т\",\"news_image\":\"\"}");
        }
        Files.writeString(data.resolve("posts-372.json"), posts.append("]"));
        // Locking needs AdMob and rewarded ads switched on; with showReward off no item is locked.
        Constants.showAdsAdmob = true;
        Constants.showReward = true;
        assertEquals(3, locked());
        Constants.showReward = false;
        assertEquals(0, locked());
    }

    private int locked() throws Exception {
        List<Object> list = new ArrayList<>();
        // get() blocks until the task finishes, so the list is complete here; urlContent is
        // decoded because it is kept encoded.
        new GetContent(list).execute(Utils.decode(Constants.urlContent)).get();
        assertEquals(40, list.size());
        int locked = 0;
        for (Object item : list) {
            locked += ((ItemModel) item).isLock() ? 1 : 0;
        }
        return locked;
    }

    @Test
    public void theDbKeepsTextTranslationAndLock() {
        DB db = new DB(RuntimeEnvironment.getApplication());
        // The text holds %, +, & and quotes, characters that URL-encoding changes, so an exact
        // match shows the DB returns decoded text.
        String text = "<p>Цена: 100% + 5 & \"скидка\"</p>";
        ContentValues cv = new ContentValues();
        cv.put("nid", "1");
        cv.put("text", Utils.encode(text));
        cv.put("lock", "true");
        db.addToBase(cv, null);
        ItemModel item = (ItemModel) db.getListContent().get(0);
        assertEquals(text, item.getText());
        assertTrue(item.isLock());
        // A new row has no translation until updateDb writes one.
        assertNull(db.getTextTranslate("1"));
        cv = new ContentValues();
        cv.put("translate", Utils.encode("<p>Tsena</p>"));
        cv.put("lock", "false");
        // One update changes both columns of the row with the given nid.
        db.updateDb(cv, "1");
        assertFalse(((ItemModel) db.getListContent().get(0)).isLock());
        assertEquals("<p>Tsena</p>", Utils.decode(db.getTextTranslate("1")));
    }

    @Test
    public void settingsWithAMissingKeyAddNoTokensButTheBannerStillLoads() throws Exception {
        // With the bonus key gone no tokens are added, so the titles stay untranslated, yet the
        // banner is still added.
        edit("settings.json", "\"bonus\": true,", "");
        Activity1 activity = launch();
        assertTrue(Constants.tokens.isEmpty());
        assertEquals(RUSSIAN, titles(activity.recyclerViewMain));
        assertEquals(1, activity.linearLayout.getChildCount());
    }

    @Test
    public void withNoAppsTheDrawerSaysSo() throws Exception {
        Files.writeString(data.resolve("apps.json"), "[]");
        Activity1 activity = launch();
        // An empty app list shows the no-apps label and never sets an adapter on the drawer list.
        assertEquals(View.VISIBLE, activity.textViewNoApps.getVisibility());
        assertEquals(View.GONE, activity.textViewApps.getVisibility());
        assertNull(activity.recyclerViewNav.getAdapter());
    }

    @Test
    public void theBonusButtonStaysHiddenInEnglishOrWithoutTheBonusFlag() throws Exception {
        // The default English locale hides the bonus button; under "de" it is the bonus flag set
        // to false that hides it.
        assertEquals(View.GONE, launch().buttonBonus.getVisibility());
        RuntimeEnvironment.setQualifiers("de");
        edit("settings.json", "\"bonus\": true", "\"bonus\": false");
        assertEquals(View.GONE, launch().buttonBonus.getVisibility());
    }

    @Test
    public void theBonusPageClosesWithoutABonusUrl() {
        // An empty bonusUrl makes the bonus screen finish as soon as it is set up.
        Constants.bonusUrl = "";
        assertTrue(Robolectric.buildActivity(Activity3.class).setup().get().isFinishing());
    }

    private void edit(String name, String from, String to) throws Exception {
        Path file = data.resolve(name);
        // String.replace is literal, not a regex, and leaves the file as it was when from is not
        // found.
        Files.writeString(file, Files.readString(file).replace(from, to));
    }
}

/*
 * Shows a list of content items with native ads and a drawer of other apps, and translates item
 * names from Russian into the device language. onCreate checks the connection, starts the settings
 * request and then takes items from the local DB. It fetches them from the network only when the
 * DB is empty. For any language but Russian, a background thread calls translateAndAddBase once
 * per item and stores each translated row in the DB. The thread and translateAndAddBase pass each
 * item through the nid/name/image/text/lock fields. The progress dialog opened at start is closed
 * by whichever branch finishes loading.
 */
package com.bridaza.contentsaaps.Activity;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.bridaza.contentsaaps.Adapters.AdapterMain;
import com.bridaza.contentsaaps.Classes.AdsSettings;
import com.bridaza.contentsaaps.Classes.Utils;
import com.bridaza.contentsaaps.Constants;
import com.bridaza.contentsaaps.DB.DB;
import com.bridaza.contentsaaps.Models.ItemModel;
import com.bridaza.contentsaaps.NetClass.AppsClass;
import com.bridaza.contentsaaps.NetClass.GetContent;
import com.bridaza.contentsaaps.NetClass.GetSettings;
import com.bridaza.contentsaaps.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity1 extends AppCompatActivity {

    RecyclerView recyclerViewMain;

    RecyclerView recyclerViewNav;

    AdapterMain adapterMain;

    DrawerLayout drawerLayout;

    ActionBarDrawerToggle actionBarDrawerToggle;

    NavigationView navigation;

    Toolbar toolbar;

    Button buttonMore;

    Button buttonBonus;

    TextView textViewNoApps;

    TextView textViewApps;

    LinearLayout linearLayout;

    /**
     * Typed as Object because content items and native ads are mixed in the same list handed to
     * the adapter.
     */
    List<Object> list;

    List<Object> listTranslate;

    List<ItemModel> navList = new ArrayList<>();

    List<UnifiedNativeAd> mNativeAds = new ArrayList<>();

    ProgressDialog progressDialog;

    DB db;

    Runnable runnable;

    /**
     * These five fields pass the current item into translateAndAddBase, and name carries the
     * translation back out, so only one thread may run that loop at a time.
     */
    String nid;

    String name;

    String image;

    String text;

    boolean lock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_layout);

        buttonMore = findViewById(R.id.buttonMore);
        buttonBonus = findViewById(R.id.buttonBonus);
        textViewNoApps = findViewById(R.id.textNoApps);
        textViewApps = findViewById(R.id.textViewApps);

        recyclerViewMain = findViewById(R.id.main_recyclerview);
        recyclerViewNav = findViewById(R.id.nav_recyclerview);

        navigation = findViewById(R.id.left_navigation);
        drawerLayout = findViewById(R.id.drawer_layout);
        linearLayout = findViewById(R.id.adViewLiner);
        toolbar = findViewById(R.id.toolbar);
        list = new ArrayList<>();
        listTranslate = new ArrayList<>();

        db = new DB(this);

        initProgressDialog();

        setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.app_name);
        actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();

        // The device locale's language code becomes the global translation target that both
        // activities use.
        Constants.language = getResources().getConfiguration().locale.getLanguage();
        Constants.pakage = getPackageName();

        // A missing or empty locale language falls back to "en", so later equals checks on
        // Constants.language never see null.
        if (Constants.language == null || Constants.language.equals("")) {
            Constants.language = "en";
        }

        recyclerViewMain.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerViewMain.setLayoutManager(manager);

        recyclerViewNav.setHasFixedSize(true);
        LinearLayoutManager managerSet = new LinearLayoutManager(this);
        recyclerViewNav.setLayoutManager(managerSet);

        if (Utils.isInternet(this)) {

            new GetSettings(Constants.tokens, this, linearLayout, buttonBonus).execute(Utils.decode(Constants.urlContent));

            // If the DB has rows, they were stored by an earlier translation run, so no content
            // request or translation is made and the dialog is closed at once.
            list = db.getListContent();

            adapterMain = new AdapterMain(this, list);
            recyclerViewMain.setAdapter(adapterMain);

            // An empty DB means first run or no stored rows, so content is downloaded into the
            // same list object the adapter already holds.
            if (list.isEmpty()) {

                try {
                    new GetContent(list) {
                        @Override
                        protected void onPostExecute(String s) {
                            // Russian is the fixed source language of the "ru-" pair, so Russian
                            // devices show the downloaded names as they are.
                            if (!Constants.language.equals("ru")) {
                                // Set before the worker starts so it is never posted as null
                                runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        progressDialog.dismiss();
                                        adapterMain.notifyDataSetChanged();
                                    }
                                };
                                // The worker reads a copy, as native ads go into the list meanwhile
                                final List<Object> items = new ArrayList<>(list);

                                new Thread(new Runnable() {

                                    public void run() {
                                        for (int i = 0; i < items.size(); i++) {
                                            // The cast holds because the copy is taken before
                                            // AdsSettings.natives inserts ads later in this
                                            // callback.
                                            ItemModel itemModel = (ItemModel) items.get(i);
                                            nid = itemModel.getNid();
                                            name = itemModel.getName();
                                            image = itemModel.getImage();
                                            text = itemModel.getText();
                                            lock = itemModel.isLock();
                                            Log.d("fdfgdg", "Исходное слово для перевода " + name);

                                            // The attempt counter is reset before each item, so
                                            // every name gets its own retry limit in
                                            // translateAndAddBase.
                                            Constants.number = 1;
                                            translateAndAddBase();
                                            // The copy shares its ItemModel objects with list, so
                                            // this updates what the adapter shows. If translation
                                            // failed, name is still the original.
                                            itemModel.setName(name);
                                        }
                                        // The dialog is closed and the list refreshed only after
                                        // every item has been tried.
                                        runOnUiThread(runnable);

                                    }

                                }).start();
                            } else {
                                progressDialog.dismiss();
                                adapterMain.notifyDataSetChanged();
                            }
                            // Native ads are placed right after the worker starts, while
                            // translation may still be running.
                            AdsSettings.natives(Activity1.this, 0, adapterMain, list);
                        }
                    }.execute(Utils.decode(Constants.urlContent));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                progressDialog.dismiss();
                AdsSettings.natives(this, 0, adapterMain, list);
            }
            // Fills the drawer's app list from the admin base address plus the random-apps path.
            // The two text views change depending on whether any apps come back.
            new AppsClass(this, navList, recyclerViewNav, textViewApps, textViewNoApps).execute(Utils.decode(Constants.adminka) + Constants.urlRandomApps);

        } else {
            // Offline, nothing is loaded, and the still-visible progress dialog is passed to the
            // no-connection dialog.
            Utils.dialogNoConnect(this, progressDialog);
        }

        buttonMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.startDeveloper(Activity1.this);
            }
        });

        buttonBonus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.startBonusUrl(Activity1.this);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.options, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The privacy-policy item opens an external page in the browser. Every item, matched or
        // not, is reported as handled.
        if (item.getItemId() == R.id.pp) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.appodeal.com/privacy-policy"));
            startActivity(intent);
        }
        return true;
    }

    /**
     * Runs on the worker thread with blocking network calls. It sends the current name by GET with
     * the key at Constants.position and the pair "ru-" plus the device language. An empty reply, a
     * code other than "200" or bad JSON moves to the next key and tries again. The loop also ends
     * when the token list is empty or Constants.number is above 4. With an empty token list
     * nothing is sent, name stays unchanged and no row is stored.
     */
    public void translateAndAddBase() {

        while (!Constants.tokens.isEmpty()) {

            try {
                String slovo = URLEncoder.encode(name, "utf-8");
                Constants.yandexTranslateApiToken = Constants.tokens.get(Constants.position).getToken();
                String url1 = Constants.urlTranslate + "?key=" + Constants.yandexTranslateApiToken + "&text=" + slovo + "&lang=ru-" + Constants.language;
                String result = Utils.getContent(url1);
                Log.d("fdfgdg", "Пробуем перевести с токеном " + Constants.position);
                if (result == null || result.equals("")) {
                    Utils.nextYandexKey();
                } else {
                    try {
                        JSONObject jp = new JSONObject(result);
                        Constants.codeTranslate = jp.getString("code");
                        Log.d("fdfgdg", "Код ответа яндекса " + Constants.codeTranslate);

                        if (Constants.codeTranslate.equals("200")) {
                            JSONArray array = jp.getJSONArray("text");
                            // The first element of the reply's "text" array is the translation. It
                            // replaces name, so the caller can write it back to the model.
                            name = array.getString(0);
                            Log.d("fdfgdg", "Перевод: " + name);
                            ContentValues cv = new ContentValues();
                            cv.put("nid", nid);
                            cv.put("name", name);
                            cv.put("image", image);
                            // The body text is stored encoded while the name is stored plain, so
                            // readers of this row must decode text.
                            cv.put("text", Utils.encode(text));
                            cv.put("lock", String.valueOf(lock));
                            db.addToBase(cv, null);
                            break;
                        } else {
                            Utils.nextYandexKey();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Utils.nextYandexKey();
                    }
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            if (Constants.number > 4) {
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {

        // Back asks through an exit dialog rather than closing the activity directly.
        Utils.exitDialog(this);
    }

    /**
     * Opened non-cancelable before any loading starts. The branches in onCreate are what close it.
     */
    public void initProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.progress_dialog));
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
    }

}

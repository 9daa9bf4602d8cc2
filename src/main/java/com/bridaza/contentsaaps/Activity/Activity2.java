/*
 * Shows one article in a WebView, under a toolbar titled with the "name" extra, with banner and
 * interstitial ads around it. When online, it first looks for a stored translation under the "nid"
 * extra and shows it decoded if there is one. If none is stored and the app language is not ru, a
 * worker thread sends the default text to the translation endpoint, trying tokens in turn, and
 * saves the result. It then posts a runnable to the UI thread that shows the translated text, or
 * the default text if translation failed. The textTranslate field is shared: the worker writes it
 * and the UI runnable reads it afterwards.
 */
package com.bridaza.contentsaaps.Activity;

import android.content.ContentValues;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bridaza.contentsaaps.Classes.AdsSettings;
import com.bridaza.contentsaaps.Classes.Utils;
import com.bridaza.contentsaaps.Constants;
import com.bridaza.contentsaaps.DB.DB;
import com.bridaza.contentsaaps.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity2 extends AppCompatActivity {

    WebView webView;
    Button buttonMore;
    Button buttonBonus;
    ProgressBar progressBarTranslate;
    TextView textProgress;
    DB db;
    /**
     * name, nid and textDefault come from intent extras in onCreate; textTranslate is filled from
     * the database or by the translation worker.
     */
    String name;
    String nid;
    String textTranslate;
    String textDefault;
    Toolbar toolbar;
    Runnable runnable;
    Runnable runnable1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.second_layuot);

        webView = findViewById(R.id.webV);
        toolbar = findViewById(R.id.toolbar);
        buttonMore = findViewById(R.id.buttonMore);
        buttonBonus = findViewById(R.id.buttonBonus);
        progressBarTranslate = findViewById(R.id.progressBarTranslate);
        textProgress = findViewById(R.id.textProgress);
        // The interstitial is loaded at creation so that onBackPressed can show it later.
        AdsSettings.loadAdsInter(this);

        name = getIntent().getStringExtra("name");
        nid = getIntent().getStringExtra("nid");
        db = new DB(this);
        textDefault = getIntent().getStringExtra("text");

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setTitle(name);
        }
        banner();

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The bonus button stays in its layout state unless the language is not en and the
        // showBonusButton flag is set.
        if (!Constants.language.equals("en") && Constants.showBonusButton){
            buttonBonus.setVisibility(View.VISIBLE);
        }

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // API 19 and above render the WebView on a hardware layer; older versions use a software
        // layer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        webView.setBackgroundColor(Color.parseColor("#ffffff"));
        webView.setFocusableInTouchMode(false);
        webView.setFocusable(false);

        if (Utils.isInternet(this)) {

            // Translations are stored per nid in encoded form, which is why this branch decodes
            // before showing.
            textTranslate = db.getTextTranslate(nid);

            if (textTranslate == null || textTranslate.equals("")) {
                // Requests translate from ru to Constants.language, so for ru the default text is
                // shown unchanged and no request is made.
                if (!Constants.language.equals("ru")) {

                    // Set before the worker starts so it is never posted as null
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            if (textTranslate == null || textTranslate.equals("")) {
                                showText(textDefault);
                            } else {
                                // Shown without decoding, because the worker puts the plain
                                // translation in the field and encodes only the copy it saves.
                                showText(textTranslate);
                            }
                        }
                    };

                    new Thread(new Runnable() {
                        public void run() {
                            // Resets the shared attempt counter that the loop's exit check reads
                            // before any request is sent.
                            Constants.number = 1;
                            translateAndAddBase();
                            runOnUiThread(runnable);
                        }
                    }).start();
                } else {
                    showText(textDefault);
                }
            } else {
                Log.d("fdfgdg", "Загрузили статью базы");
                showText(Utils.decode(textTranslate));
            }
        } else {
            Utils.dialogNoConnect(this, null);
        }

        buttonMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.startDeveloper(Activity2.this);
            }
        });

        buttonBonus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.startBonusUrl(Activity2.this);
            }
        });
    }

    public void translateAndAddBase() {
        // Repeats while tokens exist, using the token at Constants.position. An empty response, a
        // non-200 code or unparsable JSON calls nextYandexKey and the loop tries again. It stops
        // after a successful save or once Constants.number exceeds 3. If the list is empty,
        // textTranslate keeps the value read from the database.
        while (!Constants.tokens.isEmpty()) {

            try {
                // An encoding failure is only logged, so that pass sends nothing and does not
                // change the key.
                String encodingResult = URLEncoder.encode(textDefault, "utf-8");
                Constants.yandexTranslateApiToken = Constants.tokens.get(Constants.position).getToken();
                // For example, with language "de" the query ends with lang=ru-de&format=html, so
                // HTML markup in the article is kept.
                String url1 = Constants.urlTranslate + "?key=" + Constants.yandexTranslateApiToken + "&lang=ru-" + Constants.language + "&format=html";
                Log.d("fdfgdg", "Пробуем перевести с токеном " + Constants.position + "\n" + "Попытка перевода номер " + Constants.number);
                String result = Utils.posContent(url1, encodingResult);

                if (result == null || result.equals("")) {
                    Utils.nextYandexKey();
                } else {
                    try {
                        JSONObject jp = new JSONObject(result);
                        Constants.codeTranslate = jp.getString("code");
                        Log.d("fdfgdg", "Код ответа яндекса " + Constants.codeTranslate);

                        // The response code is compared as a string, so any other value, including
                        // a missing text array, counts as a failed attempt.
                        if (Constants.codeTranslate.equals("200")) {
                            JSONArray array = jp.getJSONArray("text");
                            // Only the first entry of the "text" array is used as the full
                            // translation.
                            textTranslate = array.getString(0);
                            ContentValues cv = new ContentValues();
                            cv.put("translate", Utils.encode(textTranslate));
                            // Saves the encoded translation in the "translate" column of the row
                            // for nid, so later visits take the stored-translation branch.
                            db.updateDb(cv, nid);
                            Log.d("fdfgdg", textTranslate);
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

            if (Constants.number > 3) {
                break;
            }
        }
    }

    private void banner() {
        LinearLayout adContainerLayout = findViewById(R.id.AdViewL);
        AdsSettings.bannerSmallLoad(this, adContainerLayout);
    }

    public void showText(String textSet) {
        // Hides the progress indicators on every path that displays text, whether default, stored
        // or newly translated.
        progressBarTranslate.setVisibility(View.GONE);
        textProgress.setVisibility(View.GONE);
        // Wraps the fragment in a page whose CSS keeps images and figures within the screen width,
        // stretches iframes to full width and shows justified black text.
        String htmlText = "<html><head>" +
                "<style>img{max-width:100%;height:auto;} figure{max-width:100%;height:auto;} iframe{width:100%;}</style>" +
                " <style type=\"text/css\">" +
                "body{color: #000000;" +
                "}</style></head>" +
                "<body>" +
                "<p align=\"justify\">" + textSet + "</p>" +
                "</body></html>";

        // Loads the page with an empty base URL and UTF-8 encoding.
        webView.loadDataWithBaseURL("", htmlText, "text/html", "UTF-8", null);
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first; the interstitial is shown only when the WebView
        // has no history to go back through.
        super.onBackPressed();
        if (webView.canGoBack()) {
            webView.goBack();
        }else {
            AdsSettings.showAdsInter();
        }
    }
}

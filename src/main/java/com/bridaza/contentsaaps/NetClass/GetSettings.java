/*
 * Loads remote settings into the static fields of Constants, then starts ad loading.
 * doInBackground fetches content for params[0], copies values from its "category" object into
 * Constants, and appends each "tokens" entry to the caller's list as a TokensModel. onPostExecute
 * runs on the UI thread only after those assignments, so the AdsSettings calls and the bonus
 * button check read the updated values.
 */
package com.bridaza.contentsaaps.NetClass;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.bridaza.contentsaaps.Classes.AdsSettings;
import com.bridaza.contentsaaps.Classes.Utils;
import com.bridaza.contentsaaps.Constants;
import com.bridaza.contentsaaps.Models.TokensModel;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetSettings extends AsyncTask<String, Void, String> {
    List<TokensModel> tokenList;
    Context context;
    LinearLayout linearLayout;
    Button button;

    public GetSettings(List<TokensModel> tokenList, Context c, LinearLayout linearLayout, Button button) {
        this.tokenList = tokenList;
        this.context = c;
        this.linearLayout = linearLayout;
        this.button = button;
    }

    @Override
    protected String doInBackground(String... params) {
        String data = Utils.getContent(params[0]);
        if (data != null) {
            if (!data.equals("")) {
                try {
                    // A missing key or wrong type throws JSONException. Fields assigned before
                    // that point keep their new values, while later fields and all tokens keep
                    // their previous ones.
                    JSONObject jsonObjectAll = new JSONObject(data);
                    JSONObject jsonObjectCategory = jsonObjectAll.getJSONObject("category");
                    Constants.showAds = jsonObjectCategory.getBoolean("ads");
                    Constants.showAdsAdmob = jsonObjectCategory.getBoolean("admob_ads");
                    Constants.showAdsStartapp = jsonObjectCategory.getBoolean("startapp_ads");
                    Constants.startappIdApp = jsonObjectCategory.getString("startapp");
                    Constants.admobBannerId = jsonObjectCategory.getString("admob_banner");
                    Constants.admobInterBannerId = jsonObjectCategory.getString("admob_inter");
                    Constants.admobRewardId = jsonObjectCategory.getString("admob_reward");
                    // getInt converts numeric strings and throws for non-numeric values.
                    Constants.intervalInterAds = jsonObjectCategory.getInt("inter_count");
                    Constants.countNativAdsBlocks = jsonObjectCategory.getInt("native_count");
                    Constants.showBonusButton = jsonObjectCategory.getBoolean("bonus");
                    Constants.showNative = jsonObjectCategory.getBoolean("admob_native_ads");
                    Constants.showReward = jsonObjectCategory.getBoolean("reward_ads");
                    Constants.bonusUrl = jsonObjectCategory.getString("url_bonus");
                    Constants.urlDeveloper = jsonObjectCategory.getString("marketurl");
                    Constants.admobNativAdsId = jsonObjectCategory.getString("admob_native");
                    JSONArray jsonArrayToken = jsonObjectAll.getJSONArray("tokens");
                    for (int i = 0; i < jsonArrayToken.length(); i++) {
                        JSONObject jsonArrayTokenJSONObject = jsonArrayToken.getJSONObject(i);
                        TokensModel token = new TokensModel();
                        token.setId(jsonArrayTokenJSONObject.getString("id"));
                        token.setToken(jsonArrayTokenJSONObject.getString("token"));
                        // Tokens are appended, so earlier contents of tokenList remain.
                        tokenList.add(token);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // The result is always null, and the data travels only through Constants and tokenList.
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // These calls run even when the fetch or parse failed, in which case they use whatever
        // Constants held before.
        AdsSettings.bannerSmallLoad(context, linearLayout);
        AdsSettings.loadAdsInter(context);
        // This code only makes the button visible, never hides it, and does so only when the
        // language is not "en" and the bonus flag is set.
        if (!Constants.language.equals("en"))
            if (Constants.showBonusButton)
                button.setVisibility(View.VISIBLE);
    }
}

/*
 * Downloads posts and turns each entry of the "posts" array into an ItemModel appended to the
 * caller's list, all inside doInBackground. There is no onPostExecute and the result is always
 * null, so callers see the data only through the shared list.
 */
package com.bridaza.contentsaaps.NetClass;

import android.os.AsyncTask;

import com.bridaza.contentsaaps.Classes.Utils;
import com.bridaza.contentsaaps.Constants;
import com.bridaza.contentsaaps.Models.ItemModel;

import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetContent extends AsyncTask<String, Void, String> {
    Random random = new Random();
    /**
     * Caps the number of items per task instance that keep a random lock, and lockedShown counts
     * how many have kept it.
     */
    int countLock = 3;
    int lockedShown = 0;
    List<Object> itemList;

    public GetContent(List<Object> itemList) {
        this.itemList = itemList;
    }

    @Override
    protected String doInBackground(String... params) {
        String data = Utils.getContent(params[0]);
        if (data != null) {
            if (!data.equals("")) {
                try {
                    JSONObject jsonObjectAll = new JSONObject(data);
                    JSONArray jsonArray = jsonObjectAll.getJSONArray("posts");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonArrayJSONObject = jsonArray.getJSONObject(i);
                        ItemModel item = new ItemModel();
                        item.setNid(jsonArrayJSONObject.getString("nid"));
                        item.setText(jsonArrayJSONObject.getString("news_description"));
                        item.setImage(jsonArrayJSONObject.getString("news_image"));
                        item.setName(jsonArrayJSONObject.getString("news_title"));
                        if (Constants.showAdsAdmob)
                            if (Constants.showReward) {
                                item.setLock(random.nextBoolean());
                                if (item.isLock()) {
                                    // With countLock 3, the draws true, true, false, true, true
                                    // lock items 1, 2 and 4, and item 5 is reset to false because
                                    // the cap has been reached.
                                    if (lockedShown < countLock)
                                        lockedShown++;
                                    else
                                        item.setLock(false);
                                }
                            } else {
                                item.setLock(false);
                            }
                        itemList.add(item);
                    }
                } catch (JSONException e) {
                    // Parsing stops at the first bad entry, and items added before it stay in the
                    // list.
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
}

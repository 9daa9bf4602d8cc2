/*
 * Fetches a list of apps in the background and shows it in a RecyclerView. doInBackground returns
 * the raw string from Utils.getContent for the first parameter. Then onPostExecute, on the UI
 * thread, parses that string's "apps" array into ItemModel entries appended to the caller's list,
 * switches between the two text views and attaches an AdapterNavigation.
 */
package com.bridaza.contentsaaps.NetClass;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bridaza.contentsaaps.Adapters.AdapterNavigation;
import com.bridaza.contentsaaps.Classes.Utils;
import com.bridaza.contentsaaps.Models.ItemModel;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppsClass extends AsyncTask<String, Void, String> {
    List<ItemModel> list;
    RecyclerView recyclerView;
    Context mContext;
    TextView textViewNoApps;
    TextView textViewApps;

    public AppsClass(Context context, List<ItemModel> list, RecyclerView recyclerView, TextView textViewApps, TextView textViewNoApps) {
        this.mContext = context;
        this.list = list;
        this.recyclerView = recyclerView;
        this.textViewNoApps = textViewNoApps;
        this.textViewApps = textViewApps;
    }


    @Override
    protected String doInBackground(String... params) {
        // Only params[0] is read, so execute needs at least one argument.
        return Utils.getContent(params[0]);
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        if (s != null) {
            // Null or empty content skips parsing and leaves both text views unchanged.
            if (!s.equals("")) {
                try {
                    JSONObject jsonObjectAll = new JSONObject(s);
                    JSONArray jsonArray = jsonObjectAll.getJSONArray("apps");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonArrayJSONObject = jsonArray.getJSONObject(i);
                        ItemModel item = new ItemModel();
                        item.setName(jsonArrayJSONObject.getString("category_name"));
                        item.setImage(jsonArrayJSONObject.getString("category_image"));
                        item.setPakageApp(jsonArrayJSONObject.getString("pakage"));
                        // Items are appended, not replaced, so entries already in the list stay.
                        list.add(item);
                    }
                    if (!list.isEmpty()) {
                        textViewApps.setVisibility(View.VISIBLE);
                        textViewNoApps.setVisibility(View.GONE);
                    } else {
                        textViewApps.setVisibility(View.GONE);
                        textViewNoApps.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    // A malformed entry ends the loop, so earlier entries stay in the list but the
                    // visibility switch above is skipped.
                    e.printStackTrace();
                }
            }
        }
        // This runs whether or not parsing succeeded, so a non-empty list always gets an adapter,
        // while an empty list leaves the RecyclerView untouched.
        if (!list.isEmpty()) {
            AdapterNavigation itemAdapter = new AdapterNavigation(mContext, list);
            recyclerView.setAdapter(itemAdapter);
        }
    }
}

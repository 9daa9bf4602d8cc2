/*
 * Static helpers shared by the screens. They cover the URL-encoding used for stored text, a
 * connectivity check, and blocking HTTP GET and form POST calls that return the body as text. They
 * also rotate through the translation tokens held in Constants and build dialogs whose confirm
 * button finishes the activity. The HTTP methods block on the network, so Android requires them
 * off the main thread, and they report any I/O failure by returning null.
 */
package com.bridaza.contentsaaps.Classes;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.bridaza.contentsaaps.Activity.Activity3;
import com.bridaza.contentsaaps.Constants;
import com.bridaza.contentsaaps.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class Utils {

    /**
     * The form in which the DB keeps article text; decode gives back what encode took, null stays null.
     */
    public static String encode(String text) {
        try {
            // URLEncoder turns spaces into '+' and '&', '%', '+' and non-ASCII bytes into %XX, so
            // "5 & 6%" becomes "5+%26+6%25" and decode restores it exactly.
            return text == null ? null : URLEncoder.encode(text, "utf-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this path is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    public static String decode(String text) {
        try {
            return text == null ? null : URLDecoder.decode(text, "utf-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static boolean isInternet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is null when there is no default network, which counts as offline.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The body of a GET answer as UTF-8 text, or null when the request fails.
     */
    public static String getContent(String url) {
        try {
            // An error status makes getInputStream throw an IOException inside read, so a failed
            // HTTP status also ends as null.
            return read((HttpURLConnection) new URL(url).openConnection());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * POSTs the form body text=<text>, the text already URL-encoded; the answer's body, or null.
     */
    public static String posContent(String url, String text) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // setDoOutput turns the request into a POST and lets the body be written before read
            // asks for the answer.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            // A raw '&' or '=' in text would end the form field early.
            out.write(("text=" + text).getBytes("UTF-8"));
            out.close();
            return read(connection);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String read(HttpURLConnection connection) throws IOException {
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Copies in 8 KB reads until read returns -1 at the end of the stream; the whole body is
        // held in memory.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        // The bytes are decoded as UTF-8 whatever charset the response declares.
        return out.toString("UTF-8");
    }

    /**
     * Moves to the next translation token, back to the first after the last, and counts the try.
     */
    public static void nextYandexKey() {
        // With three tokens and position 0, four calls give 1, 2, 0, 1; with no tokens the bound
        // check sends position straight back to 0.
        Constants.position++;
        if (Constants.position >= Constants.tokens.size()) {
            Constants.position = 0;
        }
        // number grows on every call, across wrap-arounds, and nothing here resets it.
        Constants.number++;
    }

    public static void dialogNoConnect(Activity activity, ProgressDialog progressDialog) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // Not cancelable, so back or a touch outside cannot hide it; only its button closes it,
        // and that finishes the activity.
        finishDialog(activity, R.string.no_connect, R.string.ok).setCancelable(false).show();
    }

    public static void exitDialog(Activity activity) {
        // The negative button with a null listener just dismisses the dialog and leaves the
        // activity running.
        finishDialog(activity, R.string.exit, R.string.yes).setNegativeButton(R.string.no, null).show();
    }

    private static AlertDialog.Builder finishDialog(final Activity activity, int message, int button) {
        // Both dialogs share this builder; its positive button calls finish on the activity passed
        // in.
        return new AlertDialog.Builder(activity).setMessage(message).setPositiveButton(button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.finish();
            }
        });
    }

    public static void startDeveloper(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.urlDeveloper)));
    }

    public static void startBonusUrl(Activity activity) {
        activity.startActivity(new Intent(activity, Activity3.class));
    }
}

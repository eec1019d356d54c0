/*
 * Checks the helpers that the screens and jobs rely on: friend id parsing, reading a stream, the
 * sign-in URL checks, the bitmap memory cache, stored preferences, and the dialog, text, JSON,
 * network and status bar helpers. Each test calls its helper directly under Robolectric, with the
 * application as context.
 */
package com.cytalor.tracker.view.myfbook.pro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;

import com.cytalor.tracker.view.myfbook.pro.imageloader.MyMemoryCache;
import com.cytalor.tracker.view.myfbook.pro.pref.Keys;
import com.cytalor.tracker.view.myfbook.pro.pref.PrefManager;
import com.cytalor.tracker.view.myfbook.pro.task.GetFriendListTask;
import com.cytalor.tracker.view.myfbook.pro.utils.AppUtility;
import com.cytalor.tracker.view.myfbook.pro.utils.Utilities;
import com.cytalor.tracker.view.myfbook.pro.utils.Utils;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProgressDialog;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/** The helpers that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void friendIdsAreParsedFromBothListFormsWithoutDuplicates() {
        // Each entry is an id followed by a dash and a suffix; the ids come back once each, in
        // first-seen order, so 11-3 adds nothing after 11-2.
        String page = "x InitialChatFriendsList {list:[\"11-2\",\"22-0\",\"11-3\",\"33-2\"]} y]";
        assertEquals(Arrays.asList("11", "22", "33"), new GetFriendListTask(app, page).loadInBackground());
        String quoted = "x InitialChatFriendsList {\"list\":[\"11-2\",\"22-0\",\"11-3\",\"33-2\"]} y]";
        assertEquals(Arrays.asList("11", "22", "33"), new GetFriendListTask(app, quoted).loadInBackground());
        // Text without the InitialChatFriendsList marker gives an empty list, even when a list is
        // present.
        assertEquals(Collections.emptyList(), new GetFriendListTask(app, "{\"list\":[\"1-2\"]}").loadInBackground());
    }

    @Test
    public void aPageReadThatBreaksEndsWithItsError() {
        InputStream dropped = new InputStream() {
            @Override
            public int read() throws IOException {
                throw new IOException("connection dropped");
            }
        };
        // The read runs on its own thread with a ten second limit, so a read that kept retrying
        // would fail the test rather than hang it; the IOException arrives wrapped in an
        // ExecutionException.
        Future<String> read = Executors.newSingleThreadExecutor().submit(() -> AppUtility.inputStreamToString(dropped));
        ExecutionException error = assertThrows(ExecutionException.class, () -> read.get(10, TimeUnit.SECONDS));
        assertTrue(error.getCause() instanceof IOException);
    }

    @Test
    public void signInUrlHelpers() {
        // The token runs from after access_token= and stops before &state, keeping &expires=5; a
        // URL with nothing after the token gives null.
        assertEquals("abc&expires=5", AppUtility.accessToken("https://x/#access_token=abc&expires=5&state=1"));
        assertNull(AppUtility.accessToken("https://x/#access_token=abc"));
        assertTrue(AppUtility.isProfileURL("https://m.facebook.com/some.one"));
        // A profile URL needs the m.facebook.com host and a path after it; the same text inside
        // another site's path doesn't count.
        assertFalse(AppUtility.isProfileURL("https://m.facebook.com/"));
        assertFalse(AppUtility.isProfileURL("https://example.com/some.one"));
        assertFalse(AppUtility.isProfileURL("https://www.google.com/https://m.facebook.com/some.one"));
        assertTrue(AppUtility.isGoogleURL("https://www.google.com/search"));
        assertFalse(AppUtility.isGoogleURL("https://m.facebook.com/"));
    }

    @Test
    public void memoryCacheEvictsTheOldestFirstAndCountsAReplacedKeyOnce() throws Exception {
        MyMemoryCache cache = new MyMemoryCache();
        // A 100 by 100 ARGB_8888 bitmap takes 40000 bytes, four per pixel, so the limit holds
        // exactly three.
        cache.setLimit(3 * 40000);
        // Putting b again must replace its entry and its size; counted twice, the four puts would
        // reach 160000 and push out a before d arrives.
        for (String key : new String[] {"a", "b", "c", "b"}) {
            cache.put(key, Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        }
        assertTrue(cache.get("a") != null && cache.get("b") != null && cache.get("c") != null);
        // Four bitmaps make 160000 bytes, which is over the limit, so the oldest, a, goes.
        cache.put("d", Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        assertNull(cache.get("a"));
        assertTrue(cache.get("b") != null && cache.get("c") != null && cache.get("d") != null);

        // Loads that finish at once on the pool's threads.
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        // Five threads put 10000 entries of one bitmap at once; the size total must stay right so
        // that afterwards x, y and z fit and every earlier key is gone.
        ExecutorService pool = Executors.newFixedThreadPool(5);
        List<Future<?>> loads = new ArrayList<>();
        for (int thread = 0; thread < 5; thread++) {
            String prefix = thread + "-";
            loads.add(pool.submit(() -> {
                for (int i = 0; i < 2000; i++) {
                    cache.put(prefix + i, bitmap);
                }
            }));
        }
        for (Future<?> load : loads) {
            load.get();
        }
        for (String key : new String[] {"x", "y", "z"}) {
            cache.put(key, bitmap);
        }
        assertTrue(cache.get("x") != null && cache.get("y") != null && cache.get("z") != null);
        for (int i = 0; i < 2000; i++) {
            for (int thread = 0; thread < 5; thread++) {
                assertNull(cache.get(thread + "-" + i));
            }
        }
    }

    @Test
    public void storedSettingsReadBackGiveDefaultsAndClear() {
        // Unset keys give false, -1, -1 and null, unless a default is passed, as in the next line.
        assertFalse(PrefManager.getBoolean(app, Keys.IS_PURCHASED));
        assertTrue(PrefManager.getBoolean(app, Keys.IS_PURCHASED, true));
        assertEquals(-1, PrefManager.getInt(app, Keys.LIKE_UNBLOCK_COUNT));
        assertEquals(-1, PrefManager.getLong(app, Keys.ACCESS_GRANTED_TIMESTAMP));
        assertNull(PrefManager.getString(app, Keys.ACCESS_TOKEN));
        PrefManager.put(app, Keys.IS_PURCHASED, true);
        PrefManager.put(app, Keys.LIKE_UNBLOCK_COUNT, 2);
        PrefManager.put(app, Keys.ACCESS_GRANTED_TIMESTAMP, 5L);
        PrefManager.put(app, Keys.ACCESS_TOKEN, "token");
        assertTrue(PrefManager.getBoolean(app, Keys.IS_PURCHASED));
        assertEquals(2, PrefManager.getInt(app, Keys.LIKE_UNBLOCK_COUNT));
        assertEquals(5L, PrefManager.getLong(app, Keys.ACCESS_GRANTED_TIMESTAMP));
        assertEquals("token", PrefManager.getString(app, Keys.ACCESS_TOKEN));
        // clearPref removes one key, and clearAll removes every key PrefManager stored.
        PrefManager.clearPref(app, Keys.ACCESS_TOKEN);
        assertNull(PrefManager.getString(app, Keys.ACCESS_TOKEN));
        PrefManager.clearAll(app);
        assertFalse(PrefManager.getBoolean(app, Keys.IS_PURCHASED));

        // Utilities reads by the type of the default, which comes back while the key is unset;
        // clearValuesOfSharedPreference brings the default back.
        assertEquals("none", Utilities.getValueFromSharedPreference("name", "none", app));
        assertEquals(7, Utilities.getValueFromSharedPreference("count", 7, app));
        Utilities.saveValueToSharedPreference("name", "Ann", app);
        Utilities.saveValueToSharedPreference("count", 3, app);
        Utilities.saveValueToSharedPreference("on", true, app);
        assertEquals("Ann", Utilities.getValueFromSharedPreference("name", "none", app));
        assertEquals(3, Utilities.getValueFromSharedPreference("count", 7, app));
        assertTrue(Utilities.getValueFromSharedPreference("on", false, app));
        Utilities.clearValuesOfSharedPreference(app);
        assertFalse(Utilities.getValueFromSharedPreference("on", false, app));
    }

    @Test
    public void uiAndDeviceHelpers() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Showing a second dialog closes the first, so at most one is up; dismissDialog closes the
        // latest.
        Utilities.showDialogBox(activity, "first", false, false);
        ProgressDialog first = (ProgressDialog) ShadowProgressDialog.getLatestDialog();
        Utilities.showDialogBox(activity, "second", false, false);
        assertFalse(first.isShowing());
        assertTrue(ShadowProgressDialog.getLatestDialog().isShowing());
        Utilities.dismissDialog();
        assertFalse(ShadowProgressDialog.getLatestDialog().isShowing());

        assertTrue(Utilities.containsDigit("ab3"));
        // Empty and null text give false rather than an error.
        assertFalse(Utilities.containsDigit("abc") || Utilities.containsDigit("") || Utilities.containsDigit(null));

        JSONArray rooms = new JSONArray("[{\"room_number\":\"101\"},{\"floor\":1}]");
        // Gives each object's room_number, or null where it has none; a null array gives null.
        assertArrayEquals(new String[] {"101", null}, Utilities.getStringArray(rooms));
        assertNull(Utilities.getStringArray(null));

        // Robolectric starts with an active network; clearing it makes isOnline false.
        assertTrue(Utilities.isOnline(app));
        shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertFalse(Utilities.isOnline(app));

        Utils.darkenStatusBar(activity, android.R.color.white);
        // The expected colour is white with its HSV value at 0.8 instead of 1.
        assertEquals(Color.HSVToColor(new float[] {0, 0, 0.8f}), activity.getWindow().getStatusBarColor());
    }
}

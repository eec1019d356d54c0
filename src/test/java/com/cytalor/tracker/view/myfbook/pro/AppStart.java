/*
 * Runs the friends screen and the privacy policy against the server named by -Dserver and prints
 * their rows and licence pages, asserting nothing. It reuses ScreensTest.waitFor to let the
 * background reads finish, scrolls once to load a second part, then walks every licence in the
 * spinner.
 */
package com.cytalor.tracker.view.myfbook.pro;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cytalor.tracker.view.myfbook.pro.utils.Constant;
import com.cytalor.tracker.view.myfbook.pro.views.EndlessList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app in its host against the server at -Dserver and prints what its screens show:
 * mvn -q test -Dtest=AppStart -Dserver=http://127.0.0.1:PORT/
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Both URLs point at the one server, which must serve the page and the profiles under it.
        Constant.PAGE_URL = System.getProperty("server");
        Constant.GRAPH_URL = System.getProperty("server");
        MainActivity friends = Robolectric.buildActivity(MainActivity.class).setup().get();
        EndlessList grid = (EndlessList) friends.findViewById(R.id.friendList);
        ScreensTest.waitFor(() -> grid.getCount() > 0);
        int firstPart = grid.getCount();
        // Selecting the last row reaches the end of the grid, which loads the next part.
        grid.setSelection(firstPart - 1);
        ScreensTest.waitFor(() -> grid.getCount() > firstPart);

        List<View> rows = new ArrayList<>();
        for (int position = 0; position < grid.getCount(); position++) {
            rows.add(grid.getAdapter().getView(position, null, grid));
        }
        // Waits, about five seconds at most, for every row's picture to replace the logo; the
        // outcome is not checked, so rows still loading print as logo.
        ScreensTest.waitFor(() -> rows.stream().noneMatch(row -> shows(row).equals("logo")));
        System.out.println("Friends: " + firstPart + " rows, " + rows.size() + " after scrolling to the end");
        for (View row : rows) {
            System.out.println(((TextView) row.findViewById(R.id.srno)).getText() + "\t"
                    + ((TextView) row.findViewById(R.id.frnNmae)).getText() + "\t" + shows(row));
        }

        shadowOf(friends).clickMenuItem(0);
        PrivacyPolicy policy = Robolectric.buildActivity(PrivacyPolicy.class, shadowOf(friends).getNextStartedActivity()).setup().get();
        System.out.println(policy.getSupportActionBar().getTitle());
        Spinner spinner = (Spinner) policy.findViewById(R.id.listLicence);
        for (int entry = 0; entry < spinner.getCount(); entry++) {
            spinner.setSelection(entry);
            // Idling lets the selection handler run and load the page before the URL is read.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println(spinner.getItemAtPosition(entry) + "\t"
                    + shadowOf((WebView) policy.findViewById(R.id.webView)).getLastLoadedUrl());
        }
    }

    private static String shows(View row) {
        Drawable drawable = ((ImageView) row.findViewById(R.id.frnIcon)).getDrawable();
        // A drawable made from a resource gives its id, so the row prints the resource's name;
        // otherwise it prints the picture's size, such as picture 57x57.
        int res = shadowOf(drawable).getCreatedFromResId();
        if (res > 0) {
            return row.getResources().getResourceEntryName(res);
        }
        return "picture " + drawable.getIntrinsicWidth() + "x" + drawable.getIntrinsicHeight();
    }
}

/*
 * Runs the friends screen and the privacy policy under Robolectric against the local GraphServer,
 * which serves the friends listed in stubs/friends.txt. The server starts once per class on a free
 * port. Every test points Constant at it before starting a screen, then uses waitFor to let the
 * background reads and posted work finish. Raw sockets check how the image loader treats a
 * connection after an error.
 */
package com.cytalor.tracker.view.myfbook.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cytalor.tracker.view.myfbook.pro.imageloader.MyImageLoader;
import com.cytalor.tracker.view.myfbook.pro.utils.Constant;
import com.cytalor.tracker.view.myfbook.pro.views.EndlessList;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.GraphServer;

/** The screens, started by the host, against the stand-in in stubs/. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private static HttpServer server;
    private static String address;

    @BeforeClass
    public static void startStandIn() throws Exception {
        // Port 0 lets the system pick a free port, which is then read back for the address.
        server = GraphServer.start("stubs/friends.txt", 0);
        address = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @AfterClass
    public static void stopStandIn() {
        server.stop(0);
    }

    @Before
    public void pointAtStandIn() {
        // Set before each test, since Constant's URLs are static and some tests point them
        // elsewhere.
        Constant.PAGE_URL = address;
        Constant.GRAPH_URL = address;
    }

    /** Runs the main looper, frames included, until done or about five seconds have passed. */
    public static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        // Each round advances the looper 20 ms and sleeps 10 ms of real time for the worker
        // threads, so waiting on false lasts all 500 rounds, about five seconds.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        return done.getAsBoolean();
    }

    private static EndlessList startFriendsScreen() {
        return (EndlessList) Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.friendList);
    }

    private static View row(EndlessList grid, int position) {
        // A null convertView makes the adapter build a fresh row.
        return grid.getAdapter().getView(position, null, grid);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int shownResource(ImageView icon) {
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    private static boolean showsLogo(ImageView icon) {
        return shownResource(icon) == R.drawable.logo;
    }

    @Test
    public void friendsScreenShowsTheRowsAndLoadsTheNextPartAtTheEnd() throws Exception {
        EndlessList grid = startFriendsScreen();
        assertTrue(waitFor(() -> grid.getCount() == 10));
        int[] tiles = {R.drawable.gradient, R.drawable.gradient2, R.drawable.gradient3, R.drawable.gradient4};
        for (int position = 0; position < 10; position++) {
            View row = row(grid, position);
            assertEquals(position + 1 + "", text(row, R.id.srno));
            // Even positions show Click To View with a gradient tile that cycles every four such
            // rows; position 6 gives 6/2 = 3 and gradient4, position 8 gives 4 % 4 = 0 and
            // gradient again.
            assertEquals(position % 2 == 0, text(row, R.id.frnNmae).equals("Click To View"));
            if (position % 2 == 0) {
                assertEquals(tiles[position / 2 % 4], shownResource((ImageView) row.findViewById(R.id.frnIcon)));
            }
        }
        assertEquals("Liam Carter", text(row(grid, 1), R.id.frnNmae));
        assertEquals("Mason Reed", text(row(grid, 9), R.id.frnNmae));

        // Selecting the last row reaches the grid's end and loads ten more.
        grid.setSelection(9);
        assertTrue(waitFor(() -> grid.getCount() == 20));
        assertEquals("Jack Murphy", text(row(grid, 19), R.id.frnNmae));
    }

    @Test
    public void aPageWithoutTheFriendsListGivesAnEmptyGrid() throws Exception {
        // A path with an id gets a profile or a 404 rather than the list page, so no ids are
        // found.
        Constant.PAGE_URL = address + "100001";
        EndlessList grid = startFriendsScreen();
        // Waits the full five seconds, since nothing signals that the load gave up.
        waitFor(() -> false);
        assertEquals(0, grid.getCount());
    }

    /** Answers the one request that asking makes; true when the app then closes the connection. */
    private static boolean closedAfterAnswer(String status, Runnable asking) throws Exception {
        // A backlog of one on loopback is enough for the single connection the app opens.
        try (ServerSocket listener = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Constant.GRAPH_URL = "http://127.0.0.1:" + listener.getLocalPort() + "/";
            asking.run();
            // accept waits until asking has made the app connect.
            try (Socket socket = listener.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                // Reads the request up to the blank line that ends its headers before answering.
                while (!in.readLine().isEmpty()) {
                }
                socket.getOutputStream().write((status + "\r\nConnection: close\r\nContent-Length: 1\r\n\r\nx").getBytes());
                socket.setSoTimeout(3000);
                // -1 means the app closed its end after the one-byte body, and a reset also counts
                // as closed; three seconds with neither means the app held the connection open.
                return in.read() == -1;
            } catch (SocketException e) {
                return true;
            } catch (SocketTimeoutException e) {
                return false;
            }
        }
    }

    @Test
    public void profilePictureReplacesTheLogoAndAnUnknownIdKeepsIt() throws Exception {
        EndlessList grid = startFriendsScreen();
        assertTrue(waitFor(() -> grid.getCount() == 10));
        ImageView icon = (ImageView) row(grid, 1).findViewById(R.id.frnIcon);
        // The server draws id 100002's picture at this side, so a bitmap of that width shows that
        // the downloaded picture reached row 1.
        int size = GraphServer.pictureSize("100002");
        assertTrue(waitFor(() -> !showsLogo(icon)
                && ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() == size));

        ImageView unknown = new ImageView(grid.getContext());
        // An id the server doesn't know gets a 404, so the logo stays.
        new MyImageLoader(grid.getContext()).displayImage(unknown, "999", 80);
        waitFor(() -> false);
        assertTrue(showsLogo(unknown));

        // With the same 404 sent from a raw socket, the loader must close the connection.
        assertTrue(closedAfterAnswer("HTTP/1.1 404 Not Found",
                () -> new MyImageLoader(grid.getContext()).displayImage(unknown, "2", 80)));
    }

    @Test
    public void privacyPolicyFromTheMenuShowsTheLicencesAndBackAndUpCloseIt() throws Exception {
        MainActivity friends = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(shadowOf(friends).clickMenuItem(0));
        Intent intent = shadowOf(friends).getNextStartedActivity();
        PrivacyPolicy screen = Robolectric.buildActivity(PrivacyPolicy.class, intent).setup().get();
        assertEquals("Privacy Policy", screen.getSupportActionBar().getTitle());
        Spinner spinner = (Spinner) screen.findViewById(R.id.listLicence);
        WebView webView = (WebView) screen.findViewById(R.id.webView);
        String[] licences = screen.getResources().getStringArray(R.array.licence_list);
        assertEquals(licences.length, spinner.getCount());
        assertEquals(licences[1], spinner.getItemAtPosition(1));
        // Idling runs the spinner's first selection, which loads the first licence.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("file:///android_asset/circleview.html", shadowOf(webView).getLastLoadedUrl());
        spinner.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("file:///android_asset/picasso.html", shadowOf(webView).getLastLoadedUrl());

        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        PrivacyPolicy again = Robolectric.buildActivity(PrivacyPolicy.class, intent).setup().get();
        // The up button closes the screen too.
        assertTrue(shadowOf(again).clickMenuItem(android.R.id.home));
        assertTrue(again.isFinishing());
    }
}

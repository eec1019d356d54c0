/*
 * Sends broadcasts to the app and checks what its receivers do. The trial alarm blocks a user who
 * has not purchased, through Cons flags, stored preferences and an ACTION_BLOCK_USER broadcast,
 * and leaves a purchased user alone. A connectivity change comes back as NW_CHANGE.
 */
package com.cytalor.tracker.view.myfbook.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.cytalor.tracker.view.myfbook.pro.pref.Keys;
import com.cytalor.tracker.view.myfbook.pro.pref.PrefManager;
import com.cytalor.tracker.view.myfbook.pro.receivers.My_RVAlarmReceiver;
import com.cytalor.tracker.view.myfbook.pro.utils.Cons;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The receivers, given their broadcasts through the manifest. */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private List<String> broadcast(Intent intent) {
        app.sendBroadcast(intent);
        // Idling the main looper runs the receivers before the sent intents are read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> actions = new ArrayList<>();
        // Lists every intent broadcast so far, the test's own included, so callers look for an
        // action or take the last one.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            actions.add(sent.getAction());
        }
        return actions;
    }

    @Test
    public void trialAlarmBlocksAUserWhoHasNotPurchased() {
        // The Cons flags are static and outlive a test, so each test clears them first.
        Cons.IS_USER_BLOCKED = false;
        Cons.IS_TEN_BLOCKED = false;
        List<String> actions = broadcast(new Intent(app, My_RVAlarmReceiver.class));
        assertTrue(Cons.IS_USER_BLOCKED && Cons.IS_TEN_BLOCKED);
        assertTrue(PrefManager.getBoolean(app, Keys.IS_BLOCKED));
        assertTrue(PrefManager.getBoolean(app, Keys.IS_TEN_BLOCKED));
        assertTrue(actions.contains(Cons.ACTION_BLOCK_USER));
    }

    @Test
    public void trialAlarmLeavesAPurchasedUserAlone() {
        Cons.IS_USER_BLOCKED = false;
        Cons.IS_TEN_BLOCKED = false;
        // The user is stored as purchased before the alarm fires.
        PrefManager.put(app, Keys.IS_PURCHASED, true);
        List<String> actions = broadcast(new Intent(app, My_RVAlarmReceiver.class));
        assertFalse(Cons.IS_USER_BLOCKED || Cons.IS_TEN_BLOCKED);
        assertFalse(PrefManager.getBoolean(app, Keys.IS_BLOCKED) || PrefManager.getBoolean(app, Keys.IS_TEN_BLOCKED));
        assertFalse(actions.contains(Cons.ACTION_BLOCK_USER));
    }

    @Test
    public void networkChangeIsRelayedAsNwChange() {
        List<String> actions = broadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The relayed intent comes after the test's own, so it is the last one sent.
        assertEquals("NW_CHANGE", actions.get(actions.size() - 1));
    }
}

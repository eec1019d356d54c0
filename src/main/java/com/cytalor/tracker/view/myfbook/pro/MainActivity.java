/*
 * Shows a grid of friends in pages of ten. onCreate reads the page at Constant.PAGE_URL on a
 * background thread, then on the main thread starts loader 0, whose GetFriendListTask takes the
 * friend ids from that text. onLoadFinished keeps the ids and calls loadData, which the grid also
 * calls when it reaches its end. Each call takes the next ids, reads their profiles from
 * Constant.GRAPH_URL on the same worker and posts them to the grid.
 */
package com.cytalor.tracker.view.myfbook.pro;

import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.cytalor.tracker.view.myfbook.pro.adapters.FriendListAdapter;
import com.cytalor.tracker.view.myfbook.pro.model.ProfileModel;
import com.cytalor.tracker.view.myfbook.pro.task.GetFriendListTask;
import com.cytalor.tracker.view.myfbook.pro.utils.AppUtility;
import com.cytalor.tracker.view.myfbook.pro.utils.Constant;
import com.cytalor.tracker.view.myfbook.pro.views.EndlessList;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The friends grid: reads the friend ids from the page, then the profiles ten at a time.
 */
public class MainActivity extends AppCompatActivity implements EndlessList.EndlessListener,
        LoaderManager.LoaderCallbacks<List<String>> {

    private static final int PAGE_SIZE = 10;

    private EndlessList friendList;
    private String pageText;
    private List<String> ids = new ArrayList<>();
    private int loaded;
    /**
     * One worker thread, so the page read and each batch run in turn and batches reach the grid in
     * the order they were asked for.
     */
    private ExecutorService executorService = Executors.newSingleThreadExecutor();
    /**
     * Created with the activity on the main thread, so what is posted to it runs there.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        friendList = (EndlessList) findViewById(R.id.friendList);
        friendList.setAdapter(new FriendListAdapter(this));
        friendList.setListener(this);

        executorService.execute(new Runnable() {
            @Override
            public void run() {
                // If the page can't be read, the loader never starts and the grid stays empty.
                try {
                    pageText = AppUtility.inputStreamToString(new URL(Constant.PAGE_URL).openStream());
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                // The loader is started only once pageText is set, because onCreateLoader hands it
                // to GetFriendListTask.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        getLoaderManager().initLoader(0, null, MainActivity.this).forceLoad();
                    }
                });
            }
        });
    }

    @Override
    public Loader<List<String>> onCreateLoader(int id, Bundle args) {
        return new GetFriendListTask(this, pageText);
    }

    @Override
    public void onLoadFinished(Loader<List<String>> loader, List<String> data) {
        ids = new ArrayList<>(data);
        loadData();
    }

    @Override
    public void onLoaderReset(Loader<List<String>> loader) {
    }

    // Reads the next profiles off the main thread and hands them to the grid.
    @Override
    public void loadData() {
        // With 23 ids and loaded at 20, this takes ids 20 to 22 and sets loaded to 23; the next
        // call finds nothing and returns.
        final List<String> next = new ArrayList<>(ids.subList(loaded, Math.min(loaded + PAGE_SIZE, ids.size())));
        if (next.isEmpty()) {
            return;
        }
        loaded += next.size();
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                final List<ProfileModel> profiles = new ArrayList<>();
                // One failed read drops the whole batch, and since loaded has already moved on,
                // those ids are not asked for again.
                try {
                    for (String id : next) {
                        InputStream input = new URL(Constant.GRAPH_URL + id).openStream();
                        profiles.add((ProfileModel) AppUtility.inputStreamToModel(input, ProfileModel.class));
                        input.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        friendList.addNewData(profiles);
                    }
                });
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add("Privacy Policy");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item opens the privacy policy; the menu holds only that one.
        startActivity(new Intent(this, PrivacyPolicy.class));
        return true;
    }
}

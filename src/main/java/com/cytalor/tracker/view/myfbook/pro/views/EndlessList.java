/*
 * A GridView that watches its own scrolling and, once the last row of a list with more than 8
 * items shows, asks the registered EndlessListener for more profiles. The isLoading flag links
 * onScroll and addNewData: onScroll sets it and fires loadData once, and only addNewData clears
 * it. So each loadData call must be answered with addNewData before another request can fire.
 */
package com.cytalor.tracker.view.myfbook.pro.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;

import com.cytalor.tracker.view.myfbook.pro.adapters.FriendListAdapter;
import com.cytalor.tracker.view.myfbook.pro.model.ProfileModel;

import java.util.List;

public class EndlessList extends GridView implements AbsListView.OnScrollListener {
    /**
     * Stops repeated loadData calls while onScroll keeps firing near the bottom.
     */
    private boolean isLoading;
    private EndlessListener listener;
    private FriendListAdapter adapter;
    private View footer;

    public EndlessList(Context context) {
        super(context);
        setOnScrollListener(this);
    }

    public EndlessList(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public EndlessList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOnScrollListener(this);
    }

    /**
     * Hands the list to the adapter's setList and refreshes the grid. It needs
     * setAdapter(FriendListAdapter) called first.
     */
    public void addNewData(List<ProfileModel> list) {
        adapter.setList(list);
        adapter.notifyDataSetChanged();
        isLoading = false;
    }

    // Asks the listener for more data once the end of a list with more than 8 items is visible.
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (getAdapter() != null) {
            if (getAdapter().getCount() != 0) {
                if (getAdapter().getCount() > 8) {
                    // For example, first 20, visible 6 and total 26 gives 26 >= 26, so a load is
                    // triggered.
                    if ((firstVisibleItem + visibleItemCount) >= totalItemCount) {
                        if (!isLoading) {
                            isLoading = true;
                            listener.loadData();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * An overload that keeps the typed adapter for addNewData; the inherited ListAdapter version
     * would not set this field.
     */
    public void setAdapter(FriendListAdapter adapter) {
        super.setAdapter(adapter);
        this.adapter = adapter;
    }

    public EndlessListener getListener() {
        return listener;
    }

    public void setListener(EndlessListener listener) {
        this.listener = listener;
    }

    public void setLoadingView(int resId) {
        LayoutInflater inflater = (LayoutInflater) super.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        footer = inflater.inflate(resId, null);
    }

    public interface EndlessListener {
        void loadData();
    }
}

/*
 * Feeds a list view whose rows hold a serial number, a rounded image and a name, taken from a list
 * of ProfileModel entries. Rows are inflated once and reused through a view holder kept in the
 * row's tag. Even positions show one of four gradient drawables in turn with fixed text. Odd
 * positions show the entry at that same position, with its picture loaded by id through
 * MyImageLoader, so entries at even indices never appear. setList only adds to the list, and
 * clearData empties it.
 */
package com.cytalor.tracker.view.myfbook.pro.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.cytalor.tracker.view.myfbook.pro.R;
import com.cytalor.tracker.view.myfbook.pro.imageloader.MyImageLoader;
import com.cytalor.tracker.view.myfbook.pro.model.ProfileModel;

import java.util.ArrayList;
import java.util.List;

public class FriendListAdapter extends BaseAdapter {
    private Context context;
    private MyImageLoader imageLoader;
    private List<ProfileModel> frndList;

    public FriendListAdapter(Context context) {
        this.context = context;
        // Each adapter builds its own loader, so the picture cache and download threads are not
        // shared with other adapters.
        imageLoader = new MyImageLoader(context);
        frndList = new ArrayList<>();
    }

    public void clearData() {
        frndList.clear();
    }

    @Override
    public int getCount() {
        return frndList != null ? frndList.size() : 0;
    }

    @Override
    public ProfileModel getItem(int position) {
        return frndList != null ? frndList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    /**
     * Even rows take these four drawables in turn.
     */
    private int[] gradients = {R.drawable.gradient, R.drawable.gradient2, R.drawable.gradient3, R.drawable.gradient4};

    @Override
    public View getView(int position, View rowView, ViewGroup viewGroup) {
        FrnViewHolder holder;
        if (rowView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.row, viewGroup, false);
            holder = new FrnViewHolder();
            holder.nameView = rowView.findViewById(R.id.frnNmae);
            holder.iconView = rowView.findViewById(R.id.frnIcon);
            holder.srNo = rowView.findViewById(R.id.srno);
            // The holder is kept in the tag so recycled rows skip the findViewById lookups.
            rowView.setTag(holder);
        } else {
            holder = (FrnViewHolder) rowView.getTag();
        }

        // Shows a one-based number, so position 0 displays "1".
        holder.srNo.setText(position + 1 + "");

        // Even positions show a gradient tile and fixed text instead of a friend, the four
        // gradients in turn; for example, position 6 gives index 3.
        if (position % 2 == 0) {
            holder.iconView.setImageResource(gradients[position / 2 % 4]);
            holder.nameView.setText("Click To View");
        } else {
            // The entry's id is passed as the loader's path, and the loader builds the picture URL
            // from it. The logo placeholder shows until the download finishes.
            imageLoader.displayImage(holder.iconView, getItem(position).getId(), 80);
            holder.nameView.setText(getItem(position).getName());
        }


        return rowView;
    }

    /**
     * Appends rather than replaces; call clearData first to replace the list. A null list throws.
     */
    public void setList(List<ProfileModel> listFriends) {
        frndList.addAll(listFriends);
    }

    /**
     * Caches a row's child views so they are looked up only once per inflated row.
     */
    class FrnViewHolder {
        TextView nameView, srNo;
        RoundedImageView iconView;

    }
}

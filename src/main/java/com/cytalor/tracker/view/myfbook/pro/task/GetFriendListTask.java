/*
 * Loads ids off the main thread from the list after "InitialChatFriendsList" in the text given to
 * the constructor. It tries the key list: first, then the quoted form list":. Each entry goes
 * through AppUtility.getUserId, and the first occurrence of each result is kept in order.
 */
package com.cytalor.tracker.view.myfbook.pro.task;

import android.content.AsyncTaskLoader;
import android.content.Context;

import com.cytalor.tracker.view.myfbook.pro.utils.AppUtility;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class GetFriendListTask extends AsyncTaskLoader<List<String>> {

	private List<String> frndList = new ArrayList<>();
	private LinkedHashSet<String> setIds = new LinkedHashSet<>();

	private String content;

	public GetFriendListTask(Context context, String content) {
		super(context);
		this.content = content;
	}

	@Override
	public List<String> loadInBackground() {
		// Starting from an empty array means a failed split leaves length 0. That selects the
		// fallback, and if both fail the result is the empty list.
		String[] friendListArr = new String[0];
		// The list and set are fields, so each run clears them so ids from an earlier load are not
		// kept.
		frndList.clear();
		setIds.clear();
		try {
			// A missing key makes index 1 out of bounds. For list:["1","2"] the result is "1","2",
			// while an empty "[]" still yields one empty entry.
			friendListArr = content.split("InitialChatFriendsList")[1].split("list:")[1].split("]")[0].replace("[", "").replace("\"", "").split(",");
		} catch(ArrayIndexOutOfBoundsException e) {
			// no list in this format, the quoted key is tried below
		}
		if (friendListArr.length > 0){

			for (String str_id: friendListArr) {

				setIds.add(AppUtility.getUserId(str_id));
			}

			for (String id: setIds){
				frndList.add(id);
			}
		} else {
			try {
				friendListArr = content.split("InitialChatFriendsList")[1].split("list\":")[1].split("]")[0].replace("[", "").replace("\"", "").split(",");
			} catch(ArrayIndexOutOfBoundsException e) {
				// no list found, an empty result is returned
			}

			if (friendListArr.length > 0){
				for (String str_id: friendListArr) {
					setIds.add(AppUtility.getUserId(str_id));
				}

				for (String id: setIds){
					frndList.add(id);
				}
			}
		}

		return frndList;
	}
}

/*
 * Lists the groups the user belongs to and opens a group's news when one is tapped. Offline,
 * initViews reads the groups cached in the local GroupDetail table. Online, fetchUserGroupList
 * asks the server and NewsGroupListCallback passes the reply to handleGroupListResponse, which
 * replaces the cache and fills the adapter. The groupDetails list is shared with
 * NewsItemClickListener, which indexes it by tapped position, so it must be the same list the
 * adapter shows. When no groups are available, a message chosen by the user's role is shown
 * instead.
 */
package com.pritelin.agrawalsamajapp.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pritelin.agrawalsamajapp.MainActivity;
import com.pritelin.agrawalsamajapp.R;
import com.pritelin.agrawalsamajapp.adapter.GroupListAdapter;
import com.pritelin.agrawalsamajapp.model.GroupDetail;
import com.pritelin.agrawalsamajapp.model.GroupList;
import com.pritelin.agrawalsamajapp.net.ApiClient;
import com.pritelin.agrawalsamajapp.util.AppPreferences;
import com.pritelin.agrawalsamajapp.util.ConnectionHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsFragment extends Fragment {

	GroupListAdapter adapter;
	ListView groupListView;
	/**
	 * Backs the adapter and is read by position in NewsItemClickListener. It stays null until
	 * groups are loaded from the cache or the server.
	 */
	ArrayList<GroupDetail> groupDetails;
	AppPreferences session;
	TextView messageView;
	ProgressDialog progressDialog;
	ConnectionHelper networkUtil;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater
				.inflate(R.layout.news_fragment_user, container, false);

		initViews(view);

		return view;
	}

	private void initViews(View view) {
		groupListView = (ListView) view.findViewById(R.id.listGroupName);

		session = AppPreferences.getInstance();

		messageView = (TextView) view.findViewById(R.id.textView1);

		// Not cancelable, so the screen stays blocked until a callback dismisses the dialog.
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setMessage("Loading...");
		progressDialog.setCancelable(false);

		networkUtil = ConnectionHelper.getInstance();

		// Offline: show the cached groups instead of fetching them
		if (!networkUtil.isConnected()) {

			List<GroupDetail> groupList = new Select().from(GroupDetail.class)
					.execute();
			// An empty cache shows the role-based message instead of an empty list.
			if (groupList.size() > 0) {

				groupDetails = new ArrayList<GroupDetail>();

				groupDetails.addAll(groupList);

				adapter = new GroupListAdapter(getActivity(), groupDetails);

				groupListView.setAdapter(adapter);
			} else {
				messageView.setVisibility(View.VISIBLE);
				// Only the exact role string "Admin" gets the registration prompt; every other
				// role gets the pending-approval text.
				if (MainActivity.userRole.equals("Admin"))
					messageView
							.setText("Please Register for atleast one GroupList");
				else
					messageView
							.setText("Your group requests are sent for approval to the admin.");

			}

		} else {
			fetchUserGroupList();
		}

		// The listener is attached on both paths, but taps can only arrive once an adapter with
		// rows has been set.
		groupListView
				.setOnItemClickListener(new NewsItemClickListener(this));
	}

	private void fetchUserGroupList() {

		progressDialog.show();

		ApiClient.getService().getUserGroupList(session.getUserId(),
				new NewsGroupListCallback(this));

	}

	/**
	 * The same text is parsed twice: org.json reads ResponseCode, and Gson maps the whole reply to
	 * GroupList. Code "1" means groups were returned. Any other code clears the cache and shows
	 * the role-based message. A missing ResponseCode or malformed text throws JSONException, which
	 * is only printed, leaving the screen unchanged.
	 */
	public void handleGroupListResponse(String object) {
		try {
			JSONObject profileJsonObj = new JSONObject(object);
			String responseCode = profileJsonObj.getString("ResponseCode");

			if (responseCode.equals("1")) {

				GroupExclusionStrategy groupExclusionStrategy = new GroupExclusionStrategy(
						this);

				Gson gson = new GsonBuilder()
						.addSerializationExclusionStrategy(
								groupExclusionStrategy)
						.addDeserializationExclusionStrategy(
								groupExclusionStrategy).create();

				GroupList groupList = gson.fromJson(object, GroupList.class);
				
				
				// The table is emptied before saving, so groups missing from this reply do not
				// remain in the offline cache. The returned rows are then saved one at a time.
				new Delete().from(GroupDetail.class).execute();

				for (GroupDetail detail : groupList.GroupDetail) {
					detail.save();
				}

				groupDetails = new ArrayList<GroupDetail>();

				groupDetails.addAll(groupList.GroupDetail);

				progressDialog.dismiss();

				adapter = new GroupListAdapter(getActivity(), groupDetails);

				groupListView.setAdapter(adapter);

			} else {

				// The cache is cleared on a non-success code, so the offline path also shows the
				// message next time instead of outdated groups.
				new Delete().from(GroupDetail.class).execute();

				progressDialog.dismiss();

				messageView.setVisibility(View.VISIBLE);
				if (MainActivity.userRole.equals("Admin"))
					messageView
							.setText("Please Register for atleast one GroupList");
				else
					messageView
							.setText("Your group requests are sent for approval to the admin.");
			}
		} catch (JSONException e) {
			e.printStackTrace();

		}

	}

	@Override
	public void onResume() {
		// The title is set on every resume, so it is restored when the user returns from the news
		// list this fragment opens.
		super.onResume();
		((MainActivity) getActivity()).setTitle("News");
	}

}

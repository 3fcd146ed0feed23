/*
 * Lists the user's groups so that one can be opened and its pending requests reviewed. When
 * online, it fetches the list through GroupListCallback, which calls handleGroupListResponse. That
 * method replaces every locally stored GroupDetail row with the fresh list and binds it to the
 * list view. When offline, it shows the rows stored by the last successful fetch. Taps go to
 * PendingGroupClickListener, which reads groups by position, so groups and the adapter must be
 * built from the same list.
 */
package com.pritelin.agrawalsamajapp.fragments;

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
import com.flurry.android.FlurryAgent;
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

public class PendingRequestsFragment extends Fragment {

	/** This fragment is use for Show the Group that are in Admin Pending Mode */
	
	ListView listView;
	/**
	 * Backing list for the adapter and for PendingGroupClickListener; it stays null until one of
	 * the two sources fills it.
	 */
	ArrayList<GroupDetail> groups;
	GroupListAdapter adapter;
	public static TextView emptyText;
	ConnectionHelper connectionHelper;
	ProgressDialog progressDialog;
	AppPreferences session;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View rootView = inflater.inflate(R.layout.pandingrequestadmin, container, false);
		
		listView = (ListView) rootView.findViewById(R.id.listView1);
		emptyText = (TextView) rootView.findViewById(R.id.textView1);
		emptyText.setVisibility(View.GONE);
		session = AppPreferences.getInstance();
		progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
		connectionHelper = ConnectionHelper.getInstance();
		
		if (!connectionHelper.isConnected()) {
			
			// offline: show the groups stored locally
			List<GroupDetail> item = new Select().from(GroupDetail.class).execute();
			groups = new ArrayList<GroupDetail>();
			groups.addAll(item);
			adapter = new GroupListAdapter(getActivity(), groups);
			listView.setAdapter(adapter);
			
		} else {
			fetchUserGroups();
		}
		
		// The listener is set in both branches, so taps work on cached and fresh lists alike.
		listView.setOnItemClickListener(new PendingGroupClickListener(this));
			
		return rootView;
	}

	/*  Fetch the User's Groups from the server */
	
	private void fetchUserGroups() {
		
		progressDialog.show();
		
		ApiClient.getService().getUserGroupList(session.getUserId(), new GroupListCallback(this));
		
	}
	
	public void handleGroupListResponse(String response){
		try {

			// ResponseCode is checked with a plain JSONObject before Gson parses the reply, so an
			// unsuccessful reply never touches the local table.
			if (new JSONObject(response).getString("ResponseCode").equals("1")) {
				GroupExclusionStrategy strategy = new GroupExclusionStrategy(this);
				Gson gson = new GsonBuilder().addSerializationExclusionStrategy(strategy)
						.addDeserializationExclusionStrategy(strategy).create();
						
				GroupList groupList = gson.fromJson(response, GroupList.class);
				new Delete().from(GroupDetail.class).execute(); // clean the storage for fresh data
				// Saving each group after the delete leaves the table holding only this reply's
				// list for the next offline start.
				for(GroupDetail group : groupList.GroupDetail){
					group.save();
				}

				groups = new ArrayList<GroupDetail>();
				groups.addAll(groupList.GroupDetail);
				adapter = new GroupListAdapter(getActivity(), groups);
				listView.setAdapter(adapter);

			} else {
				emptyText.setVisibility(View.VISIBLE);
				emptyText.setText("No Requests");
			}

		} catch (JSONException e) {
			// Malformed JSON is only logged, and the list keeps whatever it showed before.
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		((MainActivity)getActivity()).setTitle("Pending Requests");
	}

	@Override
	public void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(getActivity(), getString(R.string.flurry_project_id));
	}

	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(getActivity());
	}
	
}

/*
 * Shows the pending-approval entries of one group. onCreateView reads the group id and name from
 * the arguments, then initialize sets up the helpers and the progress dialog and calls
 * fetchPendingApprovals. Its PendingApprovalCallback dismisses the dialog and calls
 * handlePendingApprovalResponse, which fills the list. The progress dialog is shared with the
 * callback, so it has to exist before any fetch starts.
 */
package com.pritelin.agrawalsamajapp.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pritelin.agrawalsamajapp.MainActivity;
import com.pritelin.agrawalsamajapp.R;
import com.pritelin.agrawalsamajapp.adapter.PendingApprovalAdapter;
import com.pritelin.agrawalsamajapp.model.PandingList;
import com.pritelin.agrawalsamajapp.net.ApiClient;
import com.pritelin.agrawalsamajapp.util.AppPreferences;
import com.pritelin.agrawalsamajapp.util.ConnectionHelper;

import java.util.ArrayList;

public class PendingGroupFragment extends Fragment {

	ListView listView;
	TextView emptyText;
	String id, groupName;
	/**
	 * Filled from the server reply and null until a reply with ResponseCode 1 arrives.
	 */
	ArrayList<PandingList.GetPendingApprovalDetail> pendingApprovals;
	PendingApprovalAdapter adapter;
	ProgressDialog progressDialog;
	ConnectionHelper connectionHelper;
	AppPreferences session;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.pandinglist, container, false);
		listView = (ListView) rootView.findViewById(R.id.listView1);
		emptyText = (TextView) rootView.findViewById(R.id.textView1);
		emptyText.setVisibility(View.GONE);
		// Arguments are required: without a bundle getArguments() returns null and these calls
		// throw. PendingGroupClickListener supplies GroupID and GroupName.
		Log.i("GroupID", getArguments().getString("GroupID"));
		id = getArguments().getString("GroupID");
		groupName = getArguments().getString("GroupName");
		
		((MainActivity)getActivity()).setTitle(groupName);
		
		initialize();
		
		return rootView;
		
		
	}


	private void initialize() {
		
		connectionHelper = ConnectionHelper.getInstance();
		session = AppPreferences.getInstance();
		// The alert does not stop the request; fetchPendingApprovals still runs below.
		if (!connectionHelper.isConnected()) {
			connectionHelper.showNoConnectionAlert(getActivity());
		}
		// Built before the fetch, because fetchPendingApprovals shows it and the callback
		// dismisses it.
		progressDialog = new ProgressDialog(getActivity(), R.style.Progress_Dailog_Theme);
    	progressDialog.setCancelable(false);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        
		fetchPendingApprovals();
		
	}


	public void fetchPendingApprovals() {
		progressDialog.show();
		ApiClient.getService().GetPendingApproval(id, new PendingApprovalCallback(this));
		
	}
	
	public void handlePendingApprovalResponse(String response) {
		
		try {
			
			// A parse failure, or a reply without ResponseCode, ends in the outer catch and leaves
			// the screen unchanged.
			GsonBuilder gsonbuilder = new GsonBuilder();
			Gson gson = gsonbuilder.create();
			PandingList pendingApproval = gson.fromJson(response, PandingList.class);
			
			// Any code other than "1" shows the empty text and leaves the list as it was.
			if (pendingApproval.ResponseCode.equals("1")) {
				
				try {
					pendingApprovals = pendingApproval.GetPendingApprovalDetail;
					adapter = new PendingApprovalAdapter(getActivity(), pendingApprovals, groupName);
					listView.setAdapter(adapter);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			} else {
				emptyText.setVisibility(View.VISIBLE);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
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

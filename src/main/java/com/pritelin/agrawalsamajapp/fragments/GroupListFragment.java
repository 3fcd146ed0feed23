/*
 * Shows the groups the current user belongs to, and when one is tapped, stores that group's name
 * and id in the app preferences and opens the share selection screen. When offline, the list comes
 * from the GroupDetail rows saved in the local database. When online, the fragment asks the server
 * for the user's groups, and handleGroupListResponse parses the JSON, replaces every saved
 * GroupDetail row and rebinds the list. groupDetails is shared by the adapter and the click
 * handler, so a tapped position is read at the same index in it. A single ProgressDialog is shown
 * while the request runs, and both request callbacks dismiss it.
 */
package com.pritelin.agrawalsamajapp.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.flurry.android.FlurryAgent;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pritelin.agrawalsamajapp.MainActivity;
import com.pritelin.agrawalsamajapp.R;
import com.pritelin.agrawalsamajapp.adapter.GroupListAdapter;
import com.pritelin.agrawalsamajapp.adapter.StringListAdapter;
import com.pritelin.agrawalsamajapp.model.GroupDetail;
import com.pritelin.agrawalsamajapp.model.GroupList;
import com.pritelin.agrawalsamajapp.net.ApiCallback;
import com.pritelin.agrawalsamajapp.net.ApiClient;
import com.pritelin.agrawalsamajapp.net.ApiError;
import com.pritelin.agrawalsamajapp.util.AppPreferences;
import com.pritelin.agrawalsamajapp.util.ConnectionHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class GroupListFragment extends Fragment {
    ListView mListView;
    GroupListAdapter groupAdapter;
    StringListAdapter adminAdapter;
    TextView emptyText;
    ConnectionHelper connectionManager;
    AppPreferences userPreferences;
    ProgressDialog progressDialog;
    /**
     * Rows behind the list. Both loading paths build this list and the group adapter from the same
     * data, so a list position and an index here refer to the same group.
     */
    ArrayList<GroupDetail> groupDetails;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.grouplist_admin, container, false);

        mListView = (ListView) view.findViewById(R.id.listView1);
        emptyText = (TextView) view.findViewById(R.id.textView1);
        // The empty-state text stays hidden unless a load finds no groups.
        emptyText.setVisibility(View.GONE);

        userPreferences = AppPreferences.getInstance();

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);

        connectionManager = ConnectionHelper.getInstance();
        // Offline, the list falls back to the rows saved by the last successful
        // handleGroupListResponse.
        if (!connectionManager.isConnected()) {

            List<GroupDetail> listData = new Select().from(GroupDetail.class).execute();
            groupDetails = new ArrayList<>();
            groupDetails.addAll(listData);
            // With zero saved rows, no adapter is set and the registration hint is shown instead.
            if (listData.size() > 0) {
                groupAdapter = new GroupListAdapter(getActivity(), groupDetails);
                mListView.setAdapter(groupAdapter);
            } else {
                emptyText.setVisibility(View.VISIBLE);
                emptyText.setText("Please Register for atleast one GroupList");
            }

        } else {

            // loadGroupList only starts the request and returns. The group adapter is set later,
            // when the reply reaches handleGroupListResponse.
            try {
                loadGroupList();
                mListView.setAdapter(adminAdapter);
            } catch (Exception e) {
                loadGroupList();
                mListView.setAdapter(adminAdapter);
            }
        }

        // A tap makes the tapped group the current one in the preferences, then swaps in the share
        // selection screen under the tag "selection".
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ShareSelectionFragment shareSelectionFragment = new ShareSelectionFragment();
                userPreferences.setGroupName(groupDetails.get(position).GroupName);
                userPreferences.setGroupId(groupDetails.get(position).GroupId);
                ((MainActivity) getActivity()).replaceFragment(shareSelectionFragment, null, "selection");
            }
        });

        return view;
    }

    /**
     * Requests the groups for the stored user id. The dialog is dismissed on both outcomes, and an
     * error is only logged, leaving the list and the saved rows as they were.
     */
    private void loadGroupList() {
        progressDialog.show();
        ApiClient.getService().getUserGroupList(userPreferences.getUserId(), new ApiCallback<Response>() {
            @Override
            public void onError(ApiError error) {
                progressDialog.dismiss();
                Log.i("getUserGroupList Error: ", error.getErrorMessage());
            }

            @Override
            public void success(Response response, Response response2) {
                progressDialog.dismiss();
                Log.i("getUserGroupList Response: ", "Success");
                // The body is cast to TypedByteArray and its raw bytes are decoded with the
                // platform default charset.
                byte[] respBytes = ((TypedByteArray) response.getBody()).getBytes();
                String responseStr = new String(respBytes);
                handleGroupListResponse(responseStr);
            }
        }
        );
    }

    /**
     * Parses the reply only when ResponseCode is "1". Any other code shows the registration hint
     * and leaves the saved rows and the list untouched. A missing key or malformed JSON raises
     * JSONException, which is only printed.
     */
    public void handleGroupListResponse(String responseStr) {
        try {
            JSONObject resObj = new JSONObject(responseStr);
            if (resObj.getString("ResponseCode").equals("1")) {

                // Gson skips any field declared as a reflection Field or Method, both when reading
                // and when writing. Every other field is kept.
                ExclusionStrategy strategy = new ExclusionStrategy() {
                    @Override
                    public boolean shouldSkipField(FieldAttributes f) {
                        return false;
                    }
                    @Override
                    public boolean shouldSkipClass(Class<?> clazz) {
                        return (clazz == Field.class || clazz == Method.class);
                    }
                };
                Gson gsonObj = new GsonBuilder().addSerializationExclusionStrategy(strategy).addDeserializationExclusionStrategy(strategy).create();
                GroupList groupListObj = gsonObj.fromJson(responseStr, GroupList.class);

                // All stored GroupDetail rows are deleted before the new ones are saved, so the
                // offline cache holds exactly the latest server list. An empty server list leaves
                // the cache empty.
                new Delete().from(GroupDetail.class).execute();
                for (GroupDetail item : groupListObj.GroupDetail) {
                    item.save();
                }

                groupDetails = new ArrayList<>();
                groupDetails.addAll(groupListObj.GroupDetail);
                progressDialog.dismiss();

                groupAdapter = new GroupListAdapter(getActivity(), groupDetails);
                mListView.setAdapter(groupAdapter);
            } else {
                emptyText.setVisibility(View.VISIBLE);
                emptyText.setText("Please Register for atleast one GroupList");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        // The title is set each time the fragment comes back into view.
        super.onResume();
        ((MainActivity) getActivity()).setTitle("Share News");
    }

    @Override
    public void onStart() {
        super.onStart();
        // The analytics session opened here is closed by the matching onEndSession in onStop.
        FlurryAgent.onStartSession(getActivity(), getString(R.string.flurry_project_id));
    }

    @Override
    public void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(getActivity());

    }
}

/*
 * Shows one group's news in a scrolling list, loading it from the server when online and from rows
 * saved in the local ActiveAndroid database when offline. onCreateView reads the group from the
 * fragment arguments, and initViews picks the data source. The first page and each pull-to-refresh
 * go through handleNewsResponse, which replaces the list, rewrites this group's saved rows and
 * builds a new adapter. Reaching the end of the list calls loadNextPage, and appendNewsResponse
 * adds its answer to the same list. The page field is shared by these paths: it is raised before a
 * next-page request and lowered again when that request fails or the server answers "2".
 */
package com.pritelin.agrawalsamajapp.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.flurry.android.FlurryAgent;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.pritelin.agrawalsamajapp.MainActivity;
import com.pritelin.agrawalsamajapp.R;
import com.pritelin.agrawalsamajapp.adapter.NewsAdapter;
import com.pritelin.agrawalsamajapp.model.GroupDetail;
import com.pritelin.agrawalsamajapp.model.NewsDetails;
import com.pritelin.agrawalsamajapp.model.News_List;
import com.pritelin.agrawalsamajapp.net.ApiCallback;
import com.pritelin.agrawalsamajapp.net.ApiClient;
import com.pritelin.agrawalsamajapp.net.ApiError;
import com.pritelin.agrawalsamajapp.util.AppPreferences;
import com.pritelin.agrawalsamajapp.util.ConnectionHelper;
import com.pritelin.agrawalsamajapp.util.DividerItemDecoration;
import com.pritelin.agrawalsamajapp.util.EndlessScrollListener;

import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class NewsListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    SwipeRefreshLayout swipeRefresh;
    ConnectionHelper connectionHelper;
    ArrayList<GroupDetail> groupDetails;
    RecyclerView recyclerView;
    NewsAdapter adapter;
    /**
     * The list the adapter is built from, null until a first page or saved rows are loaded.
     * Because the field has its type's name, News_List.class and the loop variable's type mean the
     * model class, while a bare News_List means this field.
     */
    List<News_List> News_List;
    TextView emptyText;
    String groupId, groupName;
    /**
     * Number of the last page asked for, sent as a string with each getNewsList call.
     */
    int page;
    ProgressDialog progressDialog;
    ProgressBar loadMoreProgress;
    AppPreferences prefs;

    private RecyclerView.LayoutManager mLayoutManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.actionbar_pulltoreferesh_listview, container, false);

        // The first request uses the page number held in MainActivity.defaultPosition; after a
        // successful first response, handleNewsResponse sets page to 1.
        page = MainActivity.defaultPosition;
        // The arguments must be set and carry "group_id" and "Group_Name"; if getArguments()
        // returns null, this line throws.
        groupId = getArguments().getString("group_id");
        groupName = getArguments().getString("Group_Name");
        ((MainActivity) getActivity()).setTitle(groupName);
        Log.d("grp ID", groupId);
        initDependencies();
        // All stored group rows, not only this group's, are handed to every adapter built in this
        // class.
        List<GroupDetail> group_List = new Select().from(GroupDetail.class).execute();
        groupDetails = new ArrayList<>();
        groupDetails.addAll(group_List);

        initViews(view);

        return view;
    }

    private void initDependencies() {
        connectionHelper = ConnectionHelper.getInstance();
        prefs = AppPreferences.getInstance();
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
    }

    private void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.newsList);
        emptyText = (TextView) view.findViewById(R.id.textView1);
        emptyText.setVisibility(View.GONE);
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        swipeRefresh.setColorScheme(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swipeRefresh.setOnRefreshListener(this);

        loadMoreProgress = (ProgressBar) view.findViewById(R.id.ProgressBarLoadMore);
        loadMoreProgress.setVisibility(View.GONE);
        recyclerView.addItemDecoration(new DividerItemDecoration(getResources().getDrawable(R.drawable.abc_list_divider_mtrl_alpha)));
        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        // Online, the server list is fetched and later saved. Offline, only this group's saved
        // rows are shown, and with none the empty message appears and no adapter is set.
        if (connectionHelper.isConnected()) {
            loadFirstPage();
        } else {
            List<News_List> newsList_list = new Select().from(News_List.class).where("GroupId=?", groupId).execute();
            if (newsList_list.size() > 0) {
                News_List = new ArrayList<>();
                News_List.addAll(newsList_list);
                adapter = new NewsAdapter(getActivity(), News_List, groupDetails);
                recyclerView.setAdapter(adapter);
            } else {
                emptyText.setVisibility(View.VISIBLE);
                emptyText.setText("News item is not available for this group");
            }
        }
        // The listener is added in both cases. The page number it passes is ignored, since
        // loadNextPage counts from the page field.
        recyclerView.addOnScrollListener(new EndlessScrollListener() {
            @Override
            public void onLoadMore(int nextPageNumber) {
                loadNextPage();
            }
        });
    }

    private void loadFirstPage() {
        //show progress loader
        progressDialog.show();
        // On failure only the dialog is dismissed and the error logged, so the list and the empty
        // text stay as they were.
        ApiClient.getService().getNewsList(String.valueOf(page), groupId, new ApiCallback<Response>() {

            @Override
            public void onError(ApiError error) {

                progressDialog.dismiss();
                Log.d("getNewsList Error: ", error.getErrorMessage());
            }

            @Override
            public void success(Response response, Response response2) {
                progressDialog.dismiss();
                Log.d("getNewsList Response: ", "Success");
                // The raw body bytes are turned into a String with the platform default charset
                // before parsing.
                handleNewsResponse(new String(((TypedByteArray) response.getBody()).getBytes()));
            }
        });
    }

    /**
     * Always asks for page "1"; handleNewsResponse then counts pages from it again. No dialog is
     * shown, and exceptions while building the request are only logged.
     */
    final void refreshNews() {
        try {
            ApiClient.getService().getNewsList("1", groupId, new ApiCallback<Response>() {

                @Override
                public void onError(final ApiError error) {
                    Log.d("getNewsList Error: ", error.getErrorMessage());
                }

                @Override
                public void success(Response response, Response response2) {
                    Log.d("getNewsList Response: ", "Success");
                    handleNewsResponse(new String(((TypedByteArray) response.getBody()).getBytes()));
                }
            });
        } catch (Exception e) {
            Log.e("ActionBar Load Error", "Fetcch error");
        }
    }


    /**
     * Parses a full news response and, when ResponseCode is "1", makes it the whole list. Any
     * exception, such as a null result from empty input or a missing ResponseCode, is caught and
     * printed, leaving the views and stored rows unchanged.
     */
    public void handleNewsResponse(String response) {
        try {
            // Keeps every field but skips values of type java.lang.reflect.Field or Method, both
            // when serializing and when deserializing.
            ExclusionStrategy myExclusionStrategy = new ExclusionStrategy() {
                @Override
                public boolean shouldSkipField(FieldAttributes arg0) {
                    return false;
                }

                @Override
                public boolean shouldSkipClass(Class<?> classToSkip) {
                    return ((classToSkip == Field.class) || (classToSkip == Method.class));
                }
            };

            Gson gson = new com.google.gson.GsonBuilder().addSerializationExclusionStrategy(myExclusionStrategy).addDeserializationExclusionStrategy(myExclusionStrategy).create();
            NewsDetails news_details = gson.fromJson(response, NewsDetails.class);

            // Only "1" counts as success and any other code shows the empty message, whereas
            // appendNewsResponse treats "2" separately.
            if (news_details.ResponseCode.equals("1")) {

                try {
                    //replace old news list with new news list
                    News_List = news_details.News_List;
                    // Resets paging so the next scroll asks for page 2, whatever page the first
                    // request used.
                    page = 1;
                    Log.i("News_List size:", News_List.size() + " ");
                    //delete this group's old news list from active android database so that no news list is repeated & than load news list into active android database
                    new Delete().from(News_List.class).where("GroupId=?", groupId).execute();
                    for (News_List newsList : News_List) {
                        newsList.save();
                    }
                    // Also reached on the refresh path, where no dialog was shown; dismissing a
                    // dialog that isn't showing has no effect.
                    progressDialog.dismiss();

                    // With zero items the previous adapter, if any, stays set and the empty
                    // message is shown.
                    if (News_List.size() > 0) {
                        emptyText.setVisibility(View.GONE);
                        adapter = new NewsAdapter(getActivity(), News_List, groupDetails);
                        recyclerView.setAdapter(adapter);
                    } else {
                        emptyText.setVisibility(View.VISIBLE);
                        emptyText.setText("News item is not available for this group");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                progressDialog.dismiss();
                emptyText.setVisibility(View.VISIBLE);
                emptyText.setText("News item is not available for this group");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Raises page before the request so that it names the next page; on error the raise is undone
     * and the same page is asked for next time. For example, after the first response page is 1,
     * this requests "2", and a failure puts page back to 1.
     */
    final void loadNextPage() {

        loadMoreProgress.setVisibility(View.VISIBLE);
        page++;
        ApiClient.getService().getNewsList(String.valueOf(page), groupId, new ApiCallback<Response>() {

            @Override
            public void onError(ApiError error) {
                Log.d("getNewsList Error: ", error.getErrorMessage());
                loadMoreProgress.setVisibility(View.GONE);
                page--;

            }

            @Override
            public void success(Response response, Response response2) {
                Log.d("getNewsList Response: ", "Success");
                loadMoreProgress.setVisibility(View.GONE);
                appendNewsResponse(new String(((TypedByteArray) response.getBody()).getBytes()));

            }
        });
    }

    /**
     * Adds one more page to News_List when ResponseCode is "1". The code "2" means no data for
     * that page, so page is lowered and the same number is asked for on the next scroll. Other
     * codes keep the raised page, and parse failures are printed and ignored.
     */
    public void appendNewsResponse(String response) {
        try {
            ExclusionStrategy myExclusionStrategy = new ExclusionStrategy() {
                @Override
                public boolean shouldSkipField(FieldAttributes arg0) {
                    return false;
                }

                @Override
                public boolean shouldSkipClass(Class<?> classToSkip) {
                    return ((classToSkip == Field.class) || (classToSkip == Method.class));
                }
            };

            Gson gson = new com.google.gson.GsonBuilder().addSerializationExclusionStrategy(myExclusionStrategy).addDeserializationExclusionStrategy(myExclusionStrategy).create();
            NewsDetails news_details = gson.fromJson(response, NewsDetails.class);
            if (news_details.ResponseCode.equals("1")) {
                try {
                    //append retrived news details list into news list

                    News_List.addAll(news_details.News_List);
                    Log.i("load more news list size:", News_List.size() + " ");
                    // The loop runs over the whole combined list, so items from earlier pages are
                    // saved again along with the new ones.
                    for (News_List newsList : News_List) {
                        newsList.save();
                    }
                    // Notifies the adapter already set instead of building a new one.
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (news_details.ResponseCode.equals("2")) {
                page--;
                Log.i("no data found", page + "");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs when the user pulls down. Online, the refresh request starts after 5000 ms; the spinner
     * stops and the adapter is notified right after the request is queued, before its answer
     * arrives, and that answer later rebuilds the adapter in handleNewsResponse. Offline, the
     * spinner stops at once and a no-connection alert is shown.
     */
    @Override
    public void onRefresh() {
        if (connectionHelper.isConnected()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshNews();
                    try {
                        // Throws when no adapter has been set yet; the empty catch lets the
                        // spinner still be stopped.
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                    }
                    swipeRefresh.setRefreshing(false);
                }
            }, 5000);
        } else {
            swipeRefresh.setRefreshing(false);
            connectionHelper.showNoConnectionAlert(getActivity());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The analytics session opened here is closed in onStop, spanning the fragment's visible
        // lifetime.
        FlurryAgent.onStartSession(getActivity(), getString(R.string.flurry_project_id));
    }

    @Override
    public void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(getActivity());
    }
}

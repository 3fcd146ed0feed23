/*
 * Shows a paged, searchable member list in a RecyclerView. onCreateView binds the views, requests
 * page 1 with an empty query through loadMembers, and then installs a paginator whose
 * MemberPaginationCallback asks for each next page. A submitted search or a tap on refresh resets
 * pageNumber to 1, clears members and calls loadMembers again. The package-private fields are
 * state shared with MemberListCallback, MemberPaginationCallback, MemberRefreshListener and
 * MemberSearchQueryListener, which read and change them directly. networkChecker and members must
 * be set before the first loadMembers call, because that call and its response use both.
 */
package com.pritelin.agrawalsamajapp;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritelin.agrawalsamajapp.adapter.MemberListAdapter;
import com.pritelin.agrawalsamajapp.model.AllMemberList;
import com.pritelin.agrawalsamajapp.net.ApiClient;
import com.pritelin.agrawalsamajapp.util.AppPreferences;
import com.pritelin.agrawalsamajapp.util.ConnectionHelper;
import com.pritelin.agrawalsamajapp.util.DividerItemDecoration;
import com.pagination.Paginator;
import com.pagination.recycler.RecyclerPagination;

import java.util.ArrayList;

public class MemberListFragment extends Fragment {

    /**
     * Checked before each request, here and in MemberRefreshListener, to choose between sending it
     * and showing the no-internet layout.
     */
    ConnectionHelper networkChecker;
    private AppPreferences appPrefs;
    ProgressBar progressBar;
    TextView errorMessageView;
    private RelativeLayout mainLayout;
    /**
     * memberListLayout and noInternetLayout are switched as a pair: loadMembers makes one visible
     * and the other gone.
     */
    RelativeLayout memberListLayout;
    RelativeLayout noInternetLayout;

    RecyclerView memberRecyclerView;
    MemberListAdapter memberAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private Button refreshButton;
    private SearchView searchView;
    /**
     * One-based number of the page last requested. MemberPaginationCallback raises it by one, and
     * search or refresh set it back to 1; when it is 1, MemberListCallback builds a new adapter
     * instead of notifying the old one.
     */
    int pageNumber=1;
    /**
     * Both totals are overwritten from every successful response. totalPages stays 0 until the
     * first one arrives, so isLastPage (1 >= 0) reports true until then.
     */
    int totalRecords=0;
    int totalPages=0;
    /**
     * Set true when a request starts and cleared in MemberListCallback.showMembers, or at once
     * when offline, since then no request is sent. The paginator checks it so it does not ask for
     * another page while it is true.
     */
    Boolean isLoading=false;
    /**
     * The last submitted query, sent with every page request, so later pages match the same
     * search; it starts empty.
     */
    String searchQuery="";


    /**
     * Holds every page loaded for the current search. Each new page is appended, and the adapter
     * shows this same list.
     */
    ArrayList<AllMemberList.memberList> members;
    /**
     * Holds only the latest page's rows, before they are appended to members.
     */
    ArrayList<AllMemberList.memberList> newMembers;
    private RecyclerPagination paginator;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view1 = inflater.inflate(R.layout.fragment_member_list_fragment, container, false);
        //Instantiate UI Controls
        memberRecyclerView=(RecyclerView) view1.findViewById(R.id.recyclerViewMembers);
        mainLayout = (RelativeLayout) view1.findViewById(R.id.relativeLayoutMain);
        memberListLayout = (RelativeLayout) view1.findViewById(R.id.relativeLayoutMemberList);
        noInternetLayout = (RelativeLayout) view1.findViewById(R.id.RelativeNoInterNetConnection);
        progressBar=(ProgressBar)view1.findViewById(R.id.progressBarOrderList);
        errorMessageView = (TextView) view1.findViewById(R.id.textViewErrorMessage);
        refreshButton = (Button) view1.findViewById(R.id.buttonRefresh);
        // Setup Listeners
        refreshButton.setOnClickListener(new MemberRefreshListener(this));
        // Initialize
        networkChecker = ConnectionHelper.getInstance();
        appPrefs = AppPreferences.getInstance();

        // Created before the first request, because MemberListCallback appends to it and search
        // and refresh clear it.
        members = new ArrayList<>();
        searchQuery="";
        pageNumber=1;

        //Adding divider to list
        memberRecyclerView.addItemDecoration(
                new DividerItemDecoration(getResources().getDrawable(R.drawable.abc_list_divider_mtrl_alpha)));
        mLayoutManager = new LinearLayoutManager(getActivity());
        memberRecyclerView.setLayoutManager(mLayoutManager);
        memberRecyclerView.setItemAnimator(new DefaultItemAnimator());
        memberRecyclerView.setHasFixedSize(true);
        // The first request runs before the paginator exists; when connected, isLoading is already
        // true by the time the paginator first checks it.
        loadMembers(searchQuery,pageNumber);
        setupPagination();
        // Needed for onCreateOptionsMenu to be called, which is what adds the search view.
        setHasOptionsMenu(true);
        return view1;
    }

    /**
     * Sets the loading flag and shows progress. When connected, it asynchronously requests one
     * page of 10 rows, with the page number and size sent as strings (page 3 sends "3", "10" and
     * the query), and the result arrives in MemberListCallback. When offline, it switches to the
     * no-internet layout instead.
     */
    public void loadMembers(final String searchString,final int currentPageNumber) {
        isLoading=true;
        progressBar.setVisibility(View.VISIBLE);
        if (networkChecker.isConnected()) {
            memberListLayout.setVisibility(View.VISIBLE);
            noInternetLayout.setVisibility(View.GONE);
            ApiClient.getService().getMemberList(String.valueOf(currentPageNumber), "10" ,searchString, new MemberListCallback(this));

        } else {
            // No request is sent and so no callback will clear the flag; it is cleared here so the
            // paginator is not left blocked.
            isLoading=false;
            progressBar.setVisibility(View.GONE);
            memberListLayout.setVisibility(View.GONE);
            noInternetLayout.setVisibility(View.VISIBLE);
        }
    }

    private void setupPagination()
    {
        // The paginator watches memberRecyclerView and consults MemberPaginationCallback to decide
        // when to call loadNextPage.
        paginator = Paginator.create(memberRecyclerView, new MemberPaginationCallback(this)).build();
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.search, menu);
        // Retrieve the SearchView
        MenuItem item = menu.findItem(R.id.action_searchbarview);
        // The action view can be null, for example if the menu item has none, so every step below
        // is guarded.
        searchView = (SearchView) MenuItemCompat.getActionView(item);

        // An exception while styling the view is only printed. If it is thrown before
        // setOnQueryTextListener, searches are not wired up.
        try {
            if (searchView != null) {
                searchView.setIconifiedByDefault(true);
                searchView.setQueryHint("Mobile No. or Name");
                // Set the background colour of the search view
                searchView.setBackgroundColor(getActivity().getResources().getColor(R.color.colorPrimary));
                // Change the hint text color
                int searchSrcTextId = R.id.search_src_text;
                // search_src_text is the id of the text field inside the support SearchView; it is
                // looked up to recolour its hint.
                EditText searchEditText = (EditText) searchView.findViewById(searchSrcTextId);
                searchEditText.setHintTextColor(Color.WHITE);
                // Submitted queries go to MemberSearchQueryListener, which restarts loading from
                // page 1.
                SearchView.OnQueryTextListener queryTextListener = new MemberSearchQueryListener(this) ;
                searchView.setOnQueryTextListener(queryTextListener);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result;

        switch (item.getItemId()) {

            // Returning true marks the search item's click as handled here; every other item is
            // passed to the base class.
            case R.id.action_searchbarview:
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }
    @Override
    public void onPause()
    {
        super.onPause();
        // Hide keyboard
        hideKeyboard(getActivity());
    }

    /**
     * Hides the soft keyboard in two steps. It sets the window's soft input mode to hidden, and it
     * asks InputMethodManager to close the keyboard for the focused view's window.
     */
    public void hideKeyboard(Activity activity) {
        activity.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        // With no focused view there is no window token, so only the soft input mode applies.
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }



    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Called here as well as in onPause.
        hideKeyboard(getActivity());
    }

}

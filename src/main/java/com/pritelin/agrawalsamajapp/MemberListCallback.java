package com.pritelin.agrawalsamajapp;

import android.view.View;

import com.pritelin.agrawalsamajapp.adapter.MemberListAdapter;
import com.pritelin.agrawalsamajapp.model.AllMemberList;
import com.pritelin.agrawalsamajapp.net.ApiCallback;
import com.pritelin.agrawalsamajapp.net.ApiError;

import java.util.ArrayList;

import retrofit.client.Response;

/**
 * Handles one page response for MemberListFragment. It appends the returned members to the list
 * and shows them through the list's adapter.
 */
class MemberListCallback extends ApiCallback<AllMemberList> {
    final MemberListFragment fragment;
    MemberListCallback(MemberListFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void success(AllMemberList am, Response response) {
        this.showMembers(am, response);
    }

    @Override
    public void onError(ApiError apierror) {
        // Every error, whatever its kind, hides the list and shows the no-connection layout.
        fragment.progressBar.setVisibility(View.GONE);
        fragment.memberRecyclerView.setVisibility(View.GONE);
        fragment.memberListLayout.setVisibility(View.GONE);
        fragment.noInternetLayout.setVisibility(View.VISIBLE);
    }

    public void showMembers(AllMemberList am, Response response1)
    {
        // Cleared before the response is checked, so paging can continue after an empty or
        // unsuccessful result.
        fragment.isLoading = false;
        this.fragment.progressBar.setVisibility(View.GONE);
        // Both values are strings. A status other than "true", or a total of "0", shows the error
        // message instead of the list.
        if((am.responseStatus.equals("true")) && (!am.totalRecords.equals("0")))
        {

            fragment.newMembers=new ArrayList<>();
            fragment.newMembers = am.memberList;
            // Earlier pages stay in members. After page 2 of 10 members each, the list holds 20
            // rows.
            fragment.members.addAll(fragment.newMembers);

            fragment.memberRecyclerView.setVisibility(View.VISIBLE);
            fragment.errorMessageView.setVisibility(View.GONE);

            // totalPages drives isLastPage in MemberPaginationCallback. parseInt throws on a
            // non-numeric value.
            fragment.totalRecords = Integer.parseInt(am.totalRecords);
            fragment.totalPages = Integer.parseInt(am.totalPages);

            // Page 1 sets a new adapter, so a new list starts at the top; later pages only notify
            // it, so the list keeps its scroll position.
            if (fragment.pageNumber == 1) {
                fragment.memberAdapter = new MemberListAdapter(fragment.getActivity(),fragment.members);
                fragment.memberRecyclerView.setAdapter(fragment.memberAdapter);
            } else {
                fragment.memberAdapter.notifyDataSetChanged();
            }

        }
        else
        {
            fragment.memberRecyclerView.setVisibility(View.GONE);
            fragment.errorMessageView.setVisibility(View.VISIBLE);
        }


    }
}

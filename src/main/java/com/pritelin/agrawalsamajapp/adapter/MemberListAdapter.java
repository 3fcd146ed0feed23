/*
 * Binds member records into RecyclerView rows: each inflated row gets a MemberViewHolder, its text
 * fields are filled, optional fields are hidden when empty, and the member photo loads
 * asynchronously while the row's progress spinner is shown. The constructor sets up the
 * ImageLoader singleton and one set of display options that every row uses. MemberViewHolder reads
 * memberList and activity straight from this adapter when a row is tapped, so these two fields are
 * shared between both classes.
 */
package com.pritelin.agrawalsamajapp.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.pritelin.agrawalsamajapp.R;
import com.pritelin.agrawalsamajapp.model.AllMemberList;

import java.util.ArrayList;

public class MemberListAdapter extends RecyclerView.Adapter<MemberViewHolder> {
	/**
	 * Row positions index directly into this list; the constructor stores the caller's list
	 * itself.
	 */
	ArrayList<AllMemberList.memberList> memberList;
	/**
	 * Used here for string resources and by MemberViewHolder to start the dialer and swap
	 * fragments.
	 */
	Activity activity;
	ImageLoader imageLoader;
	DisplayImageOptions displayOptions;

	/*************** Initialise all Arguments *******************/
	public MemberListAdapter(Activity activity, ArrayList<AllMemberList.memberList> memberList) {
		this.activity = activity;
		this.memberList = memberList;

		// init runs with a default configuration built from this activity, before any displayImage
		// call in onBindViewHolder.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(activity));
		// The placeholder shows while loading and when the URI is empty; RGB_565 uses 2 bytes per
		// pixel instead of 4 for ARGB_8888.
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.user_placeholder).showImageForEmptyUri(R.drawable.user_placeholder).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public MemberViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.memberlistitem, viewGroup, false);
		return new MemberViewHolder(this, itemView);
	}

	@Override
	public void onBindViewHolder(MemberViewHolder viewHolder, int i) {
		// Each optional field is read as empty-string-means-absent, and visibility is set in both
		// branches because a recycled holder may still show the previous row's state.
		viewHolder.memberId.setText("Membership Number: " + memberList.get(i).Id);
		viewHolder.memberName.setText(memberList.get(i).Name + " " + memberList.get(i).FatherName);
		if (!(memberList.get(i).Business.equals(""))) {
			viewHolder.business.setVisibility(View.VISIBLE);
			viewHolder.business.setText(memberList.get(i).Business);
		} else {
			viewHolder.business.setVisibility(View.GONE);
		}
		// Mobile1 "a" and Mobile2 "b" give "a,b"; only one non-empty gives that number alone; both
		// empty hides the view.
		if (!(memberList.get(i).Mobile1.equals(""))) {
			viewHolder.mobileNumber.setVisibility(View.VISIBLE);
			viewHolder.mobileNumber.setText(memberList.get(i).Mobile1);
			if (!(memberList.get(i).Mobile2.equals(""))) {
				viewHolder.mobileNumber.setText(memberList.get(i).Mobile1 + "," + memberList.get(i).Mobile2);
			}
		} else if (!(memberList.get(i).Mobile2.equals(""))) {
			viewHolder.mobileNumber.setVisibility(View.VISIBLE);
			viewHolder.mobileNumber.setText(memberList.get(i).Mobile2);
		} else {
			viewHolder.mobileNumber.setVisibility(View.GONE);
		}
		if (!(memberList.get(i).BloodGroup_Head.equals(""))) {
			viewHolder.bloodGroup.setVisibility(View.VISIBLE);
			viewHolder.bloodGroup.setText(memberList.get(i).BloodGroup_Head);
		} else {
			viewHolder.bloodGroup.setVisibility(View.GONE);
		}

		// The anonymous listener below needs a final reference to this holder.
		final MemberViewHolder holder = viewHolder;

		// The full photo URL is this resource prefix followed by the member's PhotoHead value.
		String imageurl = activity.getResources().getString(R.string.Image_URL_Prefix_Member_List);

		// The spinner shows when loading starts and hides on completion, failure or cancellation.
		imageLoader.displayImage(imageurl + memberList.get(i).PhotoHead, viewHolder.memberPhoto, displayOptions, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String s, View view) {
				holder.thumbProgress.setVisibility(View.VISIBLE);
			}

			@Override
			public void onLoadingCancelled(String s, View view) {
				holder.thumbProgress.setVisibility(View.GONE);
			}

			@Override
			public void onLoadingComplete(String s, View view, Bitmap bitmap) {
				holder.thumbProgress.setVisibility(View.GONE);
			}

			@Override
			public void onLoadingFailed(String s, View view, FailReason failReason) {
				holder.thumbProgress.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public int getItemCount() {
		return memberList.size();
	}
}

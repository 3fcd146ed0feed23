/*
 * Lists pending approval requests and lets the user approve or reject each one through ApiClient.
 * getView reuses rows through a PendingApprovalViewHolder kept as the view's tag, binds the text
 * and image, and writes each record's id and position into both button tags. A button click parses
 * its tag, shows a modal progress dialog and calls the service. On success the item is removed
 * from pendingList and the list refreshes. selectedId and selectedPosition are written by every
 * click and read later by the success callback.
 */
package com.pritelin.agrawalsamajapp.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.pritelin.agrawalsamajapp.R;
import com.pritelin.agrawalsamajapp.model.PandingList;
import com.pritelin.agrawalsamajapp.net.ApiCallback;
import com.pritelin.agrawalsamajapp.net.ApiClient;
import com.pritelin.agrawalsamajapp.net.ApiError;

import java.util.ArrayList;

import retrofit.client.Response;

public class PendingApprovalAdapter extends BaseAdapter {
	Activity activity;
	/**
	 * Success callbacks remove entries from this list, so row positions shift after each approval
	 * or rejection.
	 */
	ArrayList<PandingList.GetPendingApprovalDetail> pendingList;
	String groupName;
	ImageLoader imageLoader;
	DisplayImageOptions displayOptions;
	/**
	 * One dialog is shared by all rows and all requests.
	 */
	ProgressDialog progressDialog;
	/**
	 * These hold the values of the most recent click; selectedPosition is read only when a success
	 * callback runs.
	 */
	String selectedId;
	int selectedPosition;

	public PendingApprovalAdapter(Activity activity, ArrayList<PandingList.GetPendingApprovalDetail> pendingList, String groupName) {
		this.activity = activity;
		this.pendingList = pendingList;
		this.groupName = groupName;
		progressDialog = new ProgressDialog(activity, R.style.Progress_Dailog_Theme);
		// A non-cancelable dialog cannot be dismissed with Back, so it stays up until a callback
		// dismisses it.
		progressDialog.setCancelable(false);
		progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		imageLoader = ImageLoader.getInstance();
		// This runs before any displayImage call in getView.
		imageLoader.init(ImageLoaderConfiguration.createDefault(activity));
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.noimageavailable).showImageForEmptyUri(R.drawable.noimageavailable).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return pendingList.size();
	}

	@Override
	public Object getItem(int position) {
		return pendingList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams") @Override
	public View getView(final int position, View view, ViewGroup parent) {
		PendingApprovalViewHolder holder;

		// Only a freshly inflated row gets its child views looked up; a recycled row takes them
		// from its tag.
		if (view == null) {
			holder = new PendingApprovalViewHolder(this);
			view = LayoutInflater.from(activity).inflate(R.layout.detailfragment, null);
			holder.groupText = (TextView) view.findViewById(R.id.textGroup);
			holder.idText = (TextView) view.findViewById(R.id.textid);
			holder.groupIdText = (TextView) view.findViewById(R.id.textGroupid);
			holder.profileImage = (ImageView) view.findViewById(R.id.imageView1);
			holder.nameText = (TextView) view.findViewById(R.id.textName);
			holder.approveButton = (Button) view.findViewById(R.id.btn_approve);
			holder.cancelButton = (Button) view.findViewById(R.id.btn_cancel);
			view.setTag(holder);
		} else
			holder = (PendingApprovalViewHolder) view.getTag();

		// For example, "Youth%20Wing" is shown as "Youth Wing".
		holder.groupText.setText(groupName.replace("%20", " "));
		imageLoader.displayImage(pendingList.get(position).ProfileImageUrl, holder.profileImage, displayOptions);
		holder.idText.setText(pendingList.get(position).UserId);
		holder.groupIdText.setText(pendingList.get(position).GroupId);
		holder.nameText.setText(pendingList.get(position).Username);
		// The tag has the form "id position". For example, id "17" at position 3 gives "17 3", and
		// split(" ") yields ["17", "3"], so the id must contain no space.
		holder.approveButton.setTag(pendingList.get(position).id + " " + position);
		holder.cancelButton.setTag(pendingList.get(position).id + " " + position);

		// A new listener is set on each bind and replaces the one left from the row's previous
		// item.
		holder.approveButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				progressDialog.show();
				String[] tag = view.getTag().toString().split(" ");
				selectedPosition = Integer.parseInt(tag[1]);
				selectedId = tag[0];

				// On error the dialog is dismissed and the list stays unchanged.
				ApiClient.getService().MakeApproval(selectedId, new ApiCallback<Response>() {
					@Override
					public void onError(ApiError error) {
						progressDialog.dismiss();
						Log.d("MakeApproval Error: ", error.getErrorMessage());
					}

					@Override
					public void success(Response response, Response response2) {
						progressDialog.dismiss();
						Log.d("MakeApproval Response: ", "Success");
						// notifyDataSetChanged rebinds the rows, which rewrites the button tags
						// with the shifted positions.
						pendingList.remove(selectedPosition);
						notifyDataSetChanged();
					}
				});
			}
		});

		// Mirrors the approve button but calls cancelApproval.
		holder.cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				progressDialog.show();
				String[] tag = view.getTag().toString().split(" ");
				selectedPosition = Integer.parseInt(tag[1]);
				selectedId = tag[0];

				ApiClient.getService().cancelApproval(selectedId, new ApiCallback<Response>() {
					@Override
					public void onError(ApiError error) {
						Log.i("cancelApproval Error: ", error.getErrorMessage());
						progressDialog.dismiss();
					}

					@Override
					public void success(Response response, Response response2) {
						Log.i("cancelApproval Response: ", "Success");
						progressDialog.dismiss();
						pendingList.remove(selectedPosition);
						notifyDataSetChanged();
					}
				});
			}
		});
		return view;
	}
}

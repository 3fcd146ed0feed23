/*
 * Holds the view references of one member row and handles taps on it. A tap on the mobile number
 * opens the dialer, and a tap anywhere else on the row opens the member details fragment. At click
 * time it looks up the member through getAdapterPosition in the adapter's memberList, and it uses
 * the adapter's activity to start intents.
 */
package com.pritelin.agrawalsamajapp.adapter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.pritelin.agrawalsamajapp.MainActivity;
import com.pritelin.agrawalsamajapp.MemberDetailsFragment;
import com.pritelin.agrawalsamajapp.R;
import com.pritelin.agrawalsamajapp.util.TextViewPlus;

public class MemberViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
	ImageView memberPhoto;
	TextViewPlus memberId;
	TextViewPlus memberName;
	TextViewPlus mobileNumber;
	TextViewPlus business;
	TextViewPlus bloodGroup;
	ProgressBar thumbProgress;
	final MemberListAdapter adapter;

	/*************** Initialise all Arguments *******************/
	public MemberViewHolder(MemberListAdapter memberListAdapter, View itemView) {
		super(itemView);
		adapter = memberListAdapter;
		memberPhoto = (ImageView) itemView.findViewById(R.id.imageViewMemberPhoto);
		memberId = (TextViewPlus) itemView.findViewById(R.id.textViewMemberID);
		memberName = (TextViewPlus) itemView.findViewById(R.id.textViewMemberName);
		mobileNumber = (TextViewPlus) itemView.findViewById(R.id.textMemberMobileNumber);
		business = (TextViewPlus) itemView.findViewById(R.id.textViewBusiness);
		bloodGroup = (TextViewPlus) itemView.findViewById(R.id.textViewBloodGroup);
		thumbProgress = (ProgressBar) itemView.findViewById(R.id.progressBarNewsThumbImage);
		// The card opens the details; the mobile number dials.
		itemView.setOnClickListener(this);
		mobileNumber.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Log.i("Position", getAdapterPosition() + "");
		if (v == mobileNumber) {
			// Mobile1 takes precedence; Mobile2 is dialed only when Mobile1 is empty, and when
			// both are empty the tap does nothing.
			if(!(adapter.memberList.get(getAdapterPosition()).Mobile1.equals(""))) {
				// ACTION_DIAL opens the dialer with the number filled in but does not place the
				// call.
				Intent intent = new Intent(android.content.Intent.ACTION_DIAL);
				intent.setData(Uri.parse("tel:" + adapter.memberList.get(getAdapterPosition()).Mobile1));
				adapter.activity.startActivity(intent);
			}else {
				if(!(adapter.memberList.get(getAdapterPosition()).Mobile2.equals(""))) {
					Intent intent = new Intent(Intent.ACTION_DIAL);
					intent.setData(Uri.parse("tel:" + adapter.memberList.get(getAdapterPosition()).Mobile2));
					adapter.activity.startActivity(intent);
				}
			}
		}else {
			// The adapter's activity must be a MainActivity, or this cast throws ClassCastException.
			MemberDetailsFragment memberDetailsFragment = new MemberDetailsFragment();
			// The whole member object goes in under "MemberDetails" through putSerializable, so
			// its type must be Serializable.
			Bundle arguments = new Bundle();
			arguments.putSerializable("MemberDetails", adapter.memberList.get(getAdapterPosition()));
			((MainActivity) adapter.activity).replaceFragment(memberDetailsFragment, arguments, "otherFragment");
		}
	}
}

/*
 * Shows one member's full record. onCreateView reads the member object stored under the
 * "MemberDetails" argument, so the fragment must be created with that argument set. It then fills
 * each text view, turns the three stored dates from year-first into day-first form through
 * formatDate, and joins the mobile numbers. Last, it starts two asynchronous photo loads through
 * the Universal Image Loader instance, each with its own progress bar that the load listeners show
 * and hide.
 */
package com.pritelin.agrawalsamajapp;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pritelin.agrawalsamajapp.model.AllMemberList;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MemberDetailsFragment extends Fragment {
/**
 * Set from the arguments in onCreateView; every value shown on screen is read from it.
 */
AllMemberList.memberList member;
private TextView membershipNumber; 
private TextView name; 
private TextView fatherName; 
private TextView dateOfBirth; 
private TextView bloodGroup; 
private TextView spouseName; 
private TextView spouseDateOfBirth; 
private TextView spouseBloodGroup; 
private TextView marriageAnniversary; 
private TextView gotra; 
private TextView business; 
private TextView mobileNumber; 
private TextView email; 
private TextView nativePlace; 
private TextView residenceAddress; 
private TextView officeAddress; 
private TextView residenceContactNumber; 
private TextView officeContactNumber; 
private ImageView memberPhoto; 
private ImageView spousePhoto;
/**
 * The library's process-wide loader, fetched and configured in onCreateView; displayOptions is
 * shared by both photo loads.
 */
ImageLoader imageLoader;
DisplayImageOptions displayOptions;
ProgressBar memberPhotoProgress,spousePhotoProgress;
@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {
	View view = inflater.inflate(
			R.layout.fragment_member_details, container, false);
	((MainActivity) getActivity()).setTitle("Member Details");
	// The cast expects exactly an AllMemberList.memberList stored as a Serializable under this
	// key.
	member=(AllMemberList.memberList) getArguments().getSerializable("MemberDetails");
	imageLoader = ImageLoader.getInstance();
	imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
	// Both photos show the placeholder while loading and for an empty URI, are cached in memory
	// and on disk, follow EXIF orientation and are scaled exactly to the view. They are decoded as
	// RGB_565, which takes 2 bytes per pixel against 4 for ARGB_8888.
	displayOptions = new DisplayImageOptions.Builder()
	.showImageOnLoading(R.drawable.user_placeholder).showImageForEmptyUri(R.drawable.user_placeholder)
	.cacheInMemory(true).cacheOnDisk(true)
	.considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
	.build();
	fatherName=(TextView) view.findViewById(R.id.textViewMemberFatherName);
	membershipNumber=(TextView) view.findViewById(R.id.textViewMemberShipNumber);
	name=(TextView) view.findViewById(R.id.textViewMemberNameAndFatherName);
	dateOfBirth=(TextView) view.findViewById(R.id.textViewMemberDateOfBirth);
	bloodGroup=(TextView) view.findViewById(R.id.textViewMemberBloodGroup);
	spouseName=(TextView) view.findViewById(R.id.textViewMemberSpouseName);
	spouseDateOfBirth=(TextView) view.findViewById(R.id.textViewMemberSpouseDateOfBirth);
	spouseBloodGroup=(TextView) view.findViewById(R.id.textViewMemberSpouseBloodGroup);
	marriageAnniversary=(TextView) view.findViewById(R.id.textViewMemberMarriageAnniversary);
	gotra=(TextView) view.findViewById(R.id.textViewMemberGotra);
	business=(TextView) view.findViewById(R.id.textViewMemberBusiness);
	mobileNumber=(TextView) view.findViewById(R.id.textViewMemberMobileNumber);
	email=(TextView) view.findViewById(R.id.textViewMemberEmail);
	nativePlace=(TextView) view.findViewById(R.id.textViewMemberNativePlace);
	residenceAddress=(TextView) view.findViewById(R.id.textViewMemberResidenceAddress);
	officeAddress=(TextView) view.findViewById(R.id.textViewMemberOfficeAddress);
	residenceContactNumber=(TextView) view.findViewById(R.id.textViewMemberResidenceAddressContactNumber);
	officeContactNumber=(TextView) view.findViewById(R.id.textViewMemberOfficeAddressContactNumber);
	memberPhoto=(ImageView) view.findViewById(R.id.imageViewMemberPhoto);
	spousePhoto=(ImageView) view.findViewById(R.id.imageViewMemberSpousePhoto);
	memberPhotoProgress = (ProgressBar) view.findViewById(R.id.progressBarMemberPhoto);
	spousePhotoProgress = (ProgressBar) view.findViewById(R.id.progressBarMemberSpousePhoto);
	membershipNumber.setText(member.Id);
	name.setText(member.Name);
	fatherName.setText(member.FatherName);
	// formatDate turns a stored "1985-03-07" into "07-03-1985"; the spouse's birth date and the
	// anniversary go through the same pattern.
	dateOfBirth.setText(formatDate("dd-MM-yyyy", member.DateOfBirth_Head));
	bloodGroup.setText(member.BloodGroup_Head);
	spouseName.setText(member.NameofSpouse);
	spouseDateOfBirth.setText(formatDate("dd-MM-yyyy", member.DateOfBirth_Spouse));
	spouseBloodGroup.setText(member.BloodGroup_Spouse);
	marriageAnniversary.setText(formatDate("dd-MM-yyyy", member.MarriageAnniversaryDate));
	gotra.setText(member.Goutra);
	email.setText(member.Email);
	business.setText(member.Business);
	nativePlace.setText(member.NativePlace);
	residenceAddress.setText(member.ResidentialAddress);
	officeAddress.setText(member.OfficeAddress);
	residenceContactNumber.setText(member.ResidenceContactNumber);
	officeContactNumber.setText(member.OfficeContactNumber);
	// With Mobile1 "A" and Mobile2 "B" the row shows "A,B". With only one of them set it shows
	// just that one. With neither set the row is GONE, so it takes no space in the layout.
	if (!member.Mobile1.equals("")) {
		mobileNumber.setVisibility(View.VISIBLE);
		mobileNumber.setText(member.Mobile1);
		if (!member.Mobile2.equals("")) {
			mobileNumber.setText(member.Mobile1 + ","+ member.Mobile2);
		}
	} else {
		if (!member.Mobile2.equals("")) {
			mobileNumber.setText(member.Mobile2);
		} else {
			mobileNumber.setVisibility(View.GONE);
		}
	}
	// Each photo URL is this string resource followed by the member's stored photo name, PhotoHead
	// or PhotoSpouse.
	final String imageUrlPrefix=getActivity().getResources().getString(R.string.Image_URL_Prefix_Member_List);
	// each progress bar is shown while its photo loads
	imageLoader.displayImage(imageUrlPrefix+member.PhotoHead, memberPhoto, displayOptions,
			new ImageLoadingListener() {
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					// Cancelled, failed and complete all hide the bar, so it is hidden whichever
					// way the load ends.
					memberPhotoProgress.setVisibility(View.GONE);
				}
				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {
					memberPhotoProgress.setVisibility(View.GONE);
				}
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					memberPhotoProgress.setVisibility(View.VISIBLE);
				}
				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					memberPhotoProgress.setVisibility(View.GONE);
				}
				
			});
	// Same flow as the member photo, but it drives the spouse's own progress bar.
	imageLoader.displayImage(imageUrlPrefix+member.PhotoSpouse, spousePhoto, displayOptions,
			new ImageLoadingListener() {
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					spousePhotoProgress.setVisibility(View.GONE);
				}
				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {
					spousePhotoProgress.setVisibility(View.GONE);
				}
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					spousePhotoProgress.setVisibility(View.VISIBLE);
				}
				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					spousePhotoProgress.setVisibility(View.GONE);
				}
			});
	return view;
}

/**
 * Parses date as yyyy-MM-dd and reprints it in the given format with the English locale. On any
 * exception, including a null or unparseable input, it prints the stack trace and returns null.
 * parse(String) need not consume the whole text, so "1985-03-07T00:00:00" still yields
 * "07-03-1985".
 */
public String formatDate(String format, String date) {
	String result=null;
	try {
		// creating date object
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date date1 = formatter.parse(date);

		DateFormat newDateFormat = new SimpleDateFormat(format,
				Locale.ENGLISH);
		result = newDateFormat.format(date1);
	} catch (Exception e) {
		e.printStackTrace();
	}
	return result;
}
}

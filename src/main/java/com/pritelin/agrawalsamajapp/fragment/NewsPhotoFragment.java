/*
 * Shows one photo whose URL comes from the "photo_url" argument. The image is first loaded by
 * Universal Image Loader into a plain ImageView while a progress dialog is showing; once it
 * arrives, that view is hidden and the same bitmap is moved into a TouchImageView. initImageLoader
 * must run before initViews, because it sets the loader, display options, dialog and URL that
 * initViews uses.
 */
package com.pritelin.agrawalsamajapp.fragment;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.flurry.android.FlurryAgent;
import com.pritelin.agrawalsamajapp.R;
import com.pritelin.agrawalsamajapp.util.TouchImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class NewsPhotoFragment extends Fragment
{

    ProgressDialog progressDialog;
    TouchImageView photoView;
    String photoUrl;
    ImageLoader imageLoader;
    DisplayImageOptions displayOptions;
    ImageView imageView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view= inflater.inflate(R.layout.news_photo, container, false);
        initImageLoader();
        initViews(view);
        return view;
    }
    private void initImageLoader()
    {
        imageLoader = ImageLoader.getInstance();
        // The shared loader is torn down and set up again with default settings for this activity;
        // init is ignored while a configuration is already in place, so destroy has to come first.
        imageLoader.destroy();
        imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
        // The placeholder shows while loading and when the URL is null or empty. Images are cached
        // in memory and on disk and turned by their EXIF orientation. They are decoded as RGB_565,
        // which takes two bytes per pixel rather than four.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.noimageavailable)
                .showImageForEmptyUri(R.drawable.noimageavailable)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // Unlike the dialogs in the other two fragments, this one is left cancelable, so it can be
        // closed while loading.
        progressDialog=new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading...");
        photoUrl=getArguments().getString("photo_url");
    }

    private void initViews(View view)
    {
        photoView=(TouchImageView) view.findViewById(R.id.imag_news_phpto);
        imageView=(ImageView) view.findViewById(R.id.imag_phpto);
        // The dialog is shown when loading starts and dismissed on every outcome: failure,
        // cancellation or completion.
        imageLoader.displayImage(photoUrl, imageView,displayOptions,new ImageLoadingListener()
        {

            @Override
            public void onLoadingStarted(String imageUri, View view)
            {
                progressDialog.show();
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason)
            {
                // cancel the progressbar
                progressDialog.dismiss();
            }

            @Override
            public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage)
            {
                progressDialog.dismiss();
                // Takes the bitmap from the ImageView's current drawable rather than the
                // loadedImage argument; the cast throws if that drawable is not a BitmapDrawable.
                BitmapDrawable drawable = (BitmapDrawable) imageView.getDrawable();
                Bitmap bitmap = drawable.getBitmap();
                Log.i("bitmap", bitmap+"=");
                // Swaps visibility so that only the TouchImageView, now holding the bitmap, is
                // seen.
                imageView.setVisibility(View.GONE);
                photoView.setVisibility(View.VISIBLE);

                photoView.setImageBitmap(bitmap);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view)
            {
                progressDialog.dismiss();
            }
        });
    }
    @Override
    public void onStart() {
        super.onStart();
        // The analytics session spans onStart to onStop.
        FlurryAgent.onStartSession(getActivity(), getString(R.string.flurry_project_id));
    }

    @Override
    public void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(getActivity());
    }
}

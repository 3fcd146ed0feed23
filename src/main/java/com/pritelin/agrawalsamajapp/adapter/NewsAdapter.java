/*
 * Turns the entries of newsList into news_item rows and sends row actions either to other screens
 * or to the server. onBindViewHolder refills a recycled NewsViewHolder on every bind, resetting
 * each view's visibility. openPhoto, playAudio and playVideo put the item's FileUrl into a Bundle
 * and ask MainActivity to swap in the matching fragment. The forward icon opens a picker built
 * from groups; choosing a group posts that group's id and the news id through ApiClient and shows
 * the server's ResponseMsg. All thumbnails share the ImageLoader singleton and one set of display
 * options.
 */
package com.pritelin.agrawalsamajapp.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pritelin.agrawalsamajapp.MainActivity;
import com.pritelin.agrawalsamajapp.R;
import com.pritelin.agrawalsamajapp.fragment.NewsAudioFragment;
import com.pritelin.agrawalsamajapp.fragment.NewsPhotoFragment;
import com.pritelin.agrawalsamajapp.fragment.NewsVideoFragment;
import com.pritelin.agrawalsamajapp.model.GroupDetail;
import com.pritelin.agrawalsamajapp.model.News_List;
import com.pritelin.agrawalsamajapp.net.ApiCallback;
import com.pritelin.agrawalsamajapp.net.ApiClient;
import com.pritelin.agrawalsamajapp.net.ApiError;
import com.pritelin.agrawalsamajapp.util.ConnectionHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * Binds a group's news items into rows: the share text in its chosen colour, the thumbnail of photo
 * and video items, the post time, and a forward icon that sends the item to another of the user's
 * groups. A tap on a row is dispatched by NewsViewHolder to openPhoto, playAudio or playVideo.
 */
public class NewsAdapter extends RecyclerView.Adapter<NewsViewHolder> {
	/**
	 * Read by position in onBindViewHolder and the open methods; its size is what getItemCount
	 * reports.
	 */
	List<News_List> newsList;
	/**
	 * Dialog entries follow this list's order, so the index of a tapped entry maps straight back
	 * to its GroupDetail.
	 */
	ArrayList<GroupDetail> groups;
	/**
	 * Must be a MainActivity, because the open methods cast it; it also hosts the dialogs and
	 * toasts.
	 */
	Activity activity;
	ImageLoader imageLoader;
	DisplayImageOptions displayOptions;

	public NewsAdapter(Activity activity, List<News_List> newsList, ArrayList<GroupDetail> groups) {
		// Both lists are kept by reference, so items the caller appends show after a notify call.
		this.activity = activity;
		this.newsList = newsList;
		this.groups = groups;

		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(activity));
		// One options object serves every row. The placeholder shows while loading, for an empty
		// URL and on failure. RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888 and has
		// no alpha channel. EXACTLY scales the image to the target view's size.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.noimageavailable)
				.showImageForEmptyUri(R.drawable.noimageavailable)
				.showImageOnFail(R.drawable.noimageavailable)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	@Override
	public NewsViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		// attachToRoot is false because RecyclerView attaches the row itself; the parent only
		// supplies the layout params.
		View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.news_item, viewGroup, false);
		return new NewsViewHolder(this, itemView);
	}

	@Override
	public void onBindViewHolder(NewsViewHolder viewHolder, int i) {
		// news and holder are final so the image listener and the click listener below can capture
		// them.
		final News_List news = newsList.get(i);
		final NewsViewHolder holder = viewHolder;

		// A null or empty share text hides the text view, so an item with only media shows no
		// blank line.
		if (news.ShareText != null && news.ShareText.length() > 0) {
			holder.shareText.setVisibility(View.VISIBLE);
			holder.shareText.setText(news.ShareText);
			holder.shareText.setTextColor(textColorOf(news.Textcolor));
		} else {
			holder.shareText.setVisibility(View.GONE);
		}
		holder.postDate.setText(news.PostTime);
		// progressBar and photoSize are hidden on every bind and are never shown in this class.
		holder.progressBar.setVisibility(View.GONE);
		holder.photoSize.setVisibility(View.GONE);

		// Visibility is set in every branch because a recycled holder keeps the previous row's state.
		if ("photo".equals(news.ContentType) || "video".equals(news.ContentType)) {
			holder.thumbImage.setVisibility(View.VISIBLE);
			holder.videoPlaceholder.setVisibility("video".equals(news.ContentType) ? View.VISIBLE : View.GONE);
			// The listener only toggles thumbProgress. The loader puts the bitmap, or the
			// placeholder on failure, into thumbImage itself.
			imageLoader.displayImage(news.ThumbnailUrl, holder.thumbImage, displayOptions, new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					holder.thumbProgress.setVisibility(View.VISIBLE);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					holder.thumbProgress.setVisibility(View.GONE);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					holder.thumbProgress.setVisibility(View.GONE);
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					holder.thumbProgress.setVisibility(View.GONE);
				}
			});
		} else {
			// Cancelling keeps a load still running for this holder's previous item from drawing
			// into the view that is now hidden.
			imageLoader.cancelDisplayTask(holder.thumbImage);
			holder.thumbImage.setVisibility(View.GONE);
			holder.videoPlaceholder.setVisibility(View.GONE);
			holder.thumbProgress.setVisibility(View.GONE);
		}

		// A new listener on every bind captures this row's item, so a recycled holder forwards the
		// item it currently shows.
		holder.forwardIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showForwardDialog(news);
			}
		});
	}

	@Override
	public int getItemCount() {
		return newsList.size();
	}

	/**
	 * The colour is stored by name, as the share screens send it from R.array.color_list (Green,
	 * Orange, Yellow, Blue, Red). An unknown or missing name shows the text in black.
	 */
	static int textColorOf(String name) {
		// Names match case-insensitively: "green" gives rgb(0, 128, 0), while "Purple" falls
		// through every check and gives black.
		if (name == null) {
			return Color.BLACK;
		}
		if (name.equalsIgnoreCase("Green")) {
			return Color.rgb(0, 128, 0);
		}
		if (name.equalsIgnoreCase("Orange")) {
			return Color.rgb(255, 140, 0);
		}
		if (name.equalsIgnoreCase("Yellow")) {
			return Color.rgb(218, 165, 32);
		}
		if (name.equalsIgnoreCase("Blue")) {
			return Color.BLUE;
		}
		if (name.equalsIgnoreCase("Red")) {
			return Color.RED;
		}
		return Color.BLACK;
	}

	void openPhoto(int position) {
		// position indexes newsList, and the new fragment reads the URL under the key "photo_url".
		Bundle bundle = new Bundle();
		bundle.putString("photo_url", newsList.get(position).FileUrl);
		((MainActivity) activity).replaceFragment(new NewsPhotoFragment(), bundle, "otherFragment");
	}

	void playAudio(int position) {
		Bundle bundle = new Bundle();
		// NewsAudioFragment reads this "audio_url" key in initData and starts its download from
		// it.
		bundle.putString("audio_url", newsList.get(position).FileUrl);
		((MainActivity) activity).replaceFragment(new NewsAudioFragment(), bundle, "otherFragment");
	}

	void playVideo(int position) {
		Bundle bundle = new Bundle();
		bundle.putString("video_url", newsList.get(position).FileUrl);
		((MainActivity) activity).replaceFragment(new NewsVideoFragment(), bundle, "otherFragment");
	}

	/**
	 * Lists the user's groups; tapping one forwards the item to it.
	 */
	void showForwardDialog(final News_List news) {
		// Names are copied in list order, so the which index the dialog reports equals the index
		// into groups.
		String[] groupNames = new String[groups.size()];
		for (int i = 0; i < groups.size(); i++) {
			groupNames[i] = groups.get(i).GroupName;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("Forward to group");
		builder.setItems(groupNames, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				forwardNews(groups.get(which).GroupId, news.Id);
			}
		});
		// A null listener makes Cancel simply dismiss the dialog.
		builder.setNegativeButton("Cancel", null);
		builder.create().show();
	}

	void forwardNews(String groupId, String newsId) {
		ConnectionHelper connectionHelper = ConnectionHelper.getInstance();
		// When offline, an alert is shown and no request is made.
		if (!connectionHelper.isConnected()) {
			connectionHelper.showNoConnectionAlert(activity);
			return;
		}
		ApiClient.getService().forwardNews(groupId, newsId, new ApiCallback<Response>() {
			@Override
			public void onError(ApiError error) {
				// On error the message is shown both in the log and as a long toast.
				Log.d("forwardNews Error: ", error.getErrorMessage());
				Toast.makeText(activity, error.getErrorMessage(), Toast.LENGTH_LONG).show();
			}

			@Override
			public void success(Response response, Response response2) {
				// The cast needs a TypedByteArray body, and the bytes are decoded with the
				// platform default charset, which is UTF-8 on Android.
				String body = new String(((TypedByteArray) response.getBody()).getBytes());
				Log.d("forwardNews Response: ", body);
				// If the body is not JSON or has no ResponseMsg, only the stack trace is printed
				// and no toast appears.
				try {
					JSONObject resObj = new JSONObject(body);
					Toast.makeText(activity, resObj.getString("ResponseMsg"), Toast.LENGTH_LONG).show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}

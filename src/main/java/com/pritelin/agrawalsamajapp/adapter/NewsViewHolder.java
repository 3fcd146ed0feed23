/*
 * Holds the views of one news row and sends a tap on the row to NewsAdapter according to the
 * item's content type. "photo", "audio" and "video" each call their own adapter method with the
 * row position, and any other type does nothing. The view fields are public.
 */
package com.pritelin.agrawalsamajapp.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritelin.agrawalsamajapp.R;

public class NewsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
	public ProgressBar progressBar, thumbProgress;
	public ImageView thumbImage, videoPlaceholder, forwardIcon;
	public TextView shareText, postDate, photoSize;
	public RelativeLayout mainLayout;
	final NewsAdapter adapter;

	public NewsViewHolder(NewsAdapter newsAdapter, View itemView) {
		super(itemView);

		adapter = newsAdapter;

		mainLayout = (RelativeLayout) itemView.findViewById(R.id.main_relavit);
		progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar1);
		thumbImage = (ImageView) itemView.findViewById(R.id.news_thum_image);
		videoPlaceholder = (ImageView) itemView.findViewById(R.id.iv_video_placeholder);
		forwardIcon = (ImageView) itemView.findViewById(R.id.imageView_forword);
		shareText = (TextView) itemView.findViewById(R.id.share_text);
		postDate = (TextView) itemView.findViewById(R.id.text_post_date);
		photoSize = (TextView) itemView.findViewById(R.id.text_photo_size);
		thumbProgress = (ProgressBar) itemView.findViewById(R.id.progressBarNewsThumbImage);
		itemView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The comparison is case-sensitive, so "Photo" matches none of the branches.
		if (adapter.newsList.get(getPosition()).ContentType.equals("photo")) {
			adapter.openPhoto(getPosition());
		} else if (adapter.newsList.get(getPosition()).ContentType.equals("audio")) {
			adapter.playAudio(getPosition());
		} else if (adapter.newsList.get(getPosition()).ContentType.equals("video")) {
			adapter.playVideo(getPosition());
		}
	}
}

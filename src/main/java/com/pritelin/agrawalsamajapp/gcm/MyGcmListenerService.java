/*
 * Turns incoming push messages into system notifications for a user whose stored user id is not
 * empty. onMessageReceived reads the preferences and the message bundle and sets the settings and
 * context fields. Only then does it call sendNotification, which relies on both fields being set.
 * The notification opens MainActivity with the message's group id and name as extras, and the
 * static count supplies its id.
 */
package com.pritelin.agrawalsamajapp.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;
import com.pritelin.agrawalsamajapp.AgarwalSamajApplication;
import com.pritelin.agrawalsamajapp.MainActivity;
import com.pritelin.agrawalsamajapp.R;
import com.pritelin.agrawalsamajapp.util.AppPreferences;

public class MyGcmListenerService extends GcmListenerService {

	AppPreferences settings;
	Context context;
	/**
	 * Source of notification ids. It starts at 0 and goes up by one after each posted
	 * notification, so the third one gets id 2 and none replaces an earlier one. Being static, it
	 * restarts at 0 in a new process.
	 */
	public static int count=0;
	/**
	 * Called when message is received.
	 * 
	 * @param from
	 *            SenderID of the sender.
	 * @param data
	 *            Data bundle containing message data as key/value pairs.
	 */
	@Override
	public void onMessageReceived(String from, Bundle data) {
		settings = AppPreferences.getInstance();
		if(!settings.getUserId().equals("")){
			context =AgarwalSamajApplication.appContext;

			Log.d("MyGcmListenerService", "From: " + from);
			Log.i("get Group_Id", "" + data.getString("Group_Id"));
			Log.i("get GroupName", "" + data.getString("GroupName"));
			Log.i("get message", "" + data.getString("gcm_message"));
			String GcmNewsId = data.getString("Group_Id");
			String GcmGroupName = data.getString("GroupName");
			String message = data.getString("gcm_message");
			
			// With notifications turned off, the message is dropped and count stays unchanged.
			if(settings.isNotificationShow()){
				/**
				 * Create and show notification
				 */
				sendNotification(GcmNewsId,GcmGroupName,message);
				count =count+1;
			}
		
		}

	}

	/**
	 * Create and show a simple notification containing the received GCM
	 * message.
	 * 
	 * @param message
	 *            GCM message received.
	 */
	private void sendNotification(String GcmNewsId, String GcmGroupName,String message) {
		Intent intent = new Intent(context, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);	
		// A fresh data URI and action on each call make every Intent distinct. With the same
		// request code 0, Android then creates a new PendingIntent instead of reusing one that
		// still carries an earlier message's extras.
		intent.setData(Uri.parse("custom://" + System.currentTimeMillis()));
        intent.setAction("actionstring" + System.currentTimeMillis());
        intent.putExtra("CallNew","Yes");
		intent.putExtra("GroupId", GcmNewsId);
		intent.putExtra("GroupName", GcmGroupName);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0 /* Request code */, intent,PendingIntent.FLAG_ONE_SHOT);
		Notification notification;
		// Both branches build the same notification, which cancels itself on tap; the sound
		// setting only decides whether the default notification tone is added.
		if(settings.isNotificationSound()){
			 notification = new NotificationCompat.Builder(context)
					 .setContentTitle(context.getString(R.string.app_name))
					 .setContentText(message)
					 .setSmallIcon(R.drawable.ic_launcher)
					 .setContentIntent(pendingIntent)
					 .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
					 .setAutoCancel(true)
					 .build();
		}else{
			notification = new NotificationCompat.Builder(context)
			.setContentTitle(context.getString(R.string.app_name))
			.setContentText(message)
			.setSmallIcon(R.drawable.ic_launcher)
			.setContentIntent(pendingIntent)
			.setAutoCancel(true)
			.build();
		}
		
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(NOTIFICATION_SERVICE);
		notificationManager.notify(count, notification);
	}
}

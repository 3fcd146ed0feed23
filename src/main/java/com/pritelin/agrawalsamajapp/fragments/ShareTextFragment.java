/*
 * Screen for writing a text item and sharing it to the session's current group. bindViews uses the
 * arguments to decide whether the text is forwarded, fills the editor, and wires the character
 * counter, the color spinner and the share button. onClick checks the text, stamps the current
 * local date and time and calls shareText, which shows the progress dialog and sends the request.
 * ShareTextCallback then dismisses the dialog and either opens the success alert, whose Ok returns
 * to the news list, or toasts the server message. The helper listeners in this package read and
 * write this fragment's package-private fields, such as textColor, progressDialog and session.
 */
package com.pritelin.agrawalsamajapp.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.pritelin.agrawalsamajapp.MainActivity;
import com.pritelin.agrawalsamajapp.R;
import com.pritelin.agrawalsamajapp.net.ApiClient;
import com.pritelin.agrawalsamajapp.util.AppPreferences;
import com.pritelin.agrawalsamajapp.util.ConnectionHelper;
import com.pritelin.agrawalsamajapp.util.DateTimeUtils;

import java.util.Calendar;

public class ShareTextFragment extends Fragment implements View.OnClickListener {

	EditText editText;
	TextView charCountText;
	Button shareButton;
	Spinner colorSpinner;
	ProgressDialog passwordDialog, progressDialog;
	InputMethodManager inputMethodManager;
	/**
	 * Stays "No" for a new message. bindViews sets "Yes" when arguments are present, and onClick
	 * then refuses to send.
	 */
	String isForwarded = "No";
	/**
	 * textColor is written by ColorSelectedListener when the spinner selection changes, and by
	 * bindViews for forwarded text.
	 */
	String shareText, shareDate, shareTime, textColor;
	ConnectionHelper connectionHelper;
	AppPreferences session;

	/**
	 * Created with the instance, so it is ready before bindViews attaches it to the spinner.
	 */
	AdapterView.OnItemSelectedListener itemSelectedListener = new ColorSelectedListener(this);
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.share_text_layout, container,
				false);

		initialize();
		bindViews(rootView);

		return rootView;
	}

	private void initialize() {

		connectionHelper = ConnectionHelper.getInstance();
		session = AppPreferences.getInstance();

		// Shown by shareText and dismissed by ShareTextCallback on both outcomes.
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setMessage("Sharing News...");
		progressDialog.setCancelable(false);
		progressDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		
		passwordDialog = new ProgressDialog(getActivity());
		passwordDialog.setMessage("Verifying Your password...");
		passwordDialog.setCancelable(false);
		passwordDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
	}

	private void bindViews(View view) {

		editText = (EditText) view.findViewById(R.id.edit_share_text);
		shareButton = (Button) view.findViewById(R.id.btn_text_share);
		charCountText = (TextView) view.findViewById(R.id.textcount);
		colorSpinner = (Spinner) view.findViewById(R.id.color_spinner);

		// forwarded text arrives as arguments; without arguments this is a new message
		try {
			// For a new message getArguments() is null, so this line throws and the catch marks
			// the text as not forwarded. When arguments are present, the text counts as forwarded
			// even if the keys are absent.
			editText.setText(getArguments().getString("ShareText"));
			textColor = getArguments().getString("Textcolor");
			isForwarded = "Yes";
		}

		catch (Exception e) {
			isForwarded = "No";
			Log.e("Not Define Argument", "First Time True");
		}

		inputMethodManager = (InputMethodManager) getActivity()
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		// Hides the soft keyboard when the screen opens.
		inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);

		editText.addTextChangedListener(new ShareTextWatcher(this));
		shareButton.setOnClickListener(this);

		ArrayAdapter<CharSequence> arrayAdapter = ArrayAdapter
				.createFromResource(getActivity(), R.array.color_list,
						R.layout.spinner_item);
		arrayAdapter.setDropDownViewResource(
				android.R.layout.simple_spinner_dropdown_item);
		colorSpinner.setAdapter(arrayAdapter);
		colorSpinner.setOnItemSelectedListener(itemSelectedListener);
	}

	@Override
	public void onClick(View view) {

		if (view == shareButton) {

			DateTimeUtils.hideKeyboard(getActivity());
			inputMethodManager = (InputMethodManager) getActivity()
					.getSystemService(Activity.INPUT_METHOD_SERVICE);

			if (connectionHelper.isConnected()) {

				// Forwarded text is never sent from here; only a toast appears.
				if (isForwarded.equals("Yes")) {

					Toast.makeText(getActivity(), "Forworded Message",
							Toast.LENGTH_LONG).show();

				} else {

					// Only non-empty text is sent; empty text opens the Ok alert instead.
					if (editText.getText().toString().length() != 0
							&& editText.getText().toString().length() >= 0) {

						shareText = editText.getText().toString();
						
						Calendar c = Calendar.getInstance();
						int year = c.get(Calendar.YEAR);
						// Calendar.MONTH counts from 0, so 1 is added: a month index of 2 becomes
						// 3 and is padded to "03", and day 7 becomes "07".
						int month = c.get(Calendar.MONTH) + 1;
						int day = c.get(Calendar.DAY_OF_MONTH);
						int hour = c.get(Calendar.HOUR_OF_DAY);
						int minute = c.get(Calendar.MINUTE);
						int second = c.get(Calendar.SECOND);

						// The date is in year-month-day order, and shareText joins it to shareTime
						// with one space.
						shareDate = String.valueOf(year) + "-"
								+ String.valueOf(month < 10 ? "0" + month : month)
								+ "-"
								+ String.valueOf(day < 10 ? "0" + day : day);
						
						// Hour, minute and second are padded to two digits. For example, 9, 5 and 3
						// give "09:05:03".
						shareTime = String.valueOf(hour < 10 ? "0" + hour : hour)
								+ ":"
								+ String.valueOf(minute < 10 ? "0" + minute
										: minute) + ":" + String.valueOf(second < 10 ? "0" + second : second);
						shareText();
						

					} else {

						showAlert("Please Enter Text");
					}

				}
			} else {
				connectionHelper.showNoConnectionAlert(getActivity());
			}

		}
	}
	
	private void shareText() {
		progressDialog.show();
		// The arguments are positional: text, user id, the fixed type "text", device id, the
		// combined timestamp, group id and color, so their order must match the service method.
		ApiClient.getService().shareTextNews(
				shareText,
				session.getUserId(),
				"text",
				MainActivity.deviceId,
				shareDate + " " + shareTime,
				session.getGroupId(),
				textColor,
				new ShareTextCallback(this));
	}
	
	
	private void showAlert(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(getResources().getString(R.string.app_name));
		builder.setMessage(message);
		builder.setPositiveButton("Ok", new OkDismissListener(this));
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	/**
	 * Not cancelable, so the user must press Ok, which runs ShareSuccessListener and leaves this
	 * screen.
	 */
	final void showSuccessAlert(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(getResources().getString(R.string.app_name));
		builder.setMessage(message);
		builder.setCancelable(false);
		builder.setPositiveButton("Ok", new ShareSuccessListener(this));
		AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	public void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(getActivity(), getString(R.string.flurry_project_id));
	}

	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(getActivity());
	}
	
}

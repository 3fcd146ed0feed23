/*
 * Runs the login screen. A stored user id sends the user straight to MainActivity; otherwise the
 * form is checked, the login API is called, and the JSON reply either stores the user id and role
 * and opens MainActivity, or shows the server's message. A forgot-password dialog checks an email
 * address and calls the reset API, then shows the server's reply. One shared progress dialog is
 * shown before each request and dismissed on each callback path. A Flurry session is opened in
 * onStart and closed in onStop.
 */
package com.pritelin.agrawalsamajapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.pritelin.agrawalsamajapp.gcm.RegistrationIntentService;
import com.pritelin.agrawalsamajapp.net.ApiCallback;
import com.pritelin.agrawalsamajapp.net.ApiClient;
import com.pritelin.agrawalsamajapp.net.ApiError;
import com.pritelin.agrawalsamajapp.util.AppPreferences;
import com.pritelin.agrawalsamajapp.util.ConnectionHelper;
import com.pritelin.agrawalsamajapp.util.DateTimeUtils;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class Login_Activity extends Activity {

    EditText contactNumberField, passwordField;
    /**
     * handleLoginResponse fills responseCode and message from each reply, so they hold the latest
     * server answer.
     */
    String contactNumber, password, message, responseCode;
    Button loginButton;
    TextView newUserView, forgotPasswordView;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login);

        contactNumberField = (EditText) findViewById(R.id.edt_contact_number);
        passwordField = (EditText) findViewById(R.id.edt_user_password);
        loginButton = (Button) findViewById(R.id.btn_login);
        newUserView = (TextView) findViewById(R.id.textView_NewUser);
        forgotPasswordView = (TextView) findViewById(R.id.txtForgotPwd);

        // The same dialog serves both login and password reset.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        // Non-cancelable, so the user cannot dismiss it while a request is in flight; only the
        // callbacks close it.
        progressDialog.setCancelable(false);

        // A non-empty stored user id means an earlier login succeeded, so the form is skipped.
        // finish() does not return from onCreate, so the listener below is still attached while
        // the activity closes.
        if (!(AppPreferences.getInstance().getUserId().equals(""))) {

            startActivity(new Intent(Login_Activity.this, MainActivity.class));
            finish();
        }

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DateTimeUtils.hideKeyboard(Login_Activity.this);

                contactNumber = contactNumberField.getText().toString().trim();
                password = passwordField.getText().toString().trim();

                // Both checks run on trimmed text, so input of only spaces counts as empty. Each
                // branch clears the error on the other field once that field passes.
                if (contactNumber.equals("")) {
                    contactNumberField.setError("Please Enter Contact Number.");
                    contactNumberField.requestFocus();
                } else if (password.equals("")) {
                    passwordField.setError("Please enter password.");
                    passwordField.requestFocus();
                    contactNumberField.setError(null);
                } else {
                    passwordField.setError(null);

                    // When offline, the alert is shown and no request is sent.
                    if(ConnectionHelper.getInstance().isConnected()) {
                        progressDialog.show();
                        ApiClient.getService().userLogin(contactNumber, password, new ApiCallback<Response>() {
                            @Override
                            public void onError(ApiError error) {
                                progressDialog.dismiss();
                                // A failed call only logs the error, so the user sees the dialog
                                // close with no message.
                                Log.d("Login Error: ", ""+error.getErrorMessage());
                            }

                            @Override
                            public void success(Response response, Response response2) {
                                Log.d("Login Response: ", "Success");
                                // The body is read as raw bytes and decoded with the platform
                                // default charset. handleLoginResponse dismisses the progress
                                // dialog, so it is not dismissed here.
                                handleLoginResponse(new String(((TypedByteArray) response.getBody()).getBytes()));
                            }
                        });
                    }
                    else {
                        ConnectionHelper.getInstance().showNoConnectionAlert(Login_Activity.this);
                    }
                }

            }
        });
    }

    /**
     * Expects a JSON object with ResponseCode and ResponseMsg, plus UserId and UserRole when the
     * code is "1". A missing key throws JSONException, which is caught below.
     */
    public void handleLoginResponse(String result) {
        try {
            JSONObject jsonResponse = new JSONObject(result);

            responseCode = jsonResponse.getString("ResponseCode");
            message = jsonResponse.getString("ResponseMsg");

            // "1" is success; any other code is a refusal, with the server message shown.
            if (responseCode.equals("1")) {

                String userId = jsonResponse.getString("UserId");
                AppPreferences.getInstance().setUserId(userId);
                // The server's UserRole is stored through setStatus.
                AppPreferences.getInstance().setStatus(jsonResponse.getString("UserRole"));

                // Registration starts only when no GCM id is stored yet, so repeat logins don't
                // start the service again. The service runs on its own while MainActivity opens.
                if (AppPreferences.getInstance().getGcmRegistrationId().equals("")) {
                    startGcmRegistration();
                }

                progressDialog.dismiss();

                startActivity(new Intent(this, MainActivity.class));
                finish();
            }
            else {
                progressDialog.dismiss();
                Toast.makeText(Login_Activity.this, message, Toast.LENGTH_LONG).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            progressDialog.dismiss();
        }
    }

    public void startGcmRegistration() {

        if (checkPlayServices()) {
            Intent intent = new Intent(this, RegistrationIntentService.class);
            startService(intent);
        }
    }

    /**
     * Returns true only when Play Services reports SUCCESS. A recoverable error shows Google's
     * fix-up dialog with request code 9000. Any other error finishes this activity. Either failure
     * skips GCM registration.
     */
    private boolean checkPlayServices() {
        int playServicesAvailable = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        int requestCode = 9000;
        if (playServicesAvailable != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(playServicesAvailable)) {
                GooglePlayServicesUtil.getErrorDialog(playServicesAvailable, this, requestCode).show();
            } else {
                Log.i("LoginActivity", "This device is not supported.");
                finish();
            }
            return false;
        }
        return true;
    }

    /**
     * Takes a View so it can act as a layout onClick handler. Builds a dialog from the
     * forgot_password layout with OK and Cancel buttons.
     */
    public void forgotPasswordDialog(View view) {

        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        LayoutInflater inflater = getLayoutInflater();
        View dialoglayout = inflater.inflate(R.layout.forgot_password, null);
        // Keeps the soft keyboard hidden when the dialog opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        alert.setView(dialoglayout);
        alert.setCancelable(false);
        alert.setTitle("Forgot Password");

        final EditText emailField = (EditText) dialoglayout.findViewById(R.id.edt_email);

        // AlertDialog buttons close the dialog on click. After an invalid address, the user gets a
        // toast and must reopen the dialog to try again.
        alert.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                if(ConnectionHelper.getInstance().isConnected()) {

                    String emailStr = emailField.getText().toString();

                    if (emailStr.equals("") || !Patterns.EMAIL_ADDRESS.matcher(emailStr).matches()) {
                        Toast.makeText(Login_Activity.this, "Email address is invalid ", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        requestPasswordReset(emailStr);
                    }
                }
                else {
                    ConnectionHelper.getInstance().showNoConnectionAlert(Login_Activity.this);
                }
            }
        });

        alert.setNegativeButton(getResources().getString(R.string.cancle), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = alert.create();
        alertDialog.show();
    }

    public void requestPasswordReset(String emailAddress) {
        // Uses the shared progress dialog. It is closed in onError or at the top of
        // handlePasswordResetResponse.
        progressDialog.show();
        ApiClient.getService().ForgotPassword(emailAddress, new ApiCallback<Response>() {
            @Override
            public void onError(ApiError error) {
                progressDialog.dismiss();
                Log.d("ForgotPassword Error: ", ""+error.getErrorMessage());
            }

            @Override
            public void success(Response response, Response response2) {
                Log.d("ForgotPassword Response: ", "Success");
                handlePasswordResetResponse(new String(((TypedByteArray) response.getBody()).getBytes()));
            }
        });
    }

    public void handlePasswordResetResponse(String result) {

        // The dialog is dismissed before parsing, so it closes even when the reply is not valid
        // JSON.
        progressDialog.dismiss();
        Log.i("Responce", result);

        JSONObject jsonResponse;
        try {
            jsonResponse = new JSONObject(result);
            // Both branches show the server's ResponseMsg, so the user sees the server's wording
            // whatever the code.
            if ((jsonResponse.getString("ResponseCode").equals("1"))) {

                Toast.makeText(Login_Activity.this, jsonResponse.getString("ResponseMsg"), Toast.LENGTH_LONG).show();

            } else {
                Toast.makeText(Login_Activity.this, jsonResponse.getString("ResponseMsg"), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens registration only when connected. This screen is finished, so Back from registration
     * does not return here.
     */
    public void New_Registration(View view) {
        if(ConnectionHelper.getInstance().isConnected()) {
            startActivity(new Intent(Login_Activity.this, Registration_Activity.class));
            finish();
        }
        else {
            Toast.makeText(Login_Activity.this, "No Internet Connection!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The Flurry session uses the project id from string resources and is paired with
        // onEndSession in onStop.
        FlurryAgent.onStartSession(this, getString(R.string.flurry_project_id));
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }
}

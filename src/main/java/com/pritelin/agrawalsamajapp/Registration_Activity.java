/*
 * Collects a new member's name, phone, optional email, password, a camera profile photo and at
 * least one group, then uploads them as a multipart registration request. onCreate wires the views
 * and asks the server for the group list, which later fills the multi-select spinner. The photo
 * path runs through onActivityResult, which sets imageFile and encodedImage. A register tap copies
 * every field into member strings, and validateInput checks them in a fixed order before it calls
 * registerUser. A successful reply stores the user id and role in AppPreferences, starts the push
 * registration service if Play services allow, and replaces this screen with MainActivity.
 */
package com.pritelin.agrawalsamajapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.pritelin.agrawalsamajapp.util.MultiSelectionSpinner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedFile;

public class Registration_Activity extends Activity implements View.OnClickListener {

    EditText passwordField;
    EditText confirmPasswordField;
    EditText emailField;
    EditText phoneField, fullNameField;
    Button registerButton;
    MultiSelectionSpinner groupSpinner;
    ImageView profileImageView;
    /**
     * Stays empty until a photo has been captured; validateInput uses its length as the sign that
     * a photo exists, while the upload itself sends imageFile.
     */
    String encodedImage = "";
    /**
     * Copies of the form values taken on each register tap, so validateInput and registerUser read
     * one consistent snapshot.
     */
    String responseCode, message, fullName, phone, email, password, confirmPassword, selectedGroups;
    JSONArray groupArray;
    /**
     * Parallel lists filled by loadGroups: the name at index i belongs to the id at index i.
     */
    List<String> groupNames, groupIds;
    ConnectionHelper connectivityHelper;
    AppPreferences prefManager;
    AsyncTask<Void, Void, Void> asyncTask;
    /**
     * Set in onActivityResult to the file behind the saved image; registerUser reads its path, so
     * it must be set before the upload runs.
     */
    File imageFile;
    ProgressDialog progressDialog;
    /**
     * Static, so its value is shared by every instance and, being public, readable from other
     * classes once initViews has run.
     */
    public static String deviceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.registaration);
        // Keeps the soft keyboard closed when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        initViews();
        // Groups are requested during creation; the reply fills the spinner later, on the
        // callback.
        loadGroups();
    }

    private void initViews() {
        passwordField = (EditText) findViewById(R.id.Edt_Password);
        confirmPasswordField = (EditText) findViewById(R.id.Edt_Confirm_password);
        emailField = (EditText) findViewById(R.id.edt_Emialid);
        phoneField = (EditText) findViewById(R.id.phonenumber);
        fullNameField = (EditText) findViewById(R.id.edifullname);
        groupSpinner = (MultiSelectionSpinner) findViewById(R.id.buttonSelectionGrp);
        profileImageView = (ImageView) findViewById(R.id.imageButton);
        registerButton = (Button) findViewById(R.id.register);
        groupNames = new ArrayList<>();
        groupIds = new ArrayList<>();
        profileImageView.setOnClickListener(this);
        connectivityHelper = ConnectionHelper.getInstance();
        registerButton.setOnClickListener(this);
        prefManager = AppPreferences.getInstance();
        // selectedCount is a static counter on the spinner class, so it is reset here to stop a
        // count left by an earlier screen from carrying into this form.
        MultiSelectionSpinner.selectedCount = 0;
        deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageButton:
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // With no output extra, the camera returns a small thumbnail Bitmap in the result
                // extras, which onActivityResult reads under request code 100.
                startActivityForResult(intent, 100);
                break;
            case R.id.register:
                // When offline, a tap only shows the alert; no field is read or validated.
                if (!connectivityHelper.isConnected()) {
                    connectivityHelper.showNoConnectionAlert(Registration_Activity.this);
                } else {
                    DateTimeUtils.hideKeyboard(Registration_Activity.this);
                    // Values are trimmed, so a field holding only spaces counts as empty during
                    // validation.
                    selectedGroups = groupSpinner.getSelectedItemsAsString();
                    password = passwordField.getText().toString().trim();
                    confirmPassword = confirmPasswordField.getText().toString().trim();
                    email = emailField.getText().toString().trim();
                    phone = phoneField.getText().toString().trim();
                    fullName = fullNameField.getText().toString().trim();
                    validateInput();
                }
                break;
        }

    }


    /**
     * Stops at the first failed check, sets an error on that field and focuses it; the order is
     * name, phone, password, confirmation, photo, email, then group count. Example: phone
     * "987654321" has length 9 and fails, while "9876543210" has length 10 and passes; any length
     * of 10 or more passes.
     */
    private void validateInput() {

        if (fullName.equals("")) {
            Log.e("fullname : ", "Blank");
            fullNameField.setError("Please Enter Full Name.");
            fullNameField.requestFocus();
        } else if (phone.equals("")) {
            Log.e("phone : ", "Blank");
            fullNameField.setError(null);
            phoneField.setError("Please enter your contact number");
            phoneField.requestFocus();
        }else if(phone.length()<=9){
            Log.e("phone : ", "phone.length()<9");
            fullNameField.setError(null);
            phoneField.setError(null);
            phoneField.setError("Contact number must be 10 digit");
            phoneField.requestFocus();
        }else if (password.equals("")) {
            Log.e("password : ", "Blank");
            phoneField.setError(null);
            passwordField.setError("Please Enter Password");
            passwordField.requestFocus();
        } else if (confirmPassword.equals("")) {
            Log.e("repassword : ", "Blank");
            passwordField.setError(null);
            confirmPasswordField.setError("Please Enter Confirm-Password");
            confirmPasswordField.requestFocus();
        } else if (!password.equals(confirmPassword)) {
            Log.e("Confirm password not match : ", "Confirm password not match");
            passwordField.setError(null);
            confirmPasswordField.setError(null);
            confirmPasswordField.setError("Confirm password not match");
            confirmPasswordField.requestFocus();
        } else if (encodedImage.length() < 1) {
            Log.e("send_image : ", "Blank");
            phoneField.setError(null);
            emailField.setError(null);
            Toast.makeText(Registration_Activity.this, "Please select a profile image", Toast.LENGTH_SHORT).show();
        } else if (!email.equals("") && !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            Log.e("email : ", "Blank");
            confirmPasswordField.setError(null);
            emailField.setError("Please Enter Valid Email address");
            emailField.requestFocus();
        } else {
            Log.e("Complate Run : ", "OK");
            phoneField.setError(null);
            emailField.setError(null);
            passwordField.setError(null);
            confirmPasswordField.setError(null);
            fullNameField.setError(null);
            // The group rule is checked last, after every field error has been cleared, and it
            // reports through a toast instead of a field error.
            int selectedItemCount = MultiSelectionSpinner.selectedCount;
            Log.i("selected group count", "" + MultiSelectionSpinner.selectedCount);
            if (selectedItemCount > 0) {
                registerUser();
            } else {
                Toast.makeText(Registration_Activity.this, "You must have to select atleast one group", Toast.LENGTH_SHORT).show();
            }

        }
    }


    /**
     * Shows a non-cancelable progress dialog, then sends the name, email, phone, password, the
     * device's ANDROID_ID, the platform string "android", the stored GCM registration id, the
     * selected groups string and the photo file in one call.
     */
    public void registerUser() {
        progressDialog = new ProgressDialog(Registration_Activity.this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        // The photo goes as a file part built from imageFile's path; encodedImage is not part of
        // the request.
        TypedFile typedFile = new TypedFile("multipart/form-data", new File(imageFile.getAbsolutePath()));

        ApiClient.getService().userRegistration(fullNameField.getText().toString().trim(), email, phone, password, Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID), "android", AppPreferences.getInstance().getGcmRegistrationId(), selectedGroups, typedFile, new ApiCallback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                progressDialog.dismiss();
                Log.d("Registration Response: ", "Success");
                // The raw body bytes are decoded to text with the platform default charset before
                // JSON parsing.
                String result = new String(((TypedByteArray) response.getBody()).getBytes());
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(result);
                    responseCode = jsonObject.getString("ResponseCode");
                    message = jsonObject.getString("ResponseMsg");
                    // "0" means the server refused and its message is shown; "1" means success;
                    // any other code just leaves the dialog dismissed. A missing key throws
                    // JSONException, which is only printed.
                    if (responseCode.equals("0")) {
                        Toast.makeText(Registration_Activity.this, message, Toast.LENGTH_SHORT).show();
                    } else if (responseCode.equals("1")) {

                        String s = jsonObject.getString("userid");
                        Log.i("entered", s);
                        Toast.makeText(Registration_Activity.this, "Registration Successfull.Your request for new group is sent for approval to admin.Once your requests are approved you will be able to see the groups and news.", Toast.LENGTH_SHORT).show();

                        // The new id and role are saved before the GCM service and MainActivity
                        // are started, so both start after the preferences hold them.
                        prefManager.setUserId(s);
                        prefManager.setStatus(jsonObject.getString("UserRole"));
                        startGcmService();
                        Intent intent = new Intent(Registration_Activity.this, MainActivity.class);
                        startActivity(intent);
                        // finish removes this form, so Back from MainActivity does not return to
                        // it.
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ApiError error) {
                progressDialog.dismiss();
                Log.d("Registration Error: ", error.getErrorMessage() + "");
                Toast.makeText(Registration_Activity.this, error.getErrorMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * The push service starts only when Play services are usable; otherwise checkPlayServices has
     * already shown a dialog or closed the screen.
     */
    public void startGcmService() {
        if (checkPlayServices()) {
            Intent intent = new Intent(this, RegistrationIntentService.class);
            startService(intent);
        }
    }

    /**
     * Returns true only on SUCCESS. A user-recoverable state shows the Play services dialog under
     * request code 9000; any other failure logs and finishes the activity. Both failure paths
     * return false.
     */
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this,
                        9000).show();
            } else {
                Log.i("Registration_Activity", "This device is not supported.");
                finish();
            }
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture leaves encodedImage and imageFile as they were, so an earlier photo
        // still counts.
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                try {
                    Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                    java.io.ByteArrayOutputStream byteArrayBitmapStream = new java.io.ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 75, byteArrayBitmapStream);
                    byte[] bytes = byteArrayBitmapStream.toByteArray();
                    profileImageView.setImageBitmap(bitmap);
                    // The thumbnail is written to the shared image store so that a real file
                    // exists for the multipart upload; the returned content Uri is then resolved
                    // to a path.
                    Uri uri = saveImageAndGetUri(getApplicationContext(), bitmap);
                    Log.e("uri from getImagepath", uri.getPath());
                    imageFile = new File(getRealPathFromUri(uri));
                    // Set only once imageFile is, so validation never passes without a file to send.
                    encodedImage = Base64.encodeToString(bytes, Base64.NO_PADDING);
                    Log.i("send_image", encodedImage + "=");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }

    }

    /**
     * insertImage stores the bitmap under the title "Title" and returns the new row's content Uri
     * as a string, which is parsed into a Uri here.
     */
    public Uri saveImageAndGetUri(Context inContext, Bitmap inImage) {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        Log.i("getImageUri path", path);
        return Uri.parse(path);
    }

    // Resolves a media content Uri to its file path
    public String getRealPathFromUri(Uri tempUri) {
        // The query returns the row for that image; moveToFirst positions on it so the DATA column
        // can be read, and the cursor is closed before the path is returned.
        Cursor cursor = getContentResolver().query(tempUri, null, null, null, null);
        cursor.moveToFirst();
        int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
        String path = cursor.getString(idx);
        cursor.close();
        return path;
    }

    /**
     * Fetches every group; on ResponseCode "1" each entry's Id and GroupName are appended to the
     * parallel lists and handed to the spinner. Example: entries {Id "3", GroupName "A"} and {Id
     * "7", GroupName "B"} give names [A, B] and ids [3, 7].
     */
    private void loadGroups() {

        ApiClient.getService().getAllGroup(new ApiCallback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                Log.i("getAllGroupList Response: ", "Success");
                try {
                    String data = new String(((TypedByteArray) response.getBody()).getBytes());
                    JSONObject object = new JSONObject(data);
                    String code = object.getString("ResponseCode");
                    String groupName, id;
                    if (code.equals("1")) {
                        try {
                            // If any entry lacks a key, the inner catch ends the loop and
                            // setItemsAndDisplay is never reached, even for the entries already
                            // read.
                            groupArray = object.getJSONArray("category");
                            for (int i = 0; i < groupArray.length(); i++) {
                                JSONObject obj = groupArray.getJSONObject(i);
                                id = obj.getString("Id");
                                groupName = obj.getString("GroupName");
                                groupNames.add(groupName);
                                groupIds.add(id);
                            }
                            groupSpinner.setItemsAndDisplay(groupNames, groupIds);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        // Any code other than "1" makes the spinner unclickable, so no group can
                        // be picked from it.
                        groupSpinner.setClickable(false);
                        Toast.makeText(Registration_Activity.this, "No groups available", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ApiError error) {
                // Network errors are only logged, and the spinner is left unfilled.
                Log.d("getAllGroupList Error: ", error.getErrorMessage());
            }
        });


    }

    @Override
    protected void onDestroy() {
        // A held task is cancelled with interruption before the superclass teardown.
        if (asyncTask != null) {
            asyncTask.cancel(true);
        }

        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Flurry sessions open in onStart and close in onStop, so each visible period counts as
        // one session.
        FlurryAgent.onStartSession(Registration_Activity.this, this.getString(R.string.flurry_project_id));
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }

}

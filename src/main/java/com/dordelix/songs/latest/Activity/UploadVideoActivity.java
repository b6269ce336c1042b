/*
 * Form for picking a video from the device gallery and entering a title and description. Tapping
 * the image starts a pick on external video media under pickRequestCode. onActivityResult looks up
 * the chosen file's path and sets unsupportedFormat. The upload button validates the title, then
 * the description, then either shows an alert when that flag is set or a toast asking the user to
 * choose a video. Back exits the app through AppExitHelper.
 */
package com.dordelix.songs.latest.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import androidx.appcompat.app.AppCompatActivity;

import com.dordelix.songs.latest.R;

import app.ui.listeners.UploadBackClickListener;

public class UploadVideoActivity extends AppCompatActivity implements View.OnClickListener {

    public UploadVideoActivity activity;

    public int pickRequestCode = 1;

    public EditText titleInput;
    public EditText descriptionInput;

    public ImageView selectVideoView;
    public Button uploadButton;

    public String videoTitle = "";
    public String videoDescription = "";

    /**
     * Set to true by any pick that is not cancelled and returns data. Nothing in this class sets
     * it back to false.
     */
    public boolean unsupportedFormat = false;

    @Override
    public void onBackPressed() {
        AppExitHelper.exit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_video);

        activity = UploadVideoActivity.this;

        uploadButton = findViewById(R.id.btnUpload);
        selectVideoView = findViewById(R.id.imgSelectVideo);

        titleInput = findViewById(R.id.edtTitle);
        descriptionInput = findViewById(R.id.edtDesc);

        ImageView backBtn = findViewById(R.id.imgBackBtn);
        backBtn.setOnClickListener(new UploadBackClickListener(UploadVideoActivity.this));

        uploadButton.setOnClickListener(this);
        selectVideoView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id. Both the upload button and the select image
        // register this activity as their listener.
        switch (view.getId()) {
            case R.id.btnUpload:
                // Trimming makes whitespace-only input count as empty. The title is checked first,
                // so when both fields are empty only the title toast appears.
                videoTitle = titleInput.getText().toString().trim();
                videoDescription = descriptionInput.getText().toString().trim();

                if (videoTitle.equals("")) {
                    Toast.makeText(activity, "Please enter video title", Toast.LENGTH_SHORT).show();
                } else if (videoDescription.equals("")) {
                    Toast.makeText(activity, "Please enter video description", Toast.LENGTH_SHORT).show();
                } else {
                    if (unsupportedFormat) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

                        builder.setMessage("Selected video format is not supported!, Please try another format.");
                        DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        };
                        builder.setPositiveButton("Ok", okListener);

                        builder.create().show();
                    } else {
                        Toast.makeText(activity, "Please select video from gallery", Toast.LENGTH_SHORT).show();
                    }
                }

                break;

            case R.id.imgSelectVideo:
                openGallery();

                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("result", "" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick leaves the flag as it was.
        if (resultCode == RESULT_CANCELED) {
            Log.d("what", "cancle");
        } else if (requestCode == pickRequestCode) {
            Log.d("what", "gale");

            // A non-cancelled result with request code 1 but no data intent changes nothing.
            if (data != null) {
                Uri videoUri = data.getData();
                String filePath = getPathFromUri(videoUri);

                // The flag is set whatever path the lookup returns, including null. The path
                // itself is only logged.
                unsupportedFormat = true;
                Log.d("path", "" + filePath);
            }
        }
    }

    /**
     * Queries the DATA column for the given content URI and returns the first row's value. It
     * returns null when the resolver gives no cursor or the cursor is empty. getColumnIndexOrThrow
     * throws IllegalArgumentException if the column is absent. The cursor is closed before
     * returning.
     */
    public String getPathFromUri(Uri contentUri) {
        String res = null;
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
        if (cursor != null) {
            int columnIdx = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            if (cursor.moveToFirst())
                res = cursor.getString(columnIdx);
            cursor.close();
        }

        return res;
    }

    public void openGallery() {
        Intent intent = new Intent(
                Intent.ACTION_PICK,
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI);

        // The chosen item comes back through onActivityResult tagged with pickRequestCode.
        startActivityForResult(intent, pickRequestCode);
    }
}

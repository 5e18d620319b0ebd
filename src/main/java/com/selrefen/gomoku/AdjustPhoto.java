/*
 * Lets the user square up a photo before it becomes a profile picture. onCreate decodes the file
 * named by the "photoUriString" extra, the seek bar moves the crop position, rotateClicked turns
 * the image, and each change redraws the preview through showPhoto. saveClicked crops and scales
 * the current image into a PNG in the app's external pictures folder, deletes the source file and
 * returns the new path as the "path" result extra.
 */
package com.selrefen.gomoku;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap.CompressFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import com.selrefen.fileworks.FileLibrary;
import com.selrefen.imageworks.GomokuImageWorks;
import com.selrefen.utils.MyFonts;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class AdjustPhoto extends Activity {

	/**
	 * Edge length in pixels handed to adjustBitmap for the saved picture.
	 */
	private static final int PICTURE_SIZE = 256;

	ImageView photoView;
	GomokuImageWorks photo;
	File rawPhoto;
	float crop = 0.5f; // where the square lies along the longer side: 0 top/left .. 1 bottom/right

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_adjust_photo);

		GomokuImageWorks.renderMatrixBackground(this,
				findViewById(R.id.adjustPhotoBackground), 8);
		MyFonts.setTypeface(findViewById(R.id.adjust_photo_title), MyFonts.DOSIS_MEDIUM, this);
		photoView = findViewById(R.id.adjust_photo_image);

		// The extra is read as a plain file path and only then turned into a file URI for
		// decoding.
		rawPhoto = new File(getIntent().getStringExtra("photoUriString"));
		try {
			photo = new GomokuImageWorks(
					FileLibrary.decodeBitmapFromUri(Uri.fromFile(rawPhoto), getContentResolver()));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			String str = getResources().getString(R.string.profiles_sorry_photo_cannot_be_used_toast);
			Toast.makeText(getApplicationContext(), str, Toast.LENGTH_LONG).show();
			// finish() plus return stop onCreate here, so the listener and showPhoto never run
			// with photo unset.
			finish();
			return;
		}

		SeekBar cropBar = findViewById(R.id.adjust_photo_crop);
		cropBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Maps the bar onto 0..1, e.g. with a maximum of 100, progress 25 gives a crop of
				// 0.25.
				crop = progress / (float) seekBar.getMax();
				showPhoto();
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}
		});
		showPhoto();
	}

	private void showPhoto() {
		photoView.setImageBitmap(photo.addRectangle(crop).getBitmap());
	}

	public void rotateClicked(View v) {
		// The rotation changes photo itself, so later previews and the save both use the turned
		// image.
		photo.rotate(90);
		showPhoto();
	}

	public void saveClicked(View v) {
		GomokuImageWorks adjusted = new GomokuImageWorks(photo.getBitmap()).adjustBitmap(crop, PICTURE_SIZE);
		try {
			File file = File.createTempFile("adjustedProfileImage", ".png",
					getExternalFilesDir(Environment.DIRECTORY_PICTURES));
			FileOutputStream out = new FileOutputStream(file);
			adjusted.getBitmap().compress(CompressFormat.PNG, 100, out);
			out.close();
			// The source photo is removed only after the PNG has been written and the stream
			// closed.
			FileLibrary.delete(rawPhoto);

			Intent intent = new Intent();
			intent.putExtra("path", file.getPath());
			setResult(RESULT_OK, intent);
		} catch (IOException e) {
			e.printStackTrace();
			String str = getResources().getString(R.string.profiles_photo_hasnt_been_saved_toast);
			// On failure no result is set, so the caller gets the default RESULT_CANCELED when
			// finish() runs below.
			Toast.makeText(getApplicationContext(), str, Toast.LENGTH_LONG).show();
		}
		finish();
	}
}

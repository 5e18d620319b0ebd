/*
 * Screen for creating or editing a local player profile with a name, a note and a picture. The
 * picture comes from the camera, the gallery or a built-in face. Camera and gallery images pass
 * through AdjustPhoto first, and every route leaves a PNG path in tempPicturePath. On confirm,
 * checkClickedAction writes the profile through DB, moves the pending picture into a file named
 * after the profile id and returns that id as the result. Deleting goes through ConfirmDelete and
 * only flags the profile invalid, and profiles tied to the online player get a Handler that runs
 * the same save step.
 */
package com.selrefen.gomoku;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteConstraintException;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.selrefen.fileworks.FileLibrary;
import com.selrefen.gomoku.datasource.DB;
import com.selrefen.gomoku.datasource.PlayerHuman;
import com.selrefen.imageworks.GomokuImageWorks;
import com.selrefen.utils.MyFonts;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class EditProfile extends Activity {

	/**
	 * newOnlineProfile comes from the "new_online_profile" extra. editOnlineProfile is true when
	 * this profile's id equals the stored online player id. Either flag makes checkClicked skip
	 * the direct save.
	 */
	Boolean newOnlineProfile;
	Boolean editOnlineProfile;
	
	/**
	 * Created only in the two online modes, by setHandler; in every other mode it stays null.
	 */
	private Handler handler; 
	ImageView imagePreview;
	/**
	 * Absolute path of the raw camera or gallery image, which startAdjustImage hands to
	 * AdjustPhoto.
	 */
	String rawProfileImagePath;
	EditText textName;
	EditText textNote;
	TextView editProfileTitleTV;
	
	/**
	 * -1 means a new profile is being created; any other value is the profile loaded by fillFields
	 * and updated on save.
	 */
	int humanId;
	SharedPreferences sharedPref;

	public Uri fileUri;
	public Uri uriSavedImage;
	
	/**
	 * Starting rating given to each newly created PlayerHuman.
	 */
	private static final int INITIAL_ELO = 950;
	/**
	 * Request codes that onActivityResult uses to tell results apart; the delete confirmation uses
	 * the literal 1 instead.
	 */
	private static final int PICK_FILE_REQUEST_CODE = 102;
	private static final int PICK_SHAPE_REQUEST_CODE = 103; 
	private static final int ADJUST_PHOTO_REQUEST_CODE = 101; 
	private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
	
	/**
	 * Path of a prepared PNG that is not yet attached to the profile, where "" means no new
	 * picture. saveShape or the AdjustPhoto result sets it, and checkClickedAction consumes it.
	 */
	private String tempPicturePath = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_profile);
		
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        setViews();

		// The launching intent must carry an extras bundle; a missing humanId falls back to -1,
		// which is the create case.
		humanId = getIntent().getExtras().getInt("humanId", -1);
		newOnlineProfile = getIntent().getBooleanExtra("new_online_profile", false);

		// The default -2 differs from -1, so when no online id is stored a new profile (humanId
		// -1) is never taken for the online one.
		editOnlineProfile = (humanId == sharedPref.getInt("online_player_local_id", -2));
		if (newOnlineProfile || editOnlineProfile) setHandler();
		
		Log.i("humanId: "+humanId, "online_player_local_id" +
				sharedPref.getInt("online_player_local_id", -1));
		
		if(humanId==-1)//znamena to, ze se jedna o create.
		{
			editProfileTitleTV.setText(getResources().getString(R.string.profiles_new_profile_title));
			// A new profile has nothing to delete, so its delete button is taken out of the
			// layout.
			removeDelete();			
		} else {
			fillFields();
		}
	}

	private void setViews() {
        GomokuImageWorks.renderMatrixBackground(this,
        		findViewById(R.id.editProfileBackground), 8);
        
        imagePreview= findViewById(R.id.image_preview);
        editProfileTitleTV = findViewById(R.id.editProfileTitleTV);
        textName = findViewById(R.id.name);
        textNote = findViewById(R.id.editText2);
        
        TextView nameTitle =findViewById(R.id.name_title);
        TextView takePictureTitle =findViewById(R.id.take_picture_title);
        TextView picturePreviewTitle =findViewById(R.id.picture_preview_title);
        TextView infoTitle =findViewById(R.id.info_title);
        TextView fromFileText =findViewById(R.id.from_file_text);
        TextView takePhotoText =findViewById(R.id.take_photo_text);
        TextView selectFaceText =findViewById(R.id.select_face_text);

        MyFonts.setTypeface(nameTitle, MyFonts.DOSIS_MEDIUM, this);
        MyFonts.setTypeface(textName, MyFonts.DOSIS_MEDIUM, this);
        MyFonts.setTypeface(editProfileTitleTV, MyFonts.DOSIS_MEDIUM, this);
        MyFonts.setTypeface(textNote, MyFonts.DOSIS_MEDIUM, this);
        MyFonts.setTypeface(takePictureTitle, MyFonts.DOSIS_MEDIUM, this);
        MyFonts.setTypeface(picturePreviewTitle, MyFonts.DOSIS_MEDIUM, this);
        MyFonts.setTypeface(infoTitle, MyFonts.DOSIS_MEDIUM, this);
        MyFonts.setTypeface(fromFileText, MyFonts.DOSIS_EXTRA_BOLD, this);
        MyFonts.setTypeface(takePhotoText, MyFonts.DOSIS_EXTRA_BOLD, this);
        MyFonts.setTypeface(selectFaceText, MyFonts.DOSIS_EXTRA_BOLD, this);
	}

	public void deleteClicked(View v){
		
		// Refuses to delete the online profile or the profile stored under "playerId". The -1
		// defaults could only match in create mode, where the button has been removed.
		if(humanId==sharedPref.getInt("online_player_local_id", -1) ||
				humanId==sharedPref.getInt("playerId", -1)){
			String str = getResources().getString(R.string.
					profiles_cannot_delete_active_profile_toast);
			Toast.makeText(getApplicationContext(), str, Toast.LENGTH_LONG).show();
			return;
		}
		
		DataSave db = new DataSave(this);
		db.open();
		// A saved two-player game whose third entry equals this id also blocks deletion.
		int[] gameArray = db.selectGameInfo(Controller.TYPE_TWO_PLAYERS);
		db.close();
		
		if(gameArray!=null && gameArray[2]==humanId){
			String str = getResources().getString(R.string.
					profiles_cannot_delete_profile_game_in_progress_toast);
			Toast.makeText(getApplicationContext(), str, Toast.LENGTH_LONG).show();
			return;
		}
		
		Intent intent = new Intent(this, ConfirmDelete.class);
		intent.putExtra("confirmId", humanId);
		// Request code 1 is handled by the first branch of onActivityResult.
		startActivityForResult(intent, 1);
	}
	
	private void checkClickedAction() throws IOException {
		DB db = new DB(this);
		db.open();
		// For humanId -1 this result is replaced further down by a fresh PlayerHuman.
		PlayerHuman h = db.getHuman(humanId);
		String name = textName.getText().toString();
		// An empty name shows a toast and returns with the screen still open, so nothing is
		// written.
		if(name.equals(""))
		{
			String str = getResources().getString(R.string.
					profiles_name_must_be_filled_toast);
			Toast.makeText(getApplicationContext(), str, Toast.LENGTH_LONG).show();
			db.close();
			return;
		}
		
		// With neither a new picture nor a stored one, a random built-in face is saved first, so
		// tempPicturePath is filled before the picture step below.
		if(tempPicturePath.equals("") && (h==null || h.getPicturePath().equals(""))){
			int[] photoIds = {R.drawable.player_woman_1,
					R.drawable.player_man_1, R.drawable.player_woman_2,
					R.drawable.player_man_2, R.drawable.player_woman_3,
					R.drawable.player_man_3, R.drawable.player_woman_4,
					R.drawable.player_man_4};
			// Math.random() is below 1, so rand falls in 0..7. For example, 0.99*8 = 7.92 gives 7,
			// which is player_man_4.
			int rand = (int) (Math.random()*photoIds.length);
			saveShape(photoIds[rand]);
		}

		String note = textNote.getText().toString();
		
		if(humanId == -1){
			h= new PlayerHuman(name, INITIAL_ELO);
		}
		else{
			h.setName(name);
		}
		h.setNote(note);
		// A null from createHuman is reported with the same-name toast, and the screen closes
		// without setting a result.
		if(humanId == -1){
			h = db.createHuman(h);
			if(h==null){
				String str = getResources().getString(R.string.
						profiles_create_profile_failed_same_name_toast);
				Toast.makeText(getApplicationContext(), str, 
						Toast.LENGTH_LONG).show();
				db.close();
				finish();
				return;
			}
			Log.i("",""+"player"+h);
		}
		
		// The picture is stored only after creation because its file name uses h.getId(), which a
		// new profile has only once createHuman returns.
		File photo = null;
		if (!tempPicturePath.equals("")) {
			File temp = new File(tempPicturePath);
			// createTempFile adds random characters, so each save gets a new file. If creation
			// fails, photo stays null and both the stored path and the temp file are left as they
			// were.
			try {photo = File.createTempFile(
					"profileImage" + h.getId(),
					".png",
					getExternalFilesDir(Environment.DIRECTORY_PICTURES));
					} catch (IOException e) {}
			if(photo!=null){
				FileLibrary.copy(temp, photo);
				// Copying and then deleting moves the pending image into the file the profile
				// keeps.
				FileLibrary.delete(temp);
				h.setPicturePath(photo.toString());
			}
		} else if(h.getPicturePath()==null || h.getPicturePath().equals("")){
			h.setPicturePath("");
		}

		try{
			// This also runs for new profiles, to persist the picture path. A constraint violation
			// shows the same-name toast and closes the screen without a result.
			db.updateHuman(h);
		}catch(SQLiteConstraintException sce){
			String str = getResources().getString(R.string.
					profiles_update_profile_failed_same_name_toast);
			Toast.makeText(getApplicationContext(), str, 
					Toast.LENGTH_LONG).show();
			db.close();
			finish();
			return;
		}

		db.close();
		Intent intent = new Intent();
		// The caller receives the profile id under "editedPlayer" together with RESULT_OK.
		intent.putExtra("editedPlayer", h.getId());
		setResult(RESULT_OK, intent);
		finish();
		return;
	} 
	

	public void checkClicked(View v) throws IOException {

		// In either online mode this method only rejects an empty name and saves nothing. For
		// those modes checkClickedAction is reached only through the handler built in setHandler.
		if(newOnlineProfile){
			//nejdriv se zjisti, jestli je jmeno validni
			if(textName.getText().toString().equals("")){
				String str = getResources().getString(
						R.string.profiles_name_must_be_filled_toast);
				Toast.makeText(getApplicationContext(), str,
						Toast.LENGTH_LONG).show();
				return;
			}
		} else if(editOnlineProfile){
			//nejdriv se zjisti, jestli je jmeno validni
			if(textName.getText().toString().equals("")){
				String str = getResources().getString(
						R.string.profiles_name_must_be_filled_toast);
				Toast.makeText(getApplicationContext(), str,
						Toast.LENGTH_LONG).show();
				return;
			}
		} else {
			checkClickedAction();
		}
	}

	private void removeDelete() {
		Button b = findViewById(R.id.button1);
		RelativeLayout r = (RelativeLayout) b.getParent();
		r.removeView(b);
	}
	
	/**
	 * Runs only in edit mode and expects getHuman to return the profile. The picture is decoded
	 * from its stored file path; on a read error the trace is printed and the preview is left
	 * unchanged.
	 */
	private void fillFields()  {
		DB db = new DB(this);
		db.open();
		PlayerHuman h = db.getHuman(humanId);
		textName.setText(h.getName());
		textNote.setText(h.getNote());
		db.close();

		String picturePath = h.getPicturePath();
		if (picturePath!=null && !picturePath.equals("")) {
			FileInputStream in;
			try {
				in = new FileInputStream(picturePath);

			 Bitmap bitmap = BitmapFactory.decodeStream(in);
			 in.close();
			 imagePreview.setImageBitmap(bitmap);
			} catch (IOException e) {e.printStackTrace();}
		}

	}

	public void start_photo(View v) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Without any camera the method returns silently.
		Boolean hasCamera = getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);

		File photo = null;
		if (hasCamera) {
			//create photo-file
			try {photo = File.createTempFile(
					"rawProfileImage",
					".png",
					getExternalFilesDir(Environment.DIRECTORY_PICTURES));
					// The file lives in the app's external pictures directory, and its path is
					// kept for startAdjustImage.
					rawProfileImagePath = photo.getAbsolutePath();
					} catch (IOException e) {}

			if(photo!=null){
				// Continue only if the File was successfully created
				Uri photoURI = FileProvider.getUriForFile(this,
						"com.selrefen.gomoku.fileprovider",
						photo);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
				// The result forwards to startAdjustImage only on RESULT_OK.
				startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
			}
		}

	}

	public void from_file(View v) {
		// The picked image is re-encoded as a raw PNG in onActivityResult before it is adjusted.
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, PICK_FILE_REQUEST_CODE);
	}

	public void chose_shape(View v) {
		// The dialog returns a drawable id under "shapeImageId", which saveShape turns into the
		// pending picture.
		Intent intent = new Intent(this, PickProfileShapeDialog.class);
		startActivityForResult(intent, PICK_SHAPE_REQUEST_CODE);
	}
	
	private void startAdjustImage() {
		Intent intent = new Intent(this, AdjustPhoto.class);
		File f = new File(rawProfileImagePath);
		// If the raw file is gone, a toast is shown and AdjustPhoto is not started.
		if(!f.exists()){
			String str = getResources().getString(R.string.
					profiles_photo_hasnt_been_saved_toast);
			Toast.makeText(getApplicationContext(), str,
					Toast.LENGTH_LONG).show();
			return;
		}
		
		// The path is sent under "photoUriString"; AdjustPhoto's adjusted image comes back as
		// "path".
		intent.putExtra("photoUriString", f.getPath());
		startActivityForResult(intent, ADJUST_PHOTO_REQUEST_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each request code is tested in its own if, only one matches per call, and each branch
		// calls super itself.
		if (requestCode == 1) {
			super.onActivityResult(requestCode, resultCode, data);
			// GameActivity.RESULT_OK is the inherited Activity.RESULT_OK constant.
			if (resultCode == GameActivity.RESULT_OK) {
				Boolean delete = data.getExtras().getBoolean("delete");
				Log.i("vyskedek",delete.toString());
				if(delete){
					DB db = new DB(this);
					db.open();
					PlayerHuman human = db.getHuman(humanId);
					// Deletion only flags the profile invalid and updates it; no row is removed
					// here. On a constraint error the screen stays open.
					human.setValidity(false);
					try{
						db.updateHuman(human);
					}catch(SQLiteConstraintException sce){
						db.close();
						return;
					}
					
					db.close();
					Intent intent = new Intent();
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		}
        if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
            super.onActivityResult(requestCode, resultCode, data);
            if(resultCode == GameActivity.RESULT_OK){
				startAdjustImage();
            }
		}
        if (requestCode ==  PICK_FILE_REQUEST_CODE) {
            super.onActivityResult(requestCode, resultCode, data);
            if(resultCode == GameActivity.RESULT_OK){
            	// The content URI is decoded to a bitmap, written to a new raw PNG and then
            	// adjusted like a camera photo. A FileNotFoundException while decoding shows the
            	// cannot-be-used toast.
            	Uri uri = data.getData();
            	Bitmap bitmap = null;
            	try {
            		bitmap = FileLibrary.decodeBitmapFromUri(uri, getContentResolver());
            		File photo = null;
            		// Create the File where the photo should go
            		try {photo = File.createTempFile(
            				"rawProfileImage",
            				".png",
            				getExternalFilesDir(Environment.DIRECTORY_PICTURES));
            				rawProfileImagePath = photo.getPath();
            				} catch (IOException e) {}

            		if(photo!=null){
            			try {
            				FileOutputStream out;

            				out = new FileOutputStream(photo);
            				Log.i("fileOS", "fileOS ok");
            				// PNG is lossless, so the quality value 100 has no effect.
            				bitmap.compress(CompressFormat.PNG, 100, out);
            				out.close();

            				startAdjustImage();
            			}   catch (IOException e) {
            				e.printStackTrace();
            				String str = getResources().getString(
            						R.string.profiles_sorry_photo_cannot_be_used_toast);
            				Toast.makeText(getApplicationContext(), str, 
            						Toast.LENGTH_LONG).show();
            			}
            		}
            	} catch (FileNotFoundException e) {
            		e.printStackTrace();
            		String str = getResources().getString(R.string.
            				profiles_sorry_photo_cannot_be_used_toast);
            		Toast.makeText(getApplicationContext(), str,
            				Toast.LENGTH_LONG).show();
            	}
            }
        }
        if (requestCode ==  PICK_SHAPE_REQUEST_CODE) {
        	super.onActivityResult(requestCode, resultCode, data);
        	if(resultCode == GameActivity.RESULT_OK){
				saveShape(data.getIntExtra("shapeImageId", 0));
	     		}
        }
        if (requestCode ==  ADJUST_PHOTO_REQUEST_CODE) {
        	Log.i("adjust return","adjust return");
        	super.onActivityResult(requestCode, resultCode, data);
        	if(resultCode == GameActivity.RESULT_OK){
				// The adjusted image becomes the pending picture, shown now and attached on the
				// next save.
				tempPicturePath = data.getStringExtra("path");
				Log.i("return path","return path:"+tempPicturePath);
				Bitmap bitmap = BitmapFactory.decodeFile(tempPicturePath);
				imagePreview.setImageBitmap(bitmap);
	     		}
        }
	}

	/**
	 * Writes a drawable resource to a fresh PNG and makes it the pending picture shown in the
	 * preview. If the temp file cannot be created nothing changes. If writing fails,
	 * tempPicturePath is cleared so the partly written file is never attached.
	 */
	private void saveShape(int shapeImageId) {
		BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable(
				shapeImageId);
		Bitmap b = bd.getBitmap();
		
		File photo = null;
		try {
			photo = File.createTempFile("profileTempImage", ".png",
					getExternalFilesDir(Environment.DIRECTORY_PICTURES));
		} catch (IOException ex) {
		}

		if(photo!=null){
			Log.i("filepath","filepath:"+photo);
			FileOutputStream out=null;
			try {
				out = new FileOutputStream(photo);
				Log.i("fileOS","fileOS ok");
				b.compress(CompressFormat.PNG, 100, out);
				out.close();

				imagePreview.setImageBitmap(b);
				tempPicturePath=photo.getAbsolutePath();

			} catch (IOException e) {
				e.printStackTrace();
				String str = getResources().getString(
						R.string.profiles_shape_cannot_be_used_toast);
				Toast.makeText(getApplicationContext(), str, Toast.LENGTH_LONG)
						.show();
				tempPicturePath = "";
			}
		}
	}

	/**
	 * On each message the handler reads the online player id from preferences. When an id is
	 * stored and msg.what is not 3, it adopts that id as humanId, so checkClickedAction updates
	 * that existing profile instead of creating one. Otherwise it only logs.
	 */
	private void setHandler() {
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				int profileId = -1;
				SharedPreferences preferences = PreferenceManager
						.getDefaultSharedPreferences(getApplicationContext());
				profileId = preferences.getInt("online_player_local_id", -1);
				if(profileId!=-1&&msg.what!=3){

					humanId = profileId;
			        try {
						checkClickedAction();
					} catch (IOException ex) {
						ex.printStackTrace();
					}
					
		        } else {
		            Log.i("pozor!", "tento nickname je jiz obsazeny," +
		            		" zvolte si prosim jiny ;-).");
		        }
			}
	
		};
		
	}

}

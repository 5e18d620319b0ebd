/*
 * Drives EditProfile as the Profiles screen starts it, either for a new profile or for an existing
 * one, and checks what reaches the database through fresh DB connections. Saving sets the name
 * field and calls checkClicked. A picture comes either from PickProfileShapeDialog or from a
 * picked file passed through AdjustPhoto, and deletion goes through ConfirmDelete. The results of
 * the screens EditProfile starts are handed back with receiveResult, as the system would do.
 */
package com.selrefen.gomoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.selrefen.gomoku.datasource.DB;
import com.selrefen.gomoku.datasource.PlayerHuman;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Editing a profile through EditProfile, started as Profiles starts it, and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {

    private final Application app = RuntimeEnvironment.getApplication();

    // as Profiles starts it: its add button, or the edit button on the profile's row
    private EditProfile start(int humanId) {
        // Profiles is built fresh on each call, so its list shows the profiles stored so far.
        Profiles profiles = Robolectric.buildActivity(Profiles.class).setup().get();
        // An id of -1 means a new profile, so addProfile is called directly. Otherwise the row
        // whose edit view is tagged with the profile's id gets clicked.
        if (humanId == -1) {
            profiles.addProfile(null);
        } else {
            ListView list = (ListView) profiles.findViewById(R.id.profilesList);
            for (int i = 0; i < list.getChildCount(); i++) {
                View edit = list.getChildAt(i).findViewById(R.id.profileEdit);
                // The tag is compared with equals against the boxed id, so only an Integer tag of
                // the same value matches. Only rows the list has created as child views are
                // searched.
                if (edit.getTag().equals(humanId)) edit.performClick();
            }
        }
        // The intent Profiles started last becomes EditProfile's launch intent.
        Intent intent = shadowOf(profiles).getNextStartedActivity();
        return Robolectric.buildActivity(EditProfile.class, intent).setup().get();
    }

    /**
     * Sets the name field, then calls checkClicked with a null view, as the check button would.
     */
    private static void save(EditProfile edit, String name) throws Exception {
        ((EditText) edit.findViewById(R.id.name)).setText(name);
        edit.checkClicked(null);
    }

    /**
     * Each helper opens and closes its own DB, so each read sees what EditProfile has stored by
     * then.
     */
    private PlayerHuman human(String name) {
        DB db = new DB(app);
        db.open();
        PlayerHuman h = db.createHuman(new PlayerHuman(name, 1000));
        db.close();
        return h;
    }

    private PlayerHuman stored(int id) {
        DB db = new DB(app);
        db.open();
        PlayerHuman h = db.getHuman(id);
        db.close();
        return h;
    }

    private List<PlayerHuman> humans() {
        DB db = new DB(app);
        db.open();
        List<PlayerHuman> all = db.getAllHumans();
        db.close();
        return all;
    }

    private static String toast(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * Decodes the file at the stored picture path.
     */
    private static Bitmap picture(PlayerHuman h) {
        return BitmapFactory.decodeFile(h.getPicturePath());
    }

    @Test
    public void newProfileIsSavedWithAShapePicture() throws Exception {
        EditProfile edit = start(-1);
        assertNull(edit.findViewById(R.id.button1)); // nothing to delete yet
        save(edit, "Eva");

        // A successful save finishes the screen with RESULT_OK and puts the new profile's id in
        // the "editedPlayer" extra.
        assertTrue(edit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        int id = shadowOf(edit).getResultIntent().getIntExtra("editedPlayer", -1);
        PlayerHuman eva = stored(id);
        assertEquals("Eva", eva.getName());
        // A new profile is stored with elo 950, not the 1000 that the human helper gives.
        assertEquals(950, eva.getElo());
        assertTrue(new File(eva.getPicturePath()).length() > 0); // a random shape
    }

    @Test
    public void emptyNameSavesNothing() throws Exception {
        EditProfile edit = start(-1);
        // An empty name only shows a toast: the screen stays open and no profile is created.
        save(edit, "");

        assertEquals(toast(R.string.profiles_name_must_be_filled_toast), ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        assertTrue(humans().isEmpty());
    }

    @Test
    public void takenNameIsRefusedOnCreateAndOnRename() throws Exception {
        human("Eva");
        PlayerHuman adam = human("Adam");

        // A new profile with a name already taken is refused with the create toast, so the count
        // stays at two.
        save(start(-1), "Eva");
        assertEquals(toast(R.string.profiles_create_profile_failed_same_name_toast),
                ShadowToast.getTextOfLatestToast());
        assertEquals(2, humans().size());

        // Renaming Adam to the taken name shows the separate update toast and leaves his stored
        // name unchanged.
        save(start(adam.getId()), "Eva");
        assertEquals(toast(R.string.profiles_update_profile_failed_same_name_toast),
                ShadowToast.getTextOfLatestToast());
        assertEquals("Adam", stored(adam.getId()).getName());
    }

    @Test
    public void pickedShapeBecomesThePicture() throws Exception {
        EditProfile edit = start(-1);
        // chose_shape starts the shape picker, and the dialog is built from that intent.
        edit.chose_shape(null);
        Intent pick = shadowOf(edit).getNextStartedActivity();
        PickProfileShapeDialog dialog = Robolectric.buildActivity(PickProfileShapeDialog.class, pick).setup().get();
        dialog.findViewById(R.id.shape_man_3).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        Intent result = shadowOf(dialog).getResultIntent();
        // The picker answers with the drawable id of the clicked shape under "shapeImageId".
        assertEquals(R.drawable.player_man_3, result.getIntExtra("shapeImageId", 0));
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, result);
        Bitmap shown = ((BitmapDrawable) ((ImageView) edit.findViewById(R.id.image_preview)).getDrawable()).getBitmap();
        // The preview is checked by the resource its bitmap was created from, which Robolectric's
        // bitmap shadow records.
        assertEquals(R.drawable.player_man_3, shadowOf(shown).getCreatedFromResId());
    }

    @Test
    public void adjustedPhotoBecomesThePicture() throws Exception {
        // A 2400 x 1200 PNG in the cache dir serves as the picked photo; its file uri becomes the
        // data of the picker's result.
        File picked = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(2400, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        EditProfile edit = start(-1);
        edit.from_file(null);
        Intent fromFile = shadowOf(edit).getNextStartedActivity();
        shadowOf(edit).receiveResult(fromFile, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // EditProfile then starts AdjustPhoto with a file path under "photoUriString". That file
        // holds the photo scaled down to 1200 x 600, which keeps the 2:1 ratio.
        Intent adjust = shadowOf(edit).getNextStartedActivity();
        Bitmap raw = BitmapFactory.decodeFile(adjust.getStringExtra("photoUriString"));
        assertEquals(1200, raw.getWidth()); // scaled down, still big enough
        assertEquals(600, raw.getHeight());

        AdjustPhoto adjustPhoto = Robolectric.buildActivity(AdjustPhoto.class, adjust).setup().get();
        // One rotation turns the landscape image upright, so it becomes taller than wide.
        adjustPhoto.rotateClicked(null);
        Bitmap shown = ((BitmapDrawable) ((ImageView) adjustPhoto.findViewById(R.id.adjust_photo_image))
                .getDrawable()).getBitmap();
        assertTrue(shown.getHeight() > shown.getWidth());
        // saveClicked ends AdjustPhoto with RESULT_OK, and its result intent is handed back to
        // EditProfile.
        adjustPhoto.saveClicked(null);
        assertEquals(Activity.RESULT_OK, shadowOf(adjustPhoto).getResultCode());
        shadowOf(edit).receiveResult(adjust, Activity.RESULT_OK, shadowOf(adjustPhoto).getResultIntent());

        save(edit, "Eva");
        // The stored picture is a 256 x 256 square, although the adjusted photo was 600 x 1200.
        Bitmap saved = picture(humans().get(0));
        assertEquals(256, saved.getWidth());
        assertEquals(256, saved.getHeight());
    }

    @Test
    public void missingPickedFileShowsItsToast() {
        EditProfile edit = start(-1);
        edit.from_file(null);
        Intent fromFile = shadowOf(edit).getNextStartedActivity();
        // The uri points at a file that was never written.
        shadowOf(edit).receiveResult(fromFile, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(app.getCacheDir(), "gone.png"))));

        assertEquals(toast(R.string.profiles_sorry_photo_cannot_be_used_toast), ShadowToast.getTextOfLatestToast());
        // The toast is the only reaction: no AdjustPhoto is started.
        assertNull(shadowOf(edit).getNextStartedActivity());
    }

    @Test
    public void otherProfileIsDeletedButNotTheActiveOne() {
        PlayerHuman active = human("Eva");
        PlayerHuman other = human("Adam");
        // Storing Eva's id under "playerId" makes her the active profile.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("playerId", active.getId()).commit();

        EditProfile edit = start(other.getId());
        // For a profile that is not active, button1 starts ConfirmDelete and passes the profile's
        // id as "confirmId".
        edit.findViewById(R.id.button1).performClick();
        Intent confirm = shadowOf(edit).getNextStartedActivity();
        assertEquals(other.getId(), confirm.getIntExtra("confirmId", -1));
        ConfirmDelete dialog = Robolectric.buildActivity(ConfirmDelete.class, confirm).setup().get();
        dialog.findViewById(R.id.dialog_yes).performClick();
        // Once yes is passed back, EditProfile finishes. The profile stays stored but is marked
        // invalid.
        shadowOf(edit).receiveResult(confirm, Activity.RESULT_OK, shadowOf(dialog).getResultIntent());
        assertTrue(edit.isFinishing());
        assertFalse(stored(other.getId()).getValidity());

        EditProfile editActive = start(active.getId());
        editActive.findViewById(R.id.button1).performClick();
        // For the active profile, button1 only shows a toast and starts no dialog, so the profile
        // stays valid.
        assertEquals(toast(R.string.profiles_cannot_delete_active_profile_toast), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editActive).getNextStartedActivity());
        assertTrue(stored(active.getId()).getValidity());
    }
}

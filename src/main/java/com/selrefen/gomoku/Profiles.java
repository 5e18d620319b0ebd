/*
 * Lists the valid human profiles from DB and lets the player pick the active one, which is written
 * both to DB and to the "playerId" preference. The add button and each row's edit button open
 * EditProfile for a result. On RESULT_OK the list is reloaded, and if no profile was active yet,
 * the returned player is activated. The field humans must stay in step with the adapter, because
 * click handlers index it by row position.
 */
package com.selrefen.gomoku;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selrefen.gomoku.datasource.DB;
import com.selrefen.gomoku.datasource.PlayerHuman;
import com.selrefen.imageworks.GomokuImageWorks;
import com.selrefen.utils.MyFonts;

import java.util.List;

/**
 * The profiles: choosing one makes it the active profile, a profile is added or edited in EditProfile.
 * Extra "addProfile": opens EditProfile for a new profile at once.
 */
public class Profiles extends Activity {

	private static final int EDIT_PROFILE_REQUEST_CODE = 1;
	private SharedPreferences sharedPref;
	private ListView profilesList;
	/**
	 * Reloaded on each renderProfiles call; row clicks and edit-button tags read it by position.
	 */
	private List<PlayerHuman> humans;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profiles);
		sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

		GomokuImageWorks.renderMatrixBackground(this, findViewById(R.id.profilesBackground), 8);
		MyFonts.setTypeface(findViewById(R.id.profilesTitle), MyFonts.DOSIS_EXTRA_BOLD, this);

		profilesList = findViewById(R.id.profilesList);
		profilesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				activate(humans.get(position));
				finish();
			}
		});
		renderProfiles();

		//menu po navratu prekresli fotku profilu
		setResult(RESULT_OK);

		// addProfile ignores its view argument, so passing null here is fine.
		if (getIntent().getBooleanExtra("addProfile", false)) {
			addProfile(null);
		}
	}

	private void renderProfiles() {
		DB db = new DB(this);
		db.open();
		humans = db.getValidHumans();
		db.close();

		// -1 marks that no profile is active yet; onActivityResult checks for the same value.
		int activeId = sharedPref.getInt("playerId", -1);
		MenuListAdapter adapter = new MenuListAdapter(this, R.layout.profile_item) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View row = super.getView(position, convertView, parent);
				// The edit button's tag carries the player's id, which editProfile casts back to
				// Integer; it is set on every getView call because rows are recycled.
				row.findViewById(R.id.profileEdit).setTag(humans.get(position).getId());
				return row;
			}
		};
		for (PlayerHuman human : humans) {
			// The active profile gets a different info text: with activeId 3, the player with id 3
			// shows profiles_active_elo and all others show profiles_elo.
			int info = human.getId() == activeId ? R.string.profiles_active_elo : R.string.profiles_elo;
			adapter.add(MenuListAdapter.picture(human), human.getName(), getString(info, human.getElo()));
		}
		profilesList.setAdapter(adapter);
	}

	// aktivni profil je v DB i v preferencich (playerId cte menu i EditProfile)
	private void activate(PlayerHuman human) {
		DB db = new DB(this);
		db.open();
		db.activateHuman(human);
		db.close();
		sharedPref.edit().putInt("playerId", human.getId()).commit();
	}

	public void addProfile(View view) {
		// Passes -1 as humanId instead of an existing player's id.
		openEditProfile(-1);
	}

	public void editProfile(View view) {
		openEditProfile((Integer) view.getTag());
	}

	private void openEditProfile(int humanId) {
		Intent intent = new Intent(this, EditProfile.class);
		intent.putExtra("humanId", humanId);
		startActivityForResult(intent, EDIT_PROFILE_REQUEST_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == EDIT_PROFILE_REQUEST_CODE && resultCode == RESULT_OK) {
			//prvni vytvoreny profil se stane aktivnim
			if (data != null && data.hasExtra("editedPlayer") && sharedPref.getInt("playerId", -1) == -1) {
				DB db = new DB(this);
				db.open();
				// The returned extra holds the edited player's id, which is looked up again so
				// that activate gets the stored record.
				PlayerHuman human = db.getHuman(data.getIntExtra("editedPlayer", -1));
				db.close();
				activate(human);
			}
			// Reloaded on every OK result, so new names, pictures and the active marker show at
			// once.
			renderProfiles();
		}
	}
}

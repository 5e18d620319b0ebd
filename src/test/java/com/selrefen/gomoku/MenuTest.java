/*
 * Drives the main menu under Robolectric. Each test builds Gomoku, clicks a button through its
 * handler, takes the Intent the menu queued on its shadow, builds the screen that Intent names and
 * acts on it in turn. It then checks preferences, DB rows, toasts and the next queued activity.
 * Profiles are written straight to the DB at 1000 Elo, and one becomes active through its id in
 * the playerId preference. Stored AIs are read in their stored order, and index 0 is the challenge
 * group that is open with no stars. Purchases go through BillingClient.setOwnedProducts and are
 * emptied after each test, and the music tests run the background service through Robolectric's
 * service controller and shadow media player.
 */
package com.selrefen.gomoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.ListFragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.selrefen.gomoku.billing.BillingItems;
import com.selrefen.gomoku.billing.ShoppingActivity;
import com.selrefen.gomoku.datasource.Challenge;
import com.selrefen.gomoku.datasource.DB;
import com.selrefen.gomoku.datasource.PlayerAI;
import com.selrefen.gomoku.datasource.PlayerHuman;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The main menu, through Gomoku's own handlers, and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /**
     * The test application and its default preferences: the same store the screens read, so values
     * written here reach them.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    @After
    public void noPurchases() {
        BillingClient.setOwnedProducts();
    }

    /**
     * Creates a profile at 1000 Elo and returns the object createHuman hands back, whose getId the
     * tests use.
     */
    private PlayerHuman human(String name) {
        DB db = new DB(app);
        db.open();
        PlayerHuman h = db.createHuman(new PlayerHuman(name, 1000));
        db.close();
        return h;
    }

    // the first profile, active as Profiles makes it
    private PlayerHuman activeHuman() {
        PlayerHuman h = human("Ann");
        // commit writes synchronously, before any activity built afterwards reads playerId.
        prefs.edit().putInt("playerId", h.getId()).commit();
        return h;
    }

    /**
     * Read in the DB's order. Position 0 in the AI chooser and in the group list matches
     * ais().get(0).
     */
    private List<PlayerAI> ais() {
        DB db = new DB(app);
        db.open();
        List<PlayerAI> ais = db.getAllAIs();
        db.close();
        return ais;
    }

    /**
     * Builds a fresh menu on each call and clicks one button; the handler's Intent stays queued on
     * the menu's shadow for the caller to read.
     */
    private Gomoku menuClick(int buttonId) {
        Gomoku menu = Robolectric.buildActivity(Gomoku.class).setup().get();
        menu.findViewById(buttonId).performClick();
        return menu;
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // The class name is checked first, so a wrong target fails as a mismatch of names before
        // anything is built.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static ListView fragmentList(Activity activity, int fragmentId) {
        return ((ListFragment) activity.getFragmentManager().findFragmentById(fragmentId)).getListView();
    }

    private static String text(View row, int id) {
        // Finds the TextView by id anywhere under row, which may also be a whole decor view.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void menuOpensOnFreshInstallWithDefaultsWrittenOnce() {
        Gomoku menu = Robolectric.buildActivity(Gomoku.class).setup().get();
        // A fresh install shows no stars and no crown, and the menu's start has written the
        // defaults checked below.
        assertEquals("0", text(menu.getWindow().getDecorView(), R.id.challengeStarsTV));
        assertEquals(View.GONE, menu.findViewById(R.id.crown).getVisibility());
        assertEquals("1", prefs.getString("pref_key_skin", null));
        assertEquals("2", prefs.getString("pref_key_zoom", null));
        // Each default passed to getBoolean is the opposite of the expected value, so every key
        // must really be stored, not just defaulted.
        assertTrue(prefs.getBoolean("pref_key_sound", false) && prefs.getBoolean("pref_key_vibrations", false));
        assertTrue(prefs.getBoolean("pref_key_wrong_click_protection", false));
        assertFalse(prefs.getBoolean("overlap_wins", true) || prefs.getBoolean("background_sound", true));

        // After the user picks skin 3, a second setDefaultPreference must leave that stored value
        // in place.
        prefs.edit().putString("pref_key_skin", "3").commit();
        SettingsActivity.setDefaultPreference(app);
        assertEquals("3", prefs.getString("pref_key_skin", null));
    }

    @Test
    public void singlePlayerWithoutProfileAddsOneThatBecomesActive() throws Exception {
        // With no profile, the single-player button only shows a toast and opens Profiles for a
        // result, with addProfile set.
        Gomoku menu = menuClick(R.id.Button01);
        assertEquals(app.getString(R.string.profiles_create_profile_first_toast), ShadowToast.getTextOfLatestToast());
        ShadowActivity.IntentForResult toProfiles = shadowOf(menu).getNextStartedActivityForResult();
        assertTrue(toProfiles.intent.getBooleanExtra("addProfile", false));
        Profiles profiles = open(Profiles.class, toProfiles.intent);

        // Profiles with addProfile goes straight on to EditProfile, passing humanId -1 for a new
        // profile.
        ShadowActivity.IntentForResult toEdit = shadowOf(profiles).getNextStartedActivityForResult();
        assertEquals(-1, toEdit.intent.getIntExtra("humanId", 0));
        EditProfile edit = open(EditProfile.class, toEdit.intent);
        ((EditText) edit.findViewById(R.id.name)).setText("Ann");
        // checkClicked takes a View but is called with null. Its result is relayed to Profiles the
        // way the platform would deliver it.
        edit.checkClicked(null);
        shadowOf(profiles).receiveResult(toEdit.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());

        // The new profile's id comes back as editedPlayer and becomes the active playerId.
        int id = shadowOf(edit).getResultIntent().getIntExtra("editedPlayer", -1);
        assertEquals(id, prefs.getInt("playerId", -1));
        ListView list = (ListView) profiles.findViewById(R.id.profilesList);
        assertEquals("Ann", ((Map<?, ?>) list.getAdapter().getItem(0)).get("name"));
        profiles.finish();
        assertEquals(Activity.RESULT_OK, shadowOf(profiles).getResultCode());
    }

    @Test
    public void singlePlayerChoosesAiAndStartsItsGame() {
        activeHuman();
        Gomoku menu = menuClick(R.id.Button01);
        ChoseAiActivity chooser = open(ChoseAiActivity.class, shadowOf(menu).getNextStartedActivity());
        ListView list = fragmentList(chooser, R.id.choseAiFragment);
        List<PlayerAI> ais = ais();

        // performItemClick with a null view runs the item listener for position 0. That starts the
        // game against ais().get(0) and finishes the chooser.
        list.performItemClick(null, 0, 0);
        Intent game = shadowOf(chooser).getNextStartedActivity();
        assertEquals(GameActivitySinglePlayer.class.getName(), game.getComponent().getClassName());
        assertEquals(ais.get(0).getId(), game.getIntExtra("aiId", -1));
        assertTrue(chooser.isFinishing());
    }

    @Test
    public void soldOpponentsOpenTheShopUntilBought() {
        PlayerHuman ann = activeHuman();
        List<PlayerAI> ais = ais();
        // Finds Elektra's position in stored order, which is also her row in the chooser; if she
        // is missing, get throws IndexOutOfBoundsException.
        int elektra = 0;
        while (!ais.get(elektra).getName().equals("Elektra")) elektra++;
        ChoseAiActivity chooser = open(ChoseAiActivity.class, shadowOf(menuClick(R.id.Button01)).getNextStartedActivity());
        fragmentList(chooser, R.id.choseAiFragment).performItemClick(null, elektra, 0);
        assertEquals(ShoppingActivity.class.getName(), shadowOf(chooser).getNextStartedActivity().getComponent().getClassName());
        // A sold opponent opens the shop and leaves the chooser open.
        assertFalse(chooser.isFinishing());

        // Martina's challenge group, open by the stars of two levels won without a loss, is sold too
        DB db = new DB(app);
        db.open();
        for (int id = 1; id <= 2; id++) {
            Challenge level = new Challenge(ais.get(0).getName(), ais.get(0).getId(), ann.getId(), id);
            level.state = 2;
            level.recordNumLooses = 0;
            db.saveChallenge(level);
        }
        db.close();
        ChoseChallengeGroupActivity groups = open(ChoseChallengeGroupActivity.class,
                shadowOf(menuClick(R.id.challengeFrame)).getNextStartedActivity());
        fragmentList(groups, R.id.choseChallengeGroupFragment).performItemClick(null, 1, 0);
        // Row 1 of the group list is the second stored AI, checked here to be Martina, and it
        // opens the shop as well.
        assertEquals("Martina", ais.get(1).getName());
        assertEquals(ShoppingActivity.class.getName(), shadowOf(groups).getNextStartedActivity().getComponent().getClassName());

        BillingClient.setOwnedProducts(BillingItems.SKU_ELEKTRA); // found by the menu's purchase query
        // A new menu is built after the grant because its purchase query records Elektra as owned;
        // the same row now starts a game.
        chooser = open(ChoseAiActivity.class, shadowOf(menuClick(R.id.Button01)).getNextStartedActivity());
        fragmentList(chooser, R.id.choseAiFragment).performItemClick(null, elektra, 0);
        assertEquals(GameActivitySinglePlayer.class.getName(), shadowOf(chooser).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void twoPlayersWithOneProfileShowsToastAndOpensProfiles() {
        activeHuman();
        Gomoku menu = menuClick(R.id.Button02);
        // With only the active profile, the two-player button shows a toast and opens Profiles to
        // add a second one.
        assertEquals(app.getString(R.string.profiles_create_second_profile_first_toast), ShadowToast.getTextOfLatestToast());
        ShadowActivity.IntentForResult toProfiles = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(Profiles.class.getName(), toProfiles.intent.getComponent().getClassName());
        assertTrue(toProfiles.intent.getBooleanExtra("addProfile", false));
    }

    @Test
    public void twoPlayersChooseTheRivalAmongTheOtherProfiles() {
        activeHuman();
        PlayerHuman bob = human("Bob");
        ChosePlayerActivity chooser = open(ChosePlayerActivity.class, shadowOf(menuClick(R.id.Button02)).getNextStartedActivity());
        ListView list = (ListView) chooser.findViewById(R.id.chosePlayerList);
        // The rival list leaves out the active profile, so two profiles give one row.
        assertEquals(1, list.getCount());

        list.performItemClick(null, 0, 0);
        Intent game = shadowOf(chooser).getNextStartedActivity();
        assertEquals(GameActivityTwoPlayers.class.getName(), game.getComponent().getClassName());
        // The chosen rival's profile id is passed on as rivalNumber.
        assertEquals(bob.getId(), game.getIntExtra("rivalNumber", -1));
    }

    @Test
    public void challengesOpenTheGroupsThenALevelThatBecomesTheActiveChallenge() {
        PlayerHuman ann = activeHuman();
        Gomoku menu = menuClick(R.id.challengeFrame);
        ChoseChallengeGroupActivity groups = open(ChoseChallengeGroupActivity.class, shadowOf(menu).getNextStartedActivity());
        ListView groupList = fragmentList(groups, R.id.choseChallengeGroupFragment);

        // With no stars yet, group 1 is locked: it shows a toast and starts nothing.
        groupList.performItemClick(null, 1, 0);
        assertEquals(app.getString(R.string.challenge_group_locked_toast), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(groups).getNextStartedActivity());

        // Group 0 is open and passes the first AI's id on as aiId.
        groupList.performItemClick(null, 0, 0);
        Intent toLevels = shadowOf(groups).getNextStartedActivity();
        int aiId = ais().get(0).getId();
        assertEquals(aiId, toLevels.getIntExtra("aiId", -1));
        ChoseChallengeActivity levels = open(ChoseChallengeActivity.class, toLevels);
        ListView levelList = (ListView) levels.findViewById(R.id.choseChallengeList);

        // Picking the first level starts the challenge game and stores level 1 of that AI as the
        // active challenge, and the levels screen then finishes.
        levelList.performItemClick(null, 0, 0);
        Intent game = shadowOf(levels).getNextStartedActivity();
        assertEquals(GameActivityChallenge.class.getName(), game.getComponent().getClassName());
        assertEquals(aiId, game.getIntExtra("aiId", -1));
        DB db = new DB(app);
        db.open();
        Challenge active = db.getActiveChallenge(ann.getId());
        db.close();
        assertEquals(aiId, active.aiId);
        assertEquals(1, active.challengeId);
        assertTrue(levels.isFinishing());
    }

    @Test
    public void completedLevelShowsItsStarsAndIsReplayedWithItsRecord() {
        PlayerHuman ann = activeHuman();
        PlayerAI ai = ais().get(0);
        // Saved as a done level: state 2, all needed wins, and a record of one loss.
        Challenge done = new Challenge(ai.getName(), ai.getId(), ann.getId(), 1);
        done.state = 2;
        done.currentNumWins = done.neededNumWins;
        done.recordNumLooses = 1;
        DB db = new DB(app);
        db.open();
        db.saveChallenge(done);
        db.close();

        Intent intent = new Intent(app, ChoseChallengeActivity.class).putExtra("aiId", ai.getId());
        ListView levelList = (ListView) open(ChoseChallengeActivity.class, intent).findViewById(R.id.choseChallengeList);
        // The row's info text is the stars string built from getNumStars of that record.
        assertEquals(app.getString(R.string.challenge_level_stars, done.getNumStars()),
                ((Map<?, ?>) levelList.getAdapter().getItem(0)).get("info"));
        // Clicking the row replays the level: state becomes 1 and wins go back to 0, while the
        // loss record stays at 1.
        levelList.performItemClick(null, 0, 0);
        db.open();
        Challenge replayed = db.getChallenge(ai.getId(), ann.getId(), done.challengeType, done.neededNumWins);
        db.close();
        assertEquals(1, replayed.state);
        assertEquals(0, replayed.currentNumWins);
        assertEquals(1, replayed.recordNumLooses);
    }

    @Test
    public void starsOfTheActiveProfileAreCountedAndUnlockTheNextGroup() {
        PlayerHuman ann = activeHuman();
        PlayerHuman bob = human("Bob");
        List<PlayerAI> ais = ais();
        // threshold stops at the first t for which unlockeNextChallengeAiName(t - 1, t) is not
        // null; if that never happens, the loop does not end.
        int threshold = 1;
        while (Challenge.unlockeNextChallengeAiName(threshold - 1, threshold) == null) threshold++;

        DB db = new DB(app);
        db.open();
        int stars = 0;
        // Saves finished, loss-free levels of the first AI for Anna, starting at id 1, until the
        // sum of their getNumStars reaches the threshold.
        for (int id = 1; stars < threshold; id++) {
            Challenge level = new Challenge(ais.get(0).getName(), ais.get(0).getId(), ann.getId(), id);
            level.state = 2;
            level.recordNumLooses = 0;
            db.saveChallenge(level);
            stars += level.getNumStars();
        }
        // A level for Bob with no losses must not add to the count, which covers the active
        // profile only.
        Challenge other = new Challenge(ais.get(0).getName(), ais.get(0).getId(), bob.getId(), 1);
        other.recordNumLooses = 0;
        db.saveChallenge(other);
        assertEquals(stars, ChoseChallengeGroupFragment.calculateNumberOfStars(db));
        db.close();

        Gomoku menu = menuClick(R.id.challengeFrame);
        // The menu shows the same total as calculateNumberOfStars.
        assertEquals(String.valueOf(stars), text(menu.getWindow().getDecorView(), R.id.challengeStarsTV));
        ListView groupList = fragmentList(open(ChoseChallengeGroupActivity.class,
                shadowOf(menu).getNextStartedActivityForResult().intent), R.id.choseChallengeGroupFragment);
        String unlocked = Challenge.unlockeNextChallengeAiName(threshold - 1, threshold);
        for (int i = 0; i < ais.size(); i++) {
            // Only group 0 and the group named by unlockeNextChallengeAiName are expected open;
            // every other row shows the challenge_locked text.
            boolean open = i == 0 || ais.get(i).getName().equals(unlocked);
            String info = (String) ((Map<?, ?>) groupList.getAdapter().getItem(i)).get("info");
            assertEquals(ais.get(i).getName(), open, !info.equals(app.getString(R.string.challenge_locked)));
        }
    }

    @Test
    public void profilesMakeAnotherOneActive() {
        activeHuman();
        PlayerHuman bob = human("Bob");
        Gomoku menu = menuClick(R.id.Button04btn);
        Profiles profiles = open(Profiles.class, shadowOf(menu).getNextStartedActivityForResult().intent);
        ListView list = (ListView) profiles.findViewById(R.id.profilesList);
        // Bob's row is found by name because the list order is not assumed; if he is missing,
        // getItem fails past the end.
        int index = 0;
        while (!"Bob".equals(((Map<?, ?>) list.getAdapter().getItem(index)).get("name"))) index++;

        // Clicking a row makes that profile active both in the DB and in playerId, then finishes
        // with RESULT_OK.
        list.performItemClick(null, index, 0);
        DB db = new DB(app);
        db.open();
        assertEquals(bob.getId(), db.getActiveHumanProfile().getId());
        db.close();
        assertEquals(bob.getId(), prefs.getInt("playerId", -1));
        assertTrue(profiles.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(profiles).getResultCode());
    }

    @Test
    public void statisticsShowAStoredMatch() throws Exception {
        PlayerHuman ann = activeHuman();
        PlayerAI ai = ais().get(0);
        DB db = new DB(app);
        db.open();
        // One stored match against the first AI, which the screen is expected to list as won.
        db.insertMatchAIResult(ai, ann, true, 1, app);
        db.close();

        ChoseStatistics stats = open(ChoseStatistics.class, shadowOf(menuClick(R.id.Button05)).getNextStartedActivity());
        LinearLayout opponents = (LinearLayout) stats.findViewById(R.id.statisticsOpponents);
        LinearLayout matches = (LinearLayout) stats.findViewById(R.id.statisticsMatches);
        // Expected: one opponent row with a 1, 0, 0 score, and one match row whose text starts
        // with the won label.
        assertEquals(1, opponents.getChildCount());
        assertEquals(app.getString(R.string.statistics_score, 1, 0, 0), text(opponents.getChildAt(0), R.id.listItemInfo));
        assertEquals(1, matches.getChildCount());
        assertTrue(text(matches.getChildAt(0), R.id.listItemInfo).startsWith(app.getString(R.string.statistics_won)));
        // The experience line holds the single-game experience computed from that AI's name,
        // followed by 0.
        int xp = ExperienceCalculator.calculateSingleGameExperience(ai.getName());
        assertEquals(app.getString(R.string.statistics_experience, xp, 0), text(stats.getWindow().getDecorView(), R.id.statisticsExperience));
    }

    @Test
    public void settingsChangeTheSkinTheGameReads() {
        activeHuman();
        SettingsActivity settings = open(SettingsActivity.class, shadowOf(menuClick(R.id.Button06)).getNextStartedActivity());
        ((ListPreference) settings.findPreference("pref_key_skin")).setValue("2");

        Intent intent = new Intent(app, GameActivitySinglePlayer.class).putExtra("aiId", ais().get(0).getId());
        GameActivitySinglePlayer game = Robolectric.buildActivity(GameActivitySinglePlayer.class, intent).setup().get();
        // Skin 2 is expected to paint the button bar with skin_night_transparent.
        assertEquals(app.getColor(R.color.skin_night_transparent),
                ((ColorDrawable) game.findViewById(R.id.rlButtons).getBackground()).getColor());
    }

    @Test
    public void crownShowsTheSkillBandOfTheMaxElo() {
        // The bands these checks pin down: 1399 and below give band 1, 1400 gives band 2, 1600 to
        // 1899 give band 3, and 1900 gives band 4. The boolean picks the crown_small_ drawable
        // over the large one.
        assertEquals(R.drawable.crown_small_1, SkillCalculator.getCrownId(SkillCalculator.ELO_NONE_TRESHOLD, true));
        assertEquals(R.drawable.crown_small_1, SkillCalculator.getCrownId(1399, true));
        assertEquals(R.drawable.crown_small_2, SkillCalculator.getCrownId(1400, true));
        assertEquals(R.drawable.crown_3, SkillCalculator.getCrownId(1600, false));
        assertEquals(R.drawable.crown_small_3, SkillCalculator.getCrownId(1899, true));
        assertEquals(R.drawable.crown_4, SkillCalculator.getCrownId(1900, false));

        // A max Elo of 1500 for the active profile lies between the 1400 and 1600 checks, so the
        // menu shows crown_small_2.
        prefs.edit().putInt("max_elo_" + activeHuman().getId(), 1500).commit();
        ImageView crown = (ImageView) Robolectric.buildActivity(Gomoku.class).setup().get().findViewById(R.id.crown);
        assertEquals(View.VISIBLE, crown.getVisibility());
        // getCreatedFromResId tells which drawable resource the ImageView was given.
        assertEquals(R.drawable.crown_small_2, shadowOf(crown.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void backgroundMusicFollowsItsSettingAtOnce() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ListView list = settings.getListView();
        int position = 0;
        while (list.getAdapter().getItem(position) != settings.findPreference("background_sound")) position++;

        // The first click switches the preference and starts the service at once. The second
        // switches it back and stops the service, leaving the stored value false.
        list.performItemClick(null, position, 0);
        assertEquals(MusicBackgroundService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        list.performItemClick(null, position, 0);
        assertEquals(MusicBackgroundService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(prefs.getBoolean("background_sound", true));
    }

    @Test
    public void musicLoopsWhileTheServiceRunsAndStopsWithIt() {
        // Gives every data source an empty MediaInfo, so the shadow player can prepare whatever
        // track the service opens.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // create() followed by startCommand with flags 0 and start id 1 runs it as a started
        // service.
        ServiceController<MusicBackgroundService> service = Robolectric.buildService(MusicBackgroundService.class).create().startCommand(0, 1);
        // The service's private player field is read by reflection to check its state.
        MediaPlayer player = ReflectionHelpers.getField(service.get(), "player");
        assertTrue(player.isPlaying() && player.isLooping());
        service.destroy();
        // Destroying the service must release the player, which the shadow reports as State.END.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }
}

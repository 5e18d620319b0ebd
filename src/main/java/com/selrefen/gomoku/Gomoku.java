/*
 * Main menu screen of a gomoku app. On creation it applies default preferences and records the
 * first run and the app version. It then shows at most one one-off dialog, adds a banner ad unless
 * ad removal is owned, lays the menu out on a grid of squares one eighth of the screen width, and
 * starts billing so that owned products are written into VersionSingleton. Two fields are shared
 * by most methods: playerId, where -1 means no profile and every button handler and render method
 * branches on it, and size, the square width set by renderBackground. onResume re-queries
 * purchases once billing is ready and refreshes stars, crown, star count and banner.
 */
package com.selrefen.gomoku;

import adds.BannerControl;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.selrefen.gomoku.billing.BillingItems;
import com.selrefen.gomoku.billing.ShoppingActivity;
import com.selrefen.gomoku.billing.VersionSingleton;
import com.selrefen.gomoku.datasource.Challenge;
import com.selrefen.gomoku.datasource.DB;
import com.selrefen.gomoku.datasource.PlayerHuman;
import com.selrefen.gomoku.datasource.PlayerImpl;
import com.selrefen.imageworks.GomokuImageWorks;
import com.selrefen.utils.MyFonts;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The public methods that take a single View have the signature Android uses for onClick handlers
 * named in layouts. Each one either opens another screen or redirects to profile creation when no
 * profile exists.
 */
public class Gomoku extends Activity {

    /**
     * Preference key holding the versionName of the last launched build.
     * tryDisplayNewVersionDialog compares the current versionName against it.
     */
    private static final String LAST_VERSION_NAME = "last_version_name";
    /**
     * Request code passed when opening ChoseChallengeGroupActivity for a result.
     */
    private static final int CHALLENGE_REQUEST_CODE = 199;
    /**
     * Request code for every Profiles launch. onActivityResult redraws the profile photo when that
     * screen returns RESULT_OK.
     */
    private static final int PROFILES_REQUEST_CODE = 200;
    /**
     * Starts as the "playerId" preference and is replaced in renderStars by the active profile's
     * id. -1 means no profile, and menu actions then send the user to profile creation instead of
     * a game.
     */
    private int playerId; //playerId of first human player
    /**
     * Width in pixels of one menu grid square, widthPixels / 8 with integer division; for example
     * 1080 / 8 = 135. It stays 0 until renderBackground runs.
     */
    private int size;
    private SharedPreferences sharedPref;
    /**
     * Left null when ad removal was already owned in onCreate, which is why every use of it is
     * null-checked.
     */
    private BannerControl bannerControl;
    /**
     * Captured once in onCreate, because isFirstRun flips the stored flag the first time it is
     * called.
     */
    private boolean firstRun = false;
    /**
     * Each of these keys is a one-shot flag: once its dialog has been started the flag is stored
     * as true and that dialog is not offered again.
     */
    private static final String PREFS_PISQWORKY_DIALOG_KEY = "pisqworky_dialog_2015";
    private static final String PREFS_LEARNING_NUMBERS_DIALOG_KEY = "learning_numbers_dialog";

    private static final String PREFS_APLIKACE_ROKU_DIALOG_KEY = "anketa_roku_dialog_second";

    // BILLING
    private BillingClient billingClient;
    /**
     * The BillingClient builder needs a listener, but this one has an empty body. A finished
     * purchase is reflected here only when the next queryPurchases result arrives.
     */
    private PurchasesUpdatedListener purchasesUpdatedListener;
    /**
     * Becomes true only when billing setup reports OK. onResume checks it so that no purchase
     * query is sent before the connection is usable.
     */
    private Boolean isBillingReady = false;
    /**
     * Receives queryPurchasesAsync results and copies the owned state of known products into
     * VersionSingleton.
     */
    private PurchasesResponseListener purchasesResponseListener;

    /**
     * Order matters here: the layout must be set before any findViewById, and playerId must be
     * loaded before the dialogs and render methods read it. renderBackground must set size before
     * the star count text is sized from it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //kdyz se appka spusti poprve, nastavi prefernce na default hodnoty
        SettingsActivity.setDefaultPreference(this);

        setContentView(R.layout.activity_gomoku_online);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // -1 is the default when no profile id has ever been stored.
        playerId = sharedPref.getInt("playerId", -1);
        
        // On the first launch this returns true and writes false, so every later launch sees
        // false.
        firstRun = isFirstRun();
        if (firstRun) {
            doFirstRun();
        }

        // The new-version check runs first. On the first run it only records the version and
        // returns false, so a fresh install never gets this dialog.
        boolean displayedDialog = tryDisplayNewVersionDialog(firstRun);
        
        // Each try method returns true when it started its dialog, so the chain stops at the first
        // dialog shown and at most one appears per launch. On the first run the whole chain is
        // skipped.
        if (!displayedDialog) {
            if (!firstRun) {
                if (!tryShowLearningNumbersDialog()) {
                    if (!tryShowPisqworkyDialog()) {
                        tryShowAplikaceRokuDialog();

                    }
                }
            }
        }

        //Pokud není reklama odstraněna, aplikace ji vytvoří
        if (!VersionSingleton.getInstance(getApplicationContext()).isAddsRemoveBought()) {

            // The completion callback is empty, and the banner below is created and shown without
            // waiting for initialization to finish.
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });

            RelativeLayout r = findViewById(R.id.addRelativeLayout);
            LinearLayout l = findViewById(R.id.addLinearLayout);

            // The AdView gets a fixed banner size and the AD_UNIT_ID constant. BannerControl then
            // receives it together with the two containers from the layout.
            AdView a = new AdView(this);
            a.setAdSize(AdSize.BANNER);
            a.setAdUnitId(AD_UNIT_ID);

            bannerControl = new BannerControl(r, l, a, getApplicationContext(), true);
            bannerControl.showBanner();
        }
        // drawProfilePhoto reloads playerId from preferences and renderBackground computes size.
        // renderStars then overwrites playerId with the active profile's id, and renderCrowns
        // reads that value.
        drawProfilePhoto();
        renderBackground();
        renderStars();
        renderCrowns();

        //hudba
        SoundManager.getInstance(getApplicationContext());
        // Starts the background music service only when the setting is on and the service is not
        // already running.
        tryTurnOnBackgroundMusic();

        // Billing starts last and connects asynchronously. The first purchase query is sent from
        // the setup callback, not from here.
        initBilling();

    }

    /**
     * Builds the two listeners, creates the client and starts the connection. A successful setup
     * sets isBillingReady and triggers the first queryPurchases.
     */
    private void initBilling() {

        purchasesUpdatedListener = new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {


            }
        };
        purchasesResponseListener = new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                    Log.d("billing","\uD83D\uDC1E ok!: " + billingResult.getDebugMessage() );
                    Log.d("billing","\uD83D\uDC1E list: " + purchases );
                    // Every product of every returned purchase is examined. isPurchased is true
                    // only in the PURCHASED state, so a pending purchase of a listed product is
                    // stored as not possessed. Product ids outside BillingItems.getSkuList() are
                    // ignored, and products absent from the result keep whatever VersionSingleton
                    // already held.
                    for (Purchase purchase:purchases) {
                        Boolean isPurchased = purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED ;
                        for (String product : purchase.getProducts() ) {
                            Log.d("billing","\uD83D\uDC1E product: " + product + " isPurchased: " + isPurchased);
                            if (BillingItems.getSkuList().contains(product)) {
                                VersionSingleton.getInstance(getApplicationContext()).setSkuPossessed(product, isPurchased);
                            }
                        }

                    }

                } else {

                    // A failed query is only logged, and the stored product state is left
                    // unchanged.
                    Log.d("billing","\uD83D\uDC1E failure: " + billingResult.getDebugMessage());
                }


            }
        };

        // The application context is used so the client is not tied to this Activity instance.
        billingClient = BillingClient.newBuilder(getApplicationContext())
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build();

        // startConnection returns at once, and the listener reports the outcome later.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                // A disconnect is only logged. isBillingReady keeps its value and no reconnect is
                // attempted here.
                Log.d("billing","onBillingServiceDisconnected!!!");
            }

            @Override
            public void onBillingSetupFinished(BillingResult result) {
                // Only an OK result marks billing ready. Any other code keeps it false, so
                // onResume never queries purchases.
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    isBillingReady = true;

                    queryPurchases();

                    Log.d("billing","\uD83D\uDC1E In-app Billing setup is finished");
                } else {
                    isBillingReady = false;
                    Log.d("billing","Problem setting up In-app Billing: " + result.getDebugMessage());
                }
            }
        });
    }





    /**
     * Ad unit id handed to the AdView created in onCreate.
     */
    private static final String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

    /**
     * The "background_sound" setting defaults to false, so music stays off until it is enabled.
     * The running check avoids a second startService call for a service already running.
     */
    private void tryTurnOnBackgroundMusic() {
        //Pokud je nastavení na zapnuto a služba zatím neběží, tak ji spustí.
        if (sharedPref.getBoolean("background_sound", false)) {
            if (!isMyServiceRunning(this, MusicBackgroundService.class)) {
                startService(new Intent(this, MusicBackgroundService.class));
            }
        }
    }

    /**
     * Click handler for closing the banner. It does nothing when ad removal is owned or when no
     * banner was created.
     */
    public void closeBanner(View view) {
        //Je znemožněno zavření bannerů pokud je zakoupeno odstranění reklam
        if (!VersionSingleton.getInstance(getApplicationContext()).isAddsRemoveBought()) {
            if (bannerControl != null) bannerControl.closeBanner();
        }
    }

    /**
     * @param firstRun
     * @return returns true in case we displayed the dialog, false otherwise
     */
    private boolean tryDisplayNewVersionDialog(boolean firstRun) {
        // On the first run it stores the current versionName and falls through to false. Otherwise
        // it compares with the stored value, which defaults to "0". Any difference, upgrade or
        // downgrade, stores the new value and opens NewVersionDialog. For example, stored "1.4"
        // and current "1.5" stores "1.5" and returns true, and the next launch finds them equal
        // and returns false.
        try {
            String versionName = getPackageManager().getPackageInfo( getPackageName(), 0 ).versionName;
             
            if (firstRun) {
                //REMEMBER this version
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putString(LAST_VERSION_NAME, versionName);
                // commit writes synchronously, so the version is recorded even if the process ends
                // soon after.
                editor.commit();
            } else {
                //get lastVersionCode from preference
                String lastVersionName = sharedPref.getString(LAST_VERSION_NAME, "0");
                Log.w("GomokuOnline","versionCode:"+ versionName+ " lastVersionCode:"+lastVersionName);
                if (! lastVersionName.equals( versionName)) {
                    //REMEMBER this version
                    SharedPreferences.Editor editor = sharedPref.edit();
                    editor.putString(LAST_VERSION_NAME, versionName);
                    editor.commit();
                    
                    //display NEW VERSION DIALOG
                    Intent intent = new Intent(this, NewVersionDialog.class);
                    startActivity(intent);
                    return true;
                }
                
            }
        } catch( PackageManager.NameNotFoundException e ) {
            // If the package info cannot be read, nothing is stored and the method reports that no
            // dialog was shown.
            Log.w("Unable to get vc", e );
        }

        return false;
    }

    /**
     * Stopping the music service here ties background music to the life of this menu Activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        //zastavi sluzbu ktera hraje hudbu na pozadi
        stopService(new Intent(this, MusicBackgroundService.class));
    }

    /**
     * Runs after onCreate and after returning from any screen started here, so it refreshes
     * everything those screens may have changed.
     */
    @Override
    public void onResume()  {  // After a pause OR at startup
        super.onResume();

        Log.d("onResume","onResume");

        // Before setup has succeeded, the query is skipped. The setup callback sends the first
        // query itself.
        if (isBillingReady) {
            queryPurchases();
        }

        // Games may have been saved or finished and profiles changed in other screens, so the
        // stars, crown and challenge star count are recomputed.
        renderStars();
        renderCrowns();
        renderNumberOfStarsInChallenges();

        //shows or removes the banner according to the current purchase state
        if (bannerControl != null) {            
            // Ad removal may have been bought since onCreate, so the banner is shown or removed to
            // match the current VersionSingleton state. This only applies when a banner was
            // created at all.
            if (!VersionSingleton.getInstance(getApplicationContext()).isAddsRemoveBought()) {
                bannerControl.showBanner();
                Log.d("onResume","showBanner");
            } else {
                Log.d("onResume","removeBanner");
                bannerControl.removeBanner();
            }
        }
    }

    /**
     * The early return on -1 means that, once no profile is known, neither the stars nor playerId
     * are refreshed by this method. When it does run, each star is visible exactly when
     * selectGameInfo returns a non-null array for its game type.
     */
    private void renderStars() {
        if (playerId == -1) return;
        //hledani, zda uz mam hru se 1 hracem
        DataSave res1 = new DataSave(this);
        res1.open();
        int[] loadGame = res1.selectGameInfo(Controller.TYPE_SINGLE_PLAYER);
        res1.close();
        ImageView star1 = findViewById(R.id.starSinglePlayer);
        if (loadGame != null) {
            Log.d("ahoj", "ahoj1");
            star1.setVisibility(View.VISIBLE);
        } else {
            star1.setVisibility(View.GONE);
        }
        //hledani, zda uz mam hru se 2 hraci
        DataSave res2 = new DataSave(this);
        res2.open();
        loadGame = res2.selectGameInfo(Controller.TYPE_TWO_PLAYERS);
        res2.close();
        ImageView star2 = findViewById(R.id.starTwoPlayers);
        if (loadGame != null) {
            Log.d("ahoj", "ahoj2");
            star2.setVisibility(View.VISIBLE);
        } else {
            star2.setVisibility(View.GONE);
        }

        //vsimnu si zda neni rozehrana hra vyzvy
        DataSave res3 = new DataSave(this);
        res3.open();
        loadGame = res3.selectGameInfo(Controller.TYPE_CHALLENGE);
        res3.close();

        //test zda mam rozehranou vyzvu pro aktivni profil
        DB db = new DB(this);
        db.open();
        PlayerImpl activePlayer = db.getActiveHumanProfile(); //aktivni profil
        // playerId is replaced by the active profile's id, or -1 when getActiveHumanProfile
        // returns null. Every later handler and renderCrowns reads this value rather than the
        // preference.
        playerId = -1;
        if (activePlayer != null) {
            playerId = activePlayer.getId();
        }
        Challenge activeChallenge = db.getActiveChallenge(playerId); //null if there isn't active challenge for this profile
        db.close();

        ImageView star3 = findViewById(R.id.starChallenges);
        // The challenge star shows for a saved challenge game or an active challenge of this
        // profile. Either condition alone is enough.
        if (loadGame != null || activeChallenge != null) {
            Log.d("ahoj", "ahoj3");
            star3.setVisibility(View.VISIBLE);
        } else {
            star3.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the crown image for the profile's highest rating and hides it when there is no
     * profile.
     */
    private void renderCrowns() {
        int maxElo = -1; // stays -1 when there is no profile
        if (playerId != -1) {
            DB db = new DB(this);
            db.open();
            // Calls getMaxElo on the human returned by getHuman for the current playerId, on a DB
            // opened and closed around the call.
            maxElo = db.getHuman(playerId).getMaxElo(this);
            db.close();
        }

        ImageView icon = findViewById(R.id.crown);
        // The crown is drawn only when maxElo reaches SkillCalculator.ELO_NONE_TRESHOLD, and
        // getCrownId chooses the image for that rating. Any lower value hides the icon.
        if (maxElo >= SkillCalculator.ELO_NONE_TRESHOLD) {
            icon.setImageResource(SkillCalculator.getCrownId(maxElo, true));
            icon.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.GONE);
        }

    }

    private void doFirstRun() {
    }

    /**
     * The flag defaults to true when absent. The first call therefore returns true and commits
     * false, and later calls return false until the preferences are cleared.
     */
    private boolean isFirstRun() {
        if (sharedPref.getBoolean("firstrun", true)) {
            sharedPref.edit().putBoolean("firstrun", false).commit();
            return true;
        } //end if
        else {
            return false;
        } //end else
    }

    /**
     * Shown only when the default locale language is "cs" and the flag has not been set. Setting
     * the flag before the dialog starts guarantees it is offered once.
     */
    private boolean tryShowLearningNumbersDialog() {
        if (sharedPref.getBoolean(PREFS_LEARNING_NUMBERS_DIALOG_KEY, false) || !Locale.getDefault().getLanguage().equals("cs")) {
            return false;
        }
        else {
            sharedPref.edit().putBoolean(PREFS_LEARNING_NUMBERS_DIALOG_KEY, true).commit();
            Intent intent = new Intent(this, LearningNumbersDialog.class);
            startActivity(intent);
            return true;
        }
    }

    /**
     * The flag is written only when the dialog is actually shown. A launch with another language
     * or outside the month range leaves it unset, so the check repeats on later launches.
     */
    private boolean tryShowPisqworkyDialog() {
        if (sharedPref.getBoolean(PREFS_PISQWORKY_DIALOG_KEY, false)) {
            return false;
        }
        
        Calendar cal = Calendar.getInstance();
        // Calendar.MONTH is zero-based. Comparing against the Calendar month constants keeps the
        // range inclusive at both ends.
        int curMonth = cal.get(Calendar.MONTH);
        Log.d("pisqworky", "pisqworky locale:"+Locale.getDefault().getLanguage()+ " curMonth:"+ curMonth);
        if (Locale.getDefault().getLanguage().equals("cs") || Locale.getDefault().getLanguage().equals("sk")) {
            if (curMonth >= Calendar.SEPTEMBER && curMonth <= Calendar.NOVEMBER) {
                sharedPref.edit().putBoolean(PREFS_PISQWORKY_DIALOG_KEY, true).commit();
                Intent intent = new Intent(this, PisqworkyDialog.class);
                startActivity(intent);
                return true;
            }
        }
        
        return false;
    }
    
    /**
     * Last link in the dialog chain, so it returns nothing. The dialog needs all of the following
     * at once: language "cs" or "sk", the current time inside a fixed window, a known profile,
     * more than 10 total experience and the flag still unset.
     */
    private void tryShowAplikaceRokuDialog() {
        Calendar cal = Calendar.getInstance();
        
        // The current instant is read before the same Calendar is reused to build the window
        // bounds.
        long now = cal.getTimeInMillis();
        Log.d("aplikace roku", "now month:"+ cal.get(Calendar.MONTH)+ " day:"+ cal.get(Calendar.DAY_OF_MONTH));

        // The hours, minutes and seconds are set explicitly so the bound does not inherit the
        // current time of day.
        cal.set(2015, Calendar.APRIL, 20, 0, 0, 0); //hodiny, minuty atd pouze aby nastavily něco - nesmí být uvnitř střídání dnů!!!
        long startTime = cal.getTimeInMillis();
        Log.d("aplikace roku", "start month:"+ cal.get(Calendar.MONTH)+ " day:"+ cal.get(Calendar.DAY_OF_MONTH));

        cal.set(2015, Calendar.MAY, 21, 0, 0, 0); //hodiny, minuty atd pouze aby nastavily něco - nesmí být uvnitř střídání dnů!!!
        long endTime = cal.getTimeInMillis();
        Log.d("aplikace roku", "end month:"+ cal.get(Calendar.MONTH)+ " day:"+ cal.get(Calendar.DAY_OF_MONTH));
        
        // nachazime se mezi startTime a endTime
        if (Locale.getDefault().getLanguage().equals("cs") || Locale.getDefault().getLanguage().equals("sk")) {
            // The window excludes its start instant and includes its end instant.
            if (now > startTime && now <= endTime) {
                if (playerId != -1) {
                    // Profil aktivni je
                    int totalXp = ExperienceCalculator.calculateTotalExperience(playerId);
                    // For example, 10 XP does not pass this check but 11 does.
                    if (totalXp > 10) {
                        // Ma vice nez 10 XP.
                        if (!sharedPref.getBoolean(PREFS_APLIKACE_ROKU_DIALOG_KEY, false)) {
                            //Zobrazujeme!
                            sharedPref.edit().putBoolean(PREFS_APLIKACE_ROKU_DIALOG_KEY, true).commit();
                            Intent intent = new Intent(this, AplikaceRokuDialog.class);
                            startActivity(intent);
                        }
                    }
                }
            }
                
        }
        
    }

    /**
     * Reloads playerId from preferences, because this also runs after Profiles returns and the
     * active profile may have changed. The profile button shows the stored picture when a path
     * exists and the default menu image otherwise.
     */
    private void drawProfilePhoto() {
        //vyplneni ikony s obrazkem profilu
        playerId = sharedPref.getInt("playerId", -1);
        if (playerId != -1) {
            DB db = new DB(this);
            db.open();
            PlayerHuman player = db.getHuman(playerId);
            db.close();
            Log.d("path", "path" + player.getPicturePath());
            Button profileButton = findViewById(R.id.Button04btn);
            String path = player.getPicturePath();
            // Both null and an empty path fall back to the default drawable.
            if (path != null && !path.equals("")) {
                // Load the profile picture from its file
                FileInputStream fStream = null;
                try {
                    fStream = new FileInputStream(path);
                    // The stream is decoded fully before closing, because the Bitmap must be
                    // complete before the file handle is released.
                    Bitmap iconToUse = BitmapFactory.decodeStream(fStream);
                    fStream.close();
                    // Use it as the background of the profile button
                    profileButton.setBackgroundDrawable(new BitmapDrawable(iconToUse));
                } catch (IOException e) {
                    // On a read failure the trace is printed and the button keeps its previous
                    // background.
                    e.printStackTrace();
                }

            } else {
                profileButton.setBackgroundResource(R.drawable.menu_profiles);
            }
        }
    }

    /**
     * Shared redirect for actions that need a profile: it shows the create-profile toast and opens
     * Profiles with "addProfile" set. It is started for a result so that onActivityResult can
     * redraw the photo.
     */
    private void spustNasilneStatistikyPriZadnemProfilu() {
        CharSequence text = this.getResources().getString(R.string.profiles_create_profile_first_toast); // Here is the message to be displayed
        Toast toast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG);
        toast.show(); // Display your message box

        // Open the profiles screen with "addProfile" in the intent.
        Intent intentSettings = new Intent(this, Profiles.class);
        intentSettings.putExtra("addProfile", true);
        startActivityForResult(intentSettings, PROFILES_REQUEST_CODE);
    }

    /**
     * With a profile, it resumes the active challenge when one exists, passing its aiId. Otherwise
     * it opens the challenge group chooser. Without a profile it redirects to profile creation.
     */
    public void challenge(View view) {
        Intent intent;
        if (playerId != -1) {
            //test zda mam rozehranou vyzvu pro aktivni profil
            DB db = new DB(this);
            db.open();
            PlayerImpl activePlayer = db.getActiveHumanProfile(); //aktivni profil
            // The challenge is looked up for the id of the profile getActiveHumanProfile returns,
            // not for the playerId field.
            Challenge activeChallenge = db.getActiveChallenge(activePlayer.getId()); //null if there isn't active challenge for this profile
            db.close();
            
            //mam rozehranou vyzvu
            if (activeChallenge != null) {
                intent = new Intent(this, GameActivityChallenge.class);
                intent.putExtra("aiId", activeChallenge.aiId);
                startActivity(intent);
            }
            
            //nemam rozehranou hru => musim si vybrat
            else {                
                intent = new Intent(this, ChoseChallengeGroupActivity.class);
                startActivityForResult(intent, CHALLENGE_REQUEST_CODE);
            }
            
        } else {
            CharSequence text = this.getResources().getString(R.string.profiles_create_profile_first_toast); // Here is the message to be displayed
            Toast toast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG);
            toast.show(); // Display your message box

            intent = new Intent(this, Profiles.class);
            intent.putExtra("addProfile", true);
            startActivityForResult(intent, PROFILES_REQUEST_CODE);
        }
    }

    /**
     * Resumes a saved single-player game if one exists and otherwise opens the AI chooser. Without
     * a profile it redirects to profile creation.
     */
    public void start_singleplayer(View view) {
        Intent intent;
        if (playerId != -1) {

            DataSave res = new DataSave(this);      
            res.open();
            int[] loadGame = res.selectGameInfo(Controller.TYPE_SINGLE_PLAYER);
            res.close();
            if (loadGame != null) {
                //prejdi na anotheractivity
                intent = new Intent(this, GameActivitySinglePlayer.class);
                // Element 2 of the saved game info array is passed on as the "aiId" extra.
                intent.putExtra("aiId", loadGame[2]);
                this.startActivity(intent);
            } else {
                intent = new Intent(this, ChoseAiActivity.class);
                this.startActivity(intent);
            }
        } else {
            CharSequence text = this.getResources().getString(R.string.profiles_create_profile_first_toast); // Here is the message to be displayed
            Toast toast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG);
            toast.show(); // Display your message box

            intent = new Intent(this, Profiles.class);
            intent.putExtra("addProfile", true);
            startActivityForResult(intent, PROFILES_REQUEST_CODE);
        }
    }

    /**
     * Two-player games need at least two valid human profiles. For example, a count of 1 shows the
     * second-profile toast, a count of 0 shows the first-profile toast, and both open Profiles.
     * With two or more profiles but playerId still -1, the shared redirect runs instead.
     */
    public void start_twoplayers(View view) {
        Intent intent;
        //zjisteni zda jsou tu alespon 2 hraci obecne
        DB db = new DB(this);
        db.open();
        // The profile count is read before any branch, because it decides both which branch runs
        // and which toast text is shown.
        int humansCount = db.getValidHumans().size();
        db.close();

        //pokud existuje id a alespon 2 hraci, hra se 2 hraci
        if (playerId != -1 && humansCount > 1) {
            DataSave res2 = new DataSave(this);
            res2.open();
            int[] loadGame2Player = res2.selectGameInfo(Controller.TYPE_TWO_PLAYERS);
            res2.close();
            if (loadGame2Player != null) {
                //prejdi na anotheractivity
                intent = new Intent(this, GameActivityTwoPlayers.class);
                // For a saved two-player game, element 2 of the info array is passed as
                // "rivalNumber".
                intent.putExtra("rivalNumber", loadGame2Player[2]);
                this.startActivity(intent);
            } else {
                intent = new Intent(this, ChosePlayerActivity.class);
                this.startActivity(intent);
            }
        } else if (humansCount < 2) { //pokud je profil nejvyse jeden, přejdu do profilu
            CharSequence text;
            if (humansCount == 1) {
                text = this.getResources().getString(R.string.profiles_create_second_profile_first_toast); // Here is the message to be displayed
            } else {
                text = this.getResources().getString(R.string.profiles_create_profile_first_toast);
            }

            Toast toast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG);
            toast.show(); // Display your message box

            intent = new Intent(this, Profiles.class);
            intent.putExtra("addProfile", true);
            startActivityForResult(intent, PROFILES_REQUEST_CODE);

        } else {
            spustNasilneStatistikyPriZadnemProfilu();
        }
    }

    public void start_settings(View view) {
        Intent intent = new Intent(this, SettingsActivity.class);
        this.startActivity(intent);
    }

    public void start_help(View view) {
        Intent intent = new Intent(this, Help.class);
        this.startActivity(intent);
    }

    /**
     * Statistics need a profile, so with none it falls back to the shared profile-creation
     * redirect.
     */
    public void start_stat(View view) {
        Intent intent;
        if (playerId != -1) {
            intent = new Intent(this, ChoseStatistics.class);
            this.startActivity(intent);

        } else {
            spustNasilneStatistikyPriZadnemProfilu();

        }
    }

    /**
     * Started for a result so that a RESULT_OK return redraws the profile photo.
     */
    public void start_profiles(View view) {
        Intent intent = new Intent(this, Profiles.class);
        startActivityForResult(intent, PROFILES_REQUEST_CODE);
    }

    /**
     * Opens a fixed web page in whatever app handles ACTION_VIEW for it.
     */
    public void pisqworky(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.pisqworky.cz/"));
        this.startActivity(intent);
    }

    /**
     * This runs before onResume on return, so onResume's banner and star refresh follow straight
     * after. Results for CHALLENGE_REQUEST_CODE only reach the superclass call.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == PROFILES_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                drawProfilePhoto();
            }
        }
        
        //Aplikuje viditelnost reklamy, pokud se z obchodu vrátí s tím, že reklama byla odstraněna
        if (requestCode == 106) {
            if (resultCode == RESULT_OK) {
                if (VersionSingleton.getInstance(getApplicationContext()).isAddsRemoveBought()) {
                    //aktualizuje viditelnost reklamy
                    if (bannerControl != null) bannerControl.removeBanner();
                }
            }
        }
    }


    /**
     * Lays out the menu on a grid 8 squares wide and heightRect squares tall. Positions are
     * multiples of size shifted by heightOffset, which is 0 by default, -size when ad removal is
     * owned, and -2 * size when heightRect < 12. For example, with size 135 the first button row
     * sits at 540 px, 405 px or 270 px in those three cases.
     */
    private void renderBackground() {
        //prepocitani velikosti (aby se vesel motiv usera)
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        // Integer division leaves up to 7 pixels of width unused on the right.
        size = width / 8;

        GomokuImageWorks.renderMatrixBackground(this, findViewById(R.id.pozadi), 8);

        int heightRect;
        // These six buttons are created in code and added to mainLayout only on tall enough
        // screens. renderBackground is called only from onCreate, so they are added once per
        // Activity instance.
        Button g = new Button(this);
        Button o = new Button(this);
        Button k = new Button(this);


        Button o1 = new Button(this);
        Button m = new Button(this);
        Button u = new Button(this);

        g.setBackgroundResource(R.drawable.menu_letter_g);
        o.setBackgroundResource(R.drawable.menu_letter_o);
        m.setBackgroundResource(R.drawable.menu_letter_m);
        o1.setBackgroundResource(R.drawable.menu_letter_o);
        k.setBackgroundResource(R.drawable.menu_letter_k);
        u.setBackgroundResource(R.drawable.menu_letter_u);
        RelativeLayout layout2 = findViewById(R.id.mainLayout);
        
        heightRect = GomokuImageWorks.getNumberOfRectOnHeight(this, 8);   
        int heightOffset = 0;
        if (VersionSingleton.getInstance(getApplicationContext()).isAddsRemoveBought()) {
            heightOffset = -1 * size;
        }
        
        // On a short screen the title letters are skipped and the menu moves up two squares. This
        // value replaces the one-square offset set for ad removal rather than adding to it.
        if (heightRect < 12) {
            heightOffset = -2*size;
        } else {
        // The letters go in row 2, columns 1 to 6, one square each, in the drawable order g, o, m,
        // o, k, u.
        RelativeLayout.LayoutParams layoutParamsG = new RelativeLayout.LayoutParams(size, size); // ширина , высота
        layoutParamsG.topMargin = heightOffset + 2 * size; //координаты
        layoutParamsG.leftMargin = size;

        RelativeLayout.LayoutParams layoutParamsO = new RelativeLayout.LayoutParams(size, size); // ширина , высота
        layoutParamsO.topMargin = heightOffset + 2 * size; //координаты
        layoutParamsO.leftMargin = 2 * size;

        RelativeLayout.LayoutParams layoutParamsM = new RelativeLayout.LayoutParams(size, size); // ширина , высота
        layoutParamsM.topMargin = heightOffset + 2 * size; //координаты
        layoutParamsM.leftMargin = 3 * size;

        RelativeLayout.LayoutParams layoutParamsO1 = new RelativeLayout.LayoutParams(size, size); // ширина , высота
        layoutParamsO1.topMargin = heightOffset + 2 * size; //координаты
        layoutParamsO1.leftMargin = 4 * size;

        RelativeLayout.LayoutParams layoutParamsK = new RelativeLayout.LayoutParams(size, size); // ширина , высота
        layoutParamsK.topMargin = heightOffset + 2 * size; //координаты
        layoutParamsK.leftMargin = 5 * size;

        RelativeLayout.LayoutParams layoutParamsU = new RelativeLayout.LayoutParams(size, size); // ширина , высота
        layoutParamsU.topMargin = heightOffset + 2 * size; //координаты
        layoutParamsU.leftMargin = 6 * size;

        layout2.addView(g, layoutParamsG);
        layout2.addView(o, layoutParamsO);
        layout2.addView(m, layoutParamsM);
        layout2.addView(o1, layoutParamsO1);
        layout2.addView(k, layoutParamsK);
        layout2.addView(u, layoutParamsU);
        }

        //nastaveni velikosti buttonu
        RelativeLayout.LayoutParams menu_profile = new RelativeLayout.LayoutParams(2 * size, 2 * size); // ширина , высота
        menu_profile.topMargin = heightOffset + 4 * size; //координаты
        menu_profile.leftMargin = size;

        RelativeLayout.LayoutParams menu_profiles_add = new RelativeLayout.LayoutParams(size / 2, size / 2); // ширина , высота
        menu_profiles_add.topMargin = heightOffset + 4 * size; //координаты
        menu_profiles_add.leftMargin = size;

        RelativeLayout.LayoutParams menu_card_set = new RelativeLayout.LayoutParams(2 * size, 2 * size); // ширина , высота
        menu_card_set.topMargin = heightOffset + 4 * size; //координаты
        menu_card_set.leftMargin = size * 3;

        RelativeLayout.LayoutParams menu_card_set_add = new RelativeLayout.LayoutParams(size/2, size/2); // ширина , высота
        menu_card_set_add.topMargin = heightOffset + 4 * size; //координаты
        menu_card_set_add.leftMargin = size * 3;

        RelativeLayout.LayoutParams menu_p2p = new RelativeLayout.LayoutParams(size * 2, size * 2); // ширина , высота
        menu_p2p.topMargin = heightOffset + 4 * size; //координаты
        menu_p2p.leftMargin = size * 5;

        RelativeLayout.LayoutParams menu_profile_add = new RelativeLayout.LayoutParams(size / 2, size / 2); // ширина , высота
        menu_profile_add.topMargin = heightOffset + 4 * size; //координаты
        menu_profile_add.leftMargin = size * 5;

        RelativeLayout.LayoutParams menu_stat = new RelativeLayout.LayoutParams(size * 2, size * 2); // ширина , высота
        menu_stat.topMargin = heightOffset + size * 7; //координаты
        menu_stat.leftMargin = size * 3;

        RelativeLayout.LayoutParams menu_settings = new RelativeLayout.LayoutParams(size * 2, size * 2); // ширина , высота
        menu_settings.topMargin = heightOffset + size * 7; //координаты
        menu_settings.leftMargin = size * 5;

        RelativeLayout.LayoutParams menu_challenges = new RelativeLayout.LayoutParams(size * 2, size * 2); // ширина , высота
        menu_challenges.topMargin = heightOffset + size * 7; //координаты
        menu_challenges.leftMargin = size;

        // These margins do not include heightOffset, so this frame keeps the same position
        // whatever offset is applied.
        RelativeLayout.LayoutParams challengeStarFrameParams = new RelativeLayout.LayoutParams(size * 2/3, size*2/3); 
        challengeStarFrameParams.topMargin = size/3;
        challengeStarFrameParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        RelativeLayout.LayoutParams menu_star_challenge = new RelativeLayout.LayoutParams(size / 2, size / 2); // ширина , высота
        menu_star_challenge.topMargin = heightOffset + 7 * size; //координаты
        menu_star_challenge.leftMargin = size;

        RelativeLayout.LayoutParams picturePreviewParams = new RelativeLayout.LayoutParams(size * 2, size); // Width , height
        picturePreviewParams.topMargin = heightOffset + 6 * size; //coordinates
        picturePreviewParams.leftMargin = size;

        RelativeLayout.LayoutParams challengePreviewParams = new RelativeLayout.LayoutParams(size * 2, size); // Width , height
        challengePreviewParams.topMargin = heightOffset + 6 * size; //coordinates
        challengePreviewParams.leftMargin = size * 3;

        RelativeLayout.LayoutParams p2pPreviewParams = new RelativeLayout.LayoutParams(size * 2, size); // Width , height
        p2pPreviewParams.topMargin = heightOffset + 6 * size; //coordinates
        p2pPreviewParams.leftMargin = size * 5;

        RelativeLayout.LayoutParams statPreviewParams = new RelativeLayout.LayoutParams(size * 2, size); // Width , height
        statPreviewParams.topMargin = heightOffset + 9 * size; //coordinates
        statPreviewParams.leftMargin = size * 3;

        RelativeLayout.LayoutParams settingsPreviewParams = new RelativeLayout.LayoutParams(size * 2, size); // Width , height
        settingsPreviewParams.topMargin = heightOffset + 9 * size; //coordinates
        settingsPreviewParams.leftMargin = size * 5;

        RelativeLayout.LayoutParams infoPreviewParams = new RelativeLayout.LayoutParams(size * 2, size); // Width , height
        infoPreviewParams.topMargin = heightOffset + 9 * size; //coordinates
        infoPreviewParams.leftMargin = size;

        // The bottom icon row sits at row heightRect - 2 and ignores heightOffset. The buy button
        // is three quarters of a square, inset by an eighth. With size 135 that gives a 101 px
        // button at left 556 and top plus 16, roughly centred in column 4.
        RelativeLayout.LayoutParams buyProParams = new RelativeLayout.LayoutParams(size * 3 /4, size * 3 /4); // ширина , высота
        buyProParams.topMargin = (heightRect-2) * size + size/8; //координаты
        buyProParams.leftMargin = size * 4 + size/8;


        RelativeLayout.LayoutParams shareBtnParams = new RelativeLayout.LayoutParams(size, size); // ширина , высота
        shareBtnParams.topMargin = (heightRect-2) * size; //координаты
        shareBtnParams.leftMargin = size * 6;

        RelativeLayout.LayoutParams infoBtnParams = new RelativeLayout.LayoutParams(size, size); // ширина , высота
        infoBtnParams.topMargin = (heightRect-2) * size; //координаты
        infoBtnParams.leftMargin = size * 5;

        RelativeLayout.LayoutParams logoBtnParams = new RelativeLayout.LayoutParams(size, size); // ширина , высота
        logoBtnParams.topMargin = (heightRect-2) * size; //координаты
        logoBtnParams.leftMargin = size;

        RelativeLayout.LayoutParams pisqworkyParams = new RelativeLayout.LayoutParams(size, size); // ширина , высота
        pisqworkyParams.topMargin = (heightRect-2) * size; //координаты
        pisqworkyParams.leftMargin = size * 2;

        Button pisqworkyBtn = findViewById(R.id.pisqworkyButton);
        pisqworkyBtn.setLayoutParams(pisqworkyParams);

        
        ImageView star;
        star = findViewById(R.id.starSinglePlayer);
        star.setLayoutParams(menu_profiles_add);
        Button btnStart = findViewById(R.id.Button01);
        btnStart.setLayoutParams(menu_profile);
        
        
        Button btnStart2player = findViewById(R.id.Button02);
        btnStart2player.setLayoutParams(menu_card_set);
        star = findViewById(R.id.starTwoPlayers);
        star.setLayoutParams(menu_card_set_add);

        btnStart = findViewById(R.id.Button04btn);
        btnStart.setLayoutParams(menu_p2p);
        ImageView crown = findViewById(R.id.crown);
        crown.setLayoutParams(menu_profile_add);
        btnStart = findViewById(R.id.Button05);
        btnStart.setLayoutParams(menu_stat);
        btnStart = findViewById(R.id.Button06);
        btnStart.setLayoutParams(menu_settings);

        RelativeLayout challengeFrame = findViewById(R.id.challengeFrame);
        challengeFrame.setLayoutParams(menu_challenges);

        RelativeLayout challengeStarFrame = findViewById(R.id.challengeStarFrame);
        challengeStarFrame.setLayoutParams(challengeStarFrameParams);

        // This is called only after size has been computed above, because the star count's text
        // size is derived from size.
        renderNumberOfStarsInChallenges();
        
        star = findViewById(R.id.starChallenges);
        star.setLayoutParams(menu_star_challenge);

        // All six titles get the same top-centred gravity and typeface. Only their grid position
        // differs.
        TextView picture = findViewById(R.id.picture_preview_title);
        picture.setLayoutParams(picturePreviewParams);
        picture.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        MyFonts.setTypeface(picture, MyFonts.DOSIS_EXTRA_BOLD, this);

        TextView challenge = findViewById(R.id.TextView02);
        challenge.setLayoutParams(challengePreviewParams);
        challenge.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        MyFonts.setTypeface(challenge, MyFonts.DOSIS_EXTRA_BOLD, this);

        TextView p2p = findViewById(R.id.TextView03);
        p2p.setLayoutParams(p2pPreviewParams);
        p2p.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        MyFonts.setTypeface(p2p, MyFonts.DOSIS_EXTRA_BOLD, this);

        TextView stat = findViewById(R.id.TextView04);
        stat.setLayoutParams(statPreviewParams);
        stat.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        MyFonts.setTypeface(stat, MyFonts.DOSIS_EXTRA_BOLD, this);

        TextView settings = findViewById(R.id.TextView05);
        settings.setLayoutParams(settingsPreviewParams);
        settings.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        MyFonts.setTypeface(settings, MyFonts.DOSIS_EXTRA_BOLD, this);

        TextView info = findViewById(R.id.TextView06);
        info.setLayoutParams(infoPreviewParams);
        info.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        MyFonts.setTypeface(info, MyFonts.DOSIS_EXTRA_BOLD, this);
        
        Button buyBtn = findViewById(R.id.buyPro);
        buyBtn.setLayoutParams(buyProParams);
        
        btnStart = findViewById(R.id.shareBtn);
        btnStart.setLayoutParams(shareBtnParams);
        
        btnStart = findViewById(R.id.infoBtn);
        btnStart.setLayoutParams(infoBtnParams);
        
        btnStart = findViewById(R.id.logoBtn);
        btnStart.setLayoutParams(logoBtnParams);

    }

    /**
     * The text size is size / 5 pixels, so 135 gives 27 px. The total comes from
     * ChoseChallengeGroupFragment.calculateNumberOfStars when a profile exists and is shown as "0"
     * otherwise.
     */
    private void renderNumberOfStarsInChallenges() {
        TextView textStars = findViewById(R.id.challengeStarsTV);
        textStars.setTextSize(TypedValue.COMPLEX_UNIT_PX, size/5);
        
        if (playerId != -1) {
            // Nasel jsem profil
            int numberOfTotalStars = ChoseChallengeGroupFragment.calculateNumberOfStars();
            textStars.setText(numberOfTotalStars + "");
        } else {
            textStars.setText("0");
        }
    }

    /**
     * Sends the share subject and text from resources as plain text through the system chooser.
     */
    public void share(View view) {

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.share_app_subject));
        sharingIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_app_text));
        startActivity(Intent.createChooser(sharingIntent,getResources().getString(R.string.share_app_with_friends)));
        
    }
    
    /**
     * Opens a web page chosen by language: one address for "cs" and another for every other
     * language.
     */
    public void selrefen(View view) {
        String url;
        if (Locale.getDefault().getLanguage().equals("cs")) {
            url = "https://social.example/studio-cz";
        } else {
            url = "https://social.example/studio";
        }
        
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(intent);
    }
    
    /**
     * Its result is handled in onActivityResult under request code 106.
     */
    public void buy(View view) {
        Intent intent = new Intent(this, ShoppingActivity.class);
        startActivityForResult(intent, 106);
    }
    
    
    
    /**
     * Finds the service by comparing its fully qualified class name with each entry from
     * getRunningServices. Integer.MAX_VALUE asks for every entry with no limit.
     */
    public static boolean isMyServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Asks asynchronously for in-app purchases, and the result goes to purchasesResponseListener.
     * It relies on billingClient built by initBilling, and both callers run it only after setup
     * succeeded.
     */
    private void queryPurchases() {

        Log.d("billing","\uD83D\uDC1E isReady: " + isBillingReady);

        QueryPurchasesParams params = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.SkuType.INAPP)
                .build();

        billingClient.queryPurchasesAsync(params, purchasesResponseListener);
    }
}

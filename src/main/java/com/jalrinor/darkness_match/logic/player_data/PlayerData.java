/*
 * Keeps the player's progress in one lazily created shared instance: level ratings, item counts,
 * tutorial flags, purchase and reward flags, and timers, all mirrored to SharedPreferences under
 * keys from PlayerSaveParameter. Initialize must run first: it builds the arrays with defaults,
 * then loads saved values when the save marker is set or grants starter items otherwise, and
 * finally puts new players into a difficulty group. Most setters write only their own key at once,
 * while SaveLocal rewrites the general set and SaveLevelsData rewrites every level rating. A
 * FirebaseApi made by InitializeFirebaseApi receives pushes through SaveToDatabase, and ParseData
 * merges a map of stored values back into local state and saves it.
 */
package com.jalrinor.darkness_match.logic.player_data;

import android.content.SharedPreferences;

import com.jalrinor.darkness_match.logic.Tools;
import com.jalrinor.darkness_match.logic.api.AnalyticsApi;
import com.jalrinor.darkness_match.logic.api.FirebaseApi;
import com.jalrinor.darkness_match.logic.api.GoogleApi;
import com.jalrinor.darkness_match.logic.api.helpers.StorageParam;
import com.jalrinor.darkness_match.logic.game_logic.Economics;
import com.jalrinor.darkness_match.logic.game_logic.GemSize;
import com.jalrinor.darkness_match.logic.game_logic.LevelSettings;
import com.jalrinor.darkness_match.logic.game_logic.tutorials.Tutorials;
import com.jalrinor.darkness_match.logic.settings.AdSettings;
import com.jalrinor.darkness_match.objects.gui.WindowGui;
import com.jalrinor.darkness_match.objects.gui.windows.WindowRegularReward;
import com.jalrinor.darkness_match.resources.GameSound;
import com.jalrinor.darkness_match.scenes.SceneManager;
import com.jalrinor.darkness_match.scenes.SceneType;
import com.badlogic.gdx.Gdx;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Data about player
 */
public class PlayerData
{
    /**
     * Created on the first Get and dropped by Dispose; the next Get then builds a fresh object
     * whose arrays stay null until Initialize runs again.
     */
    private static PlayerData _Instance = null;
    /**
     * Stays null until InitializeFirebaseApi succeeds; every remote call in this class checks for
     * null, so until then they do nothing.
     */
    private FirebaseApi _FirebaseApi;

    /**
     * Progress is read as a prefix: GetLastCompletedLevelId and LoadLocal both stop at the first
     * -1 entry.
     */
    private byte[] _Levels; //-1 - not completed, otherwise the level rating
    /**
     * Four slots; slots 1 to 3 start at 2 each for a new player, and only indexes 0 to 3 are
     * valid.
     */
    private ArrayList<Integer> _Items; //0 - coins
    private ArrayList<Boolean> _Tutorials;
    private boolean _IsVoted = false;
    private boolean _IsRatedInApp = false;
    private boolean _IsAdsDisabled = false;
    private int _DailyRewardAddedDay = -1;
    private int _ChallengesCount = 0;
    private long _LastRegularRewardTime = 0;
    /**
     * Both engagement values are restored by LoadLocal and written by SaveLocal; this class only
     * reads them.
     */
    private int _CurrentEngagement;
    private int _SavedEngagement;
    private int _StarsCollected = 0;
    private boolean _BoughtStarterBundle = false;
    private boolean _EnergyBoostEnabled = false;
    private long _EnergyBoostTime = 0;
    private int _BoughtDailyCoinsDay = -1;
    private int _GemSize = GemSize.LARGE;
    /**
     * 0 means no group yet; 1 and 2 are the groups drawn in CheckNewUserExperiments, and 1 makes
     * IsDifficultExperiment true.
     */
    private int _ExperimentDifficult = 0;
    /**
     * Makes the first single-key save of a session also write SAVE_EXISTS, so a save made through
     * one setter is still found by LoadLocal on the next start.
     */
    private boolean _IsFirstLocalSave = true;

    private String _CurrentExperiment = "rev5";
    private String __current_experiment_alt_lev = "300721al";
    private String __current_experiment_one_con = "300721oc";

    private boolean _UseAlternativeLevels = false;
    private boolean _OneContinueByVideo = false;

    private boolean _UseExperimentGenChance = false;

    //Load player data from local storage
    public void Initialize()
    {
        // The arrays must exist before LoadLocal fills them, and the experiment check runs last so
        // that it sees the loaded level count and group.
        InitArrays();

        LoadLocal();

        CheckDevOptions();

        CheckNewUserExperiments();
    }

    public boolean CanShowBanner()
    {
        return true;
    }

    private void CheckDevOptions()
    {
    }

    private void LoadExperiments()
    {
    }

    private void SaveExperiments()
    {
    }

    public void InitializeExperimentsByABTesting(boolean alternative_level_state, boolean altLevelDifficultyExperiment)
    {
    }

    public boolean UseAlternativeLevels()
    {
        return false;
    }

    public boolean OneContinueByVideo()
    {
        return _OneContinueByVideo;
    }

    public boolean UseExperimentGenChance()
    {
        return _UseExperimentGenChance;
    }

    public boolean IsDifficultExperiment()
    {
        return GetExperimentDifficultState() == 1;
    }

    private void CheckNewUserExperiments()
    {
        // Only players with nothing completed and no group yet get a difficulty group. Because
        // this runs after LoadLocal, a returning player keeps the stored group.
        if (GetLevelCompletedCount() == 0 && _ExperimentDifficult == 0)
        {
            // Math.random gives a value in [0, 1), so each group gets about half of new players; 0
            // is never drawn, so a player drawn once is not drawn again.
            if (Math.random() > 0.5)
            {
                _ExperimentDifficult = 1;
            }
            else
            {
                _ExperimentDifficult = 2;
            }

            System.out.println("Experiment difficult " + _ExperimentDifficult);

            SaveLocalInt(PlayerSaveParameter.EXPERIMENT_DIFFICULT_B, _ExperimentDifficult);
        }
    }

    private void InitStarterItems()
    {
        // Slots 1 to 3 get 2 each and coins get 300; each call saves its own key, which also sets
        // the save marker.
        for (int item_i = 1; item_i <= 3; item_i++)
        {
            SetItemNum(item_i, 2);
        }

        SetItemNum(0, 300);
    }

    private void InitArrays()
    {
        // All 5760 slots start at -1; the loops over levels in this class repeat the same literal,
        // so a size change must be made in each of them.
        _Levels = new byte[5760];

        for (int i = 0; i < 5760; i++)
        {
            _Levels[i] = -1;
        }

        _Items = new ArrayList<Integer>();

        for (int i = 0; i < 4; i++)
        {
            _Items.add(0);
        }

        _Tutorials = new ArrayList<Boolean>();

        for (int i = 0; i < Tutorials.NUM_OF_TUTORIALS; i++)
        {
            _Tutorials.add(false);
        }
    }

    /**
     * Returns the index just before the first unrated level: ratings 3, 2, -1 give 1, an unrated
     * level 0 gives -1, and a fully rated array gives 5759.
     */
    public int GetLastCompletedLevelId()
    {
        for (int i = 0; i < 5760; i++)
        {
            byte value = -1;

            try
            {
                value = _Levels[i];
            }
            catch (Exception e)
            {
                e.printStackTrace();
                return -1;
            }

            if (value == -1)
            {
                return i - 1;
            }
        }

        return 5760 - 1;
    }

    /**
     * Clears ratings from index 20 on and keeps the first 20 levels, then writes every level key,
     * the general state and the remote copy before the analytics event and the switch to the menu.
     */
    public void ResetGameData()
    {
        for (int i = 20; i < _Levels.length; i++)
        {
            _Levels[i] = -1;
        }

        SaveLevelsData();

        SaveLocal();

        SaveToDatabase();

        AnalyticsApi.Get().SendResetDataEvent();

        SceneManager.Get().SetScene(SceneType.SCENE_MENU);
    }

    private void ResetData()
    {
        // Clears every key in the preferences, SAVE_EXISTS included, so the next LoadLocal would
        // take the new-player path.
        Tools.GetPreferences().edit().clear().apply();
    }

    /**
     * The sum is stored as it is, with no floor: removing 50 from 30 stores -20.
     */
    private void ChangeCoins(int value)
    {
        int old_value = GetCoins();

        int new_value = old_value + value;

        SetItemNum(0, new_value);
    }

    public void AddCoins(int value)
    {
        // The sign of the argument is ignored: AddCoins(-5) still adds 5.
        ChangeCoins(Math.abs(value));
    }

    public void RemoveCoins(int value)
    {
        // RemoveCoins(5) and RemoveCoins(-5) both subtract 5.
        ChangeCoins(-Math.abs(value));
    }

    public int GetCoins()
    {
        return _Items.get(0);
    }

    public void ChangeItemNum(int index, int value)
    {
        // The delta may be negative; the result is saved through SetItemNum, so the index must be
        // 0 to 3.
        int old_value = GetItemNum(index);

        int new_value = old_value + value;

        SetItemNum(index, new_value);
    }

    public int GetItemNum(int index)
    {
        return _Items.get(index);
    }

    public void SaveEngagement()
    {
    }

    public int GetLevelFailedCount(int level_id)
    {
        return 0;
    }

    public void IncreaseLevelFailedCount(int level_id)
    {
    }

    public void IncreaseCurrentEngagement()
    {
    }

    public void DecreaseCurrentEngagement()
    {
    }

    public int GetCurrentEngagement()
    {
        return _CurrentEngagement;
    }

    public int GetSavedEngagement()
    {
        return _SavedEngagement;
    }

    private void SetItemNum(int index, int value)
    {
        // Changes memory and writes only the one key made of ITEM and the index, such as item2 for
        // index 2.
        _Items.set(index, value);

        SaveLocalInt(PlayerSaveParameter.ITEM + index, _Items.get(index));
    }

    public void InitializeFirebaseApi()
    {
        // If creating FirebaseApi throws, the error is printed and the field keeps its earlier
        // value, null on the first call, so remote saving stays off.
        try
        {
            _FirebaseApi = new FirebaseApi();

            // A player signed in before this step gets the player id here; a later sign-in gets it
            // from GoogleApi through OnConnectedGoogleApi.
            if (GoogleApi.Get().IsConnected())
            {
                OnConnectedGoogleApi();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void OnLevelCompleted()
    {
        if (_FirebaseApi != null)
        {
            // Same push as SaveToDatabase; nothing happens while the api is missing.
            _FirebaseApi.StorePlayerData();
        }
    }

    public void SetLevelRating(int level, int stars)
    {
        SetLevelRating(level, stars, true);
    }

    public void SetLevelRating(int level, int stars, boolean save)
    {
        // A rating only goes up: replaying a 3-star level with 2 stars changes nothing and skips
        // the save.
        if (_Levels[level] < stars)
        {
            _Levels[level] = (byte) stars;

            // With save false the new rating exists only in memory until SaveLevelData or
            // SaveLevelsData writes it.
            if (save)
            {
                SaveLevelData(level);
            }
        }
    }

    public int GetLevelRating(int level)
    {
        // An index past the end gives -1, like an unplayed level; a negative index is not checked.
        if (_Levels.length <= level)
        {
            return -1;
        }

        return _Levels[level];
    }

    public int GetLevelCompletedCount()
    {
        // Counts only the leading run of rated levels, so a rated level after a gap is not
        // counted.
        return GetLastCompletedLevelId() + 1;
    }

    public boolean GetTutorial(int id)
    {
        return _Tutorials.get(id);
    }

    public int GetStarsCollected()
    {
        return _StarsCollected;
    }

    public boolean IsVoted()
    {
        return _IsVoted;
    }

    public boolean IsRatedInApp()
    {
        return _IsRatedInApp;
    }

    public boolean IsAdsDisabled()
    {
        return _IsAdsDisabled;
    }

    public int GetChallengesCompletedCount()
    {
        return _ChallengesCount;
    }

    public long GetLastRegularRewardTime()
    {
        return _LastRegularRewardTime;
    }

    public void AddRegularReward()
    {
        // The window and sound come first; each grant then saves its own key, and SaveLocal adds
        // the new timestamp.
        GameSound.PlaySound(GameSound.SoundBuy);

        WindowGui.Get().AddWindow(new WindowRegularReward());

        AddCoins(Economics.REGULAR_REWARD);
        ChangeItemNum(1, 1);

        _LastRegularRewardTime = Calendar.getInstance().getTimeInMillis();

        SaveLocal();
    }

    public boolean IsEnergyBoostEnabled()
    {
        return _EnergyBoostEnabled;
    }

    public long GetEnergyBoostTimeLeft()
    {
        // One day is 86,400,000 ms; a boost started 20 hours ago leaves 14,400,000 ms, and after a
        // full day the result is 0.
        long day = 1000 * 3600 * 24;

        long time_passed = System.currentTimeMillis() - _EnergyBoostTime;

        // A negative elapsed time means the clock went back; the start is reset to now and saved,
        // but this call still works with the elapsed value computed above.
        if (time_passed < 0)
        {
            //Time was changed
            _EnergyBoostTime = System.currentTimeMillis();
            SaveLocal();
        }

        long left = day - time_passed;

        return left >= 0 ? left : 0;
    }

    public boolean HasBoughtStarterBundle()
    {
        return _BoughtStarterBundle;
    }

    public boolean HasBoughtDailyCoins()
    {
        // The calendar is read at most once every 10 seconds and __cached_day is reused in
        // between; the first call always reads it because the cache time starts at -1.
        if (System.currentTimeMillis() - __cached_day_time >= 10000)
        {
            __cached_day_time = System.currentTimeMillis();
            __cached_day = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        }

        // Only the day of year is compared, so a purchase on day 40 also matches day 40 of the
        // next year.
        return _BoughtDailyCoinsDay == __cached_day;
    }

    private int __cached_day = -1;
    private long __cached_day_time = -1;

    public void SetBoughtDailyCoins()
    {
        int day_of_year = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        _BoughtDailyCoinsDay = day_of_year;
        // Setting the cache too makes HasBoughtDailyCoins report true at once instead of after its
        // next refresh.
        __cached_day = day_of_year;

        SaveLocalInt(PlayerSaveParameter.DAILY_COINS_DAY, day_of_year);
    }

    public int GetGemSize()
    {
        return _GemSize;
    }

    public void SetGemSize(int gem_size)
    {
        _GemSize = gem_size;

        // Clamps into GemSize.SMALL to GemSize.LARGE, so out-of-range input stores the nearer
        // bound.
        if (_GemSize < GemSize.SMALL) _GemSize = GemSize.SMALL;
        if (_GemSize > GemSize.LARGE) _GemSize = GemSize.LARGE;

        SaveLocalInt(PlayerSaveParameter.GEM_SIZE, _GemSize);
    }

    public int GetExperimentDifficultState()
    {
        return _ExperimentDifficult;
    }

    public static void Dispose()
    {
        _Instance = null;
    }

    public static PlayerData Get()
    {
        // A new instance has null arrays until Initialize is called on it.
        if (_Instance == null)
        {
            _Instance = new PlayerData();
        }

        return _Instance;
    }

    public void InsertCode(String platform, int level)
    {
        // Without the api the code is dropped and nothing reports it.
        if (_FirebaseApi != null)
        {
            _FirebaseApi.InsertCode(platform, level);
        }
    }

    public void RedeemCode(String platform_token)
    {
        if (_FirebaseApi != null)
        {
            _FirebaseApi.RedeemCode(platform_token);
        }
    }

    public void AddStarsCollected(int amount)
    {
        _StarsCollected += amount;

        SaveLocalInt(PlayerSaveParameter.STARS_COLLECTED, _StarsCollected);
    }

    public void RemoveStarsCollected(int amount)
    {
        // Floors at 0: 5 stars minus 8 stores 0.
        _StarsCollected -= amount;

        if (_StarsCollected < 0)
        {
            _StarsCollected = 0;
        }

        SaveLocalInt(PlayerSaveParameter.STARS_COLLECTED, _StarsCollected);
    }

    public void DisableAds()
    {
        // A second call returns here, so AdSettings and the remote store see only the first
        // change.
        if (_IsAdsDisabled)
        {
            System.out.println("Already disabled ads");

            return;
        }

        _IsAdsDisabled = true;

        AdSettings.OnAdsDisabled();

        SaveLocal();

        SaveToDatabase();
    }

    public void EnableEnergyBoost()
    {
        // Restarts the one-day window from now even if a boost is already running.
        _EnergyBoostEnabled = true;

        _EnergyBoostTime = System.currentTimeMillis();

        SaveLocal();
    }

    private void DisableEnergyBoost()
    {
        _EnergyBoostEnabled = false;

        // Stamps the time again, so the stored time marks when the boost ended.
        _EnergyBoostTime = System.currentTimeMillis();

        SaveLocal();
    }

    public void Update()
    {
        // Meant to be called repeatedly; once the day runs out the boost is turned off, which also
        // saves.
        if (_EnergyBoostEnabled)
        {
            if (GetEnergyBoostTimeLeft() <= 0)
            {
                DisableEnergyBoost();
            }
        }
    }

    //region Save & Load
    public void SaveData()
    {
        SaveLocal();
    }

    public void SaveLevelData(int level)
    {
        // The byte is widened to int, so -1 is stored as -1 and read back by LoadLocal as the same
        // byte.
        SaveLocalInt(PlayerSaveParameter.LEVEL + level, _Levels[level]);
    }

    public void SetTutorial(int id)
    {
        _Tutorials.set(id, true);

        SaveLocalBool(PlayerSaveParameter.TUTORIAL + id, true);
    }

    public void SetRatedInApp()
    {
        _IsRatedInApp = true;

        SaveLocalBool(PlayerSaveParameter.RATED_IN_APP, true);
    }

    public void IncreaseChallengesCompletedCount()
    {
        _ChallengesCount++;

        SaveLocal();
    }

    public void SetLosesCount(int count)
    {
        // Keeps LevelSettings and storage in step; LoadLocal puts the stored count back into
        // LevelSettings.
        LevelSettings.Get().CountOfLosesInARow = count;

        SaveLocalInt(PlayerSaveParameter.LOSES_COUNT, count);
    }

    public void SetBoughtStarterBundle()
    {
        _BoughtStarterBundle = true;

        SaveLocal();
        SaveToDatabase();
    }

    /**
     * Writes all 5760 level keys in one batch, -1 entries included, so older ratings on disk are
     * overwritten; ResetGameData depends on this to clear levels from 20 on.
     */
    public void SaveLevelsData()
    {
        SharedPreferences.Editor editor = Tools.GetPreferences().edit();
        editor.putBoolean(PlayerSaveParameter.SAVE_EXISTS, true);

        for (int level_i = 0; level_i < 5760; level_i++)
        {
            editor.putInt(PlayerSaveParameter.LEVEL + level_i, _Levels[level_i]);
        }

        editor.apply();
    }

    private void SetTestLevels(int count)
    {
        for (int i = 0; i < count; i++)
        {
            // Sets the first count levels to 3 stars in memory only.
            _Levels[i] = 3;
        }
    }

    private void LoadLocal()
    {
        SharedPreferences preferences = Tools.GetPreferences();

        // With no marker, the defaults from InitArrays stay and starter items are granted, and
        // their saves set the marker for the next start.
        if (preferences.getBoolean(PlayerSaveParameter.SAVE_EXISTS, false))
        {
            System.out.println("Load Data");

            for (int level_i = 0; level_i < 5760; level_i++)
            {
                // Reading stops at the first unrated level, so ratings stored after a gap stay at
                // -1 in memory.
                _Levels[level_i] = (byte) preferences.getInt(PlayerSaveParameter.LEVEL + level_i, -1);

                if (_Levels[level_i] == -1)
                {
                    break;
                }
            }

            for (int item_i = 0; item_i < 4; item_i++)
            {
                _Items.set(item_i, preferences.getInt(PlayerSaveParameter.ITEM + item_i, 0));
            }

            for (int tutorial_i = 0; tutorial_i < Tutorials.NUM_OF_TUTORIALS; tutorial_i++)
            {
                _Tutorials.set(tutorial_i, preferences.getBoolean(PlayerSaveParameter.TUTORIAL + tutorial_i, false));
            }

            _IsVoted = preferences.getBoolean(PlayerSaveParameter.VOTED, false);

            _DailyRewardAddedDay = preferences.getInt(PlayerSaveParameter.DAILY_REWARD_DAY, -1);

            _ChallengesCount = preferences.getInt(PlayerSaveParameter.CHALLENGES_COUNT, 0);

            LevelSettings.Get().CountOfLosesInARow = preferences.getInt(PlayerSaveParameter.LOSES_COUNT, 0);

            _EnergyBoostEnabled = preferences.getBoolean(PlayerSaveParameter.ENERGY_BOOST_ENABLED, false);

            _IsRatedInApp = preferences.getBoolean(PlayerSaveParameter.RATED_IN_APP, false);

            _EnergyBoostTime = preferences.getLong(PlayerSaveParameter.ENERGY_BOOST_TIME, 0);

            _LastRegularRewardTime = preferences.getLong(PlayerSaveParameter.REGULAR_REWARD, 0);
            _CurrentEngagement = preferences.getInt(PlayerSaveParameter.CURRENT_ENGAGEMENT, 0);

            _SavedEngagement = preferences.getInt(PlayerSaveParameter.SAVED_ENGAGEMENT, 0);

            _StarsCollected = preferences.getInt(PlayerSaveParameter.STARS_COLLECTED, 0);

            _IsAdsDisabled = preferences.getBoolean(PlayerSaveParameter.DISABLE_ADS, false);

            _BoughtStarterBundle = preferences.getBoolean(PlayerSaveParameter.STARTER_BUNDLE, false);

            _BoughtDailyCoinsDay = preferences.getInt(PlayerSaveParameter.DAILY_COINS_DAY, -1);

            // The saved difficulty group is read here, and CheckNewUserExperiments assigns one
            // later only if none is stored.
            _GemSize = preferences.getInt(PlayerSaveParameter.GEM_SIZE, GemSize.LARGE);
            _ExperimentDifficult = preferences.getInt(PlayerSaveParameter.EXPERIMENT_DIFFICULT_B, 0);

            // Music and sound count as on when their keys were never saved.
            GameSound.SetMusicState(preferences.getBoolean(PlayerSaveParameter.MUSIC, true), false);
            GameSound.SetSoundState(preferences.getBoolean(PlayerSaveParameter.SOUND, true), false);

            LoadExperiments();
        }
        else
        {
            InitStarterItems();
        }
    }

    public void ParseData(HashMap<String, Object> data_map)
    {
        try
        {
            // A missing key gives null and toString throws; the catch then ends parsing, and the
            // values already set remain changed but unsaved.
            _Items.set(0, Integer.parseInt(data_map.get(StorageParam.GOLD).toString()));

            for (int i = 1; i <= 3; i++)
            {
                _Items.set(i, Integer.parseInt(data_map.get(StorageParam.BONUS + i).toString()));
            }

            System.out.println("PARSE DATA");

            int levelCount = Integer.parseInt(data_map.get(StorageParam.LEVEL_COUNT).toString());
            System.out.println("PARSE LEVELS COUNT " + levelCount);

            // Marks the first LEVEL_COUNT levels as 3 stars whatever they were; a count above 5760
            // throws at index 5760 and skips everything below, saving included.
            for (int i = 0; i < levelCount; i++)
            {
                _Levels[i] = 3;
            }

            System.out.println("PARSED LEVELS");

            if (data_map.containsKey(StorageParam.DISABLE_ADS))
            {
                // The ads and bundle flags can only be turned on here, never off.
                if (Integer.parseInt(data_map.get(StorageParam.DISABLE_ADS).toString()) != 0)
                {
                    _IsAdsDisabled = true;
                }
            }

            if (data_map.containsKey(StorageParam.STARTER_BUNDLE))
            {
                if (Integer.parseInt(data_map.get(StorageParam.STARTER_BUNDLE).toString()) != 0)
                {
                    _BoughtStarterBundle = true;
                }
            }

            System.out.println("STARTER BUNDLE " + _BoughtStarterBundle);

            System.out.println("COMPLETE LOAD");
            // Both local sets are saved so that the merged data survives a restart.
            SaveLocal();
            SaveLevelsData();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void SaveLocalInt(String key, int value)
    {
        // Each call opens its own editor and applies it at once; the first call of the session
        // also writes SAVE_EXISTS.
        SharedPreferences.Editor editor = Tools.GetPreferences().edit();

        if (_IsFirstLocalSave)
        {
            editor.putBoolean(PlayerSaveParameter.SAVE_EXISTS, true);

            _IsFirstLocalSave = false;
        }

        editor.putInt(key, value);
        editor.apply();
    }

    private void SaveLocalBool(String key, boolean value)
    {
        SharedPreferences.Editor editor = Tools.GetPreferences().edit();

        if (_IsFirstLocalSave)
        {
            editor.putBoolean(PlayerSaveParameter.SAVE_EXISTS, true);

            _IsFirstLocalSave = false;
        }

        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * Rewrites the general keys but not level ratings, gem size, daily coins day, difficulty
     * group, loss count or in-app rating, which their own setters save.
     */
    private void SaveLocal()
    {
        SharedPreferences.Editor editor = Tools.GetPreferences().edit();
        editor.putBoolean(PlayerSaveParameter.SAVE_EXISTS, true);

        for (int item_i = 0; item_i < 4; item_i++)
        {
            editor.putInt(PlayerSaveParameter.ITEM + item_i, _Items.get(item_i));
        }

        for (int tutorial_i = 0; tutorial_i < Tutorials.NUM_OF_TUTORIALS; tutorial_i++)
        {
            editor.putBoolean(PlayerSaveParameter.TUTORIAL + tutorial_i, _Tutorials.get(tutorial_i));
        }

        editor.putBoolean(PlayerSaveParameter.VOTED, _IsVoted);

        editor.putInt(PlayerSaveParameter.CHALLENGES_COUNT, _ChallengesCount);

        editor.putInt(PlayerSaveParameter.DAILY_REWARD_DAY, _DailyRewardAddedDay);

        editor.putLong(PlayerSaveParameter.REGULAR_REWARD, _LastRegularRewardTime);
        editor.putInt(PlayerSaveParameter.CURRENT_ENGAGEMENT, _CurrentEngagement);
        editor.putInt(PlayerSaveParameter.SAVED_ENGAGEMENT, _SavedEngagement);
        editor.putInt(PlayerSaveParameter.STARS_COLLECTED, _StarsCollected);

        editor.putBoolean(PlayerSaveParameter.DISABLE_ADS, _IsAdsDisabled);
        editor.putBoolean(PlayerSaveParameter.STARTER_BUNDLE, _BoughtStarterBundle);

        // Sound and music states are read from GameSound at save time instead of being kept in
        // this class.
        editor.putBoolean(PlayerSaveParameter.SOUND, GameSound.IsSoundOn());
        editor.putBoolean(PlayerSaveParameter.MUSIC, GameSound.IsMusicOn());

        editor.putBoolean(PlayerSaveParameter.ENERGY_BOOST_ENABLED, _EnergyBoostEnabled);
        editor.putLong(PlayerSaveParameter.ENERGY_BOOST_TIME, _EnergyBoostTime);

        editor.apply();
    }

    public void SaveToDatabase()
    {
        if (_FirebaseApi != null)
        {
            _FirebaseApi.StorePlayerData();
        }
    }

    public boolean IsFirebaseApiInitialized()
    {
        // True only when the api exists and reports that it has finished initializing.
        return _FirebaseApi != null && _FirebaseApi.Initialized();
    }

    public void OnConnectedGoogleApi()
    {
        // Ignored while _FirebaseApi is null.
        if (_FirebaseApi != null)
        {
            _FirebaseApi.InitializePlayerId(GoogleApi.Get().GetPlayerId());
        }
    }

    public void SetItemNumWithoutSave(int index, int value)
    {
        // Changes memory only; the value reaches storage with the next SaveLocal or SetItemNum
        // call.
        _Items.set(index, value);
    }
    //endregion

    public void Vote()
    {
        // The store page opens only on the first vote; later calls return before any side effect.
        if (_IsVoted)
        {
            return;
        }

        _IsVoted = true;

        Gdx.net.openURI("https://play.google.com/store/apps/details?id=com.jalrinor.darkness_match");

        AnalyticsApi.Get().SendEvent("Vote");

        SaveLocal();
    }

    public void DisableVote()
    {
        // Marks the player as voted without opening the store page or sending the event, so Vote
        // then does nothing.
        _IsVoted = true;

        SaveLocal();
    }
}

package com.jalrinor.darkness_match.logic.api;

import com.jalrinor.darkness_match.logic.api.helpers.StorageParam;
import com.jalrinor.darkness_match.logic.player_data.PlayerData;
import com.jalrinor.darkness_match.scenes.SceneManager;
import com.jalrinor.darkness_match.scenes.SceneType;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.HashMap;

    /**
     * Syncs player progress with Firebase Realtime Database under "users/<id>" and keeps level
     * unlock codes under "codes/".
     */
    public class FirebaseApi
    {
        private FirebaseDatabase _Instance;                             // instance of the firebase database, necessary for accessing data
        private boolean _IsPlayerExists = false;                        // check the existence of a player in the database
        private DatabaseReference _UserData;                            // points to the user data in the firebase database
        private boolean _IsLoaded = false;                              // checks if the player has first loaded data from the firebase database
        private boolean _InitializedPlayerId = false;                   // checks if we have already initialized the player id (which is used to assign every user a unique one in the database)

        private String _PlayerId;                                       // unique id of the player for connecting to firebase
        private DatabaseReference _CodesData;                           // data for storing codes, which unlock levels

        /**
         * Static, so the five-minute throttle is shared by every instance in the process.
         */
        private static long _LastStoreTime = 0;                         // last time we have stored data (a minimum time difference should be above 5 min in between 2 stores)

        public FirebaseApi()
        {
            try
            {
                // On failure the instance stays null and every public method returns early.
                _Instance = FirebaseDatabase.getInstance();
            }
            catch(Exception e)
            {
                _Instance = null;
                e.printStackTrace();
            }

            try
            {
                if(_Instance != null)
                    _CodesData = _Instance.getReference("codes/");
            }
            catch(Exception e)
            {
                _CodesData = null;
                e.printStackTrace();
            }
        }

        public boolean Initialized()
        {
            return (_Instance != null);
        }

        /**********************************************************************************
         *                               PUBLIC INTERFACE
         *
         *  store and load player data from firebase database
         **********************************************************************************/

        // initializes the player id, by connecting to the firebase
        public void InitializePlayerId(final String playerId)
        {
            if(_Instance == null)
                return;

            // we have already initialized the player id before
            if(_InitializedPlayerId)
                return;

            // we have to initialize it at a onetime opportunity
            _InitializedPlayerId = true;

            try
            {
                _PlayerId = playerId;

                _UserData = _Instance.getReference("users/" + _PlayerId);
                // Reads the whole user node once; the result is handled on a new thread so the
                // callback returns quickly.
                _UserData.orderByKey().addListenerForSingleValueEvent(new ValueEventListener()
                {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot)
                    {
                        // handle the loaded data in a separate thread
                        try
                        {
                            Thread dbThread = new Thread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                        Object value = dataSnapshot.getValue();
                                        // A null value means the player has no record yet, so one
                                        // is written instead of loaded.
                                        _IsPlayerExists = (value != null);

                                        // store player data in db
                                        if (!_IsPlayerExists)
                                        {
                                            // Nothing to load, so the first record may be written.
                                            _IsLoaded = true;
                                            StorePlayerData();
                                        }
                                        else
                                            CheckLoadPlayerData(value);


                                        // For an existing record this is set only after the load,
                                        // which keeps StorePlayerData from uploading before cloud
                                        // data has been checked.
                                        _IsLoaded = true;

                                        System.out.println("LOADED DATA");
                                }
                            });

                             dbThread.start();
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError)
                    {
                        // The read failed, so the next sign-in may read the user node again.
                        System.out.println("User data read cancelled: " + databaseError.getMessage());
                        _InitializedPlayerId = false;
                    }
                });
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }

        // inserts a code with its level count in the database
        public void InsertCode(final String code, int levelCompletedCount)
        {
            if(_Instance == null)
                return;

            try
            {
                HashMap<String, Object> codeData = new HashMap<>();
                // Appending an empty string turns a null code into the key "null".
                codeData.put(code + "", levelCompletedCount);

                // updateChildren merges, so other codes stay and an existing code is overwritten.
                _CodesData.updateChildren(codeData);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        // use a code to increase the progress of the user
        public void RedeemCode(final String code)
        {
            if(_Instance == null)
                return;

            try
            {
                // Reads every stored code at once to look up this one.
                _CodesData.addListenerForSingleValueEvent(new ValueEventListener()
                {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot)
                    {
                        try
                        {
                            // When "codes/" is empty the value is null, and containsKey then
                            // throws; the exception is caught and nothing happens.
                            HashMap<String, Object> codeData = (HashMap<String, Object>) dataSnapshot.getValue();

                            if(codeData.containsKey(code))
                            {
                                int codeValue = Integer.parseInt(codeData.get(code).toString());

                                // Never lowers progress: ratings are written only when the code
                                // unlocks more levels than already completed.
                                if(codeValue > PlayerData.Get().GetLevelCompletedCount())
                                {
                                    // Code value 5 gives levels 0 to 4 a rating of 3, saved once
                                    // after the loop.
                                    for(int i = 0; i < codeValue; i++)
                                        PlayerData.Get().SetLevelRating(i, 3, false);
                                    PlayerData.Get().SaveLevelsData();
                                }

                                // Scene 2 is opened for any valid code, even one that unlocks
                                // nothing new.
                                SceneManager.Get().SetScene(SceneType.SCENE_MENU);
                            }

                            System.out.println("LOADED CODE");
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError)
                    {
                    }
                });
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }

        // Store player data
        public void StorePlayerData()
        {
            if(_Instance == null)
                return;

            // if the last store time is too short then we return first
            if((System.currentTimeMillis() - _LastStoreTime) < 300000L)
            {
                System.out.println("Store delay 5 min");
                return;
            }

            try
            {
                // make sure we have loaded data first
                if(!_IsLoaded)
                {
                    return;
                }

                _LastStoreTime = System.currentTimeMillis();

                System.out.println("STORE PLAYER DATA");
                HashMap<String, Object> userData = new HashMap<>();
                userData.put(StorageParam.LEVEL_COUNT, PlayerData.Get().GetLevelCompletedCount());
                userData.put(StorageParam.GOLD, PlayerData.Get().GetCoins());


                // bonus 1-3 count
                for(int i = 1; i <= 3; i++)
                    userData.put(StorageParam.BONUS + i, PlayerData.Get().GetItemNum(i));

                // These flags are written only when true; a false value never clears a 1 already
                // in the database.
                if(PlayerData.Get().HasBoughtStarterBundle())
                    userData.put(StorageParam.STARTER_BUNDLE, 1);

                if(PlayerData.Get().IsAdsDisabled())
                    userData.put(StorageParam.DISABLE_ADS, 1);

                // Merges these keys into the user node and leaves any other keys untouched.
                _UserData.updateChildren(userData);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }

        /**********************************************************************************
         *                               PRIVATE METHODS
         *
         *
         **********************************************************************************/

        // checks the count of the player level in the database and
        // loads the database data only if it is larger than the local level count
        private void CheckLoadPlayerData(Object snapshotValue)
        {
            if(_Instance == null)
                return;

            try
            {
                HashMap<String, Object> data = (HashMap<String, Object>) snapshotValue;

                // A record without "level_count" throws here and is ignored by the catch.
                int count = Integer.parseInt(data.get(StorageParam.LEVEL_COUNT).toString());

                // if the data from cloud is larger, then we load the data from cloud
                if (count > PlayerData.Get().GetLevelCompletedCount())
                {
                    PlayerData.Get().ParseData(data);
                    System.out.println("Load from DB");

                    // if we are currently on the level select screen, then
                    // after loading firebase we should update the scene
                    // again, showing off current progress
                    if(SceneManager.Get().GetCurrentSceneType() == SceneType.SCENE_MENU)
                        SceneManager.Get().SetScene(SceneType.SCENE_MENU);
                }

                // Printed even after a load from the database, because it follows the if block
                // rather than an else.
                System.out.println("Not Load");
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    }

/*
 * Wraps Firebase Analytics behind a lazily created shared instance. Get returns the instance,
 * Initialize fetches the FirebaseAnalytics object on a background thread and tags the user with a
 * level-experiment property, and the Send methods each build a Bundle and log a named event. Each
 * logging method returns silently while the Firebase object is still null, so events sent before
 * that thread finishes, or after Dispose, are dropped rather than queued. Exceptions from Firebase
 * calls are caught and printed, never passed back to game code.
 */
package com.jalrinor.darkness_match.logic.api;

import android.os.Bundle;

import com.jalrinor.darkness_match.MainActivity;
import com.jalrinor.darkness_match.logic.Globals;
import com.jalrinor.darkness_match.logic.player_data.PlayerData;
import com.google.firebase.analytics.FirebaseAnalytics;

    public class AnalyticsApi
    {
        public static final String EXPERIMENT_REVENUE_A = "rev3";       // the variable for the first revenue experiment
        public static final String EXPERIMENT_REVENUE_B = "rev4";       // the variable for the second revenue experiment
        public static final String EXPERIMENT_REVENUE_C = "rev5";       // the variable for the third revenue experiment

        public static final String EXPERIMENT_RESTRICT_ADS = "restrict_ads";         // the variable for the ad restriction experiment

        public static final String EXPERIMENT_ALTERNATIVE_LEVELS_2 = "altlev2";         // variable for the alt level experiment

        public static final String PROPERTY_EXPERIMENT = "experiment";            // name of the experiment property

        public static final String PROPERTY_LEVEL_EXPERIMENT = "level_exp";                   // for the level experiment
        /**
         * Values for PROPERTY_LEVEL_EXPERIMENT; Initialize chooses between the two B values from
         * the player's stored experiment state.
         */
        public static final String EXPERIMENT_LEVEL_A_ENABLED = "exp_a_enabled";
        public static final String EXPERIMENT_LEVEL_B_ENABLED = "exp_b_enabled";
        public static final String EXPERIMENT_LEVEL_A_DISABLED = "exp_a_disabled";
        public static final String EXPERIMENT_LEVEL_B_DISABLED = "exp_b_disabled";

        private static AnalyticsApi _Instance;                                  // static instance of the class that handles all analytics

        /**
         * Null until the Initialize thread assigns it; Initialized and every logging method test
         * this field before touching Firebase.
         */
        private FirebaseAnalytics _FirebaseAnalytics;                           // stores the firebase analytics class from google

        /**********************************************************************************
         *                         SINGLETON INFRASTRUCTURE
         *
         *  code for handling the singleton structure of the class
         **********************************************************************************/

        private AnalyticsApi() {}

        // dispose class as soon as MainActivity is destroyed
        // has no dispose properties
        public static void Dispose()
        {
            // The next Get then builds a fresh instance whose Firebase field is null, so
            // Initialize must run again before any event or property is recorded.
            _Instance = null;
        }

        // returns instance of class
        public static AnalyticsApi Get()
        {
            // The instance is created on the first call, and later calls return that same object
            // until Dispose clears it.
            if(_Instance == null)
                _Instance = new AnalyticsApi();

            return _Instance;
        }

        /**
         * The work runs on a new thread, so this returns at once and Initialized stays false until
         * the thread stores the FirebaseAnalytics object; with a null activity nothing is stored
         * and all events stay dropped.
         */
        public void Initialize(final MainActivity mainActivity)
        {
            Thread initializeThread = new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        if (mainActivity != null)
                        {
                            // This assignment has to come before the SetProperty calls below,
                            // because SetProperty skips its work while the field is null.
                            _FirebaseAnalytics = FirebaseAnalytics.getInstance(mainActivity);

                            // Initialize level experiment
                            if (PlayerData.Get().GetExperimentDifficultState() == 1)
                            {
                                SetProperty(PROPERTY_LEVEL_EXPERIMENT, EXPERIMENT_LEVEL_B_ENABLED);
                            }

                            if (PlayerData.Get().GetExperimentDifficultState() == 2)
                            {
                                SetProperty(PROPERTY_LEVEL_EXPERIMENT, EXPERIMENT_LEVEL_B_DISABLED);
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        // If getInstance threw, the field stays null and every later event is
                        // dropped; if a later step threw, the Firebase object is already stored
                        // and logging still works.
                        e.printStackTrace();
                    }
                }
            });

            initializeThread.start();
        }

        public boolean Initialized()
        {
            return _FirebaseAnalytics != null;
        }

        /**********************************************************************************
         *                              PUBLIC INTERFACE.
         *
         *  main functionality of the class which is calling the firebase private functions.
         **********************************************************************************/

        // sends an analytics event, e.g for reward video connected to a certain level
        public void SendInAppEvent(String eventName, int level)
        {
            try
            {
                // Before initialization the event is discarded, not buffered, so nothing is sent
                // later for this call.
                if(_FirebaseAnalytics == null)
                    return;

                Bundle bundle = new Bundle();
                // Both overloads log under the same event name, in_app_event, and differ only in
                // this description; this overload also adds the level number.
                bundle.putString("description", eventName);
                bundle.putInt("level", level);
                _FirebaseAnalytics.logEvent("in_app_event", bundle);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }

        // sends an analytics event, e.g for reward video
        public void SendInAppEvent(String eventName)
        {
            try
            {
                if(_FirebaseAnalytics == null)
                    return;

                Bundle bundle = new Bundle();
                bundle.putString("description", eventName);
                _FirebaseAnalytics.logEvent("in_app_event", bundle);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }

        public void SendEvent(String eventName)
        {
        }

        public void SendLevelCompletedEvent(int level, int coins)
        {
            try
            {
                if(_FirebaseAnalytics == null)
                    return;

                Bundle bundle = new Bundle();
                bundle.putInt("level", level);
                bundle.putInt("gold", coins);
                // The build version from Globals is attached so that completions can be told apart
                // between releases.
                bundle.putInt("version", Globals.VERSION);
                _FirebaseAnalytics.logEvent("level_completed", bundle);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }

        public void SendLevelFailedEvent(int level, int coins, boolean canContinue)
        {
            try
            {
                if(_FirebaseAnalytics == null)
                    return;

                Bundle bundle = new Bundle();
                bundle.putInt("level", level);
                bundle.putInt("gold", coins);
                // level_failed carries the same level, gold and version fields as level_completed,
                // plus whether the player may continue.
                bundle.putBoolean("can_continue", canContinue);
                bundle.putInt("version", Globals.VERSION);
                _FirebaseAnalytics.logEvent("level_failed", bundle);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }

        public void SendResetDataEvent()
        {
            try
            {
                if(_FirebaseAnalytics == null)
                    return;

                Bundle bundle = new Bundle();
                // The Bundle is empty, so only the event name reset_data is recorded.
                _FirebaseAnalytics.logEvent("reset_data", bundle);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }

        public void SendShowBannerEvent()
        {
            try
            {
                if(_FirebaseAnalytics == null)
                    return;

                Bundle bundle = new Bundle();
                // Like reset_data, this event carries no parameters, only its name.
                _FirebaseAnalytics.logEvent("show_banner", bundle);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }

        public void SendShowInterstitialEvent()
        {
            try
            {
                if(_FirebaseAnalytics == null)
                    return;

                Bundle bundle = new Bundle();
                _FirebaseAnalytics.logEvent("show_interstitial", bundle);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }

        public void SendRewardVideoSourceEvent(String name)
        {
        }

        public void SendRewardVideoEvent(String name)
        {
            try
            {
                if(_FirebaseAnalytics == null)
                    return;

                Bundle bundle = new Bundle();
                // The reward kind goes in the type parameter of a single reward_video event, not
                // in the event name.
                bundle.putString("type", name);
                _FirebaseAnalytics.logEvent("reward_video", bundle);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        // sets a name-value user property for analytics purposes.
        public void SetProperty(String name, String value)
        {
            try
            {
                // A property set before the Initialize thread has stored the Firebase object is
                // silently lost; Initialize itself calls this only after assigning the field.
                if(_FirebaseAnalytics != null)
                {
                    _FirebaseAnalytics.setUserProperty(name, value);
                    // Each successful set is echoed to standard output with its name and value.
                    System.out.println("Set property " + name + " " + value);
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }

    }

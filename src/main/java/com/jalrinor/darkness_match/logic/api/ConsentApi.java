/*
 * Provides a lazily created consent object whose answers are fixed: Initialized and
 * CanShowPersonalizedAds return true and IsConsentNeeded returns false. Initialize,
 * CheckConsentNeeded and ShowConsentWindow do nothing, so callers may query it at any time, even
 * before Initialize, and always get the same results.
 */
package com.jalrinor.darkness_match.logic.api;

import com.jalrinor.darkness_match.MainActivity;

    public class ConsentApi
    {
        public static final String POLICY_URL = "https://www.game-studio.example/privacy_policy/privacy_policy_castle.html";

        private static ConsentApi _Instance;        // static instance of the class to handle all consents

        private boolean _IsConsentNeeded = true;                    // whether consent is needed
        private MainActivity _MainActivity;
        private boolean _Initialized = false;

        /**********************************************************************************
         *                         SINGLETON INFRASTRUCTURE
         **********************************************************************************/

        public static void Dispose()
        {
            // The next Get builds a new instance; since none of the methods read the fields, the
            // answers stay the same.
            _Instance = null;
        }

        public static ConsentApi Get()
        {
            if(_Instance == null)
                _Instance = new ConsentApi();

            return _Instance;
        }

        public void Initialize(MainActivity mainActivity)
        {

        }

        public boolean Initialized()
        {
            return true;
        }

        public boolean CanShowPersonalizedAds()
        {
            return true;
        }

        public boolean IsConsentNeeded()
        {
            return false;
        }

        public void CheckConsentNeeded()
        {

        }

        public void ShowConsentWindow()
        {
        }

    }

/*
 * Wraps the gdx-pay purchase manager for Google Play billing as a lazily created singleton. It
 * registers the game's products, starts purchases and routes store callbacks into the game.
 * InitInAppBilling builds and installs a fresh manager for an activity. BuyInApp purchases
 * directly when that manager is installed; otherwise it records the requested product and
 * reinitializes billing, so the install callback can retry the purchase within a three-second
 * window. The inner PurchaseListener posts purchase and restore results to the libGDX thread,
 * where InAppHelper.ApplySkuOnBuy applies them. The activity, manager, restore state and
 * timestamps are instance fields shared by the public methods and the listener.
 */
package com.jalrinor.darkness_match.logic.api;

import com.jalrinor.darkness_match.MainActivity;
import com.jalrinor.darkness_match.logic.game_logic.LevelSettings;
import com.jalrinor.darkness_match.objects.gui.WindowGui;
import com.jalrinor.darkness_match.objects.gui.windows.WindowText;
import com.jalrinor.darkness_match.resources.Vocab;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.pay.Offer;
import com.badlogic.gdx.pay.OfferType;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.Transaction;
import com.badlogic.gdx.pay.android.googlebilling.PurchaseManagerGoogleBilling;

public class InAppApi
{
    /**
     * Window in milliseconds, counted from a buy-triggered reinitialization, during which a
     * completed install still resumes the saved purchase and further buy requests are dropped.
     */
    private static final int RESTORE_IN_APP_DELAY = 3000;

    private static InAppApi _Instance = null;
    /**
     * Static, so the 100 ms purchase-callback debounce in PurchaseListener carries over across
     * Dispose and a new instance.
     */
    private static long _LastPurchaseTime = 0;

    private PurchaseListener _PurchaseObserver = null;
    private PurchaseManager _PurchaseManager = null;
    private MainActivity _MainActivity = null;

    private long _LastInitTime = 0;
    private long _LastCheckTime = 0;
    private long _LastReconnectTime = 0;

    /**
     * BuyInApp sets these three fields together when billing is not installed.
     * ResetRestoreInAppParameters clears them together after every install success or failure.
     */
    private boolean _IsRestoringInApp = false;
    private long _RestoringInAppTime = System.currentTimeMillis();
    private String _RestoringSku = null;

    /**
     * Disposes the current manager and drops the singleton, so the next Get builds a new one. If
     * no instance exists, the NullPointerException is caught and printed, and the singleton is
     * still set to null.
     */
    public static void Dispose()
    {
        try
        {
            _Instance._PurchaseManager.dispose();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        _Instance = null;
    }

    public static InAppApi Get()
    {
        if (_Instance == null) _Instance = new InAppApi();
        return _Instance;
    }

    /**
     * Registers every product id as a consumable, except ID_DISABLE_ADS, which is an entitlement.
     * It then installs with a new listener. The true flag asks gdx-pay to fetch offer information
     * during install, which GetInAppCost later reads. Requires _PurchaseManager to be assigned
     * first, as InitInAppBilling does.
     */
    private void InstallPurchaseManager()
    {
        try
        {
            PurchaseManagerConfig config = new PurchaseManagerConfig();

            config.addOffer(new Offer().setType(OfferType.CONSUMABLE).setIdentifier(InAppHelper.ID_BONUS_CHEST));
            config.addOffer(new Offer().setType(OfferType.CONSUMABLE).setIdentifier(InAppHelper.ID_FLAME));
            config.addOffer(new Offer().setType(OfferType.CONSUMABLE).setIdentifier(InAppHelper.ID_ENERGY_BOOST));
            config.addOffer(new Offer().setType(OfferType.CONSUMABLE).setIdentifier(InAppHelper.ID_GOLD_1_DOLLAR));
            config.addOffer(new Offer().setType(OfferType.CONSUMABLE).setIdentifier(InAppHelper.ID_GOLD_3_DOLLAR));
            config.addOffer(new Offer().setType(OfferType.CONSUMABLE).setIdentifier(InAppHelper.ID_GOLD_5_DOLLAR));
            config.addOffer(new Offer().setType(OfferType.CONSUMABLE).setIdentifier(InAppHelper.ID_GOLD_10_DOLLAR));
            config.addOffer(new Offer().setType(OfferType.CONSUMABLE).setIdentifier(InAppHelper.ID_GOLD_40_DOLLAR));
            config.addOffer(new Offer().setType(OfferType.CONSUMABLE).setIdentifier(InAppHelper.ID_GOLD_80_DOLLAR));
            config.addOffer(new Offer().setType(OfferType.CONSUMABLE).setIdentifier(InAppHelper.ID_STARTER_BUNDLE));
            config.addOffer(new Offer().setType(OfferType.CONSUMABLE).setIdentifier(InAppHelper.ID_DAILY_COINS));
            config.addOffer(new Offer().setType(OfferType.CONSUMABLE).setIdentifier(InAppHelper.ID_EXPLOSIVE_SALE));
            config.addOffer(new Offer().setType(OfferType.ENTITLEMENT).setIdentifier(InAppHelper.ID_DISABLE_ADS));

            _PurchaseObserver = new PurchaseListener();
            _PurchaseManager.install(_PurchaseObserver, config, true);

            System.out.println("Install purchase manager");
        }
        catch (Exception ex)
        {
            AnalyticsApi.Get().SendInAppEvent("Error initialize purchase manager");
            ex.printStackTrace();
        }
    }

    /**
     * Runs from handleInstall. When a BuyInApp call queued a product, it posts a purchase of
     * _RestoringSku to the activity's UI thread. The restore state is reset afterwards whether or
     * not anything was posted.
     */
    private void OnInstalledPurchaseObserver()
    {
        if (_IsRestoringInApp)
        {
            // Uses an inclusive bound: a request at t=0 with install at t=3000 still qualifies,
            // while install at t=3001 discards the queued product.
            if (System.currentTimeMillis() - _RestoringInAppTime <= RESTORE_IN_APP_DELAY)
            {
                if (_RestoringSku != null)
                {
                    try
                    {
                        AnalyticsApi.Get().SendInAppEvent("Purchase after restore");

                        try
                        {
                            _MainActivity.runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    try
                                    {
                                        _PurchaseManager.purchase(_RestoringSku);
                                    }
                                    catch (Exception ex)
                                    {
                                        ex.printStackTrace();
                                    }
                                }
                            });
                        }
                        catch (Exception ex)
                        {
                            ex.printStackTrace();
                        }

                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                }
            }
        }

        ResetRestoreInAppParameters();
    }

    /**
     * Throttles reinitialization through the activity to at most once per 10000 ms, measured from
     * _LastReconnectTime.
     */
    private void ReconnectPurchaseManager()
    {
        if (System.currentTimeMillis() - _LastReconnectTime >= 10000)
        {
            System.out.println("Reconnect purchase manager");
            _LastReconnectTime = System.currentTimeMillis();
            _MainActivity.InitInAppBilling();
        }
    }

    private void ResetRestoreInAppParameters()
    {
        _IsRestoringInApp = false;
        _RestoringInAppTime = 0;
        _RestoringSku = null;
    }

    /**
     * Reinitializes through the activity when one is known, and otherwise asks GoogleApi to
     * restore. Errors are only printed.
     */
    private void TryReinitializeInApp()
    {
        try
        {
            if (_MainActivity != null)
            {
                _MainActivity.InitInAppBilling();
            }
            else
            {
                GoogleApi.Get().RestoreInApp();
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * The whole request runs on the activity's UI thread. With an installed manager, the purchase
     * starts immediately, and a thrown error shows the billing error window. Otherwise the sku and
     * time are stored and billing is reinitialized, so the install callback can resume the
     * purchase.
     */
    public void BuyInApp(final String sku)
    {
        if (_MainActivity != null)
        {
            _MainActivity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    AnalyticsApi.Get().SendInAppEvent("Buy initiate");

                    if (_PurchaseManager != null && _PurchaseManager.installed())
                    {
                        try
                        {
                            _PurchaseManager.purchase(sku);
                        }
                        catch (Exception ex)
                        {
                            WindowGui.Get().AddWindow(new WindowText(Vocab.TextErrorReinitBilling[Vocab.Lang]));
                            AnalyticsApi.Get().SendInAppEvent("Purchase error");
                            ex.printStackTrace();
                        }
                    }
                    else
                    {
                        // A second request within 3000 ms of a pending reinitialization is
                        // dropped. It neither restarts billing nor overwrites the queued sku.
                        // After the window, the new request replaces the stale one.
                        if (_IsRestoringInApp)
                        {
                            if (System.currentTimeMillis() - _RestoringInAppTime < RESTORE_IN_APP_DELAY)
                            {
                                AnalyticsApi.Get().SendInAppEvent("Error wait restore");
                                return;
                            }
                        }

                        _IsRestoringInApp = true;
                        _RestoringInAppTime = System.currentTimeMillis();
                        _RestoringSku = sku;

                        TryReinitializeInApp();
                    }
                }
            });
        }
        else
        {
            // Without an activity no manager can be built here, so the player sees the error
            // window and GoogleApi is asked to restore instead.
            AnalyticsApi.Get().SendInAppEvent("Error no activity on buy");
            WindowGui.Get().AddWindow(new WindowText(Vocab.TextErrorReinitBilling[Vocab.Lang]));

            try
            {
                GoogleApi.Get().RestoreInApp();
            }
            catch (Exception ex)
            {
                AnalyticsApi.Get().SendInAppEvent("Error no google api on restore");
                ex.printStackTrace();
            }
        }
    }

    /**
     * Rebuilds billing when at least 3,600,000 ms (one hour) have passed since the last init, or
     * when the activity instance changed. Because _LastInitTime starts at 0, the first call always
     * initializes.
     */
    public void CheckInitIfLongResume(MainActivity mainActivity)
    {
        if (System.currentTimeMillis() - _LastInitTime >= 1000 * 60 * 60 || _MainActivity != mainActivity)
        {
            if (_MainActivity != mainActivity) AnalyticsApi.Get().SendInAppEvent("Reinit long resume");
            InitInAppBilling(mainActivity);
            System.out.println("Init after long resume");
        }
    }

    /**
     * Returns the store price as text. It returns null when the manager is missing or not
     * installed, or when any step throws, which lets InAppHelper fall back to its fixed prices.
     */
    public String GetInAppCost(String sku)
    {
        try
        {
            if (_PurchaseManager != null && _PurchaseManager.installed())
            {
                Information info = _PurchaseManager.getInformation(sku);
                Double price = info.getPriceAsDouble();

                // Formats with two decimals in the default locale and strips ",00". For example,
                // 59.0 becomes "59" where the separator is a comma, but stays "59.00" where it is
                // a dot; 0.99 stays "0.99" or "0,99".
                return String.format("%.2f", price).replace(",00", "");
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * Records the time and activity that CheckInitIfLongResume compares against, then disposes any
     * previous manager and ignores its errors. It installs a fresh manager; the result arrives
     * later through handleInstall or handleInstallError.
     */
    public void InitInAppBilling(MainActivity mainActivity)
    {
        _LastInitTime = System.currentTimeMillis();
        _MainActivity = mainActivity;

        System.out.println("Init InApp");

        try
        {
            if (_PurchaseManager != null)
            {
                _PurchaseManager.dispose();
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        _PurchaseManager = new PurchaseManagerGoogleBilling(_MainActivity);
        InstallPurchaseManager();
    }

    /**
     * True as soon as a manager object exists, whether or not its install has succeeded. Other
     * methods check installed() on the manager separately.
     */
    public boolean IsInitialized()
    {
        return _PurchaseManager != null;
    }

    /**
     * Called from handleInstallError. Only a pending buy-triggered reinitialization shows the
     * error window and analytics event. The pending state is cleared either way.
     */
    public void OnInstallErrorPurchaseObserver()
    {
        if (_IsRestoringInApp)
        {
            WindowGui.Get().AddWindow(new WindowText(Vocab.TextErrorReinitBilling[Vocab.Lang]));
            AnalyticsApi.Get().SendInAppEvent("Error trying restore");
        }

        ResetRestoreInAppParameters();
    }

    /**
     * Asks the store to replay owned purchases, which arrive in handleRestore. Without an
     * installed manager, it requests the activity's billing service restore and shows the error
     * window.
     */
    public void RestoreBoughtPurchases()
    {
        if (_PurchaseManager != null && _PurchaseManager.installed())
        {
            try
            {
                _PurchaseManager.purchaseRestore();
            }
            catch (Exception ex)
            {
                WindowGui.Get().AddWindow(new WindowText(Vocab.TextErrorReinitBilling[Vocab.Lang]));
                ex.printStackTrace();
            }
        }
        else
        {
            if (_MainActivity != null) _MainActivity.RestoreBillingService();
            WindowGui.Get().AddWindow(new WindowText(Vocab.TextErrorReinitBilling[Vocab.Lang]));
        }
    }

    public void Update()
    {

    }

    /**
     * Purchase, cancel, error and restore results are posted with Gdx.app.postRunnable, so game
     * state changes on the libGDX thread. The install callbacks call back into InAppApi directly.
     */
    class PurchaseListener implements PurchaseObserver
    {
        /**
         * Holds the last order id handled, so a repeated delivery of the same transaction is
         * ignored.
         */
        private String previousOrderId = "";

        @Override
        public void handleInstall()
        {
            System.out.println("Installed purchase manager");
            OnInstalledPurchaseObserver();
        }

        @Override
        public void handleInstallError(Throwable e)
        {
            System.out.println("Error install purchase manager");
            OnInstallErrorPurchaseObserver();
            e.printStackTrace();
        }

        @Override
        public void handlePurchase(final Transaction transaction)
        {
            // Ignore callbacks arriving in quick succession and repeats of the same order
            if (System.currentTimeMillis() - _LastPurchaseTime < 100) return;
            _LastPurchaseTime = System.currentTimeMillis();

            System.out.println("ORDER ID " + transaction.getOrderId() + " PREV ID " + previousOrderId);
            if (previousOrderId.equals(transaction.getOrderId())) return;
            previousOrderId = transaction.getOrderId();

            Gdx.app.postRunnable(new Runnable()
            {
                @Override
                public void run()
                {
                    AnalyticsApi.Get().SendInAppEvent("Buy successful", LevelSettings.Get().CurrentLevel);
                    // Passes isRestored as false, so the disable_ads branch also grants its 300
                    // coins and thank-you window.
                    InAppHelper.ApplySkuOnBuy(transaction.getIdentifier(), false);
                }
            });
        }

        @Override
        public void handlePurchaseCanceled()
        {
            System.out.println("handle purchase cancelled");

            try
            {
                Gdx.app.postRunnable(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        AnalyticsApi.Get().SendInAppEvent("Cancelled");
                        WindowGui.Get().AddWindow(new WindowText(Vocab.TextCancelBuyInApp[Vocab.Lang]));
                    }
                });
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }

        @Override
        public void handlePurchaseError(final Throwable throwable)
        {
            try
            {
                Gdx.app.postRunnable(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        AnalyticsApi.Get().SendInAppEvent("Error " + throwable.getMessage());

                        // A message containing "already" in any letter case triggers
                        // RestoreBoughtPurchases instead of the error window and reinitialization.
                        // A null message takes the error path.
                        if (throwable.getMessage() != null && throwable.getMessage().toLowerCase().contains("already"))
                        {
                            RestoreBoughtPurchases();
                        }
                        else
                        {
                            WindowGui.Get().AddWindow(new WindowText(Vocab.TextErrorBuyInApp[Vocab.Lang]));
                            TryReinitializeInApp();
                        }
                    }
                });
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }

            throwable.printStackTrace();
        }

        @Override
        public void handleRestore(final Transaction[] transactions)
        {
            Gdx.app.postRunnable(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        // Each transaction is applied with isRestored true inside its own try, so
                        // one failing product does not stop the rest.
                        for (Transaction transaction : transactions)
                        {
                            try
                            {
                                InAppHelper.ApplySkuOnBuy(transaction.getIdentifier(), true);
                            }
                            catch (Exception ex)
                            {
                                ex.printStackTrace();
                            }
                        }
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                }
            });
        }

        @Override
        public void handleRestoreError(Throwable throwable)
        {
            // Only reported to analytics and printed; no retry or window follows.
            AnalyticsApi.Get().SendInAppEvent("Error handle restore");
            throwable.printStackTrace();
        }
    }
}

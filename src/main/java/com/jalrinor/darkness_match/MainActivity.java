/*
 * Hosts the libGDX game inside an Android activity and connects it to ads (Yandex Mobile Ads),
 * AppMetrica analytics, billing, Google sign-in, consent and in-app reviews from Google Play or
 * RuStore. onCreate builds a RelativeLayout holding the game view, and a banner may later be laid
 * over its bottom edge. InitApis builds an ordered queue of Initializer steps, and
 * UpdateApiInitialization starts them one after another as each reports done. InitializedApis and
 * InitializedAds let the game wait for that work with 10-second and 3-second limits. Most ad
 * methods first ask RestrictAdsForDevice, which combines a low-RAM check, a list of device models
 * and an ANR flag kept in preferences. Loaded interstitial and rewarded ads sit in fields until
 * they are shown; they are cleared and requested again after they close.
 */
package com.jalrinor.darkness_match;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.jalrinor.darkness_match.logic.Globals;
import com.jalrinor.darkness_match.logic.Initializer;
import com.jalrinor.darkness_match.logic.Tools;
import com.jalrinor.darkness_match.logic.api.AnalyticsApi;
import com.jalrinor.darkness_match.logic.api.ConsentApi;
import com.jalrinor.darkness_match.logic.api.GoogleApi;
import com.jalrinor.darkness_match.logic.api.InAppApi;
import com.jalrinor.darkness_match.logic.api.RemoteConfigApi;
import com.jalrinor.darkness_match.logic.api.SocialApi;
import com.github.anrwatchdog.ANRError;
import com.github.anrwatchdog.ANRWatchDog;
import com.jalrinor.darkness_match.logic.game_logic.LevelSettings;
import com.jalrinor.darkness_match.logic.player_data.PlayerData;
import com.jalrinor.darkness_match.logic.settings.AdSettings;
import com.jalrinor.darkness_match.objects.gui.WindowGui;
import com.jalrinor.darkness_match.resources.GameSound;
import com.jalrinor.darkness_match.resources.Vocab;
import com.jalrinor.darkness_match.scenes.SceneManager;
import com.jalrinor.darkness_match.scenes.SceneMenu;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.yandex.mobile.ads.banner.BannerAdEventListener;
import com.yandex.mobile.ads.banner.BannerAdSize;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdError;
import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.common.InitializationListener;
import com.yandex.mobile.ads.common.MobileAds;
import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoadListener;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader;
import com.yandex.mobile.ads.rewarded.Reward;
import com.yandex.mobile.ads.rewarded.RewardedAd;
import com.yandex.mobile.ads.rewarded.RewardedAdEventListener;
import com.yandex.mobile.ads.rewarded.RewardedAdLoadListener;
import com.yandex.mobile.ads.rewarded.RewardedAdLoader;

import io.appmetrica.analytics.AppMetrica;
import io.appmetrica.analytics.AppMetricaConfig;

import java.util.ArrayList;
import java.util.Locale;

import ru.rustore.sdk.review.RuStoreReviewManager;
import ru.rustore.sdk.review.RuStoreReviewManagerFactory;

public class MainActivity extends AndroidApplication
{
	private Application          _Application;                 // Ссылка на приложение
	private RelativeLayout       _Layout;                      // Лейаут отображения
	
	/**
	 * Created only in InitYandexBanner and released by whichever of OnAdsDisabled or DisposeAds
	 * runs first, since each destroys it and then sets the field to null.
	 */
	private BannerAdView         _YandexBanner;                     // Баннер Яндекс
	/**
	 * Filled by the interstitial loader's onAdLoaded; non-null means an interstitial can be shown,
	 * and it is set back to null after it is dismissed or fails to show, so that a fresh one is
	 * requested.
	 */
	private InterstitialAd       _YandexInterstitialAd;
	/**
	 * Filled by the rewarded loader's onAdLoaded and cleared on load failure, dismissal or failure
	 * to show; IsYandexRewardedVideoCached reports true exactly while it is non-null.
	 */
	private RewardedAd           _YandexRewardedAd;
	/**
	 * The loaders' listeners write into the ad fields above; DisposeAds detaches and nulls both
	 * loaders, after which load requests find null and send nothing.
	 */
	private InterstitialAdLoader _YandexInterstitialAdLoader;
	private RewardedAdLoader     _YandexRewardedAdLoader;
	
	private boolean _InitializedRewardedVideo;                 // Проинициализировано ли видео
	private boolean _LoadingRewardedVideo = false;             // Загружается ли видео
	private long    _LoadingRewardedVideoTime = 0;             // Время загрузки рекламы
	
	private boolean _LoadingInterstitial = false;              // Загружается ли межстраничное предложение
	private boolean _IsInterstitialLoaded = false;             // Проинициализирован ли интерстишл
	private boolean _InterstitialInitialized = false;          // Проинициализирован ли интерстишл
	
	private ArrayList<Initializer> _Initializers;              // Список то, что нужно инициализировать
	private boolean                _InitializedApis = false;   // Флаг проинициализированности апи
	/**
	 * Static start time of the latest InitApis run; InitializedApis measures its 10-second grace
	 * period from this value.
	 */
	private static long            _InitApisTimer;             // Таймер проинициализированности апи
	
	/**
	 * Set by the interstitial loader on success and on failure alike, so the "Yandex Interstitial"
	 * queue step counts as finished whether or not an ad arrived.
	 */
	private boolean _IsYandexInterstitialInitialized = false;
	/**
	 * Set by the rewarded loader on success and on failure, which lets the "Yandex Rewarded" queue
	 * step finish either way.
	 */
	private boolean _IsYandexRewardedInitialized = false;
	private boolean _IsYandexRewardedLoaded = false;
	/**
	 * Time of the last rewarded load request, used for the 10-second throttle; onAdLoaded resets
	 * it to 0 so that the next request after a successful load is sent at once.
	 */
	private long    _YandexRewardedLoadTime = 0;
	private boolean _IsYandexInterstitialLoaded = false;
	/**
	 * Time of the last interstitial load request for the 10-second throttle; nothing resets it on
	 * load, so every new request waits 10 seconds from the previous one.
	 */
	private long    _YandexInterstitialLoadTime = 0;
	
	private long    _LastReloadYandexBannerTime = 0;
	
	private boolean _CheckedBannersAfterRestrict = false;
	/**
	 * Set from the saved ANR flag at launch or by the watchdog at runtime; RestrictAdsForDevice
	 * checks it before the cached device result, so it takes effect even after that cache is
	 * filled.
	 */
	private boolean _IsAdsRestricted = false;
	
	private boolean _LaunchedRunnable = false;
	
	/**
	 * True once RestrictAdsForDevice has run its device checks; the next field holds their result
	 * for every later call.
	 */
	private boolean _CachedRestrictAds = false;
	private boolean _CachedRestrictAdsResult = false;
	
	// Переменная инициализация рекламы
	private long    _AdsInitializeTimer = 0;
	/**
	 * Set by the MobileAds initialization callback; together with the start time above,
	 * InitializedAds makes callers wait for it for at most 3 seconds.
	 */
	private boolean _IsAdsInitialized = false;
	
	// Проинициализирован ли баннер, интерстишл, rewarded
	private boolean _IsInterstitialInitialized = false;
	/**
	 * Set true when the banner loads or fails to load; the "Banner" queue step reads this flag.
	 */
	private boolean _IsBannerInitialized = false;
	private boolean _IsRewardedInitialized = false;
	
	// Переменная последних значений громкости для реклам, чтобы понять менять или нет
	private static float   __last_ads_value = -1f;
	
	// Кэшированное значение consent Яндекса
	private boolean       __cached_ya_consent = false;
	private boolean       __ya_consent = false;
	
	/////////////////////////////////////////////////////////////////////////////////////////////
	// Вызов окна отзыва Google Play
	public void CallInAppReviewGP()
	{
		// Kept because inside the anonymous Runnable and its lambdas "this" is the Runnable, while
		// the review API needs the activity.
		MainActivity main = this;
		
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				System.out.println("Call rate from main activity");
				
				// The review runs in two stages: requestReviewFlow fetches a ReviewInfo, and only
				// a successful request goes on to launchReviewFlow; a failed request is only
				// logged.
				ReviewManager manager = ReviewManagerFactory.create(main);
				Task<ReviewInfo> request = manager.requestReviewFlow();
				request.addOnCompleteListener(task -> {
					if(task.isSuccessful())
					{
						System.out.println("Successful rate");
						
						ReviewInfo info = task.getResult();
						
						// Результат показа отзыва не используется
						Task<Void> flow = manager.launchReviewFlow(main, info);
						flow.addOnCompleteListener(flowTask -> {
						});
					}
					else
					{
						System.out.println("Error review");
					}
				});
			}
		});
	}
	/////////////////////////////////////////////////////////////////////////////////////////////
	public void CallInAppReviewRuStore()
	{
		// Posted to the UI thread, like the Google Play review above.
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					System.out.println("REVIEW START");
					
					// The manager uses the application context, and the launch is chained inside
					// the request's success listener, so it only runs with a valid result;
					// failures at either stage are printed and otherwise ignored.
					final RuStoreReviewManager reviewManager = RuStoreReviewManagerFactory.INSTANCE.create(getApplicationContext());
					reviewManager.requestReviewFlow().addOnSuccessListener((result) -> {
						try
						{
							System.out.println("REVIEW LAUNCH");
							
							reviewManager.launchReviewFlow(result).addOnSuccessListener(s -> {
								System.out.println("REVIEW SUCCESS");
							}).addOnFailureListener(t -> {
								System.out.println("REVIEW FAILURE");
							});
						}
						catch(Exception ex) { ex.printStackTrace(); }
					}).addOnFailureListener((error) -> {
						System.out.println("REVIEW ERROR 2");
						System.out.println("REVIEW " + error.getMessage());
					});
				}
				catch(Exception ex)
				{
					System.out.println("REVIEW ERROR 3");
					ex.printStackTrace();
				}
			}
		});
	}
	/////////////////////////////////////////////////////////////////////////////////////////////
	// Загрузить yandex interstitial
	private void LoadYandexInterstitial()
	{
		// Restricted devices never request interstitials; the check runs before the work is posted
		// to the UI thread.
		if(RestrictAdsForDevice()){ return; }
		
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				UpdateYandexConsent();
				
				System.out.println("Load yandex interstitial");
				
				// Ограничить загрузку
				long currentTime = System.currentTimeMillis();
				// Throttle example: a request at 20,000 ms sets the stamp; a call at 27,000 ms
				// returns, because 7,000 < 10,000; a call at 30,000 ms goes through.
				if(currentTime - _YandexInterstitialLoadTime < 10000){ return; }
				
				_YandexInterstitialLoadTime = currentTime;
				
				// The stamp above is updated even when the loader is null, either cleared by
				// DisposeAds or never created, so such a call still blocks the next 10 seconds
				// without sending a request.
				if(_YandexInterstitialAdLoader != null)
				{
					final AdRequestConfiguration adRequestConfiguration = new AdRequestConfiguration.Builder("YOUR_INTERSTITIAL_AD_UNIT_ID").build();
					_YandexInterstitialAdLoader.loadAd(adRequestConfiguration);
				}
			}
		});
	}
	/////////////////////////////////////////////////////////////////////////////////////////////
	// Загрузить яндекс rewarded
	private void LoadYandexRewarded()
	{
		if(RestrictAdsForDevice()){ return; }
		
		// When there is no loader, nothing is posted and the throttle stamp stays unchanged.
		if(_YandexRewardedAdLoader != null)
		{
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					long currentTime = System.currentTimeMillis();
					// The same 10-second throttle as interstitials, checked and stamped on the UI
					// thread; onAdLoaded resets the stamp to 0, so a reload right after a
					// successful load is never throttled.
					if(currentTime - _YandexRewardedLoadTime < 10000){ return; }
					
					_YandexRewardedLoadTime = currentTime;
					
					final AdRequestConfiguration adRequestConfiguration = new AdRequestConfiguration.Builder("YOUR_REWARDED_AD_UNIT_ID").build();
					_YandexRewardedAdLoader.loadAd(adRequestConfiguration);
				}
			});
		}
	}
	/////////////////////////////////////////////////////////////////////////////////////////////
	// Есть ли закэшированное яндекс рекламное видео
	private boolean IsYandexRewardedVideoCached()
	{
		if(RestrictAdsForDevice()){ return false; }
		
		// Asking also starts a load when nothing is cached, so calling this repeatedly keeps a
		// rewarded ad on the way; LoadYandexRewarded throttles those calls.
		if(_YandexRewardedAd != null){ return true; }
		else
		{
			LoadYandexRewarded();
			return false;
		}
	}
	/////////////////////////////////////////////////////////////////////////////////////////////
	// Показать действующее рекламное видео Яндекс
	private void ShowYandexRewardedVideo()
	{
		if(RestrictAdsForDevice()){ return; }
		
		final MainActivity activity = this;
		
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				if(_YandexRewardedAd != null)
				{
					// The listener is attached just before showing, so its cleanup applies to this
					// ad: after a dismissal or a failed show it detaches itself, clears the field
					// so that the cache check reports false, and requests a new ad.
					_YandexRewardedAd.setAdEventListener(new RewardedAdEventListener()
					{
						@Override
						public void onAdShown()
						{
						
						}

						@Override
						public void onAdFailedToShow(AdError adError)
						{
							if(_YandexRewardedAd != null)
							{
								_YandexRewardedAd.setAdEventListener(null);
								_YandexRewardedAd = null;
							}
							
							LoadYandexRewarded();
						}
	
						@Override
						public void onAdDismissed()
						{
							if(_YandexRewardedAd != null)
							{
								_YandexRewardedAd.setAdEventListener(null);
								_YandexRewardedAd = null;
							}
							
							LoadYandexRewarded();
						}
	
						@Override
						public void onAdClicked()
						{
						
						}
	
						@Override
						public void onAdImpression(ImpressionData impressionData)
						{
						
						}
	
						@Override
						public void onRewarded(Reward reward)
						{
							// Only this callback reports the reward to AdSettings; closing the ad
							// early does not reach it.
							AdSettings.OnRewardVideoShown();
						}
					});
				}
				
				if(_YandexRewardedAd != null)
				{
					_YandexRewardedAd.show(activity);
				}
			}
		});
	}
	/////////////////////////////////////////////////////////////////////////////////////////////
	// Инициализировать яндекс интерстишл
	private void InitYandexInterstitial()
	{
		if(RestrictAdsForDevice()){ return; }
		
		// The loader and its listener are created before the first LoadYandexInterstitial call so
		// that the result has somewhere to land; calling this method again replaces the loader.
		_YandexInterstitialAdLoader = new InterstitialAdLoader(this);
		_YandexInterstitialAdLoader.setAdLoadListener(new InterstitialAdLoadListener()
		{
			@Override
			public void onAdLoaded(InterstitialAd interstitialAd)
			{
				System.out.println("Loaded yandex interstitial");
				
				_YandexInterstitialAd = interstitialAd;
				_IsYandexInterstitialInitialized = true;
			}

			@Override
			public void onAdFailedToLoad(AdRequestError adRequestError)
			{
				// A failed load still marks the step initialized, so the init queue does not wait
				// for a successful ad; the ad field keeps whatever it held.
				_IsYandexInterstitialInitialized = true;
			}
		});
		
		LoadYandexInterstitial();
	}
	/////////////////////////////////////////////////////////////////////////////////////////////
	// Инициализировать яндекс rewarded
	private void InitYandexRewarded()
	{
		if(RestrictAdsForDevice()){ return; }
		
		_YandexRewardedAdLoader = new RewardedAdLoader(this);
		_YandexRewardedAdLoader.setAdLoadListener(new RewardedAdLoadListener()
		{
			@Override
			public void onAdLoaded(RewardedAd rewardedAd)
			{
				_YandexRewardedAd = rewardedAd;
				// Resetting the throttle stamp lets the reload requested after this ad is shown go
				// out at once.
				_YandexRewardedLoadTime = 0;
				
				_IsYandexRewardedInitialized = true;
				System.out.println("Loaded yandex rewarded");
			}

			@Override
			public void onAdFailedToLoad(AdRequestError adRequestError)
			{
				_IsYandexRewardedInitialized = true;
				// Clearing the field makes IsYandexRewardedVideoCached ask for another load on its
				// next call, subject to the throttle.
				_YandexRewardedAd = null;
			}
		});
		
		LoadYandexRewarded();
	}
	/////////////////////////////////////////////////////////////////////////////////////////////
	// Возвращает, следует ли рестрикнуть рекламу для устройства из-за плохих характеристик
	private boolean RestrictAdsForDevice()
	{
		// For the RuStore build this returns false before any other check, so neither the ANR flag
		// nor the device checks restrict ads there.
		if(Globals.ForRuStore){ return false; }
		
		// Проверим, следует ли слить рекламу из-за ANR
		if(_IsAdsRestricted){ return true; }
		
		// The device checks below run once per activity instance; later calls return the stored
		// result.
		if(_CachedRestrictAds)
		{
			return _CachedRestrictAdsResult;
		}

		// Если устройство принудительно в слабые
		try
		{
			// A device that ActivityManager reports as low-RAM is restricted; an exception here is
			// printed and the model check still runs.
			ActivityManager manager = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
			if(manager.isLowRamDevice())
			{
				_CachedRestrictAdsResult = true;
			}
		}
		catch(Exception ex)
		{
		    ex.printStackTrace();
		}
		
		// Если это одна из проблемных моделей устройств
		try
		{
			ArrayList<String> problemModels = new ArrayList<String>();
			problemModels.add("HWDRA-MG");
			problemModels.add("HWDRA-M");
			problemModels.add("DRA-LX5");
			problemModels.add("N370");
			problemModels.add("itel-A14");
			problemModels.add("itel-A16-Plus");
			problemModels.add("tiare");
			problemModels.add("j2y18lte");
			problemModels.add("goyave3g");
			problemModels.add("higgs2g");
			problemModels.add("ASUS_X00AD_2");
			problemModels.add("TZ716");
			problemModels.add("HNKIW-Q");
			problemModels.add("DRX");
			problemModels.add("le_s2_ww");
			problemModels.add("G3312");
			problemModels.add("BV6000S");
			problemModels.add("fortuna3g");
			problemModels.add("INOI_5_Lite_2021");
			problemModels.add("TB3-710I");
			problemModels.add("mlv1");
			problemModels.add("TB-X103F");
			problemModels.add("Impress_Wolf");
			problemModels.add("DTE50B8L");
			problemModels.add("P731F30");
			problemModels.add("8505X");
			problemModels.add("7305X");
			problemModels.add("Vodafone_Tab_Prime");
			problemModels.add("osprey_udstv");
			problemModels.add("titan_umtsds");
			problemModels.add("RCT6303W87M7");
			problemModels.add("panell_dl");
			
			// Build.MODEL and Build.DEVICE are both upper-cased and compared with each upper-cased
			// entry, so the match ignores case and either field can match; a null field becomes an
			// empty string, which matches no entry.
			String currentDeviceModel = "";
			if(Build.MODEL != null){ currentDeviceModel = Build.MODEL.toUpperCase(); }
			
			String currentDeviceDevice = "";
			if(Build.DEVICE != null){ currentDeviceDevice = Build.DEVICE.toUpperCase(); }
			
			for(String model : problemModels)
			{
				if(currentDeviceModel.equals(model.toUpperCase()) || currentDeviceDevice.equals(model.toUpperCase()))
				{
					_CachedRestrictAdsResult = true;
				}
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
		// The cache is marked filled even if both checks threw, in which case the result stays
		// false unless an earlier step had already set it.
		_CachedRestrictAds = true;
		return _CachedRestrictAdsResult;
	}
	/////////////////////////////////////////////////////////////////////////////////////////////
	// Выбрать и показать рекламу
	private void SelectAndShowInterstitial()
	{
		if(RestrictAdsForDevice()){ return; }
		
		// When no interstitial could be shown, the application is told through OnAdNotShowed; with
		// no application object, the show event goes straight to analytics.
		boolean showed = CheckAndShowYandexInterstitial();
		if(!showed)
		{
			if(_Application != null){ _Application.OnAdNotShowed(); }
			else
			{
				try { AnalyticsApi.Get().SendShowInterstitialEvent(); } catch(Exception ex) { ex.printStackTrace(); }
			}
		}
	}
	/////////////////////////////////////////////////////////////////////////////////////////////
	// Выбрать и показать видеорекламу
	private void SelectAndShowRewardedVideo()
	{
		if(RestrictAdsForDevice()){ return; }
		
		// Shows only when an ad is cached; otherwise the cache check has already requested one and
		// the call ends without showing anything.
		if(IsYandexRewardedVideoCached()){ ShowYandexRewardedVideo(); }
	}
	/////////////////////////////////////////////////////////////////////////////////////////////
	// Проверить и показать yandex interstitial
	private boolean CheckAndShowYandexInterstitial()
	{
		if(RestrictAdsForDevice()){ return false; }
		
		try
		{
			if(_YandexInterstitialAd != null)
			{
				// The analytics event is sent from onAdImpression, so an interstitial is counted
				// when the impression is reported rather than when show is called.
				_YandexInterstitialAd.setAdEventListener(new InterstitialAdEventListener()
				{
					@Override
					public void onAdShown()
					{
					
					}

					@Override
					public void onAdFailedToShow(AdError adError)
					{
						if(_YandexInterstitialAd != null){ _YandexInterstitialAd.setAdEventListener(null); }
						_YandexInterstitialAd = null;
						
						LoadYandexInterstitial();
					}

					@Override
					public void onAdDismissed()
					{
						if(_YandexInterstitialAd != null){ _YandexInterstitialAd.setAdEventListener(null); }
						_YandexInterstitialAd = null;
						
						LoadYandexInterstitial();
					}

					@Override
					public void onAdClicked()
					{
					
					}

					@Override
					public void onAdImpression(ImpressionData impressionData)
					{
						AnalyticsApi.Get().SendShowInterstitialEvent();
					}
				});
				
				System.out.println("Show yandex interstitial");
				
				// Returns true as soon as show is called, before any callback; an exception thrown
				// by show is caught and the method returns false.
				_YandexInterstitialAd.show(this);
				return true;
			}
			else
			{
				// With nothing ready, a load is requested (subject to the 10-second throttle) and
				// false tells the caller to handle the missing ad.
				LoadYandexInterstitial();
				return false;
			}
		}
		catch(Exception ex) { ex.printStackTrace(); }
		return false;
	}
	/////////////////////////////////////////////////////////////////////////////////////////////
	public View GetView()
	{
		try
		{
			// Returns the window's content view, or null after printing an exception; OnRenderEnd
			// relies on its own catch when null comes back.
			return findViewById(android.R.id.content);
		}
		catch(Exception ex)
		{
			 ex.printStackTrace();
			 return null;
		}
	}
	/////////////////////////////////////////////////////////////////////////////////////////////
	private AndroidApplicationConfiguration GetConfiguration()
	{
		AndroidApplicationConfiguration configuration = new AndroidApplicationConfiguration();
		// Immersive mode hides the system bars, and the wakelock keeps the screen on while the
		// game runs.
		configuration.useImmersiveMode = true;
		configuration.useWakelock = true;
		return configuration;
	}
	/////////////////////////////////////////////////////////////////////////////////////////////
	// Инициализировать Яндекс метрику
	private void InitYandexMetrica()
	{
		try
		{
			// AppMetrica is activated with the application context and tracks activities
			// automatically; an exception is only printed, so InitAds, which InitAtLaunch runs
			// right after, still runs.
			AppMetricaConfig config = AppMetricaConfig.newConfigBuilder("YOUR_APPMETRICA_API_KEY").build();
			AppMetrica.activate(getApplicationContext(), config);
			AppMetrica.enableActivityAutoTracking(getApplication());
		}
		catch(Exception ex) { ex.printStackTrace(); }
	}
	/////////////////////////////////////////////////////////////////////////////////////////////
	// Сбросить статические флаги меню
	private void DisposeApplication()
	{
		try
		{
			// These are static fields, so they outlive the activity within the process; resetting
			// them on destroy means a new activity in the same process starts with both false.
			SceneMenu.IsAskedToConnectPlayServices = false;
			SceneMenu.IsOfferShowed = false;
		}
		catch(Exception ex) { ex.printStackTrace(); }
	}
	/////////////////////////////////////////////////////////////////////////////////////////////
	// Отключить инапы
	private void DisposeInApp()
	{
		InAppApi.Dispose();
	}
	/////////////////////////////////////////////////////////////////////////////////////////////
	// Инициализировать лейаут
	private void InitLayout()
	{
		// requestWindowFeature has to come before setContentView, which is why onCreate calls
		// InitLayout first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		_Layout = new RelativeLayout(this);
		
		// The window stays on and fullscreen; clearing FORCE_NOT_FULLSCREEN stops that flag from
		// overriding FLAG_FULLSCREEN.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
	}
	/////////////////////////////////////////////////////////////////////////////////////////////
	// Инициализировать баннер от яндекс
	private void InitYandexBanner()
	{
		if(RestrictAdsForDevice()){ return; }
		
		try
		{
			// Players who have disabled ads get no banner, and the banner flags stay untouched.
			if(PlayerData.Get().IsAdsDisabled()){ return; }
			
			_YandexBanner = new BannerAdView(this);
			_YandexBanner.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
			
			// Screen width in dp is widthPixels / density, for example 1080 / 3 = 360.
			float dpWidth = getResources().getDisplayMetrics().widthPixels / getResources().getDisplayMetrics().density;
			System.out.println("DP WIDTH " + dpWidth);
			
			// The value is 50 × density, for example 150 at density 3; the call below halves it
			// and passes it as the height, so such a screen asks for a 360 × 75 banner.
			float dpHeight = 50 * getResources().getDisplayMetrics().density;
			System.out.println("DP HEIGHT " + dpHeight);
			
			_YandexBanner.setAdSize(BannerAdSize.fixedSize(getApplicationContext(), (int)dpWidth, (int)(dpHeight * 0.5f)));
			System.out.println("YB HEIGHT " + _YandexBanner.getHeight());
			
			// The banner spans the width and is pinned to the bottom; it is added after the game
			// view, so RelativeLayout draws it over the bottom edge of the game.
			RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			bannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			bannerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			_Layout.addView(_YandexBanner, bannerParams);
	
			// Слушать загрузку
			_YandexBanner.setBannerAdEventListener(new BannerAdEventListener()
			{
				@Override
				public void onAdLoaded()
				{
					_IsBannerInitialized = true;
					
					try
					{
						// If the activity was destroyed before the banner finished loading, the
						// banner is detached and destroyed here instead of staying alive.
						if(isDestroyed())
						{
							if(_YandexBanner != null)
							{
								try
								{
									_YandexBanner.setBannerAdEventListener(null);
									_YandexBanner.destroy();
								}
								catch(Exception ex) { ex.printStackTrace(); }
							}
						}
					}
					catch(Exception ex) { ex.printStackTrace(); }
					
					System.out.println("Loaded yandex banner");
				}
	
				@Override
				public void onAdFailedToLoad(AdRequestError adRequestError)
				{
					// A failed load also marks the banner step done, so the init queue moves on
					// without a banner.
					_IsBannerInitialized = true;
					
					System.out.println("Failed to load yandex banner " + adRequestError.getDescription());
				}
	
				@Override
				public void onAdClicked()
				{
				
				}
	
				@Override
				public void onLeftApplication()
				{
				
				}
	
				@Override
				public void onReturnedToApplication()
				{
				
				}
	
				@Override
				public void onImpression(ImpressionData impressionData)
				{
					try { AnalyticsApi.Get().SendShowBannerEvent(); } catch(Exception ex) { ex.printStackTrace(); }
				}
			});
			
			// Создать запрос рекламы
			AdRequest adRequest = new AdRequest.Builder()
					.build();
			
			_YandexBanner.loadAd(adRequest);
			
			// Globals.AdSize becomes a tenth of Globals.Height, for example 1920 gives 192; it is
			// set when the request is sent, not when the banner loads.
			Globals.AdSize = (int)(Globals.Height * 0.1f);
		}
		catch(Exception ex) { ex.printStackTrace(); }
	}
	/////////////////////////////////////////////////////////////////////////////////////////////
	// Запустить приложение
	private void LaunchApplication()
	{
		// The game object gets this activity, and initializeForView returns the libGDX view;
		// adding it first puts any later banner on top of it.
		_Application = new Application(this);
		View applicationView = initializeForView(_Application, GetConfiguration());
		
		_Layout.addView(applicationView);
	}
	/////////////////////////////////////////////////////////////////////////////////////////////
	// Инициализировать рекламу
	public void InitAds()
	{
		// Запомнить активити для рекламы
		AdSettings.SetMainActivity(this);
		
		// Если версия рекламы ограничена
		if(RestrictAdsForDevice()){ return; }
		
		try
		{
			// The start time is stored before MobileAds.initialize, so InitializedAds still stops
			// waiting after 3 seconds if initialization throws or never calls back.
			_AdsInitializeTimer = System.currentTimeMillis();
			MobileAds.initialize(this, new InitializationListener()
			{
				@Override
				public void onInitializationCompleted()
				{
					System.out.println("Yandex initialized");
					_IsAdsInitialized = true;
				}
			});
		}
		catch(Exception ex) { ex.printStackTrace(); }
	}
	/////////////////////////////////////////////////////////////////////////////////////////////
	public boolean InitializedAds()
	{
		if(RestrictAdsForDevice()){ return true; } 	// Если устройство признано слабым, то всегда отдадим, как проинициализированное
		if(_IsAdsInitialized){ return true; }
		
		long currentTime = System.currentTimeMillis();
		// Example: 2,500 ms after InitAds this returns false, and from 3,000 ms on it returns true
		// even if the SDK never reported completion.
		if(currentTime - _AdsInitializeTimer < 3000){ return false; }
		
		return true;
	}
	/////////////////////////////////////////////////////////////////////////////////////////////
	// Проинициализирована ли рекламная видеосцена
	public boolean IsRewardedVideoCached()
	{
		// Because this delegates to IsYandexRewardedVideoCached, a negative answer also starts a
		// throttled load.
		if(RestrictAdsForDevice()){ return false; }
		
		return IsYandexRewardedVideoCached();
	}
	/////////////////////////////////////////////////////////////////////////////////////////////
	// Инициализировать предпочтения
	public void InitPreferences(){ Tools.SetPreferences(getPreferences(Context.MODE_PRIVATE)); }
	/////////////////////////////////////////////////////////////////////////////////////////////
	// Инициализировать АПИ
	public void InitApis()
	{
		// The flag and the timer are reset on each call, so a repeated InitApis starts a new
		// 10-second window and a new queue.
		_InitializedApis = false;
		_InitApisTimer = System.currentTimeMillis();
		
		final MainActivity activity = this;
		
		// Проинициализировать инициалиазоторы
		_Initializers = new ArrayList<Initializer>();
		
		// Инициализировать аналитику
		_Initializers.add(new Initializer(1000, "Analytics Api")
		{
			@Override
			public boolean CheckInitialized(){ return AnalyticsApi.Get().Initialized(); }
			
			@Override
			public void OnInitialize()
			{
				AnalyticsApi.Get().Initialize(activity);
				SocialApi.Get().SetMainActivity(activity);
			}
		});
		
		// Инициализировать проверку согласия
		_Initializers.add(new Initializer(1, "Consent")
		{
			@Override
			public boolean CheckInitialized(){ return ConsentApi.Get().Initialized(); }
			
			@Override
			public void OnInitialize(){ InitConsentApi(); }
		});
		
		// Инициализировать вход в Google Play
		_Initializers.add(new Initializer(1000, "Google Api")
		{
			@Override
			public boolean CheckInitialized(){ return GoogleApi.Get().IsInitialized(); }
			
			@Override
			public void OnInitialize(){ GoogleApi.Get().InitGooglePlayServices(activity); }
		});
		
		// Инициализировать инапы
		_Initializers.add(new Initializer(1000, "Billing")
		{
			@Override
			public boolean CheckInitialized(){ return InAppApi.Get().IsInitialized(); }
			
			@Override
			public void OnInitialize(){ InitInAppBilling(); }
		});
		
		// Инициализировать Google Firebase
		_Initializers.add(new Initializer(1000, "Firebase Api")
		{
			@Override
			public boolean CheckInitialized(){ return PlayerData.Get().IsFirebaseApiInitialized(); }
			
			@Override
			public void OnInitialize(){ PlayerData.Get().InitializeFirebaseApi(); }
		});
		
		// When the queue reaches this step, its OnInitialize sets the flag, so InitializedApis
		// reports true after the analytics, consent, Google, billing and Firebase steps, without
		// waiting for the ad steps queued behind it.
		_Initializers.add(new Initializer(100, "Initialized Apis Flag")
		{
			@Override
			public boolean CheckInitialized(){ return true; }
			
			@Override
			public void OnInitialize(){ _InitializedApis = true; }
		});
		
		// Ad steps are added only for unrestricted devices, giving a queue of 9 steps there and 6
		// on restricted devices.
		if(!RestrictAdsForDevice())
		{
			// Инициализровать баннер yandex
			_Initializers.add(new Initializer(10000, "Banner")
			{
				@Override
				public boolean CheckInitialized(){ return _IsBannerInitialized; }
				
				@Override
				public void OnInitialize()
				{
					// Each ad step creates its views and loaders on the UI thread; its
					// CheckInitialized reads the flag set by that ad's listener.
					runOnUiThread(new Runnable(){ public void run(){ InitYandexBanner(); } });
				}
			});
			
			// Инициализировать интерстишл от Yandex
			_Initializers.add(new Initializer(5000, "Yandex Interstitial")
			{
				@Override
				public boolean CheckInitialized(){ return _IsYandexInterstitialInitialized; }
				
				@Override
				public void OnInitialize()
				{
					runOnUiThread(new Runnable(){ public void run(){ InitYandexInterstitial(); } });
				}
			});
			
			// Инициализировать рилвард видео от Yandex
			_Initializers.add(new Initializer(5000, "Yandex Rewarded")
			{
				@Override
				public boolean CheckInitialized(){ return _IsYandexRewardedInitialized; }
				
				@Override
				public void OnInitialize()
				{
					runOnUiThread(new Runnable(){ public void run(){ InitYandexRewarded(); } });
				}
			});
		}
		
		// Запустить инициализацию
		try { _Initializers.get(0).Initialize(); } catch(Exception ex) { ex.printStackTrace(); }
	}
	/////////////////////////////////////////////////////////////////////////////////////////////
	private void CheckHeap(){}
	/////////////////////////////////////////////////////////////////////////////////////////////
	// Сделать инициализацию при запуске
	public void InitAtLaunch()
	{
		// The ANR watcher runs first, so a saved ANR flag sets _IsAdsRestricted before the posted
		// InitAds asks RestrictAdsForDevice.
		InitAnrWatcher();
		LaunchDrawRunnable();
		
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				// AppMetrica is activated before the ad SDK, both on the UI thread.
				InitYandexMetrica();
				InitAds();
			}
		});
	}
	/////////////////////////////////////////////////////////////////////////////////////////////
	public void LaunchDrawRunnable()
	{
		if(_LaunchedRunnable){ return; }
		
		// The flag only guards against a second launch; later calls return at once.
		_LaunchedRunnable = true;
	}
	/////////////////////////////////////////////////////////////////////////////////////////////
	// Инициализация ANR
	private void InitAnrWatcher()
	{
		// Проверим, ограниченная ли версия рекламы
		SharedPreferences settings = getPreferences(Context.MODE_PRIVATE);
		// The flag is read from the activity's private preferences, the same file InitPreferences
		// gives to Tools.
		boolean wasANR = settings.getBoolean("ANR_DETECTED_5", false);
		
		// Если было
		if(wasANR)
		{
			System.out.println("Ads restricted");
			_IsAdsRestricted = true;
		}
		
		// The watchdog reports an ANR when the main thread stays blocked for 10,000 ms.
		ANRWatchDog anrWatchDog = new ANRWatchDog(10000);
		anrWatchDog.setANRListener(new ANRWatchDog.ANRListener()
		{
			@Override
			public void onAppNotResponding(ANRError error)
			{
				System.out.println("Restrict ads");
		        try
				{
					_IsAdsRestricted = true;
					
					SharedPreferences settings = getPreferences(Context.MODE_PRIVATE);
					// commit writes synchronously, so the flag is saved even if the process dies
					// soon after; nothing in this class clears the key, so every later launch
					// starts with ads restricted, except in the RuStore build.
					settings.edit().putBoolean("ANR_DETECTED_5", true).commit();
					
					AnalyticsApi.Get().SetProperty(AnalyticsApi.PROPERTY_EXPERIMENT, AnalyticsApi.EXPERIMENT_RESTRICT_ADS);
				}
				catch(Exception ex){ ex.printStackTrace(); }
			}
		});
		anrWatchDog.start();
	}
	/////////////////////////////////////////////////////////////////////////////////////////////
	public void ShowInterstitial()
	{
		// The restriction is checked before posting, and SelectAndShowInterstitial checks it again
		// on the UI thread.
		if(RestrictAdsForDevice()){ return; }
		
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				SelectAndShowInterstitial();
			}
		});
	}
	/////////////////////////////////////////////////////////////////////////////////////////////
	// Показать
	public void ShowRewardedVideo()
	{
		if(RestrictAdsForDevice()){ return; }
		
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				SelectAndShowRewardedVideo();
			}
		});
	}
	/////////////////////////////////////////////////////////////////////////////////////////////
	// Инициализировать инапы
	public void InitInAppBilling()
	{
		try
		{
			final MainActivity activity = this;
			
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					// Billing is set up on the UI thread; both the "Billing" queue step and
					// RestoreBillingService come through here.
					InAppApi.Get().InitInAppBilling(activity);
				}
			});
		}
		catch(Exception ex){ ex.printStackTrace(); }
	}
	/////////////////////////////////////////////////////////////////////////////////////////////
	// Вернуть текущую локаль
	private Locale GetCurrentLocale(Context context)
	{
		try
		{
			// From Android N onward, the first entry of the user's locale list is used; older
			// versions read the configuration locale, and any exception falls back to English.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){ return LocaleList.getDefault().get(0); }
			return context.getResources().getConfiguration().locale;
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			return new Locale("en");
		}
	}
	/////////////////////////////////////////////////////////////////////////////////////////////
	// Метод, инициализирующий язык интерфейса
	public void InitLocalization()
	{
		// Попробовать определить локаль устройства
		try
		{
			// Задать локаль по умолчанию (английский)
			Vocab.Lang = Vocab.ENGLISH;
			
			// Получить системную локаль
			Locale currentLocale = GetCurrentLocale(this);
			String langCode = currentLocale.getLanguage();
			
			// Проверить на русскоязычность
			String[] langs = new String[]{ "ru", "tk", "uk", "ky", "kk", "ro", "be" };
			// Each code goes through Locale so that it is compared in the same form getLanguage
			// returns; for example, a device set to "uk" gets RUSSIAN, "de" keeps ENGLISH, and any
			// exception resets to ENGLISH.
			for(String lang : langs)
			{
				Locale loc = new Locale(lang);
				if(langCode.equals(loc.getLanguage())){ Vocab.Lang = Vocab.RUSSIAN; }
			}
		}
		catch(Exception ex) { Vocab.Lang = Vocab.ENGLISH; }
	}
	/////////////////////////////////////////////////////////////////////////////////////////////
	// Удалить АПИ
	private void DisposeSingletons()
	{
		try
		{
			// All disposals share one try block, so an exception in one skips the ones after it;
			// it is printed rather than thrown.
			AnalyticsApi.Dispose();
			ConsentApi.Dispose();
			GoogleApi.Dispose();
			RemoteConfigApi.Dispose();
			SocialApi.Dispose();

			LevelSettings.Dispose();
			PlayerData.Dispose();
			WindowGui.Dispose();
			SceneManager.Dispose();
			
			AdSettings.Dispose();
		}
		catch(Exception ex) { ex.printStackTrace(); }
	}
	/////////////////////////////////////////////////////////////////////////////////////////////
	// Отключить рекламу
	private void DisposeAds()
	{
		try
		{
			if(_YandexRewardedAdLoader != null)
			{
				// Listeners are detached before the references are dropped, so late callbacks
				// cannot write into these fields; the banner, being a view, is also destroyed.
				_YandexRewardedAdLoader.setAdLoadListener(null);
				_YandexRewardedAdLoader = null;
			}
			
			if(_YandexRewardedAd != null)
			{
				_YandexRewardedAd.setAdEventListener(null);
				_YandexRewardedAd = null;
			}
			
			if(_YandexInterstitialAdLoader != null)
			{
				_YandexInterstitialAdLoader.setAdLoadListener(null);
				_YandexInterstitialAdLoader = null;
			}
			
			if(_YandexInterstitialAd != null)
			{
				_YandexInterstitialAd.setAdEventListener(null);
				_YandexInterstitialAd = null;
			}
			
			if(_YandexBanner != null)
			{
				_YandexBanner.setBannerAdEventListener(null);
				_YandexBanner.destroy();
				_YandexBanner = null;
			}
		}
		catch(Exception ex){ ex.printStackTrace(); }
	}
	/////////////////////////////////////////////////////////////////////////////////////////////
	// Проверить, проинициализировались ли апи
	public boolean InitializedApis()
	{
		// A null queue, either never built or fully drained by UpdateApiInitialization, counts as
		// initialized.
		if(_Initializers == null){ return true; }
		
		if(_InitializedApis){ return true; }
		
		long currentTime = System.currentTimeMillis();
		// Past 10 seconds since InitApis the answer is true even if the flag step was never
		// reached, so the game does not wait on a stuck step.
		if(currentTime - _InitApisTimer < 10000){ return false; }
		
		return true;
	}
	/////////////////////////////////////////////////////////////////////////////////////////////
	// Обновить очередь инициализации
	public void UpdateApiInitialization()
	{
		// Only the head step is ever running; each call that finds it done removes it and starts
		// the next, so at least 9 calls (6 on restricted devices) are needed, and removing the
		// last step sets the queue to null.
		if(_Initializers != null && _Initializers.size() > 0)
		{
			if(_Initializers.get(0).IsInitialized())
			{
				_Initializers.remove(0);
				
				if(_Initializers.size() > 0)
				{
					_Initializers.get(0).Initialize();
				}
				else{ _Initializers = null; }
			}
		}
	}
	
	///// Жизненный цикл активити ///////////////////////////////////////////////////////////////
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// The layout must exist before LaunchApplication adds the game view, and both before
		// setContentView shows them.
		InitLayout();
		LaunchApplication();
		
		setContentView(_Layout);
	}
	/////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	protected void onActivityResult(final int request_code, final int result_code, final Intent data)
	{
		super.onActivityResult(request_code, result_code, data);
		
		// Only the Google sign-in result is handled here; other request codes end at the call to
		// super.
		switch(request_code)
		{
			// Результат явного входа в Google Play
			case GoogleApi.CODE_SIGN_IN:
				try { GoogleApi.Get().OnSignedInGooglePlayServicesExplicitly(data); } catch(Exception ex){ ex.printStackTrace(); }
				break;
		}
	}
	/////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	protected void onDestroy()
	{
		try
		{
			// In-app billing is disposed first and sound stopped before the singletons go; the
			// catch ensures super.onDestroy always runs.
			DisposeInApp();
			GameSound.Stop();
			DisposeSingletons();
			DisposeAds();
			DisposeApplication();
			
			CheckHeap();
		}
		catch(Exception ex){ ex.printStackTrace(); }
		
		super.onDestroy();
	}
	/////////////////////////////////////////////////////////////////////////////////////////////
	public void OnRenderEnd()
	{
		try
		{
			// postInvalidate may be called from the render thread; a null view raises an exception
			// that is caught and printed.
			GetView().postInvalidate();
		}
		catch(Exception ex){ ex.printStackTrace(); }
	}
	/////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public void onBackPressed()
	{
		try
		{
			// Before the game is initialized, or when _Application is null and the call throws,
			// back falls through to the system behaviour.
			if(_Application.IsInitialized()){ WindowGui.Get().OnBackPressed(); }
			else{ super.onBackPressed(); }
		}
		catch(Exception ex) { super.onBackPressed(); }
	}
	/////////////////////////////////////////////////////////////////////////////////////////////
	public void OnConsentChanged()
	{
		if(RestrictAdsForDevice()){ return; }
		
		try
		{
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						UpdateYandexConsent();
						System.out.println("RELOAD ADS ON CONSENT CHANGED");
					}
					catch(Exception ex) { ex.printStackTrace(); }
				}
			});
		}
		catch(Exception ex) { ex.printStackTrace(); }
	}
	/////////////////////////////////////////////////////////////////////////////////////////////
	private void UpdateYandexConsent()
	{
	}
	/////////////////////////////////////////////////////////////////////////////////////////////
	// Проверка согласия на показ персонифицированной рекламы
	private void InitConsentApi()
	{
		// ConsentApi is initialized before the check, and the "Consent" step waits on its
		// Initialized flag.
		ConsentApi.Get().Initialize(this);
		ConsentApi.Get().CheckConsentNeeded();
	}
	/////////////////////////////////////////////////////////////////////////////////////////////
	// Восстановить подключение инапов
	public void RestoreBillingService()
	{
		// Restoring billing means running the same UI-thread setup again.
		InitInAppBilling();
	}
	/////////////////////////////////////////////////////////////////////////////////////////////
	public void OnAdsDisabled()
	{
		System.out.println("On Ads Disabled");
		
		// Posted to the UI thread because the banner view is removed from the layout.
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				if(_YandexBanner != null)
				{
					try
					{
						// Removes the banner from the layout and destroys it here, since setting
						// the field to null keeps DisposeAds from reaching it later.
						_Layout.removeView(_YandexBanner);
						_YandexBanner.setBannerAdEventListener(null);
						_YandexBanner.destroy();
						_YandexBanner = null;
					}
					catch(Exception ex) { ex.printStackTrace(); }
				}
			}
		});
	}
	/////////////////////////////////////////////////////////////////////////////////////////////
	// Запомнить громкость рекламы
	public void UpdateAdsVolume()
	{
		if(RestrictAdsForDevice()){ return; }
		
		// Ad volume follows the music switch: 0.75 with music on, 0 with it off; the static
		// starting value of -1 matches neither, so the first call always stores a value.
		float ads_volume = GameSound.IsMusicOn() ? 0.75f : 0f;
		
		// Если нужно обновление, то обновим
		if(__last_ads_value != ads_volume)
		{
			__last_ads_value = ads_volume;
		}
	}
	/////////////////////////////////////////////////////////////////////////////////////////////
	// Метод, вызываемый на паузе
	@Override
	public void onPause()
	{
		try
		{
			// Sound is paused before super.onPause, and the catch keeps a sound error from
			// blocking the lifecycle call.
			GameSound.Pause();
		}
		catch(Exception ex){ ex.printStackTrace(); }
		
		super.onPause();
	}
	/////////////////////////////////////////////////////////////////////////////////////////////
	// Игра возобновилась
	@Override
	protected void onResume()
	{
		// super runs first; billing is then checked for a long pause before sound resumes.
		super.onResume();
		
		try
		{
			InAppApi.Get().CheckInitIfLongResume(this);
			GameSound.Resume();
		}
		catch(Exception ex){ ex.printStackTrace(); }
	}
	/////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public void onStop()
	{
		try
		{
			// Sound is paused again on stop, in case the stop comes without a matching pause
			// handled above.
			GameSound.Pause();
		}
		catch(Exception ex){ ex.printStackTrace(); }
		
		super.onStop();
	}
}

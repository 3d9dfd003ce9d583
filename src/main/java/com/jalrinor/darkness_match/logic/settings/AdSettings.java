package com.jalrinor.darkness_match.logic.settings;

import com.jalrinor.darkness_match.MainActivity;
import com.jalrinor.darkness_match.logic.game_logic.Economics;
import com.jalrinor.darkness_match.logic.player_data.PlayerData;
import com.jalrinor.darkness_match.objects.gui.WindowGui;
import com.jalrinor.darkness_match.objects.gui.windows.WindowText;
import com.jalrinor.darkness_match.resources.GameSound;
import com.jalrinor.darkness_match.resources.Vocab;
import com.badlogic.gdx.Gdx;

///////////////////////////////////////////////////////////////////////////////////////////////////
// AdSettings description:
// static bridge from the game code to the ad methods of MainActivity
// remembers which reward a rewarded video pays and grants it once the video has been watched
///////////////////////////////////////////////////////////////////////////////////////////////////
public class AdSettings
{
	/** Rewarded video types, as passed by ButtonRewardedVideo */
	private static final int REWARD_NONE = -1;
	/**
	 * These values must match the types ButtonRewardedVideo passes. REWARD_NONE marks that no
	 * video is pending.
	 */
	private static final int REWARD_COINS = 0;
	private static final int REWARD_TURNS = 1;
	private static final int REWARD_DOUBLE_REWARD = 2;

	/** Local interstitial cooldown in 60-FPS frames (2 minutes) */
	public static final float TimerAdDelay = 60 * 60 * 2;

	/** Set once a turns video has paid out; WindowContinueLevel polls and clears it */
	public static boolean IsRewardedVideoTurnsShowed = false;

	/** Set once a double reward video has paid out; WindowLevelCompleted polls and clears it */
	public static boolean IsRewardedVideoDoubleRewardShowed = false;

	/** Set on the UI thread, read on the game thread */
	private static volatile MainActivity _MainActivity = null;

	/** Reward of the video being shown; written on the game thread, read on the UI thread */
	private static volatile int _RewardVideoType = REWARD_NONE;

	/////////////////////////////////////////////////////////////////////////////////////////////
	public static void SetMainActivity(MainActivity mainActivity)
	{
		_MainActivity = mainActivity;
	}

	/////////////////////////////////////////////////////////////////////////////////////////////
	// Called when MainActivity is destroyed
	public static void Dispose()
	{
		// Clearing the pending type means a video that finishes after the activity is gone pays
		// nothing.
		_MainActivity = null;
		_RewardVideoType = REWARD_NONE;

		// A new activity starts with no leftover payouts for the windows to pick up.
		IsRewardedVideoTurnsShowed = false;
		IsRewardedVideoDoubleRewardShowed = false;
	}

	/////////////////////////////////////////////////////////////////////////////////////////////
	// Is a rewarded video ready to be shown now
	public static boolean CheckRewardedVideo()
	{
		// The field is read once into a local, so a Dispose on the UI thread between the null
		// check and the call cannot cause a NullPointerException.
		MainActivity activity = _MainActivity;

		if (activity == null)
		{
			return false;
		}

		try
		{
			// Any exception from the activity counts as no video ready.
			return activity.IsRewardedVideoCached();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		return false;
	}

	/////////////////////////////////////////////////////////////////////////////////////////////
	// Show a rewarded video that pays the reward of the given type
	// 0 - coins, 1 - turns, 2 - double reward
	public static void ShowRewardedVideo(int type)
	{
		MainActivity activity = _MainActivity;

		if (activity == null)
		{
			return;
		}

		// The type is stored before the video starts, so it is already there when the activity
		// reports the video as watched. A second call before the first video ends replaces the
		// pending type.
		_RewardVideoType = type;

		try
		{
			activity.ShowRewardedVideo();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/////////////////////////////////////////////////////////////////////////////////////////////
	// Called by MainActivity on the Android UI thread once the video has been watched. The reward
	// is granted once, on the game thread.
	public static void OnRewardVideoShown()
	{
		// The type is taken and cleared first, so a second callback for the same video finds
		// REWARD_NONE and grants nothing.
		final int type = _RewardVideoType;
		_RewardVideoType = REWARD_NONE;

		if (type == REWARD_NONE)
		{
			return;
		}

		// The grant touches PlayerData and the window stack, so it is posted to the libGDX render
		// thread instead of running on the UI thread.
		Gdx.app.postRunnable(new Runnable()
		{
			@Override
			public void run()
			{
				GrantReward(type);
			}
		});
	}

	/////////////////////////////////////////////////////////////////////////////////////////////
	private static void GrantReward(int type)
	{
		// Unknown types grant nothing. Turns and double reward only raise flags; the windows named
		// on those fields do the rest.
		switch (type)
		{
			case REWARD_COINS:
			{
				PlayerData.Get().AddCoins(Economics.COINS_PER_REWARDED_VIDEO);
				GameSound.PlaySound(GameSound.SoundBuy);
				// Every % in the text is replaced with the coin amount that was just added.
				WindowGui.Get().AddWindow(new WindowText(Vocab.TextGotReward[Vocab.Lang].replace("%", "" + Economics.COINS_PER_REWARDED_VIDEO)));
			} break;

			case REWARD_TURNS:
			{
				IsRewardedVideoTurnsShowed = true;
			} break;

			case REWARD_DOUBLE_REWARD:
			{
				IsRewardedVideoDoubleRewardShowed = true;
			} break;
		}
	}

	/////////////////////////////////////////////////////////////////////////////////////////////
	// Called every frame while ads are on. MainActivity has no banner reload path, so there is
	// nothing to do.
	public static void CheckBannerReload()
	{
	}

	/////////////////////////////////////////////////////////////////////////////////////////////
	// Ads volume follows the music state
	public static void UpdateAdsVolume()
	{
		// Same single read into a local as in CheckRewardedVideo.
		MainActivity activity = _MainActivity;

		if (activity != null)
		{
			activity.UpdateAdsVolume();
		}
	}

	/////////////////////////////////////////////////////////////////////////////////////////////
	// Ads were turned off by a purchase: the activity removes its banner
	public static void OnAdsDisabled()
	{
		MainActivity activity = _MainActivity;

		if (activity != null)
		{
			activity.OnAdsDisabled();
		}
	}

	/////////////////////////////////////////////////////////////////////////////////////////////
}

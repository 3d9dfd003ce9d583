package com.jalrinor.darkness_match.logic.api;

import com.jalrinor.darkness_match.MainActivity;
import com.jalrinor.darkness_match.resources.Vocab;

///////////////////////////////////////////////////////////////////////////////////////////////////
// SocialApi description:
// shares the player's progress through the Android share sheet, as GoogleApi.Share builds it
///////////////////////////////////////////////////////////////////////////////////////////////////
public class SocialApi
{
	private static SocialApi _Instance;

	private MainActivity _MainActivity;

	/////////////////////////////////////////////////////////////////////////////////////////////
	// Singleton
	private SocialApi()
	{
	}

	/////////////////////////////////////////////////////////////////////////////////////////////
	// Called when MainActivity is destroyed
	public static void Dispose()
	{
		// The next Get builds a fresh instance, and it has no activity until SetMainActivity is
		// called again.
		_Instance = null;
	}

	/////////////////////////////////////////////////////////////////////////////////////////////
	public static SocialApi Get()
	{
		if (_Instance == null)
		{
			_Instance = new SocialApi();
		}

		return _Instance;
	}

	/////////////////////////////////////////////////////////////////////////////////////////////
	public void SetMainActivity(MainActivity mainActivity)
	{
		_MainActivity = mainActivity;
	}

	/////////////////////////////////////////////////////////////////////////////////////////////
	// Open the share sheet with a text about the passed level; level is the 0-based level id
	public void ShareLevel(int level)
	{
		// With no activity set, the share is skipped without any message.
		if (_MainActivity == null)
		{
			return;
		}

		// Ids are 0-based but shown 1-based, so level 0 is shared as 1. String.replace swaps every
		// %, not only the first.
		final String text = Vocab.TextShareLevel[Vocab.Lang].replace("%", "" + (level + 1));

		// The share runs on the Android UI thread. Its failures are only printed and never reach
		// the caller.
		_MainActivity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					GoogleApi.Get().Share(null, text, ActivityResultId.ID_SHARE);
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
			}
		});
	}

	/////////////////////////////////////////////////////////////////////////////////////////////
}

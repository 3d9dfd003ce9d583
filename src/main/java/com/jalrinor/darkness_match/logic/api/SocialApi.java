package com.jalrinor.darkness_match.logic.api;

import android.content.Intent;

import com.jalrinor.darkness_match.MainActivity;
import com.jalrinor.darkness_match.resources.Vocab;

///////////////////////////////////////////////////////////////////////////////////////////////////
// SocialApi description:
// shares the player's progress through the Android share sheet
///////////////////////////////////////////////////////////////////////////////////////////////////
public class SocialApi
{
	/** Subject and store link of a share, as GoogleApi.Share sends them */
	private static final String SHARE_SUBJECT = "Secrets of the Castle - Match 3";
	private static final String STORE_LINK = "https://play.google.com/store/apps/details?id=com.jalrinor.darkness_match";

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
		final MainActivity activity = _MainActivity;

		if (activity == null)
		{
			return;
		}

		try
		{
			final String text = Vocab.TextShareLevel[Vocab.Lang].replace("%", "" + (level + 1));

			activity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						Intent share = new Intent(Intent.ACTION_SEND);
						share.setType("text/plain");
						share.putExtra(Intent.EXTRA_SUBJECT, SHARE_SUBJECT);
						share.putExtra(Intent.EXTRA_TEXT, text + " " + STORE_LINK);

						activity.startActivityForResult(Intent.createChooser(share, "Share"), ActivityResultId.ID_SHARE);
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

	/////////////////////////////////////////////////////////////////////////////////////////////
}

/*
 * Holds the game's music and sound effects as static fields, together with on/off flags for sound
 * and music. InitializeMusic and InitializeSound load them from ResourceManager, and Dispose
 * clears them. PlayBackgroundMusic makes one Music the current looping track, and Pause, Resume,
 * Stop and SetMusicState all act on that current track. Sound effects go through PlaySound, which
 * drops repeats of a locked sound within one frame, and through PlaySoundFall, which spaces fall
 * sounds with a timer. Update must run once per frame: it empties the locked list and counts the
 * fall timer down.
 */
package com.jalrinor.darkness_match.resources;

import com.jalrinor.darkness_match.logic.Globals;
import com.jalrinor.darkness_match.logic.player_data.PlayerData;
import com.jalrinor.darkness_match.logic.settings.AdSettings;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

import java.util.ArrayList;

public class GameSound
{
	/**
	 * Changed only by SetSoundState. PlaySound checks it after locking, so a locked sound is still
	 * recorded for the frame while sound is off.
	 */
	private static boolean SoundOn = true;
	/**
	 * When false, PlayBackgroundMusic returns at once, so CurrentPlayingMusic keeps its earlier
	 * track.
	 */
	private static boolean MusicOn = true;
	public static Music MusicGameTheme;

	public static final String MUSIC_GAME_THEME = "GameTheme.mp3";

	public static final String SOUND_STAR_1 = "Star1.mp3";
	public static final String SOUND_STAR_2 = "Star2.mp3";
	public static final String SOUND_STAR_3 = "Star3.mp3";
	public static final String SOUND_COLLECT_1 = "Collect1.mp3";
	public static final String SOUND_COLLECT_2 = "Collect2.mp3";
	public static final String SOUND_BONUS = "Bonus.mp3";
	public static final String SOUND_BREAK = "Break.mp3";
	public static final String SOUND_BUTTON = "Button.mp3";
	public static final String SOUND_BUY = "Buy.mp3";
	public static final String SOUND_LEVEL_COMPLETED = "LevelCompleted.mp3";
	public static final String SOUND_LEVEL_FAILED = "LevelFailed.mp3";
	public static final String SOUND_CHAIN = "Chain.mp3";
	public static final String SOUND_FALL = "Fall.mp3";
	public static final String SOUND_SWAP = "Swap.mp3";
	public static final String SOUND_ACTIVATE = "Activate.mp3";
	public static final String SOUND_DEACTIVATE = "Deactivate.mp3";
	public static final String SOUND_ICE = "Ice.mp3";

	public static final float MUSIC_VOLUME = 0.75f;
	public static final float SOUND_VOLUME = 1.0f;
	public static final float SOUND_VOLUME_BUTTON = 0.25f;
	public static final float SOUND_VOLUME_BREAK = 0.1f;
	public static final float SOUND_VOLUME_ICE_BREAK = 0.35f;
	public static final float SOUND_VOLUME_COLLECT_GEM = 1.0f;
	public static final float SOUND_VOLUME_FALL = 0.2f;

	public static Sound SoundStar1;
	public static Sound SoundStar2;
	public static Sound SoundStar3;
	public static Sound SoundCollect1;
	public static Sound SoundCollect2;
	public static Sound SoundBonus;
	public static Sound SoundBreak;
	public static Sound SoundButton;
	public static Sound SoundBuy;
	public static Sound SoundLevelCompleted;
	public static Sound SoundLevelFailed;
	public static Sound SoundChain;
	public static Sound SoundFall;
	public static Sound SoundSwap;
	public static Sound SoundActivate;
	public static Sound SoundDeactivate;
	public static Sound SoundIce;

	/**
	 * 0.25 times 60 gives 15, which Update counts down by Globals.DeltaTime.
	 */
	private static final float TIMER_SOUND_FALL = 0.25f * 60.0f;
	/**
	 * Starts full, so PlaySoundFall stays silent until Update has brought it down to zero.
	 */
	public static float TimerSoundFall = TIMER_SOUND_FALL;

	/**
	 * Holds the sounds already played this frame through a locked PlaySound; Update clears it. It
	 * is a plain list, so each contains check scans every sound played so far in the frame.
	 */
	private static ArrayList<Sound> _LockedSounds = new ArrayList<Sound>();

	/**
	 * The track last started by PlayBackgroundMusic. It is null before any music starts and after
	 * Stop or Dispose.
	 */
	private static Music CurrentPlayingMusic;


	public static void Dispose()
	{
		try
		{
			// Stops the current track before forgetting it, the same way Stop does.
			if (CurrentPlayingMusic != null)
			{
				if (CurrentPlayingMusic.isPlaying())
				{
					CurrentPlayingMusic.stop();
				}

				CurrentPlayingMusic = null;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		try
		{
			// This only drops the references; dispose is not called on the Sound or Music objects
			// here.
			MusicGameTheme = null;

			SoundActivate = null;
			SoundBonus = null;
			SoundBreak = null;
			SoundButton = null;
			SoundBuy = null;
			SoundChain = null;
			SoundCollect1 = null;
			SoundCollect2 = null;
			SoundDeactivate = null;
			SoundFall = null;
			SoundIce = null;
			SoundLevelCompleted = null;
			SoundLevelFailed = null;
			SoundStar1 = null;
			SoundStar2 = null;
			SoundStar3 = null;
			SoundSwap = null;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}


	public static void InitializeMusic()
	{
		MusicGameTheme = ResourceManager.Get().GetMusic(MUSIC_GAME_THEME);
	}


	public static void InitializeSound()
	{
		SoundStar1 = ResourceManager.Get().GetSound(SOUND_STAR_1);
		SoundStar2 = ResourceManager.Get().GetSound(SOUND_STAR_2);
		SoundStar3 = ResourceManager.Get().GetSound(SOUND_STAR_3);

		SoundCollect1 = ResourceManager.Get().GetSound(SOUND_COLLECT_1);
		SoundCollect2 = ResourceManager.Get().GetSound(SOUND_COLLECT_2);

		SoundBreak = ResourceManager.Get().GetSound(SOUND_BREAK);
		SoundButton = ResourceManager.Get().GetSound(SOUND_BUTTON);
		SoundBuy = ResourceManager.Get().GetSound(SOUND_BUY);

		SoundLevelCompleted = ResourceManager.Get().GetSound(SOUND_LEVEL_COMPLETED);
		SoundLevelFailed = ResourceManager.Get().GetSound(SOUND_LEVEL_FAILED);

		SoundBonus = ResourceManager.Get().GetSound(SOUND_BONUS);

		SoundChain = ResourceManager.Get().GetSound(SOUND_CHAIN);
		SoundFall = ResourceManager.Get().GetSound(SOUND_FALL);
		SoundSwap = ResourceManager.Get().GetSound(SOUND_SWAP);
		SoundActivate = ResourceManager.Get().GetSound(SOUND_ACTIVATE);
		SoundDeactivate = ResourceManager.Get().GetSound(SOUND_DEACTIVATE);

		SoundIce = ResourceManager.Get().GetSound(SOUND_ICE);
	}


	public static boolean IsMusicOn()
	{
		return MusicOn;
	}


	public static boolean IsSoundOn()
	{
		return SoundOn;
	}


	public static void Pause()
	{
		System.out.println("PAUSE MUSIC");

		try
		{
			if (CurrentPlayingMusic != null)
			{
				CurrentPlayingMusic.pause();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}


	public static void PlayBackgroundMusic(Music bgMusic)
	{
		if (!GameSound.MusicOn)
		{
			return;
		}

		// A current track that is paused or stopped is not stopped here; it is only replaced
		// below.
		if (CurrentPlayingMusic != null)
		{
			if (CurrentPlayingMusic.isPlaying())
			{
				// If the same track is already playing, it is left running so it does not restart.
				if (CurrentPlayingMusic == bgMusic)
				{
					return;
				}

				CurrentPlayingMusic.stop();
			}
		}

		// A null argument still stops a different track that is playing, but leaves
		// CurrentPlayingMusic pointing at it.
		if (bgMusic == null)
		{
			return;
		}

		CurrentPlayingMusic = bgMusic;
		// The volume is set again on every start, just as SetMusicState does when music is turned
		// on.
		CurrentPlayingMusic.setVolume(MUSIC_VOLUME);
		CurrentPlayingMusic.setLooping(true);
		CurrentPlayingMusic.play();
	}


	public static void PlaySound(Sound sound)
	{
		PlaySound(sound, SOUND_VOLUME, true);
	}


	public static void PlaySound(Sound sound, float volume)
	{
		PlaySound(sound, volume, true);
	}


	/**
	 * With isLocked false, the per-frame list is skipped and the sound can overlap itself.
	 * PlaySoundFall passes false because its timer already spaces repeats.
	 */
	public static void PlaySound(Sound sound, float volume, boolean isLocked)
	{
		if (sound == null)
		{
			return;
		}

		try
		{
			// A locked sound plays at most once per frame
			if (isLocked)
			{
				if (_LockedSounds.contains(sound))
				{
					return;
				}

				_LockedSounds.add(sound);
			}

			if (SoundOn)
			{
				sound.play(volume);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}


	/**
	 * Example: after a fall sound the timer is 15. Each Update subtracts DeltaTime, and the next
	 * fall sound plays only once the timer reaches 0; earlier calls are dropped.
	 */
	public static void PlaySoundFall(Sound sound, float volume)
	{
		if (TimerSoundFall > 0)
		{
			return;
		}

		TimerSoundFall = TIMER_SOUND_FALL;

		PlaySound(sound, volume, false);
	}


	public static void Resume()
	{
		System.out.println("RESUME MUSIC");

		try
		{
			// postRunnable defers the restart to the libGDX application thread. MusicOn and
			// CurrentPlayingMusic are therefore read when the runnable runs, not at the time of
			// this call.
			Gdx.app.postRunnable(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						if (MusicOn && CurrentPlayingMusic != null)
						{
							CurrentPlayingMusic.play();

							System.out.println("PLAY MUSIC");
						}
						else
						{
							System.out.println("" + (CurrentPlayingMusic == null) + " music");
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			});
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}


	public static void SetMusicState(boolean isMusicOn, boolean isSave)
	{
		MusicOn = isMusicOn;

		// Turning music on resumes the current track even if it was only paused. With no current
		// track, nothing plays until PlayBackgroundMusic is called.
		if (MusicOn)
		{
			if (CurrentPlayingMusic != null)
			{
				CurrentPlayingMusic.setVolume(MUSIC_VOLUME);
				CurrentPlayingMusic.play();
			}
		}

		if (!MusicOn)
		{
			if (CurrentPlayingMusic != null)
			{
				CurrentPlayingMusic.pause();
			}
		}

		// With isSave false, the state changes without writing PlayerData or updating the ad
		// volume.
		if (isSave)
		{
			PlayerData.Get().SaveData();

			AdSettings.UpdateAdsVolume();
		}
	}


	public static void SetSoundState(boolean isSoundOn, boolean isSave)
	{
		SoundOn = isSoundOn;

		// Unlike SetMusicState, saving here does not update the ad volume.
		if (isSave)
		{
			PlayerData.Get().SaveData();
		}
	}


	public static void Stop()
	{
		System.out.println("STOP MUSIC");

		try
		{
			if (CurrentPlayingMusic != null)
			{
				if (CurrentPlayingMusic.isPlaying())
				{
					CurrentPlayingMusic.stop();
				}

				CurrentPlayingMusic = null;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}


	public static void Update()
	{
		// Clearing the list first lets each locked sound play once more in the new frame.
		_LockedSounds.clear();

		TimerSoundFall -= Globals.DeltaTime;

		// Clamped at zero so the timer does not keep going further negative.
		if (TimerSoundFall <= 0)
		{
			TimerSoundFall = 0;
		}
	}
}

/*
 * Wraps Google Play Games sign-in, player loading, achievement and leaderboard client setup,
 * in-app actions and sharing in one lazily created singleton. Sign-in starts silently through
 * InitGooglePlayServices or through the explicit account picker opened by Connect; the picker's
 * activity result has to be passed back to OnSignedInGooglePlayServicesExplicitly. Both routes end
 * in LoadGooglePlayServicesData, which fetches the current player. On success,
 * OnPlayServicesLoaded sets the player id, the popup view and the clients on a background thread,
 * then notifies PlayerData. Achievement calls do nothing until the achievements client exists.
 */
package com.jalrinor.darkness_match.logic.api;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.jalrinor.darkness_match.MainActivity;
import com.jalrinor.darkness_match.logic.Globals;
import com.jalrinor.darkness_match.logic.player_data.PlayerData;
import com.jalrinor.darkness_match.objects.gui.WindowGui;
import com.jalrinor.darkness_match.objects.gui.windows.WindowText;
import com.jalrinor.darkness_match.resources.Vocab;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.Texture;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

public class GoogleApi
{	
	/**
	 * Copied from the loaded Player in InitPlayerId; together with _Player it decides IsConnected.
	 */
	private String _PlayerId = null;
	private GoogleSignInClient _GoogleSignInClient;
	private GoogleSignInAccount _GoogleSignInAccount;
	private AchievementsClient _AchievementsClient;
	private LeaderboardsClient _LeaderboardsClient;
	private Player _Player;
	/**
	 * _IsConnectionLocked is true while a sign-in or player load is pending. _IsLaunchLocked
	 * starts true and is cleared when the first player load finishes, whether it succeeded or
	 * failed.
	 */
	private boolean _IsConnectionLocked = false,
			_IsLaunchLocked = true;
	
	/**
	 * Serves as the context for every Play services client and as the starter of activities; while
	 * it is null, most calls here either return early or end in their catch blocks.
	 */
	private MainActivity _MainActivity;
	
	/**
	 * Request codes for startActivityForResult; explicit sign-in completes only when the result
	 * carrying CODE_SIGN_IN is handed to OnSignedInGooglePlayServicesExplicitly.
	 */
	public static final int CODE_SIGN_IN = 1735;
	public static final int CODE_ACHIEVEMENT_UI = 1736;
	public static final int CODE_LEADERBOARD_UI = 1737;
	public static final int CODE_RESOLUTION = 1738;
	
	/**
	 * Snapshot of achievement states, replaced on each successful load and read by GotAchievment.
	 */
	private AchievementBuffer _AchievementsBuffer;
	
	private static GoogleApi _Instance; 
	/**
	 * After Dispose, the next call builds a fresh instance with all fields reset, so the activity
	 * has to be set again.
	 */
	public static GoogleApi Get()
	{
		if(_Instance == null)
			_Instance = new GoogleApi();
		
		return _Instance;
	}
	public static void Dispose()
	{
		_Instance = null;
	}
	private GoogleApi()
	{
	}
	
	private boolean CheckGoogleApiAvailable()
	{
		try{
			GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
			// Any code other than SUCCESS counts as unavailable, and silent sign-in is then
			// skipped.
			int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(_MainActivity );
			return(resultCode == ConnectionResult.SUCCESS);
		}catch(Exception e){
			e.printStackTrace();
		}
		return false;
	}
	/**
	 * When IsConnected reports false, including while the player is still loading, this opens the
	 * explicit sign-in flow.
	 */
	public void CheckConnect()
	{
		if(!IsConnected())
			Connect();
		else if(_Player == null)
			LoadGooglePlayServicesData();
	}
	public void SetMainActivity(MainActivity mainActivity)
	{
		_MainActivity = mainActivity;
	}
	public void Connect()
	{
		try{
		// The sign-in activity is started on the activity's UI thread, whatever thread calls
		// Connect.
		_MainActivity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				SignInGooglePlayServicesExplicitly();
			}
		});
		}catch(Exception e){e.printStackTrace();}
	}
	public void Disconnect()
	{
		try{
			// Only the client is signed out; _Player and _PlayerId are kept, and IsConnected turns
			// false once the platform no longer remembers an account.
			_GoogleSignInClient.signOut();
		}catch(Exception e){e.printStackTrace();}
	}
	/**
	 * Startup entry point: stores the activity, then tries to sign in without showing any UI.
	 */
	public void InitGooglePlayServices(MainActivity mainActivity)
	{
		_MainActivity = mainActivity;
		SignInSilently();
	}
	public String GetPlayerId(){
		return _PlayerId;
	}

	public void RestoreInApp()
	{
		// Without an activity, the restore cannot run and only an analytics event records the
		// failure.
		if(_MainActivity != null)
			_MainActivity.InitInAppBilling();
		else
			AnalyticsApi.Get().SendInAppEvent("Error no activity even in GApi");
	}
	public void BuyInApp(String code)
	{
		InAppApi.Get().BuyInApp(code); 
	}
	public void RateInApp()
	{
		try{
		System.out.println("Call rate from google api");
		// The store flag in Globals picks which in-app review flow the activity runs.
		if(Globals.ForRuStore)
			_MainActivity.CallInAppReviewRuStore();
		else
			_MainActivity.CallInAppReviewGP();
		}catch(Exception e){e.printStackTrace();}
	}
	private void InitGamesClient()
	{
		if(!IsConnected())
			return;
		if(_MainActivity == null)
			return;
		// Reached from the background thread started in OnPlayServicesLoaded, so the view work is
		// posted back to the UI thread so that achievement popups can attach to the game view.
		_MainActivity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					GamesClient client = Games.getGamesClient(_MainActivity, _GoogleSignInAccount);
					if(_MainActivity.GetView() != null)
					{
						client.setViewForPopups(_MainActivity.GetView());
						System.out.println("Set view successfully");
					}
				}catch(Exception e){e.printStackTrace();}
			}
		});
	}
	private void InitAchievementsClient()
	{
		try
		{
			if(!IsConnected())
				return;

			// The buffer load starts right after the client is created; GotAchievment returns
			// false until that load succeeds.
			_AchievementsClient = Games.getAchievementsClient(_MainActivity, _GoogleSignInAccount);
			LoadAchievementsBuffer();
		}catch(Exception e){e.printStackTrace();}
	}
	private void InitLeaderboardsClient()
	{
		try{
		if(!IsConnected())
			return;
		
		_LeaderboardsClient = Games.getLeaderboardsClient(_MainActivity, _GoogleSignInAccount);
		}catch(Exception e){e.printStackTrace();}
	}
	private void InitPlayerId()
	{
		try{
		if(_Player != null)
		{
			_PlayerId = _Player.getPlayerId();
			System.out.println("ID: " + _PlayerId);
		}
		}catch(Exception e){e.printStackTrace();}
	}
	/**
	 * Connected needs all three: a loaded player, its copied id, and an account the platform still
	 * remembers. Any exception counts as not connected.
	 */
	public boolean IsConnected()
	{
		try{
		return _Player != null && _PlayerId != null &&
				GoogleSignIn.getLastSignedInAccount(_MainActivity) != null;
		}catch(Exception e){e.printStackTrace();return false;}
	}
	public boolean IsCurrentlyConnecting()
	{
		return _IsConnectionLocked;
	}
	public boolean IsInitialized()
	{
		// Simply the inverse of the connection lock, so it is also true before any sign-in has
		// started.
		return !_IsConnectionLocked;
	}
	public boolean IsLaunchLocked()
	{
		return _IsLaunchLocked;
	}
	private boolean IsPreviouslySignedInGooglePlayServices()
	{
		try{
			// True whenever an account is remembered; its granted scopes are not checked.
			GoogleSignInAccount signInAccount = GoogleSignIn.getLastSignedInAccount(_MainActivity);
			return(signInAccount != null);
		}catch(Exception e){e.printStackTrace();}
		
		return(false);
	}
	private void LoadAchievementsBuffer()
	{
		try
		{
			if(_AchievementsClient == null)
				return;
		// load(false) lets the client answer from cached data instead of forcing a server refresh.
		Task<AnnotatedData<AchievementBuffer>> task = _AchievementsClient.load(false);
		task.addOnCompleteListener(new OnCompleteListener<AnnotatedData<AchievementBuffer>>()
		{
			@Override
			public void onComplete(Task<AnnotatedData<AchievementBuffer>> task)
			{
				System.out.println("LOADED ACHIEVEMENTS BUFFER: " + task.isSuccessful());
				
				if(task.isSuccessful())
				{
					AnnotatedData<AchievementBuffer> data = task.getResult(); 
					// The old buffer is released before being replaced, because an
					// AchievementBuffer holds data that must be freed explicitly.
					if(_AchievementsBuffer != null)
						_AchievementsBuffer.release();
					_AchievementsBuffer = data.get();
				}
			}
		});
		}catch(Exception e){e.printStackTrace();}
	}
	private void LoadGooglePlayServicesData()
	{
		try{
		System.out.println("LOAD GPS DATA");
		// Raised for the player fetch and cleared in the callback, whatever the outcome.
		_IsConnectionLocked = true;
		Games.getPlayersClient(_MainActivity, _GoogleSignInAccount)
			.getCurrentPlayer()
			.addOnCompleteListener(_MainActivity,
					new OnCompleteListener<Player>(){
					public void onComplete(Task<Player> task)
					{
						try{
						if (task.isSuccessful())
						{
							System.out.println("GPS DATA LOADED");
							_Player = task.getResult();
							OnPlayServicesLoaded();
						}
						else
						{
							System.out.println("GPS DATA LOAD ERROR");
							if(task.getException() != null)
							task.getException().printStackTrace();
						}
						// Cleared on failure too, so the game is not left waiting; a failed load
						// leaves _Player null and IsConnected false.
						_IsConnectionLocked = false;
						_IsLaunchLocked = false;
						}catch(Exception e)
						{e.printStackTrace();}
					}
			});
			
		}catch(Exception e){e.printStackTrace();}
	}
	private void OnPlayServicesLoaded()
	{
		// InitPlayerId runs first because the Init*Client methods bail out unless IsConnected,
		// which needs _PlayerId. The inner try makes sure PlayerData is still notified if client
		// setup throws.
		Thread thread = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				try{
				InitPlayerId();
				InitGamesClient();
				try{
				InitAchievementsClient();
				InitLeaderboardsClient();
				}catch(Exception e){e.printStackTrace();}
				
				PlayerData.Get().OnConnectedGoogleApi();
				}catch(Exception e){e.printStackTrace();}
			}
		});
		thread.start();
	}
	public void OnSignedInGooglePlayServicesExplicitly(Intent data)
	{
		try{
		// The lock is released at once. A successful result raises it again through
		// LoadGooglePlayServicesData until the player arrives.
		_IsConnectionLocked = false;
		System.out.println("SIGNED GPS EXPLICITLY");
		GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
		// A null result takes the same failure path as an unsuccessful one: the status is logged
		// and an error window is shown.
		if (result != null && result.isSuccess())
		{
			_GoogleSignInAccount = result.getSignInAccount();
			LoadGooglePlayServicesData();
		}
		else
		{
			System.out.println("ERROR SIGN EXPLICITLY");
			if(result != null)
			{
				System.out.println(result.getStatus().getStatusCode());
				System.out.println(result.getStatus().getStatusMessage());
			}
			else
				System.out.println("RESULT NULL");
			
			// The error window is built on the libGDX render thread, not on the thread that
			// delivers the activity result.
			Gdx.app.postRunnable(new Runnable(){
				@Override
				public void run()
				{
					try{
					WindowText windowError =
						new WindowText(Vocab.TextErrorLoginPlayServices[Vocab.Lang]);
					WindowGui.Get().AddWindow(windowError);
					}catch(Exception e){e.printStackTrace();}
				}
			});
		}
		}catch(Exception e){e.printStackTrace();}
	}
	private void SignInGooglePlayServicesExplicitly()
	{
		_IsConnectionLocked = true;
		try{
			GoogleSignInOptions signInOptions = GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN;
			_GoogleSignInClient = GoogleSignIn.getClient(_MainActivity, signInOptions);
			Intent intent = _GoogleSignInClient.getSignInIntent();
		
			_MainActivity.startActivityForResult(intent,CODE_SIGN_IN);
		}catch(Exception e){e.printStackTrace();}
	}
	private void SignInSilently()
	{
		try
		{
			if(_MainActivity == null)
				return;
			if(!CheckGoogleApiAvailable())
				return;
			
			GoogleSignInOptions signInOptions = GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN;
			GoogleSignInAccount googleSignInAccount =
				GoogleSignIn.getLastSignedInAccount(_MainActivity);
			// When the remembered account already holds the games scopes, the player loads
			// directly. Otherwise a silent sign-in is tried before anything else.
			if (GoogleSignIn.hasPermissions(googleSignInAccount, signInOptions.getScopeArray()))
			{
				System.out.println("Already signed in");
				_GoogleSignInAccount = googleSignInAccount;
				_GoogleSignInClient = GoogleSignIn.getClient(_MainActivity, signInOptions);
				LoadGooglePlayServicesData();
			}
			else
			{
				System.out.println("Try sign in silently");
				 _IsConnectionLocked = true;
				 _GoogleSignInClient = GoogleSignIn.getClient(_MainActivity, signInOptions);
				 _GoogleSignInClient.silentSignIn().addOnCompleteListener(_MainActivity,
							new OnCompleteListener<GoogleSignInAccount>()
							{
								@Override
								public void onComplete(Task<GoogleSignInAccount> task)
								{
								try{
								// Released before the outcome is read; on success
								// LoadGooglePlayServicesData() raises the lock again until the
								// player loads.
								_IsConnectionLocked = false;
								if (task.isSuccessful())
								{
									System.out.println("Silently signed");
									_GoogleSignInAccount = task.getResult();
									LoadGooglePlayServicesData();
								}
								else
								{
									// A silent failure shows nothing to the user, unlike the
									// explicit flow; a later Connect call opens the picker.
									System.out.println("Silently sign failed");
									if(task.getException() != null)
										task.getException().printStackTrace();
								}
								}catch(Exception e){e.printStackTrace();}
								}
							});
			}
		}catch(Exception e){e.printStackTrace();}
	}
	public void ShowAchievmentsWindow()
	{
		try{
		// Nothing happens when the client is missing or the intent request fails.
		if(_AchievementsClient != null)
			_AchievementsClient.getAchievementsIntent()
			.addOnSuccessListener(new OnSuccessListener<Intent>() {
			@Override
			public void onSuccess(Intent intent){
			_MainActivity.startActivityForResult(intent, CODE_ACHIEVEMENT_UI);
				}
			});
		}catch(Exception e){e.printStackTrace();}
	}
	public void SetAchievmentValue(int codeId, int value)
	{
		try
		{
			if(_AchievementsClient == null)
				return;
			// codeId is an Android string resource whose text is the achievement id; the same
			// lookup is used by every achievement call below.
			_AchievementsClient.setSteps(_MainActivity.getString(codeId), value);
		}catch(Exception e){e.printStackTrace();}
	}
	public void IncrementAchievment(int codeId, int len)
	{
		try{
		if(_AchievementsClient != null)
			_AchievementsClient.increment(_MainActivity.getString(codeId), len);
		}catch(Exception e){e.printStackTrace();}
	}
	public void UnlockAchievement(int codeId)
	{
		try{
		if(_AchievementsClient == null)
			return;
		
		_AchievementsClient.unlock(_MainActivity.getString(codeId));
		}catch(Exception e){e.printStackTrace();}
	}
	public void RevealAchievment(int codeId)
	{
		try
		{
			if(_AchievementsClient == null)
				return;
			_AchievementsClient.reveal(_MainActivity.getString(codeId));
		}catch(Exception e){e.printStackTrace();}
	}
	
	/**
	 * Answers from the cached buffer, which this class loads only in InitAchievementsClient, so an
	 * unlock reported later shows here only after that runs again. The first matching id decides;
	 * no match or any exception gives false.
	 */
	public boolean GotAchievment(int codeId)
	{
		if(!IsConnected())
			return false;
		if(_AchievementsBuffer == null)
			return false;
		try
		{
			for(int i = 0, l = _AchievementsBuffer.getCount(); i < l; i++)
			{
				Achievement ach = _AchievementsBuffer.get(i);
				if(ach.getAchievementId().equals(_MainActivity.getString(codeId)))
					return ach.getState() == Achievement.STATE_UNLOCKED;
			}
		}catch(Exception e)
		{
			return false;
		}
		return false;
	}
	public void Share(Texture texture, String text, int requestCode)
	{
		// Sharing never fails as a whole: if the texture is null or any image step throws,
		// pixmapReady stays false and a text-only share is sent.
		FileHandle pixmapFile = null;
		Uri pixmapUri = null;
		boolean pixmapReady = false;
		
		try{
		if(texture != null)
		{
			pixmapFile = Gdx.files.absolute(Environment.getExternalStorageDirectory().getPath() + 
					"/secretsOfTheCastle.png");

			if(!pixmapFile.exists())
				pixmapFile.file().createNewFile();
			
			// prepare must run before consumePixmap. The pixmap is disposed only when
			// disposePixmap says the caller owns it.
			texture.getTextureData().prepare();
			Pixmap pixmap = texture.getTextureData().consumePixmap();
			PixmapIO.writePNG(pixmapFile, pixmap);
			if(texture.getTextureData().disposePixmap())
				pixmap.dispose();
			// Other apps may not be handed a file:// URI, so the image goes through the media
			// store's content:// URI.
			pixmapUri = Uri.parse(MediaStore.Images.Media.insertImage(_MainActivity.getContentResolver(),
					pixmapFile.file().getAbsolutePath(), "share", null));
			pixmapReady = true;
		}
		}catch(Exception e){pixmapReady = false;}
		
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("image/png");
		share.putExtra(Intent.EXTRA_SUBJECT, "Secrets of the Castle - Match 3");
		share.putExtra(Intent.EXTRA_TEXT, text + " https://play.google.com/store/apps/details?id=com.jalrinor.darkness_match");
		if(pixmapReady)
		{
			share.putExtra(Intent.EXTRA_STREAM, pixmapUri);
			// The read grant lets the chosen target app open the image URI.
			share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}
		// requestCode comes back with the chooser's activity result, so callers can tell which
		// share finished.
		_MainActivity.startActivityForResult(Intent.createChooser(share, "Share"), requestCode);
	}
}

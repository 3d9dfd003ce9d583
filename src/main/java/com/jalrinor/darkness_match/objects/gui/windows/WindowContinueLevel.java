/*
 * Window shown after a level is lost that offers to continue with extra turns. The player can pay
 * gold for this. A rewarded-video option is also shown when AdSettings allows it. The constructor
 * plays the fail sound, resets the video-reward flag, and builds the buttons, the coin counter and
 * the daily-coins offer. Each frame UpdateWindow refreshes the coin count, opens the gold shop on
 * request, and handles a gold continue. It also polls AdSettings.IsRewardedVideoTurnsShowed, which
 * code outside this class sets once a video has granted turns. Both ways of continuing set the
 * turns on the losing Condition and close the window. Closing tells the scene that the continue
 * was cancelled.
 */
package com.jalrinor.darkness_match.objects.gui.windows;

import com.jalrinor.darkness_match.logic.api.AnalyticsApi;
import com.jalrinor.darkness_match.logic.game_logic.Economics;
import com.jalrinor.darkness_match.logic.game_logic.LevelSettings;
import com.jalrinor.darkness_match.logic.levels.conditions.Condition;
import com.jalrinor.darkness_match.logic.player_data.PlayerData;
import com.jalrinor.darkness_match.logic.settings.AdSettings;
import com.jalrinor.darkness_match.objects.DisplayObject;
import com.jalrinor.darkness_match.objects.gui.WindowGui;
import com.jalrinor.darkness_match.objects.gui.elements.buttons.Button;
import com.jalrinor.darkness_match.objects.gui.elements.buttons.ButtonDailyCoinsOffer;
import com.jalrinor.darkness_match.objects.gui.elements.buttons.ButtonRewardedVideo;
import com.jalrinor.darkness_match.objects.gui.elements.labels.Label;
import com.jalrinor.darkness_match.objects.gui.elements.labels.LabelWrapped;
import com.jalrinor.darkness_match.objects.gui.windows.shops.WindowShopGold;
import com.jalrinor.darkness_match.objects.shader_effects.ShaderEffectGemLightning;
import com.jalrinor.darkness_match.resources.Fonts;
import com.jalrinor.darkness_match.resources.GameSound;
import com.jalrinor.darkness_match.resources.Vocab;
import com.jalrinor.darkness_match.resources.textures.TextureInterface;
import com.jalrinor.darkness_match.scenes.game.SceneGame;

public class WindowContinueLevel extends Window
{
	private Condition _ConditionLose;
	private Button
  _ButtonContinueGold,
  _ButtonAddGold;
  private Label _LabelCoins;
	private SceneGame _SceneGame;
	
	public WindowContinueLevel(Condition condition_lose, SceneGame scene_game)
	{
		// Width 0.85 and height coefficient 0.6, centred at (0.5, 0.40), with a close button.
		super(0.85f, 0.6f, 0.5f, 0.40f, true);
    
    _SceneGame = scene_game;
		
		GameSound.PlaySound(GameSound.SoundLevelFailed);
		
		// Clears any leftover video-reward flag so UpdateWindow does not continue the level
		// straight away on its first frame.
		AdSettings.IsRewardedVideoTurnsShowed = false;
		
		_ConditionLose = condition_lose;
		
		SetTitle(Vocab.TextContinue[Vocab.Lang].toUpperCase());
		
		InitButtons();
		
		InitPlayerCoins();
		
		CheckButtonInAppOffer();
	}//constructor
	
	private void CheckButtonInAppOffer()
	{
		// The offer button is created only while the daily coins have not been bought.
		if (!PlayerData.Get().HasBoughtDailyCoins())
		{
			ButtonDailyCoinsOffer button = new ButtonDailyCoinsOffer(this, 0.30f);
			button.SetCenterCoef(0.5f, 1.1f);
		}
	}
	
	private void Continue()
	{
		// Continuing by gold gives TURNS_FOR_CONTINUE turns and then starts the fade-out.
		_ConditionLose.SetValue(Economics.TURNS_FOR_CONTINUE);
		Disappear();
	}
	
  private void ContinueVideo()
	{
		// The flag is cleared again after use, so one video grants its turns only once.
		_SceneGame.SetContinuedByVideo();
		_ConditionLose.SetValue(Economics.TURNS_PER_REWARDED_VIDEO);
		AdSettings.IsRewardedVideoTurnsShowed = false;
		Disappear();
	}
	
  private void InitButtons()
  {
    _ButtonContinueGold = CreateButton(TextureInterface.TexButtonGreen, 0.32f, 0.5f, 0.58f);
    // The button label shows the gold cost of continuing.
    _ButtonContinueGold.SetLabel(Fonts.FontMedium, "" + Economics.COST_CONTINUE_LEVEL, 0.325f, 0.45f);
    _ButtonContinueGold.CreateObject(TextureInterface.TexCoin, 0.4f, 0.7f, 0.4f);
    
    LabelWrapped label = new LabelWrapped( Fonts.FontMedium, 
    Vocab.TextGetTurns[Vocab.Lang].replace("%", "" + Economics.TURNS_FOR_CONTINUE), GetW() * 0.8f );
    _ButtonContinueGold.AddChild(label);
    label.SetCenterCoef(0.5f, -0.5f);
    
    //rewarded video
    if (AdSettings.CheckRewardedVideo())
    {    
      // When a video is available, the gold button moves left to x 0.3 so the video button fits at
      // x 0.7 on the same row.
      _ButtonContinueGold.SetCenterCoefX(0.3f);
      
      DisplayObject button = ButtonRewardedVideo.CreateButtonTurns(this, 0.32f, 0.7f, 0.58f, ButtonRewardedVideo.SCREEN_LEVEL_FAILED);
      label = new LabelWrapped(Fonts.FontMedium, Vocab.TextGetTurnsA[Vocab.Lang].replace("%", "" + Economics.TURNS_PER_REWARDED_VIDEO), GetW() * 0.8f );
      button.AddChild(label);
      label.SetCenterCoef(0.5f, -0.5f);
    }
  }
  
	private void InitPlayerCoins()
	{
    CreateObject(TextureInterface.TexCoin, 0.2f, 0.35f, 0.8f);
    
		DisplayObject panelGold = CreateObject(TextureInterface.TexLabelFrameLarge, 0.26f, 0.6f, 0.83f);
		
		// Created with empty text; UpdateLabelCoins fills it at once and then every frame.
		_LabelCoins = panelGold.CreateLabel(Fonts.FontMedium, "", 0, 0);
		UpdateLabelCoins();
		
		_ButtonAddGold = panelGold.CreateButton(TextureInterface.TexButtonPlusGreen, 0.45f, 1f, 0.5f);
    _ButtonAddGold.SetShaderEffect(new ShaderEffectGemLightning(0.025f));
	}//init player gold
	
	private void UpdateLabelCoins()
	{
		if (_LabelCoins != null)
		{
			_LabelCoins.SetText(PlayerData.Get().GetCoins() + "");
			// Re-centred after every text change, since the label's width can change with the
			// number of digits.
			_LabelCoins.SetCenterCoef(0.5f, 0.4f);
		}
	}//update label gold
  
  @Override
  protected void OnButtonClosePressed()
  {
    // Tells the scene that the player declined to continue, then fades out without changing the
    // losing condition.
    _SceneGame.SetContinueCancelled();
    Disappear();
  }
	
	@Override
	public void UpdateWindow()
	{
		super.UpdateWindow();
		
		// Refreshing every frame makes coins bought in the gold shop appear here without reopening
		// the window.
		UpdateLabelCoins();
		
		//plus gold
		if (_ButtonAddGold != null && _ButtonAddGold.IsPressed()) WindowGui.Get().AddWindow(new WindowShopGold());
		
		//continue by gold
		if (_ButtonContinueGold != null && _ButtonContinueGold.IsPressed())
		{
			// If the player lacks the gold, the shop opens with a not-enough-gold message added
			// after it; the level is not continued.
			if (PlayerData.Get().GetCoins() >= Economics.COST_CONTINUE_LEVEL)
			{
				PlayerData.Get().RemoveCoins(Economics.COST_CONTINUE_LEVEL);
				AnalyticsApi.Get().SendEvent("Continue Level " + LevelSettings.Get().CurrentLevel);
				Continue();
			}
			else 
			{
				WindowGui.Get().AddWindow(new WindowShopGold());
				WindowGui.Get().AddWindow(new WindowText(Vocab.TextNotEnoughGold[Vocab.Lang]));
			}
		}
		
		//continue by video
		if (AdSettings.IsRewardedVideoTurnsShowed) ContinueVideo();
	}//update
}//class

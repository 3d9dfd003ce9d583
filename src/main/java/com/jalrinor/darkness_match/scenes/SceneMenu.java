/*
 * Main menu scene: background, logo, several buttons and a paged 4×4 grid of level buttons over
 * 5760 levels. The constructor builds everything and opens on the page holding the next level to
 * play, per PlayerData. Each Update is skipped while any GUI window is open. Otherwise it shows
 * one-time windows (all levels completed, Play Services login, starter bundle offer), then handles
 * presses by paging the grid or opening windows through WindowGui.
 */
package com.jalrinor.darkness_match.scenes;

import com.jalrinor.darkness_match.logic.api.GoogleApi;
import com.jalrinor.darkness_match.logic.game_logic.tutorials.Tutorials;
import com.jalrinor.darkness_match.logic.player_data.PlayerData;
import com.jalrinor.darkness_match.objects.Background;
import com.jalrinor.darkness_match.objects.DisplayObject;
import com.jalrinor.darkness_match.objects.gui.WindowGui;
import com.jalrinor.darkness_match.objects.gui.elements.buttons.Button;
import com.jalrinor.darkness_match.objects.gui.elements.buttons.ButtonLevel;
import com.jalrinor.darkness_match.objects.gui.elements.buttons.ButtonMusic;
import com.jalrinor.darkness_match.objects.gui.elements.buttons.ButtonRegularReward;
import com.jalrinor.darkness_match.objects.gui.elements.buttons.ButtonSound;
import com.jalrinor.darkness_match.objects.gui.windows.WindowAllLevelsCompleted;
import com.jalrinor.darkness_match.objects.gui.windows.WindowAuthors;
import com.jalrinor.darkness_match.objects.gui.windows.WindowLoginPlayServices;
import com.jalrinor.darkness_match.objects.gui.windows.WindowRemoveAdsInfo;
import com.jalrinor.darkness_match.objects.gui.windows.WindowWelcome;
import com.jalrinor.darkness_match.objects.gui.windows.shops.WindowShop;
import com.jalrinor.darkness_match.objects.gui.windows.shops.WindowStarterBundleOffer;
import com.jalrinor.darkness_match.resources.GameSound;
import com.jalrinor.darkness_match.resources.Vocab;
import com.jalrinor.darkness_match.resources.textures.TextureInterface;
import com.jalrinor.darkness_match.resources.textures.Textures;

import java.util.ArrayList;

public class SceneMenu extends Scene
{
  /**
   * Level buttons per page, laid out 4 columns by 4 rows; also the divisor that maps level ids to
   * pages.
   */
  private static final int NUM_OF_LEVEL_BUTTONS = 16;

  /**
   * These flags are static, so they survive across menu instances. The login prompt and the
   * starter bundle offer each appear at most once while the class stays loaded.
   */
  public static boolean IsAskedToConnectPlayServices = false;
  public static boolean IsOfferShowed = false;

  private Button _ButtonAbout;
  private Button _ButtonLeft;
  private Button _ButtonRight;
  private Button _ButtonShop;
  private Button _ButtonRemoveAds;
  private ArrayList<ButtonLevel> _LevelButtons = new ArrayList<ButtonLevel>();
  private int _CurrentPage = 0;
  private boolean _IsCheckedWindowAllLevelsCompleted = false;

  public SceneMenu()
  {
    super();

    GameSound.PlayBackgroundMusic(GameSound.MusicGameTheme);

    AddChild(new Background(Textures.TexBackground));

    InitLogo();
    InitButtons();
    InitPage(GetLastUnlockedPage());

    CheckTutorialWelcome();
  }

  private boolean AllLevelsCompleted()
  {
    // Highest level id: ids run 0 to 5759, matching the 5760 levels in InitPage.
    final int LAST_LEVEL_ID = 5759;
    return (PlayerData.Get().GetLastCompletedLevelId() >= LAST_LEVEL_ID);
  }

  private void CheckTutorialWelcome()
  {
    // Shown only to a player with no completed level, and marked completed as soon as it is
    // queued, so it appears once.
    if (!Tutorials.CompletedTutorial(Tutorials.TUTORIAL_WELCOME))
    {
      if (PlayerData.Get().GetLevelCompletedCount() == 0)
      {
        WindowGui.Get().AddWindow(new WindowWelcome());
        Tutorials.SetTutorialCompleted(Tutorials.TUTORIAL_WELCOME);
      }
    }
  }

  /**
   * Page holding the level after the last completed one: last completed id 14 gives 15/16 = 0; id
   * 15 gives 16/16 = 1.
   */
  private int  GetLastUnlockedPage() { return (PlayerData.Get().GetLastCompletedLevelId() + 1)/NUM_OF_LEVEL_BUTTONS; }

  private void  InitButtons() {
    final float RewardButtonSize = 0.16f;
    final float RewardButtonX = 0.5f;
    final float RewardButtonY = 0.8f;
    (new ButtonRegularReward(this, RewardButtonSize)).SetCenterCoef(RewardButtonX, RewardButtonY);

    // The remove-ads button exists only while ads are enabled, so _ButtonRemoveAds may stay null;
    // Update checks for that.
    if(!PlayerData.Get().IsAdsDisabled())
    {
      final float RemoveAdsButtonSize = 0.15f;
      final float RemoveAdsButtonX = 0.13f;
      final float RemoveAdsButtonY = 0.8f;
      _ButtonRemoveAds = new Button(TextureInterface.TexButtonDisableAds);
      AddChild(_ButtonRemoveAds);
      _ButtonRemoveAds.ScaleToWidth(RemoveAdsButtonSize);
      _ButtonRemoveAds.SetCenterCoef(RemoveAdsButtonX, RemoveAdsButtonY);
    }

    final float SoundButtonSize = 0.1f;
    final float SoundButtonX = 0.08f;
    final float SoundButtonY = 0.07f;
    ButtonSound soundButton = new ButtonSound();
    AddChild(soundButton);
    soundButton.ScaleToWidth(SoundButtonSize);
    soundButton.SetCenterCoef(SoundButtonX, SoundButtonY);

    final float MusicButtonSize = 0.1f;
    final float MusicButtonX = 0.2f;
    final float MusicButtonY = 0.07f;
    ButtonMusic musicButton = new ButtonMusic();
    AddChild(musicButton);
    musicButton.ScaleToWidth(MusicButtonSize);
    musicButton.SetCenterCoef(MusicButtonX, MusicButtonY);

    final float ButtonSize = 0.15f;
    final float LeftX = 0.31f;
    final float LeftY = 0.8f;
    _ButtonLeft = new Button(TextureInterface.TexButtonLeft);
    AddChild(_ButtonLeft);
    _ButtonLeft.ScaleToWidth(ButtonSize);
    _ButtonLeft.SetCenterCoef(LeftX, LeftY);

    final float RightX = 0.69f;
    final float RightY = 0.8f;
    _ButtonRight = new Button(TextureInterface.TexButtonRight);
    AddChild(_ButtonRight);
    _ButtonRight.ScaleToWidth(ButtonSize);
    _ButtonRight.SetCenterCoef(RightX, RightY);

    final float ShopButtonX = 0.87f;
    final float ShopButtonY = 0.8f;
    _ButtonShop = CreateButton(TextureInterface.TexButtonShop, ButtonSize, ShopButtonX, ShopButtonY);

    final float AboutButtonX = 0.9f;
    final float AboutButtonY = 0.07f;
    final float AboutButtonSize = 0.08f;
    _ButtonAbout = new Button(TextureInterface.TexButtonMenu);
    AddChild(_ButtonAbout);
    _ButtonAbout.ScaleToHeight(AboutButtonSize);
    _ButtonAbout.SetCenterCoef(AboutButtonX, AboutButtonY);
  }

  private void  InitLogo() {
    final float LogoHeight = 0.1f;
    final float LogoX = 0.5f;
    final float LogoY = 0.07f;

    DisplayObject logo = new DisplayObject(Vocab.Lang == Vocab.ENGLISH ? TextureInterface.TexGameLogoEng
        : TextureInterface.TexGameLogoRu);
    AddChild(logo);
    logo.ScaleToHeight(LogoHeight);
    logo.SetCenterCoef(LogoX, LogoY);
  }

  /**
   * Clamps the page to at most one past the last unlocked page and to the 360 pages, then replaces
   * the previous level buttons. It enables the left arrow on every page but the first.
   */
  private void InitPage(int page)
  {
    final int NUM_OF_LEVELS = 5760;

    if (page < 0)
      page = 0;

    // Only one page beyond the last unlocked one may be opened
    if (page > (GetLastUnlockedPage() + 1))
      page = GetLastUnlockedPage() + 1;

    // 5760/16 = 360 pages, so valid indices are 0 to 359.
    int NUM_OF_PAGES = NUM_OF_LEVELS/NUM_OF_LEVEL_BUTTONS;
    if (page > (NUM_OF_PAGES - 1))
      page = NUM_OF_PAGES - 1;

    _CurrentPage = page;

    // Old buttons leave the child list before the list is cleared, so a page switch does not stack
    // grids.
    for (int i = 0; i < _LevelButtons.size(); i++)
      RemoveChild(_LevelButtons.get(i));
    _LevelButtons.clear();

    final float START_X = 0.15f;
    final float INTERVAL_X = 0.23333333f;
    final float START_Y = 0.21f;
    final float INTERVAL_Y = 0.15f;
    final float LEVEL_BUTTON_SIZE =  0.195f;

    for (int i=0; i<NUM_OF_LEVEL_BUTTONS; ++i)
    {
      // Page 2, i = 5 gives id 37; page 359 covers ids 5744 to 5759.
      int levelId = page*NUM_OF_LEVEL_BUTTONS + i;

      if (levelId >= NUM_OF_LEVELS)
        return;

      ButtonLevel button = new ButtonLevel(this, levelId, LEVEL_BUTTON_SIZE);

      // Column i%4 and row i/4: i = 5 is centered at x = 0.15 + 0.2333 = 0.3833, y = 0.21 + 0.15 =
      // 0.36.
      button.SetCenterCoef(START_X + (i%4)*INTERVAL_X, START_Y + (i/4)*INTERVAL_Y);

      _LevelButtons.add(button);
    }

    // The right arrow is never disabled here; its presses are clamped by InitPage or redirected in
    // Update.
    if (_CurrentPage == 0)
      _ButtonLeft.SetDisabled(true, true);
    else
      _ButtonLeft.SetDisabled(false);
  }

  private void  ShowWindowAllLevelsCompleted() { WindowGui.Get().AddWindow(new WindowAllLevelsCompleted()); }

  public void  Update() {
    // While any window is open nothing below runs, including the base update.
    if (!WindowGui.Get().IsEmpty())
    {
      return;
    }

    super.Update();

    // Checked once per menu instance, on the first update with no window open.
    if (!_IsCheckedWindowAllLevelsCompleted)
    {
      if (AllLevelsCompleted())
        ShowWindowAllLevelsCompleted();

      _IsCheckedWindowAllLevelsCompleted = true;
    }

    if (!GoogleApi.Get().IsConnected())
    {
      // Skipped while a connection attempt is in progress; the static flag limits this to one
      // prompt.
      if (!GoogleApi.Get().IsCurrentlyConnecting() && !IsAskedToConnectPlayServices)
      {
        WindowGui.Get().AddWindow(new WindowLoginPlayServices());
        IsAskedToConnectPlayServices = true;
      }
    }

    if (!IsOfferShowed)
    {
      // Needs a connected account and no starter bundle purchase yet.
      if (GoogleApi.Get().IsConnected() && PlayerData.Get().HasBoughtStarterBundle() == false)
      {
        WindowGui.Get().AddWindow(new WindowStarterBundleOffer());
        IsOfferShowed = true;
      }
    }

    if (_ButtonLeft.IsPressed())
    {
      if (_CurrentPage > 0)
        InitPage(_CurrentPage - 1);
    }

    if (_ButtonRight.IsPressed())
    {
      // With every level done, the last completed id 5759 gives last unlocked page 5760/16 = 360.
      // From page 359 the right arrow shows the completion window instead of asking for page 360,
      // which InitPage would clamp back to 359.
      if (AllLevelsCompleted() && ((_CurrentPage + 1) == GetLastUnlockedPage()))
      {
        ShowWindowAllLevelsCompleted();
      }
      else
        InitPage(_CurrentPage + 1);
    }

    if (_ButtonAbout.IsPressed())
    {
      WindowGui.Get().AddWindow(new WindowAuthors());
    }

    if (_ButtonShop.IsPressed())
    {
      WindowGui.Get().AddWindow(new WindowShop(false, false));
    }

    // Null when ads were already disabled at construction.
    if(_ButtonRemoveAds != null)
      if (_ButtonRemoveAds.IsPressed())
      {
        WindowGui.Get().AddWindow(new WindowRemoveAdsInfo());
      }
  }
}

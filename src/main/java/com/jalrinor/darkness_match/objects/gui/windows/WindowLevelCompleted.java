/*
 * Builds and runs the window shown after a level is won. The constructor plays the win sound and
 * adds the collected stars toward the star-fill reward. It then draws up to three earned stars,
 * places the play and share buttons, and decides which rate, remove-ads and purchase-offer
 * elements to add for the current level. The order of these steps matters: the offer checks move
 * buttons created earlier, and the rate check sets a flag that the purchase-offer check reads.
 * Each frame, UpdateWindow polls the optional buttons, a rewarded-video flag in AdSettings, and
 * the navigation buttons.
 */
package com.jalrinor.darkness_match.objects.gui.windows;

import com.jalrinor.darkness_match.logic.Pair;
import com.jalrinor.darkness_match.logic.api.GoogleApi;
import com.jalrinor.darkness_match.logic.api.SocialApi;
import com.jalrinor.darkness_match.logic.game_logic.Economics;
import com.jalrinor.darkness_match.logic.game_logic.GameType;
import com.jalrinor.darkness_match.logic.game_logic.LevelSettings;
import com.jalrinor.darkness_match.logic.game_logic.OfferFactory;
import com.jalrinor.darkness_match.logic.player_data.PlayerData;
import com.jalrinor.darkness_match.logic.settings.AdSettings;
import com.jalrinor.darkness_match.objects.DisplayObject;
import com.jalrinor.darkness_match.objects.gui.WindowGui;
import com.jalrinor.darkness_match.objects.gui.elements.Fill;
import com.jalrinor.darkness_match.objects.gui.elements.buttons.Button;
import com.jalrinor.darkness_match.objects.gui.elements.buttons.ButtonDailyCoinsOffer;
import com.jalrinor.darkness_match.objects.gui.elements.buttons.ButtonExplosiveSaleOffer;
import com.jalrinor.darkness_match.objects.gui.elements.buttons.ButtonStarterBundle;
import com.jalrinor.darkness_match.objects.gui.elements.items.PanelItems;
import com.jalrinor.darkness_match.objects.gui.elements.labels.Label;
import com.jalrinor.darkness_match.objects.gui.windows.elements.StarAppear;
import com.jalrinor.darkness_match.resources.Fonts;
import com.jalrinor.darkness_match.resources.GameSound;
import com.jalrinor.darkness_match.resources.Vocab;
import com.jalrinor.darkness_match.resources.textures.TextureInterface;
import com.jalrinor.darkness_match.scenes.SceneManager;
import com.jalrinor.darkness_match.scenes.SceneType;

import java.util.ArrayList;

/**
 * Окно завершения уровня.
 */

public class WindowLevelCompleted extends Window
{
    private static long _LastOfferTime;

    private Button _ButtonPlay;
    private Button _ButtonShare;
    private Button _ButtonRemoveAds;
    private Button _ButtonVote;
    /**
     * Stars gathered during the level. They are added to the player's total once in InitReward and
     * reused as the coin amount for the rewarded-video bonus.
     */
    private int _StarsCollected;
    /**
     * Set only when this window launches the in-app rating prompt. It then stops
     * CheckButtonInAppOffer from also calling OfferFactory.CheckAndShowOffer.
     */
    private boolean _ShowRateOffer;

    public WindowLevelCompleted(int stars, int starsCollected)
    {
        super(0.75f, 0.5f, 0.5f, 0.45f, true);
        _StarsCollected = starsCollected;
        GameSound.PlaySound(GameSound.SoundLevelCompleted);

        SetTitle(Vocab.TextCompleted[Vocab.Lang].toUpperCase() + "!");
        InitReward();
        InitStars(stars);
        // InitButtons must run before CheckOffers, because CheckButtonRemoveAds moves _ButtonPlay
        // and _ButtonShare and would find them null otherwise.
        InitButtons();
        CheckOffers();

        // Below level 10 the inherited close button is removed and nulled, which UpdateButtons
        // checks for. Above level 10 each completion raises and saves the engagement counter.
        // Level 10 itself keeps the close button and leaves engagement unchanged.
        if (LevelSettings.Get().CurrentLevel < 10) {
            RemoveChild(_ButtonClose);
            _ButtonClose = null;
        }
        if (LevelSettings.Get().CurrentLevel > 10) {
            PlayerData.Get().IncreaseCurrentEngagement();
            PlayerData.Get().SaveEngagement();
        }
    }

    private void CheckButtonInAppOffer()
    {
        // Below level 5 there are no purchase offers. At level 5 the starter bundle is still
        // skipped, because its test needs a level above 5.
        if (LevelSettings.Get().CurrentLevel < 5) return;

        ArrayList<Button> buttons = new ArrayList<Button>();

        if (!_ShowRateOffer) OfferFactory.CheckAndShowOffer();

        // The list ends up as either the starter bundle alone, or the explosive sale with the
        // daily coins offer before it when that offer has not been bought. So it holds one or two
        // buttons.
        if (!PlayerData.Get().HasBoughtStarterBundle() && LevelSettings.Get().CurrentLevel > 5) {
            ButtonStarterBundle buttonStarterBundle = new ButtonStarterBundle(this, 0.35f);
            buttonStarterBundle.SetCenterCoef(0.5f, 1.1f);
            buttons.add(buttonStarterBundle);
        }
        else {
            if (!PlayerData.Get().HasBoughtDailyCoins()) {
                ButtonDailyCoinsOffer buttonDailyCoins = new ButtonDailyCoinsOffer(this, 0.3f);
                buttonDailyCoins.SetCenterCoef(0.5f, 1.1f);
                buttons.add(buttonDailyCoins);
            }
            ButtonExplosiveSaleOffer buttonExplosiveSale = new ButtonExplosiveSaleOffer(this, 0.3f);
            buttonExplosiveSale.SetCenterCoef(0.5f, 1.1f);
            buttons.add(buttonExplosiveSale);
        }

        // Spreads the buttons 0.35 apart around x 0.5. With two buttons the offset is 0.175, so
        // they sit at 0.325 and 0.675. A single button keeps the 0.5 set above.
        if (buttons.size() > 1) {
            float w = 0.35f;
            float startPos = 0.5f;
            float offset = (buttons.size() - 1) * w / 2f;
            for (int i = 0; i < buttons.size(); i++) {
                buttons.get(i).SetCenterCoefX(startPos - offset + i * w);
            }
        }
    }

    private void CheckButtonRate()
    {
        // Runs only past level 5 and while the player has not voted. On levels divisible by 6 (6,
        // 12, 18...) the in-app rating is requested once and recorded with SetRatedInApp. Other
        // levels, and those levels once that has been recorded, get a vote button instead.
        if (LevelSettings.Get().CurrentLevel > 5 && !PlayerData.Get().IsVoted()) {
            if (LevelSettings.Get().CurrentLevel % 6 == 0 && !PlayerData.Get().IsRatedInApp()) {
                _ShowRateOffer = true;
                PlayerData.Get().SetRatedInApp();
                System.out.println("Call rate from window level completed");
                GoogleApi.Get().RateInApp();
            } else {
                _ButtonVote = CreateButton(TextureInterface.TexButton, 0.3f, 1.0f, -0.1f);
                _ButtonVote.SetLabel(Fonts.FontSmall, Vocab.TextVote[Vocab.Lang]);
            }
        }
    }

    private void CheckButtonRemoveAds()
    {
        // The remove-ads button takes the center slot at y 0.8, so play and share move out from
        // 0.675 and 0.325 to 0.75 and 0.25.
        if (!PlayerData.Get().IsAdsDisabled()) {
            _ButtonRemoveAds = new Button(TextureInterface.TexButtonDisableAds);
            AddChild(_ButtonRemoveAds);
            _ButtonRemoveAds.ScaleToWidth(0.2f);
            _ButtonRemoveAds.SetCenterCoef(0.5f, 0.8f);

            _ButtonPlay.SetCenterCoefX(0.75f);
            _ButtonShare.SetCenterCoefX(0.25f);
        }
    }

    private void CheckButtonGoldForVideo()
    {
    }

    private void CheckOffers()
    {
        CheckButtonRate();
        CheckButtonRemoveAds();
        CheckButtonGoldForVideo();
        CheckButtonInAppOffer();
    }

    private long GetMinutesFromLastOffer()
    {
        // Integer division truncates, so a gap of 150000 ms gives 2 minutes.
        return (System.currentTimeMillis() - _LastOfferTime) / 1000 / 60;
    }

    private void InitButtons()
    {
        _ButtonPlay = new Button(TextureInterface.TexButtonPlay);
        AddChild(_ButtonPlay);
        _ButtonPlay.ScaleToWidth(0.2f);
        _ButtonPlay.SetCenterCoef(0.675f, 0.8f);

        _ButtonShare = new Button(TextureInterface.TexButtonShare);
        AddChild(_ButtonShare);
        _ButtonShare.ScaleToWidth(0.2f);
        _ButtonShare.SetCenterCoef(0.325f, 0.8f);
    }

    private void InitReward()
    {
        PlayerData.Get().AddStarsCollected(_StarsCollected);
        Fill fill = new Fill(
                TextureInterface.TexLabelFrameLarge,
                TextureInterface.TexFill,
                null, this, 0.65f);
        fill.SetCenterCoef(0.5f, 0.6f);
        // The ratio is taken before any deduction, so a total that reaches the threshold shows a
        // full or overfull bar.
        fill.SetFillCoef(PlayerData.Get().GetStarsCollected() / (float) Economics.STARS_PER_STAR_FILL);

        // At or past the threshold, one threshold's worth is subtracted and the rest carries over.
        // For example, a total of 12 against a threshold of 10 pays one reward and keeps 2. Each
        // reward pair's key and amount go to ChangeItemNum and are also shown in the panel.
        if (PlayerData.Get().GetStarsCollected() >= Economics.STARS_PER_STAR_FILL) {

            PlayerData.Get().RemoveStarsCollected(Economics.STARS_PER_STAR_FILL);

            PanelItems panelItems = new PanelItems(fill, 1.0f, 1.0f);
            ArrayList<Pair> pairs = Economics.GetStarFillReward();
            for (int i = 0; i < pairs.size(); i++) {
                panelItems.AddItem(pairs.get(i));
                PlayerData.Get().ChangeItemNum(pairs.get(i).GetKey(), pairs.get(i).GetValue());
            }
            panelItems.SetCenterCoef(0.5f, 0.45f);
        }
        else {
            // Below the threshold the bar shows "total/threshold", with a star icon placed right
            // after the label and separated from it by 15% of the star's width.
            DisplayObject label = new Label(Fonts.FontMedium, PlayerData.Get().GetStarsCollected() + "/" + Economics.STARS_PER_STAR_FILL);
            fill.AddChild(label);
            label.SetCenterCoef(0.50f, 0.5f);

            DisplayObject star = new DisplayObject(TextureInterface.TexStar);
            fill.AddChild(star);
            star.ScaleToWidth(0.15f);
            star.SetCenterCoefY(0.5f);
            star.SetX(label.GetOffsetX() + label.GetW() + star.GetW() * 0.15f);
        }
    }

    private void InitStars(int stars)
    {
        // Three empty slots sit at x 0.27, 0.50 and 0.73. The first `stars` of them get a filled
        // StarAppear child, built with 20, 40 or 60 and the slot index. A value of 0 fills none,
        // and any value above 3 still fills only three.
        for (int i = 0; i < 3; i++) {
            DisplayObject starEmpty = new DisplayObject(TextureInterface.TexStarEmpty);
            AddChild(starEmpty);
            starEmpty.ScaleToWidth(0.2f);
            starEmpty.SetCenterCoef(0.27f + i * 0.23f, 0.4f);

            if (stars >= i + 1) {
                DisplayObject star = new StarAppear((i + 1) * 20, i);
                star.SetTexture(TextureInterface.TexStar);
                starEmpty.AddChild(star);
                star.ScaleToWidth(0.95f);
                star.SetCenterCoef(0.5f, 0.5f);
            }
        }
    }

    private void UpdateButtons()
    {
        // Null when the close button was removed for levels below 10.
        if (_ButtonClose != null) {
            if (_ButtonClose.IsPressed()) SceneManager.Get().SetScene(SceneType.SCENE_MENU);
        }
        if (_ButtonPlay.IsPressed()) {
            // Advances to the next story level only while that level stays below 5760. Completing
            // level 5759 or higher returns to the menu instead.
            if (LevelSettings.Get().CurrentLevel + 1 < 5760) {
                LevelSettings.Get().CurrentLevel++;
                LevelSettings.Get().StartGame(GameType.GAME_TYPE_STORY);
            }
            else SceneManager.Get().SetScene(SceneType.SCENE_MENU);
        }
        if (_ButtonShare.IsPressed()) SocialApi.Get().ShareLevel(LevelSettings.Get().CurrentLevel);
    }

    private void UpdateDoubleReward()
    {
        // The static flag is polled every frame. Once set, it grants coins equal to the stars
        // collected and shows that number in place of %. It is then cleared, so the grant happens
        // once.
        if (AdSettings.IsRewardedVideoDoubleRewardShowed) {
            PlayerData.Get().AddCoins(_StarsCollected);
            GameSound.PlaySound(GameSound.SoundBuy);
            WindowGui.Get().AddWindow(new WindowText(Vocab.TextGotGold[Vocab.Lang].replace("%", "" + _StarsCollected)));
            AdSettings.IsRewardedVideoDoubleRewardShowed = false;
        }
    }

    private void UpdateElements()
    {
        // After a vote the button is removed and nulled, so later frames skip this check.
        if (_ButtonVote != null) {
            if (_ButtonVote.IsPressed()) {
                PlayerData.Get().Vote();
                RemoveChild(_ButtonVote);
                _ButtonVote = null;
            }
        }
        if (_ButtonRemoveAds != null) {
            if (_ButtonRemoveAds.IsPressed()) {
                WindowGui.Get().AddWindow(new WindowRemoveAdsInfo());
            }
        }
    }

    @Override
    protected void UpdateWindow()
    {
        UpdateElements();
        UpdateDoubleReward();
        UpdateButtons();
    }
}

/*
 * Offer window for the daily-coins in-app purchase. It shows the gold amount, a discount line, the
 * store price on the buy button, and a note about ads when ads are still enabled. The buy button
 * starts the purchase through InAppApi. The window does not wait for a result from that call; it
 * closes once PlayerData reports the daily coins as bought, which UpdateWindow checks every frame.
 */
package com.jalrinor.darkness_match.objects.gui.windows;

import com.jalrinor.darkness_match.logic.api.InAppApi;
import com.jalrinor.darkness_match.logic.api.InAppHelper;
import com.jalrinor.darkness_match.logic.game_logic.Economics;
import com.jalrinor.darkness_match.logic.player_data.PlayerData;
import com.jalrinor.darkness_match.objects.DisplayObject;
import com.jalrinor.darkness_match.objects.gui.elements.buttons.Button;
import com.jalrinor.darkness_match.resources.Colors;
import com.jalrinor.darkness_match.resources.Fonts;
import com.jalrinor.darkness_match.resources.Vocab;
import com.jalrinor.darkness_match.resources.textures.TextureInterface;

public class WindowDailyCoinsOffer extends Window
{
  private Button _ButtonBuy;
  
  public WindowDailyCoinsOffer()
  {
    super(0.75F, 0.5F, 0.5F, 0.45f, true);
    
    SetTitle(Vocab.TextOffer[Vocab.Lang]);
    
    CreateLabel(Fonts.FontMedium, Vocab.TextDailyOffer[Vocab.Lang], 0.5F, 0.34F);
    CreateObject(TextureInterface.TexInAppC, 0.3F, 0.5F, 0.54F);
    
    _ButtonBuy = CreateButton(TextureInterface.TexButtonGreen, 0.4f, 0.5f, 0.85F);
    // The price text comes from InAppHelper for the "daily_coins" product id, the same id passed
    // to BuyInApp below.
    _ButtonBuy.SetLabel(Fonts.FontMedium, InAppHelper.GetInAppCost("daily_coins"));
    
    // The % placeholder becomes the gold amount granted by the purchase.
    String text = Vocab.TextGoldA[Vocab.Lang].replace("%", "" + Economics.GOLD_PER_DAILY_COINS);
    CreateLabel(Fonts.FontMedium, text, 0.5F, 0.7F);
    // Here % is replaced by the literal text "30%", so the discount shown is fixed in this code.
    text = Vocab.TextSaleOff[Vocab.Lang].replace("%", "30%");
    CreateLabel(Fonts.FontMedium, text, 0.5F, 0.41F).SetColor(Colors.COLOR_ORANGE);
    
    // The ads note appears only for players who have not disabled ads.
    if (!PlayerData.Get().IsAdsDisabled())
    {
      DisplayObject panelText = CreateObject(TextureInterface.TexLabelFrameLarge, 0.55F, 0.5F, 1.1F);
      panelText.CreateLabelWrapped(Fonts.FontSmall, Vocab.TextAlsoDisableAds[Vocab.Lang], 0.5F, 0.45F, 1);
    }
  }
  
  @Override
  public void UpdateWindow()
  {
    super.UpdateWindow();
    
    // Purchase success is found by polling PlayerData, so the window closes on the first frame
    // after the purchase is recorded.
    if (PlayerData.Get().HasBoughtDailyCoins())
    {      
      Disappear();
    }
    
    // Every press sends a new purchase request; nothing here blocks repeat requests while one is
    // pending.
    if (_ButtonBuy.IsPressed()) InAppApi.Get().BuyInApp("daily_coins");
  }
}//class

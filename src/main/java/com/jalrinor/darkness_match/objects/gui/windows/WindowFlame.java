/*
 * Info window describing the flame purchase, built on WindowText. The buy button shows the store
 * price and starts the purchase through GoogleApi. UpdateWindow closes the window once
 * LevelSettings reports the flame as bought.
 */
package com.jalrinor.darkness_match.objects.gui.windows;

import com.jalrinor.darkness_match.logic.api.GoogleApi;
import com.jalrinor.darkness_match.logic.api.InAppHelper;
import com.jalrinor.darkness_match.logic.game_logic.LevelSettings;
import com.jalrinor.darkness_match.logic.player_data.PlayerData;
import com.jalrinor.darkness_match.objects.gui.elements.buttons.Button;
import com.jalrinor.darkness_match.resources.Fonts;
import com.jalrinor.darkness_match.resources.Vocab;
import com.jalrinor.darkness_match.resources.textures.TextureInterface;

public class WindowFlame extends WindowText
{
  private Button _ButtonBuy;
  
  public WindowFlame()
  {
    // The description gets the ads note on a new line only when ads are not yet disabled; the text
    // is placed at vertical coefficient 0.48.
    super(Vocab.TextFlameDescription[Vocab.Lang] + (PlayerData.Get().IsAdsDisabled() ? "" : "\n" + Vocab.TextAlsoDisableAds[Vocab.Lang]), 
      0.48F);
    
    SetTitle(Vocab.TextInfo[Vocab.Lang]);
    
    _ButtonBuy = new Button(TextureInterface.TexButtonLarge);
    AddChild(_ButtonBuy);
    _ButtonBuy.ScaleToWidth(0.3f);
    _ButtonBuy.SetCenterCoef(0.5f, 0.8f);
    // The price comes from InAppHelper under the "flame" product id, the same id used by BuyInApp
    // below.
    _ButtonBuy.SetLabel(Fonts.FontMedium, InAppHelper.GetInAppCost("flame"), 0.5f, 0.45F);
    // The negative y coefficient places the "Buy" caption outside the button's own area rather
    // than on it.
    _ButtonBuy.CreateLabel(Fonts.FontSmall, Vocab.TextBuy[Vocab.Lang], 0.5F, -0.35F);
  }//constructor
  
  @Override
  protected void UpdateWindow()
  {
    super.UpdateWindow();
    
    // Polled every frame, so the window starts fading out as soon as the flame purchase is
    // recorded in LevelSettings.
    if (LevelSettings.Get().HasBoughtFlame) Disappear();
    
    if (_ButtonBuy.IsPressed()) GoogleApi.Get().BuyInApp("flame");
  }//update
}//class

/*
 * Shows a countdown until the next regular reward and pays the reward when the button is pressed
 * once the wait is over. The remaining time comes from the player's last reward timestamp in
 * PlayerData. Each Update first refreshes the button's look and then checks for a press. Because
 * of that order, a press only counts when the freshly computed state is ready.
 */
package com.jalrinor.darkness_match.objects.gui.elements.buttons;

import com.jalrinor.darkness_match.logic.game_logic.Economics;
import com.jalrinor.darkness_match.logic.player_data.PlayerData;
import com.jalrinor.darkness_match.objects.DisplayObject;
import com.jalrinor.darkness_match.objects.gui.elements.labels.Label;
import com.jalrinor.darkness_match.resources.Fonts;
import com.jalrinor.darkness_match.resources.textures.TextureInterface;

public class ButtonRegularReward extends Button
{
    private DisplayObject _Coin;
    private Label _Label;

    public ButtonRegularReward(DisplayObject parent, float w)
    {
        parent.AddChild(this);
        SetTexture(TextureInterface.TexButton);
        ScaleToWidth(w);


        // The coin is made once here and then attached or detached by UpdateState, so the object
        // is reused rather than rebuilt.
        _Coin = CreateObject(TextureInterface.TexCoin, 0.65f, 0.465f, 0.4f);
        _Label = CreateLabel(Fonts.FontSmall, "",0.5f, 0.45f);

        UpdateState();
    }

    /**
     * Milliseconds still to wait: the interval minus the time elapsed since the last reward. It is
     * zero or negative once the interval has passed.
     */
    private long GetTimeNeeded()
    {
        // 4 hours between regular rewards
        return Economics.REGULAR_REWARD_TIME - (System.currentTimeMillis() - PlayerData.Get().GetLastRegularRewardTime());
    }

    private boolean IsReady()
    {
        return GetTimeNeeded() <= 0;
    }

    private void UpdateState()
    {
        if(IsReady())
        {
            SetDisabled(false);
            AddChild(_Coin);
            _Label.SetText("");
        }
        else
        {
            SetDisabled(true, true);
            RemoveChild(_Coin);

            // For 3,723,000 ms left: seconds = 3723, sec = 3, min = 62 % 60 = 2, hour = 1, so the
            // label reads "1:02:03". Only minutes and seconds are zero-padded.
            long seconds = GetTimeNeeded()/1000;

            long sec = seconds % 60;
            long min = (seconds/60) % 60;
            long hour = (seconds/(60*60)) % 24;

            String s = ""+hour+":"+
                    (min < 10? ("0"+min):min)+":"+
                    (sec < 10? ("0"+sec):sec);

            _Label.SetText(s);
            // The label is re-centred after each text change, because the width of the text
            // varies.
            _Label.SetCenterCoef(0.5f, 0.45f);
        }
    }

    @Override
    public void Update()
    {
        super.Update();
        UpdateState();

        if(IsReady() && IsPressed())
        {
            PlayerData.Get().AddRegularReward();
        }
    }
}

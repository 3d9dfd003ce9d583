/*
 * Shows one story-level button with its 1-based number and three star slots filled from the
 * player's saved rating. Levels beyond the next one after the last completed level are disabled. A
 * press starts a story game at this level, but only while no window is open.
 */
package com.jalrinor.darkness_match.objects.gui.elements.buttons;

import com.jalrinor.darkness_match.logic.game_logic.GameType;
import com.jalrinor.darkness_match.logic.game_logic.LevelSettings;
import com.jalrinor.darkness_match.logic.player_data.PlayerData;
import com.jalrinor.darkness_match.objects.DisplayObject;
import com.jalrinor.darkness_match.objects.gui.WindowGui;
import com.jalrinor.darkness_match.resources.Fonts;
import com.jalrinor.darkness_match.resources.textures.TextureInterface;

public class ButtonLevel extends Button
{
    private int _LevelId;

    public ButtonLevel(DisplayObject parent, int levelId, float w)
    {
        parent.AddChild(this);
        SetTexture(TextureInterface.TexButton);
        ScaleToWidth(w);

        SetLabel(Fonts.FontMedium, ""+ (levelId + 1));

        _LevelId = levelId;

        // Enables this level only when the level just before it is completed: if the last
        // completed id is 4, ids up to 5 stay enabled.
        if(PlayerData.Get().GetLastCompletedLevelId() < _LevelId-1) SetDisabled(true, true);

        InitStars();
    }

    private void InitStars()
    {
        for (int i = 0; i < 3; i++)
        {
            DisplayObject star = new DisplayObject(TextureInterface.TexStarEmpty);
            AddChild(star);
            star.ScaleToWidth(0.27f);
            // Star centres fall at 0.23, 0.50 and 0.77 of the button's width.
            star.SetCenterCoef(0.23f + i * 0.27f, 0.85f);

            if(PlayerData.Get().GetLevelRating(_LevelId) >= i+1)
            {
                // A filled star is nested inside the empty one for each star earned, so a rating
                // of 2 fills the first two.
                DisplayObject star2 = new DisplayObject();
                star2.SetTexture(TextureInterface.TexStar);
                star.AddChild(star2);
                star2.ScaleToWidth(0.95f);
                star2.SetCenterCoef(0.5f, 0.5f);
            }
        }
    }

    @Override
    public void Update()
    {
        super.Update();

        // Presses are ignored while any window is open, so the levels under a dialog can't be
        // started.
        if(WindowGui.Get().IsEmpty())
        {
            if(IsPressed())
            {
                LevelSettings.Get().CurrentLevel = _LevelId;
                LevelSettings.Get().StartGame(GameType.GAME_TYPE_STORY);
            }
        }
    }
}

/*
 * Builds a full-width strip over a given object, showing the active item's use description and a
 * cancel button. Update latches the cancel press into a flag that the owner reads through
 * IsCancelled.
 */
package com.jalrinor.darkness_match.objects.gui.elements;

import com.jalrinor.darkness_match.logic.Globals;
import com.jalrinor.darkness_match.logic.player_data.PlayerItem;
import com.jalrinor.darkness_match.objects.DisplayObject;
import com.jalrinor.darkness_match.objects.gui.elements.buttons.Button;
import com.jalrinor.darkness_match.resources.Fonts;
import com.jalrinor.darkness_match.resources.Vocab;
import com.jalrinor.darkness_match.resources.textures.TextureInterface;

public class PanelActiveBonus extends DisplayObject
{
    private boolean _IsCancelled = false;
    private Button _ButtonCancel;

    public PanelActiveBonus(DisplayObject parent, DisplayObject top, int bonusType)
    {
        parent.AddChild(this);
        // Height is 1.2 times the top object's, and Y moves down by 0.1 of that height, so the
        // strip overlaps the object by 0.1 of its height on each side.
        SetSize(Globals.Width, top.GetH() * 1.2f);
        SetY(top.GetY() - top.GetH() * 0.1f);

        DisplayObject back = new DisplayObject(TextureInterface.TexFade);
        AddChild(back);
        back.SetSizeOfParent();
        back.SetAlpha(0.75f);

        CreateLabelWrapped(Fonts.FontSmall, PlayerItem.GetItemUseDescription(bonusType), 0.5f, 0.35f, 1);

        _ButtonCancel = CreateButton(TextureInterface.TexButtonLarge, 0.2f, 0.5f, 0.8f);
        _ButtonCancel.SetLabel(Fonts.FontSmall, Vocab.TextCancel[Vocab.Lang]);
    }

    public boolean IsCancelled()
    {
        return _IsCancelled;
    }

    @Override
    public void Update()
    {
        super.Update();

        if(_ButtonCancel.IsPressed())
        {
            // Nothing resets the flag, so once cancelled the panel reports cancelled for the rest
            // of its life.
            _IsCancelled = true;
        }
    }
}

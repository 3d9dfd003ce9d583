/*
 * Shows an item button with the item's image, a count label and a green plus shown when the count
 * is zero. Each Update refreshes the count from PlayerData, sets a one-shot changed flag, and
 * swings or settles the image. Its rotation depends on SetActive. Count labels are drawn outside
 * the normal child pass: this button's own label through other buttons' lists, and the labels of
 * registered buttons after this button's children.
 */
package com.jalrinor.darkness_match.objects.gui.elements.buttons;

import com.jalrinor.darkness_match.logic.player_data.PlayerData;
import com.jalrinor.darkness_match.logic.player_data.PlayerItem;
import com.jalrinor.darkness_match.objects.DisplayObject;
import com.jalrinor.darkness_match.objects.gui.elements.labels.Label;
import com.jalrinor.darkness_match.resources.Fonts;
import com.jalrinor.darkness_match.resources.textures.TextureInterface;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.ArrayList;

public class ButtonBonus extends Button
{
    private DisplayObject _BonusImage;
    private Label _LabelItemNum;
    private int _BonusType = 0;
    private float _RotationSpeed = 1;
    private boolean _IsActivated = false;
    private boolean _IsChangedBonusCount = false;
    /**
     * Buttons registered here have their count labels drawn by this button, after its own
     * children.
     */
    private ArrayList<ButtonBonus> buttonBonuses;

    private DisplayObject _PlusImage;

    public ButtonBonus(DisplayObject parent, float w, float h, int bonusType, boolean isEnabled)
    {
        parent.AddChild(this);
        SetTexture(TextureInterface.TexButton);
        ScaleToFit(w, h);

        InitBonusType(bonusType);
        // When disabled, _LabelItemNum stays null, and UpdateLabel and the child checks work
        // around its absence.
        if(isEnabled) InitLabel();

        _PlusImage = CreateObject(TextureInterface.TexButtonPlusGreen, 0.4f, 0.5f, 0.87f);
        // The plus image is created and then detached, so it exists for UpdateLabel to reattach
        // when the count reaches zero.
        RemoveChild(_PlusImage);
    }

    private void InitBonusType(int bonusType)
    {
        _BonusType = bonusType;

        _BonusImage = new DisplayObject(PlayerItem.GetItemTexture(bonusType));
        AddChild(_BonusImage);

        _BonusImage.ScaleToFit(0.6f, 0.5f);
        _BonusImage.SetCenterCoef(0.52f, 0.45f);

        // Item type 3 is rescaled to the full 0.6 width and placed higher, overriding the
        // fit-and-centre above.
        if(_BonusType == 3)
        {
            _BonusImage.ScaleToWidth(0.6f);
            _BonusImage.SetCenterCoef(0.5f, 0.3f);
        }
    }

    private void InitLabel()
    {
        _LabelItemNum = new Label(Fonts.FontMedium, "");
        AddChild(_LabelItemNum);
        _LabelItemNum.SetCenterCoef(0.5f, 0.4f);
    }

    /**
     * Starts at -1, so the first Update always refreshes the children and raises the changed flag.
     */
    int __cached_num = -1;
    private void UpdateLabel()
    {
        int n = PlayerData.Get().GetItemNum(_BonusType);
        if(__cached_num == n) return;
        __cached_num = n;

        // Raised on every count change, including the first Update, and cleared only when
        // IsChangedBonusCount reads it.
        _IsChangedBonusCount = true;

        // A zero count swaps the label for the plus image, and a positive count swaps back; the
        // contains checks keep either one from being added twice.
        if(n == 0)
        {
            if(ContainsChild(_LabelItemNum)) RemoveChild(_LabelItemNum);
            if(!ContainsChild(_PlusImage)) AddChild(_PlusImage);
        }else
        {
            if(_LabelItemNum != null)
            {
                if(!ContainsChild(_LabelItemNum)) AddChild(_LabelItemNum);
                _LabelItemNum.SetText("x" + n);
                _LabelItemNum.SetCenterCoef(0.5f, 0.85f);
            }
            if(ContainsChild(_PlusImage)) RemoveChild(_PlusImage);

        }
    }

    private void UpdateRotation()
    {
        if(_IsActivated)
        {
            _BonusImage.Rotate(_RotationSpeed);
            // Speed flips sign past ±20, so an active image rocks back and forth at 1 degree per
            // Update.
            if(_BonusImage.GetRotation() > 20 && _RotationSpeed > 0) _RotationSpeed = -_RotationSpeed;
            if(_BonusImage.GetRotation() < -20 && _RotationSpeed < 0) _RotationSpeed = -_RotationSpeed;
        }else
        {
            // Inactive images ease back toward 0 by 5% a frame, so 20 becomes 19, then 18.05.
            _BonusImage.SetRotation(_BonusImage.GetRotation() * 0.95f);
        }
    }

    public void AddButtonBonus(ButtonBonus button)
    {
        if(buttonBonuses == null) buttonBonuses = new ArrayList<ButtonBonus>();
        buttonBonuses.add(button);
    }

    @Override
    protected void DrawChilds(SpriteBatch batch)
    {
        // Draws every child except the count label, whose drawing goes through DrawLabel instead.
        for (int i = 0; i < _Childs.size(); i++)
        {
            if(_Childs.get(i) != _LabelItemNum)
            {
                _Childs.get(i).Draw(batch);
            }
        }

        if(buttonBonuses != null)
        {
            for (int i = 0; i < buttonBonuses.size(); i++)
            {
                buttonBonuses.get(i).DrawLabel(batch);
            }
        }
    }

    public void DrawLabel(SpriteBatch batch)
    {
        // Draws the label only while the plus image is detached, which is when the count is
        // positive.
        if(!ContainsChild(_PlusImage))
        _LabelItemNum.Draw(batch);
    }

    public int GetBonusType()
    {
        return _BonusType;
    }

    public boolean IsChangedBonusCount()
    {
        // Reading clears the flag, so each count change is reported to one caller once.
        if(_IsChangedBonusCount)
        {
            _IsChangedBonusCount = false;
            return true;
        }
        return false;
    }

    public void SetActive(boolean isActivated)
    {
        _IsActivated = isActivated;
    }

    @Override
    public void Update()
    {
        super.Update();
        UpdateRotation();
        UpdateLabel();
    }
}

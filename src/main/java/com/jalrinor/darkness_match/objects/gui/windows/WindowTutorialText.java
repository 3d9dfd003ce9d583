/*
 * Shows a tutorial popup with the tutorial title and one wrapped text label. The caller decides
 * whether a close button appears by calling AddButtonClose after construction.
 */
package com.jalrinor.darkness_match.objects.gui.windows;

import com.jalrinor.darkness_match.objects.gui.elements.labels.LabelWrapped;
import com.jalrinor.darkness_match.resources.Fonts;
import com.jalrinor.darkness_match.resources.Vocab;

///////////////////////////////////////////////////////////////////////////////////////////////////
// WindowTutorialText description:
// tutorial heading
// wrapped text in the middle
///////////////////////////////////////////////////////////////////////////////////////////////////
public class WindowTutorialText extends Window
{
    public WindowTutorialText(String text, float width)
    {
        // The caller's width goes to the Window constructor together with the fixed 0.5f, 0.45f
        // and false arguments. The label below wraps at 90% of the resulting GetW().
        super(width, 0.5f, 0.45f, false);

        SetTitle(Vocab.TextTutorial[Vocab.Lang]);

        LabelWrapped label = new LabelWrapped(Fonts.FontMedium, text, GetW() * 0.9f);
        AddChild(label);
        label.SetCenterCoef(0.5f, 0.6f);
    }

    //---------------------------------------------------------------------------------------------
    public void AddButtonClose()
    {
        AddButtonClose(0.2f, 0.925f, 0.24f);
    }

    //---------------------------------------------------------------------------------------------
}

/*
 * Provides a simple message window holding one wrapped label. Three constructors cover three
 * cases: a standard "Info" title with medium font, no title with a caller-chosen vertical
 * position, or a caller-supplied title and font. Each constructor calls super() first, so GetW()
 * already returns the window's default width when the label's wrap width is worked out.
 */
package com.jalrinor.darkness_match.objects.gui.windows;

import com.jalrinor.darkness_match.objects.gui.elements.labels.LabelWrapped;
import com.jalrinor.darkness_match.resources.Fonts;
import com.jalrinor.darkness_match.resources.Vocab;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

///////////////////////////////////////////////////////////////////////////////////////////////////
// WindowText description:
// text heading
// wrapped text in the middle
///////////////////////////////////////////////////////////////////////////////////////////////////
public class WindowText extends Window
{
    //---------------------------------------------------------------------------------------------
    public WindowText(String text)
    {
        super();

        SetTitle(Vocab.TextInfo[Vocab.Lang]);

        // The wrap width is 80% of the window width, and the label is centred horizontally at 60%
        // of the height.
        LabelWrapped label = new LabelWrapped(Fonts.FontMedium, text, GetW() * 0.8f);
        AddChild(label);
        label.SetCenterCoef(0.5f, 0.6f);
    }

    //---------------------------------------------------------------------------------------------
    public WindowText(String text, float pos_y)
    {
        super();

        LabelWrapped label = new LabelWrapped(Fonts.FontMedium, text, GetW() * 0.75f);
        AddChild(label);
        label.SetCenterCoef(0.5f, pos_y);
    }

    //---------------------------------------------------------------------------------------------
    public WindowText(String header, BitmapFont font, String text)
    {
        super();

        SetTitle(header);

        LabelWrapped label = new LabelWrapped(font, text, GetW() * 0.8f);
        AddChild(label);
        label.SetCenterCoef(0.5f, 0.6f);
    }

    //---------------------------------------------------------------------------------------------
}

package com.jalrinor.darkness_match.objects.gui.elements.buttons;

import com.jalrinor.darkness_match.objects.DisplayObject;
import com.jalrinor.darkness_match.objects.gui.elements.labels.Label;
import com.jalrinor.darkness_match.objects.gui.elements.labels.LabelWrapped;
import com.jalrinor.darkness_match.resources.GameSound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

///////////////////////////////////////////////////////////////////////////////////////////////////
// Button description:
// a DisplayObject that reports a tap on itself through IsPressed()
// can be disabled (and dimmed) and carries at most one centred label
///////////////////////////////////////////////////////////////////////////////////////////////////
public class Button extends DisplayObject
{
	/** Tint of a disabled button that is shown dimmed */
	private static final float DIMMED_COLOR = 0.5f;

	/** Default label centre, as parts of the button size */
	private static final float LABEL_CENTER_X = 0.5f;
	/**
	 * The label centre is set at 0.45 of the height, slightly off the exact middle of the button.
	 */
	private static final float LABEL_CENTER_Y = 0.45f;

	/** Part of the button width a wrapped label may use */
	private static final float LABEL_WRAP_WIDTH = 0.9f;

	/** A disabled button never reports a press */
	private boolean _IsDisabled = false;

	/** The one label child of the button, created by the first SetLabel/SetLabelWrapped */
	private Label _ButtonLabel = null;

	/////////////////////////////////////////////////////////////////////////////////////////////
	// Constructors
	public Button()
	{
		super();
	}

	public Button(TextureRegion textureRegion)
	{
		super(textureRegion);
	}

	public Button(Texture texture)
	{
		super(texture);
	}

	/////////////////////////////////////////////////////////////////////////////////////////////
	// True in the one frame of a tap on an enabled button. The game's Input is read at call time,
	// so a tap already swallowed this frame (tutorial overlay, grid) is not reported.
	public boolean IsPressed()
	{
		// Checked first, so a disabled button neither reports a tap nor plays the click.
		if (_IsDisabled)
		{
			return false;
		}

		if (!IsJustTouched())
		{
			return false;
		}

		// PlaySound is locked to once per frame, so repeated checks in a frame give one click.
		GameSound.PlaySound(GameSound.SoundButton, GameSound.SOUND_VOLUME_BUTTON);

		return true;
	}

	/////////////////////////////////////////////////////////////////////////////////////////////
	// Turn input off or on; the look is kept, except that enabling restores the normal look
	public void SetDisabled(boolean isDisabled)
	{
		// Disabling through this overload keeps the current tint. Enabling always clears any
		// dimming.
		_IsDisabled = isDisabled;

		if (!isDisabled)
		{
			SetDimmedLook(false);
		}
	}

	/////////////////////////////////////////////////////////////////////////////////////////////
	// Turn input off or on; a disabled button is also dimmed if isDimmed is set
	public void SetDisabled(boolean isDisabled, boolean isDimmed)
	{
		// Enabling through this overload also clears dimming, since isDisabled && isDimmed is then
		// false.
		_IsDisabled = isDisabled;

		SetDimmedLook(isDisabled && isDimmed);
	}

	/////////////////////////////////////////////////////////////////////////////////////////////
	// Dimming tints the colour only. Alpha is left alone: windows fade their buttons through it.
	private void SetDimmedLook(boolean isDimmed)
	{
		// 0.5 halves each colour channel. 1 gives the untinted texture.
		float color = isDimmed ? DIMMED_COLOR : 1f;

		// Only R, G and B are written. Any other tint set on the button is overwritten by both the
		// dimmed and the normal look.
		_R = color;
		_G = color;
		_B = color;
	}

	/////////////////////////////////////////////////////////////////////////////////////////////
	// Set the label text, centred on the button
	public void SetLabel(BitmapFont font, String text)
	{
		SetLabel(font, text, LABEL_CENTER_X, LABEL_CENTER_Y);
	}

	/////////////////////////////////////////////////////////////////////////////////////////////
	// Set the label text, centred at xCoef, yCoef of the button size. A later call updates the
	// same label instead of adding another one.
	public void SetLabel(BitmapFont font, String text, float xCoef, float yCoef)
	{
		// A wrapped label is not reused as a plain one, so it is replaced. A plain label is
		// updated in place, which keeps it the single label child.
		if (_ButtonLabel == null || _ButtonLabel instanceof LabelWrapped)
		{
			ReplaceButtonLabel(new Label(font, text));
		}
		else
		{
			_ButtonLabel.SetFont(font);
			_ButtonLabel.SetText(text);
		}

		// The label size follows its text, so it is centred again after every change.
		_ButtonLabel.SetCenterCoef(xCoef, yCoef);
	}

	/////////////////////////////////////////////////////////////////////////////////////////////
	// Set a label that wraps within the button width, centred on the button
	public void SetLabelWrapped(BitmapFont font, String text)
	{
		if (_ButtonLabel instanceof LabelWrapped)
		{
			_ButtonLabel.SetFont(font);
			_ButtonLabel.SetText(text);
		}
		else
		{
			// The wrap width comes from the button width only when the label is created. A reused
			// wrapped label keeps its old width.
			ReplaceButtonLabel(new LabelWrapped(font, text, GetW() * LABEL_WRAP_WIDTH));
		}

		// Centred again after each change, as in SetLabel.
		_ButtonLabel.SetCenterCoef(LABEL_CENTER_X, LABEL_CENTER_Y);
	}

	/////////////////////////////////////////////////////////////////////////////////////////////
	private void ReplaceButtonLabel(Label label)
	{
		// The old label is removed and deleted before the new one is added, so the button never
		// holds two labels.
		if (_ButtonLabel != null)
		{
			RemoveChild(_ButtonLabel);
			_ButtonLabel.OnDelete();
		}

		_ButtonLabel = label;
		AddChild(_ButtonLabel);
	}

	/////////////////////////////////////////////////////////////////////////////////////////////
}

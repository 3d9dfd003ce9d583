/*
 * Shows one inventory item as a texture scaled to a square, with an "x<count>" label attached as a
 * child.
 */
package com.jalrinor.darkness_match.objects.gui.elements.items;

import com.jalrinor.darkness_match.logic.player_data.PlayerItem;
import com.jalrinor.darkness_match.objects.DisplayObject;
import com.jalrinor.darkness_match.objects.gui.elements.labels.Label;
import com.jalrinor.darkness_match.resources.Fonts;

public class ItemImage extends DisplayObject
{
	private Label _LabelCount;
	
	public ItemImage(float squareSize, int id, int count)
	{
		SetTexture(PlayerItem.GetItemTexture(id));
		ScaleToFitSquareSize(squareSize);
		
		InitLabelCount(count);
	}

	private void InitLabelCount(int count)
	{
		_LabelCount = new Label(Fonts.FontSmall, "x" + count);
		AddChild(_LabelCount);		
		_LabelCount.SetCenterCoefY(0.5f);
		// GetW() is read after ScaleToFitSquareSize, so the label starts at the scaled icon's
		// right edge, in the space PanelItems reserves for it.
		_LabelCount.SetX(GetW() * 1);
	}
}

/*
 * Lays out a horizontal row of item icons with counts inside a panel sized as a fraction of its
 * parent window. Each AddItem appends an id/count pair and rebuilds the whole row from that list,
 * so the stored pairs are the only state that outlives a rebuild.
 */
package com.jalrinor.darkness_match.objects.gui.elements.items;

import com.jalrinor.darkness_match.logic.Pair;
import com.jalrinor.darkness_match.objects.DisplayObject;
import com.jalrinor.darkness_match.objects.gui.elements.labels.Label;
import com.jalrinor.darkness_match.resources.Fonts;

import java.util.ArrayList;

public class PanelItems extends DisplayObject
{
	//used for filing in items
	private ArrayList<ItemImage> _ItemImages = new ArrayList<>();
	private DisplayObject _ItemsPanel = new DisplayObject();
	
	//data
	private ArrayList<Pair> _Pairs = new ArrayList<>();
	
	public PanelItems(DisplayObject windowContent, float relativeWidth, float relativeHeight)
	{
		windowContent.AddChild(this);
		SetSize(windowContent.GetW() * relativeWidth, windowContent.GetH() * relativeHeight);
		
		AddChild(_ItemsPanel);
		_ItemsPanel.SetH(GetH());
	}
	
	private void InitItemImages()
	{
		//prepare
		RemoveChild(_ItemsPanel);
		// A fresh container is used on each rebuild so its width starts from zero and grows as
		// icons are appended.
		AddChild(_ItemsPanel = new DisplayObject());
		_ItemsPanel.SetH(GetH());
		
		//fill in panel
		int itemsNumber= _Pairs.size();
		Label dummy = new Label(Fonts.FontSmall,"x99");
		// Each slot gets an equal share of the width minus room for an "x99" label, and the icon
		// is capped at the panel height; e.g. width 300, 3 items and a 30-wide label give 70,
		// which a height of 50 caps to 50.
		float availableWidth = GetW()/itemsNumber-dummy.GetW();
		float squareSize = availableWidth>GetH()? GetH() : availableWidth;
		
		for (int i=0; i<_Pairs.size(); i++)
		{
			Pair pair = _Pairs.get(i);
			ItemImage itemImage = new ItemImage(squareSize,pair.GetKey(),pair.GetValue());
			_ItemsPanel.AddChild(itemImage);
			// Each icon starts at the container's current width, so icons line up left to right,
			// vertically centred.
			itemImage.SetPosition(_ItemsPanel.GetW(), (_ItemsPanel.GetH()-itemImage.GetH())/2.0f);
			
			
			_ItemsPanel.SetW(_ItemsPanel.GetW()+  itemImage.GetW() + dummy.GetW());
			_ItemsPanel.SetCenterCoef(0.5f, 0.5f);
		}
		
	}

	public void AddItem(Pair pair)
	{
		_Pairs.add(pair);
		InitItemImages();
	}
}

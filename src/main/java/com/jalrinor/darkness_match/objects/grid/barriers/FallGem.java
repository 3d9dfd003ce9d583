/*
 * A gem that is set up to disappear when it falls and plays the fall sound as it starts to
 * disappear. While disappearing, each update grows it, shifts it, and then fades it until it is
 * marked for deletion.
 */
package com.jalrinor.darkness_match.objects.grid.barriers;

import com.jalrinor.darkness_match.logic.Globals;
import com.jalrinor.darkness_match.logic.game_logic.LevelSettings;
import com.jalrinor.darkness_match.objects.DisplayObject;
import com.jalrinor.darkness_match.objects.grid.GridObject;
import com.jalrinor.darkness_match.objects.grid.GridObjectLayer;
import com.jalrinor.darkness_match.objects.grid.GridObjectType;
import com.jalrinor.darkness_match.resources.GameSound;
import com.jalrinor.darkness_match.resources.textures.TexturesGems;

public class FallGem extends GridObject
{
 public FallGem()
 {
  super();
  SetGridObjectType(GridObjectType.TYPE_FALL_GEM);
  SetTexture(TexturesGems.TexFallGem);
  ScaleToSquareSize(LevelSettings.Get().GemSize);
  InitParams(true,true,false,false,true,false,true,GridObjectLayer.ID_FALL_GEM);
  SetDisappearOnFall();
 }
 public void Disappear()
 {
  super.Disappear();
  GameSound.PlaySound(GameSound.SoundFall);
 }
 /**
  * Scale grows by DeltaTime times 0.01 per update. The shift of minus 1% of its height on the y
  * axis is not scaled by DeltaTime. Alpha only starts dropping, by DeltaTime times 0.025, once the
  * scale reaches 1.1. Deletion needs alpha to equal 0 exactly.
  */
 protected void UpdateDisappearing()
 {
  // re-add to the parent so it is drawn on top while growing and fading
  DisplayObject Parent = GetParent();
  Parent.RemoveChild(this);
  Parent.AddChild(this);
  SetScale(GetScale() + Globals.DeltaTime * 0.01f);
  Move(0,-this.GetH() * 0.01f);
  if (GetScale() >= 1.1f) SetAlpha(GetAlpha() - Globals.DeltaTime * 0.025f);
  if (GetAlpha() == 0) SetToDelete();
 }
}

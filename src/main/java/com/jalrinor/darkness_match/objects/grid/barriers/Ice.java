/*
 * A two-strength ice barrier. Damage turns medium ice into weak ice, and weak ice into a
 * disappearing object. The ice sound plays on every hit.
 */
package com.jalrinor.darkness_match.objects.grid.barriers;

import com.jalrinor.darkness_match.logic.game_logic.LevelSettings;
import com.jalrinor.darkness_match.objects.grid.GridObject;
import com.jalrinor.darkness_match.objects.grid.GridObjectLayer;
import com.jalrinor.darkness_match.objects.grid.GridObjectType;
import com.jalrinor.darkness_match.resources.GameSound;
import com.jalrinor.darkness_match.resources.textures.TextureCuts;
import com.jalrinor.darkness_match.resources.textures.TexturesGems;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class Ice extends GridObject
{
 public static final int TYPE_WEAK   = 0;
 public static final int TYPE_MEDIUM = 1;

 /**
  * The initializer is overwritten in the constructor, because SetType runs before anything reads
  * this field.
  */
 private int _Type = TYPE_WEAK;

 public Ice(int Type)
 {
  super();
  SetType(Type);

  SetGridObjectType(GridObjectType.TYPE_ICE);
  InitParams(false,false,false,true,true,false,false,GridObjectLayer.ID_ICE);
  SetCrashedEffect(true,TextureCuts.IceCuts);
 }

 /**
  * Returns null for any value other than TYPE_WEAK or TYPE_MEDIUM.
  */
 public static TextureRegion GetTypeTexture(int Type)
 {
  switch (Type)
  {
   case TYPE_WEAK:   return TexturesGems.TexIceWeak;
   case TYPE_MEDIUM: return TexturesGems.TexIceMedium;
  }
  return null;
 }
 /**
  * After swapping the texture and rescaling to GemSize, the object is placed again at its stored
  * grid cell so that the new texture sits on the same cell.
  */
 private void SetType(int Type)
 {
  _Type = Type;
  SetTexture(GetTypeTexture(_Type));
  ScaleToSquareSize(LevelSettings.Get().GemSize);
  PlaceAtGrid(_GridX, _GridY);
 }
 /**
  * Medium ice goes through SetType, which re-textures and re-places it; weak ice only sets
  * _IsDisappearing. For a value matching neither case nothing changes, but the sound still plays
  * with 0.35f.
  */
 public void Damage()
 {
  switch (_Type)
  {
   case TYPE_MEDIUM:
   {
    SetType(TYPE_WEAK);
   }break;
   case TYPE_WEAK:
   {
    _IsDisappearing = true;
   }break;
  }
  GameSound.PlaySound(GameSound.SoundIce, 0.35f);
 }
}

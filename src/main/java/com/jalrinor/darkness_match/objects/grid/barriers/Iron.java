/*
 * A two-strength iron barrier. One hit turns hard iron into weak iron, and the next marks it as
 * disappearing. Damage plays no sound.
 */
package com.jalrinor.darkness_match.objects.grid.barriers;

import com.jalrinor.darkness_match.logic.game_logic.LevelSettings;
import com.jalrinor.darkness_match.objects.grid.GridObject;
import com.jalrinor.darkness_match.objects.grid.GridObjectLayer;
import com.jalrinor.darkness_match.objects.grid.GridObjectType;
import com.jalrinor.darkness_match.resources.textures.TextureCuts;
import com.jalrinor.darkness_match.resources.textures.TexturesGems;

public class Iron extends GridObject
{
 public static final int TYPE_WEAK   = 0;
 public static final int TYPE_HARD   = 1;

 private int _Type;

 public Iron(int Type)
 {
  super();
  SetGridObjectType(GridObjectType.TYPE_IRON);
  SetType(Type);
  InitParams(true,true,false,true,true,false,true,GridObjectLayer.ID_IRON);
  SetCrashedEffect(true,TextureCuts.IronCuts);
 }
 /**
  * Any value other than TYPE_WEAK gets the TexIronB texture, so a texture is always set. The
  * object is rescaled to GemSize after each swap.
  */
 private void SetType(int Type)
 {
  _Type = Type;
  SetTexture((Type == TYPE_WEAK) ? TexturesGems.TexIronA : TexturesGems.TexIronB);
  ScaleToSquareSize(LevelSettings.Get().GemSize);
 }
 /**
  * Hard iron takes two calls to disappear: the first goes through SetType to become weak, the
  * second sets _IsDisappearing.
  */
 public void Damage()
 {
  switch (_Type)
  {
   case TYPE_WEAK:
   {
    _IsDisappearing = true;
   }break;
   case TYPE_HARD:
   {
    SetType(TYPE_WEAK);
   }break;
  }
 }
}

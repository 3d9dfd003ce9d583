/*
 * A two-strength spider barrier drawn at 90% of gem size and flagged to move at the end of each
 * turn. Damage steps medium down to weak, then marks weak as disappearing, with no sound.
 */
package com.jalrinor.darkness_match.objects.grid.barriers;

import com.jalrinor.darkness_match.logic.game_logic.LevelSettings;
import com.jalrinor.darkness_match.objects.grid.GridObject;
import com.jalrinor.darkness_match.objects.grid.GridObjectLayer;
import com.jalrinor.darkness_match.objects.grid.GridObjectType;
import com.jalrinor.darkness_match.resources.textures.TexturesGems;

public class Spider extends GridObject
{
 public static final int TYPE_WEAK   = 0;
 public static final int TYPE_MEDIUM = 1;

 private int _Type;

 public Spider(int Type)
 {
  super();
  SetGridObjectType(GridObjectType.TYPE_SPIDER);
  SetType(Type);
  InitParams(false,false,false,true,true,false,false,GridObjectLayer.ID_SPIDER);
  _IsMoveOnEndOfTurn = true;
 }

 /**
  * The texture is chosen by comparing with TYPE_WEAK, so any other value shows TexSpiderB. The
  * size is 0.9 times GemSize, and the object is placed again at its grid cell after rescaling.
  */
 private void SetType(int Type)
 {
  _Type = Type;
  SetTexture((Type == TYPE_WEAK) ? TexturesGems.TexSpiderA : TexturesGems.TexSpiderB);
  ScaleToSquareSize(LevelSettings.Get().GemSize * 0.9f);
  PlaceAtGrid(_GridX, _GridY);
 }
 /**
  * A medium spider needs two calls: the first changes it to weak through SetType, the second sets
  * _IsDisappearing.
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
 }
}

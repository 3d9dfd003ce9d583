/*
 * A grid barrier with three strengths, each drawn with its own gem-sized texture. Each Damage call
 * lowers the strength by one step and swaps the texture to match. A block that is already weak is
 * marked as disappearing instead.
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

public class Block extends GridObject
{
 public static final  int TYPE_WEAK   = 0;
 public static final int TYPE_MEDIUM = 1;
 public static final int TYPE_HARD   = 2;

 /**
  * Current strength, one of the three TYPE constants; only Damage changes it after construction.
  */
 private int _Type;

 public Block(int Type)
 {
  super();
  _Type = Type;
  SetGridObjectType(GridObjectType.TYPE_BLOCK);

  SetTexture(GetTypeTexture(Type));
  ScaleToSquareSize(LevelSettings.Get().GemSize);
  InitParams(true,false,false,true,true,false,false,GridObjectLayer.ID_BLOCK);
  SetCrashedEffect(true,TextureCuts.BlockCuts);
 }

 /**
  * Returns null for any value other than the three TYPE constants, and the constructor passes its
  * argument straight through.
  */
 public static TextureRegion GetTypeTexture(int Type)
 {
  switch (Type)
  {
   case TYPE_WEAK:  return TexturesGems.TexBlockWeak;
   case TYPE_MEDIUM: return TexturesGems.TexBlockMedium;
   case TYPE_HARD: return TexturesGems.TexBlockHard;
  }
  return null;
 }
 /**
  * A hard block needs three calls: hard to medium, medium to weak, then weak sets _IsDisappearing.
  * The break sound plays on every call, including the last one.
  */
 public void Damage()
 {
  switch (_Type)
  {
   case TYPE_HARD:
   {
    _Type = TYPE_MEDIUM;
    SetTexture(GetTypeTexture(_Type));
   }break;
   case TYPE_MEDIUM:
   {
    _Type = TYPE_WEAK;
    SetTexture(GetTypeTexture(_Type));
   }break;
   case TYPE_WEAK:
   {
    _IsDisappearing = true;
   }break;
  }
  GameSound.PlaySound(GameSound.SoundBreak, 0.1f);
 }
}

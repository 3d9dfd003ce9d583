/*
 * A grid barrier drawn with the chain texture at gem size, which plays the chain sound each time
 * it is damaged.
 */
package com.jalrinor.darkness_match.objects.grid.barriers;

import com.jalrinor.darkness_match.logic.game_logic.LevelSettings;
import com.jalrinor.darkness_match.objects.grid.GridObject;
import com.jalrinor.darkness_match.objects.grid.GridObjectLayer;
import com.jalrinor.darkness_match.objects.grid.GridObjectType;
import com.jalrinor.darkness_match.resources.GameSound;
import com.jalrinor.darkness_match.resources.textures.TextureCuts;
import com.jalrinor.darkness_match.resources.textures.TexturesGems;

public class Chain extends GridObject
{
 public Chain()
 {
  super();
  SetTexture(TexturesGems.TexChain);
  SetGridObjectType(GridObjectType.TYPE_CHAIN);
  ScaleToSquareSize(LevelSettings.Get().GemSize);
  InitParams(false, false, true, true, false, false, false,GridObjectLayer.ID_CHAIN);
  SetCrashedEffect(true,TextureCuts.ChainCuts);
 }
 /**
  * The damage effect itself comes from GridObject's Damage; this override only adds the sound,
  * played after the base call returns.
  */
 public void Damage()
 {
  super.Damage();
  GameSound.PlaySound(GameSound.SoundChain);
 }
}

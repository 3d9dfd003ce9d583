/*
 * Turns an integer scene type from SceneType into a newly constructed scene. SceneManager calls it
 * only when a switch actually happens, so each switch runs the new scene's constructor and its
 * setup; the menu, for one, starts its music and builds its buttons there.
 */
package com.jalrinor.darkness_match.scenes;

import static com.jalrinor.darkness_match.scenes.SceneType.*;

import com.jalrinor.darkness_match.scenes.game.SceneGame;
import com.jalrinor.darkness_match.scenes.tutorials.SceneGameTutorialBarriers;
import com.jalrinor.darkness_match.scenes.tutorials.SceneGameTutorialBase;
import com.jalrinor.darkness_match.scenes.tutorials.SceneGameTutorialBlock;
import com.jalrinor.darkness_match.scenes.tutorials.SceneGameTutorialBonusCrash;
import com.jalrinor.darkness_match.scenes.tutorials.SceneGameTutorialChain;
import com.jalrinor.darkness_match.scenes.tutorials.SceneGameTutorialFallGem;
import com.jalrinor.darkness_match.scenes.tutorials.SceneGameTutorialIron;
import com.jalrinor.darkness_match.scenes.tutorials.SceneGameTutorialSpider;

public class SceneFactory
{
  /**
   * Returns a new instance on every call; no scene object is cached or reused.
   */
  static public Scene GetScene(int sceneType)
  {
    switch (sceneType)
    {
    case SCENE_GAME:
      return (new SceneGame());

    case SCENE_MENU:
      return (new SceneMenu());

    case SCENE_GAME_TUTORIAL_BASE:
      return (new SceneGameTutorialBase());

    case SCENE_GAME_TUTORIAL_BARRIERS:
      return (new SceneGameTutorialBarriers());

    case SCENE_GAME_TUTORIAL_CHAIN:
      return (new SceneGameTutorialChain());

    case SCENE_GAME_TUTORIAL_FALL_GEM:
      return (new SceneGameTutorialFallGem());

    case SCENE_GAME_TUTORIAL_BLOCK:
      return (new SceneGameTutorialBlock());

    case SCENE_GAME_TUTORIAL_BONUS_CRASH:
      return (new SceneGameTutorialBonusCrash());

    case SCENE_GAME_TUTORIAL_IRON:
      return (new SceneGameTutorialIron());

    case SCENE_GAME_TUTORIAL_SPIDER:
      return (new SceneGameTutorialSpider());
    }

    // Reached for SCENE_NULL or any unlisted value; Error is unchecked and is not an Exception, so
    // catch (Exception) blocks do not stop it.
    throw new Error("\u0421\u0446\u0435\u043d\u0430 \u043d\u0435 \u043d\u0430\u0439\u0434\u0435\u043d\u0430");
  }
}

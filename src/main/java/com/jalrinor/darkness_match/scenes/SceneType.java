/*
 * Integer ids for scenes, used by SceneFactory and SceneManager; values must stay distinct because
 * they serve as switch case labels.
 */
package com.jalrinor.darkness_match.scenes;

public class SceneType
{
  /**
   * Means no scene, or no pending switch in SceneManager; SceneFactory has no case for it and
   * throws.
   */
  public static final int SCENE_NULL                 = 0;
  public static final int SCENE_GAME                 = 1;
  public static final int SCENE_MENU                 = 2;
  public static final int SCENE_GAME_TUTORIAL_BASE   = 3;
  public static final int SCENE_GAME_TUTORIAL_BARRIERS = 4;
  public static final int SCENE_GAME_TUTORIAL_CHAIN  = 5;
  public static final int SCENE_GAME_TUTORIAL_FALL_GEM  = 6;
  public static final int SCENE_GAME_TUTORIAL_BLOCK  = 7;
  public static final int SCENE_GAME_TUTORIAL_BONUS_CRASH  = 8;
  public static final int SCENE_GAME_TUTORIAL_IRON  = 9;
  public static final int SCENE_GAME_TUTORIAL_SPIDER  = 10;
}

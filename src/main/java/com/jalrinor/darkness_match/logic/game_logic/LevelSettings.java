/*
 * Singleton that holds the current grid size and offset, the level number, the game mode and the
 * gem textures for the level. PreGameInitialize must run before GetGemTexture; until then the type
 * texture array is null and every lookup returns null. StartGame records the mode and, in story
 * mode, asks SceneManager to switch to a scene chosen from CurrentLevel. Dispose drops the
 * instance, so the next Get builds a fresh one with default fields.
 */
package com.jalrinor.darkness_match.logic.game_logic;

import com.jalrinor.darkness_match.logic.game_logic.tutorials.Tutorials;
import com.jalrinor.darkness_match.resources.textures.TexturesGems;
import com.jalrinor.darkness_match.scenes.SceneManager;
import com.jalrinor.darkness_match.scenes.SceneType;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;

public class LevelSettings {

    public static final int NUM_OF_GEM_TYPES = 5;

    private static LevelSettings _Instance;

    //Current grid settings
    public int GridWidth = 9;
    public int GridHeight = 9;
    public float GemSize;

    //Current grid offset
    public float OffsetX;
    public float OffsetY;

    public int CurrentLevel;
    public int CurrentGameType = GameType.GAME_TYPE_STORY;

    //Gem textures
    private TextureRegion[] _CurrentGemTextures = null; //All available gem textures
    private TextureRegion[] _CurrentGemTypeTextures = null; //Textures for current level types

    //History
    public int CountOfLosesInARow = 0;
    public boolean HasBoughtFlame = false;

    public static void Dispose(){
        _Instance = null;
    }

    //Singleton
    public static LevelSettings Get(){
        if(_Instance == null)
            _Instance = new LevelSettings();
        return _Instance;
    }

    public int GetGameType(){
        return CurrentGameType;
    }

    //Picks the scene id for the current story level
    private int GetStoryGameScene(){
        // Defaults to the plain game scene; the level numbers tested below are all distinct, so at
        // most one check overrides it. Level 7 switches only while its tutorial is still
        // incomplete.
        int s = SceneType.SCENE_GAME;

        if(CurrentLevel == 6)
            s = SceneType.SCENE_GAME_TUTORIAL_FALL_GEM;
        if(CurrentLevel == 7 && !Tutorials.CompletedTutorial(Tutorials.TUTORIAL_BONUS_CRASH))
            s = SceneType.SCENE_GAME_TUTORIAL_BONUS_CRASH;
        if(CurrentLevel == 4)
            s = SceneType.SCENE_GAME_TUTORIAL_BLOCK;
        if(CurrentLevel == 1)
            s = SceneType.SCENE_GAME_TUTORIAL_BARRIERS;
        if(CurrentLevel == 0)
            s = SceneType.SCENE_GAME_TUTORIAL_BASE;
        if(CurrentLevel == 11)
            s = SceneType.SCENE_GAME_TUTORIAL_CHAIN;
        if(CurrentLevel == 4433)
            s = SceneType.SCENE_GAME_TUTORIAL_IRON;
        if(CurrentLevel == 4450)
            s = SceneType.SCENE_GAME_TUTORIAL_SPIDER;

        return s;
    }

    public void StartGame(int gameType){
        CurrentGameType = gameType;

        if(gameType == GameType.GAME_TYPE_STORY){
            SceneManager.Get().SetScene(GetStoryGameScene());
        }
    }

    //Returns null if not enough textures
    public TextureRegion GetGemTexture(int gemId){
        // The catch covers both a gemId outside 0 to 4 and a call made before PreGameInitialize;
        // in either case it prints without a newline and returns null.
        try {
            return _CurrentGemTypeTextures[gemId];
        }
        catch (Exception e){
            System.out.print("Not enough gem textures!");
            return null;
        }
    }

    public void PreGameInitialize(){
        _CurrentGemTextures = TexturesGems.TexGemsClassic;
        // Requires at least NUM_OF_GEM_TYPES classic textures; with fewer, a draw on the emptied
        // index list throws.
        _CurrentGemTypeTextures = new TextureRegion[NUM_OF_GEM_TYPES];

        ArrayList<Integer> remainingIndices = new ArrayList<Integer>();
        for(int i = 0; i < TexturesGems.TexGemsClassic.length; i++)
        {
            remainingIndices.add(i);
        }

        //Randomly chose
        for(int i = 0; i < NUM_OF_GEM_TYPES; i++)
        {
            // floor(random * size) yields 0 to size-1. Removing the picked index means no texture
            // repeats; for example, with 8 textures a draw of 0.5 takes index 4, and the next draw
            // chooses from the remaining 7.
            int randIndex = (int) Math.floor(Math.random() * remainingIndices.size());
            _CurrentGemTypeTextures[i] = _CurrentGemTextures[remainingIndices.get(randIndex)];
            remainingIndices.remove(randIndex);
        }
    }

}

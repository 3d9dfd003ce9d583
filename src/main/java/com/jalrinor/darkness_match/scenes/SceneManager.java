/*
 * Singleton that owns the current scene and forwards update and draw to it, the window GUI and
 * sound. It switches scenes behind a full-screen fade overlay. A request made while a scene is
 * shown is stored as pending, and each Update raises the overlay until it is opaque. It then
 * builds the new scene and lets the overlay fade out again.
 */
package com.jalrinor.darkness_match.scenes;

import static com.jalrinor.darkness_match.scenes.SceneType.SCENE_NULL;

import com.jalrinor.darkness_match.logic.Globals;
import com.jalrinor.darkness_match.objects.DisplayObject;
import com.jalrinor.darkness_match.objects.gui.WindowGui;
import com.jalrinor.darkness_match.resources.GameSound;
import com.jalrinor.darkness_match.resources.textures.TextureInterface;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class SceneManager
{
  /**
   * Alpha change per unit of Globals.DeltaTime, so a full fade in or out needs DeltaTime summing
   * to 25.
   */
  private static final float ALPHA_SPEED = 0.04f;

  private static SceneManager _Instance;

  private Scene _CurrentScene;
  private int _PrevSceneType = SCENE_NULL;
  private int _NextSceneType = SCENE_NULL;
  private boolean _IsSceneChanged = false;
  private int _SceneType = SCENE_NULL;
  /**
   * While positive, holds the overlay fully opaque and blocks the fade-out; OnShowedInterstitial
   * sets it to 120.
   */
  private float _FadeTimer = 0;
  private DisplayObject _Fade = new DisplayObject();

  private SceneManager() {}

  static public void Dispose()
  {
    _Instance = null;
  }

  static public SceneManager Get()
  {
    if (_Instance == null)
      _Instance = new SceneManager();

    return _Instance;
  }

  private void UpdateSceneChanging()
  {
    if (_Fade != null)
    {
      if (_FadeTimer > 0)
      {
        _FadeTimer -= Globals.DeltaTime;
        if (_FadeTimer <= 0)
          _FadeTimer = 0;

        _Fade.SetAlpha(1);
      }
    }

    if (_NextSceneType == SCENE_NULL)
    {
      // Fade out only once the hold timer has run down.
      if ((_Fade.GetAlpha() > 0) && (_FadeTimer <= 0))
      {
        _Fade.SetAlpha( _Fade.GetAlpha() - Globals.DeltaTime*ALPHA_SPEED);
        if (_Fade.GetAlpha() <= 0)
          _Fade.SetAlpha(0);
      }
    }
    else
    {
      if (_Fade.GetAlpha() <= 1)
      {
        _Fade.SetAlpha( _Fade.GetAlpha() + Globals.DeltaTime*ALPHA_SPEED);
        if (_Fade.GetAlpha() >= 1)
        {
          // Called while _NextSceneType is set and the overlay is opaque, so SetScene takes the
          // immediate path and clears the pending type.
          SetScene(_NextSceneType);

          // Clamps overshoot, e.g. 0.98 + 0.04 = 1.02 becomes 1, so the fade-out starts from
          // exactly opaque.
          _Fade.SetAlpha(1);
        }
      }
    }

    if (_Fade != null)
    {
      // The texture is assigned lazily on the first update, and only while none is set.
      if (_Fade.GetTexture() == null)
      {
        _Fade.SetTexture(TextureInterface.TexFade);
        _Fade.SetSizeOfScreen();
      }
    }
  }

  public void Draw(SpriteBatch batch)
  {
    if (_CurrentScene != null)
    {
      _CurrentScene.Draw(batch);
    }

    WindowGui.Get().Draw(batch);

    // Drawn last so the overlay covers the scene and any windows; skipped when fully transparent.
    if (_Fade.GetAlpha() != 0)
      _Fade.Draw(batch);
  }

  public int  GetCurrentSceneType() { return _SceneType; }
  public int  GetPrevSceneType() { return _PrevSceneType; }
  /**
   * One-shot: returns true once per completed switch, then resets.
   */
  public boolean  IsSceneChanged() {
    if (_IsSceneChanged)
    {
      _IsSceneChanged = false;
      return true;
    }

    return false;
  }
  public void  OnConnectedDB() {

    if(_CurrentScene != null)
      _CurrentScene.OnConnectedDB();
  }
  public void OnShowedInterstitial()
  {
    _FadeTimer = 120;
  }
  /**
   * The first call, with no current scene, switches at once. Later calls only record the target
   * (a call during a fade replaces it), and UpdateSceneChanging calls back once the fade is opaque.
   */
  public void  SetScene(int sceneType) {
    // The immediate path needs a pending type with an opaque overlay, or no scene yet. It clears
    // the GUI windows and runs the old scene's OnDelete before building the new one.
    if (((_NextSceneType != SCENE_NULL) && (_Fade.GetAlpha() >= 1))
      || (_CurrentScene == null))
    {
      WindowGui.Get().Clear();

      _NextSceneType = SCENE_NULL;
      _PrevSceneType = _SceneType;
      _SceneType = sceneType;

      if(_CurrentScene != null)
        _CurrentScene.OnDelete();

      _CurrentScene = SceneFactory.GetScene(sceneType);
      _IsSceneChanged = true;
    }
    else
      _NextSceneType = sceneType;
  }
  public void  Update() {
    UpdateSceneChanging();

    WindowGui.Get().Update();
    GameSound.Update();

    if(_CurrentScene != null)
      _CurrentScene.Update();
  }
  /**
   * Hides the overlay at once; a pending switch still raises it again on the next update.
   */
  public void  UpdateFadeTexture() {
    _Fade.SetTexture(TextureInterface.TexFade);
    _Fade.SetSizeOfScreen();

    _Fade.SetAlpha(0);
  }
}

/*
 * A lazily created single instance that holds the game's overlay GUI: a list of windows, a list of
 * interface objects such as tooltips, an optional tutorial overlay, and a full-screen fade. Index
 * 0 of the window list is the active window; only that window is updated and it is drawn last,
 * with the fade just beneath it. Update must run once per frame to advance the fade, tutorial,
 * tooltips and windows in that order. Draw then renders the interface objects, the windows and the
 * tutorial from bottom to top.
 */
package com.jalrinor.darkness_match.objects.gui;

import com.jalrinor.darkness_match.logic.Globals;
import com.jalrinor.darkness_match.objects.DisplayObject;
import com.jalrinor.darkness_match.objects.gui.elements.labels.Tooltip;
import com.jalrinor.darkness_match.objects.gui.tutorials.TutorialOverlay;
import com.jalrinor.darkness_match.objects.gui.windows.Window;
import com.jalrinor.darkness_match.objects.gui.windows.WindowPause;
import com.jalrinor.darkness_match.resources.textures.TextureInterface;
import com.jalrinor.darkness_match.scenes.SceneManager;
import com.jalrinor.darkness_match.scenes.SceneType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.ArrayList;

public class WindowGui
{
 private Window                  _WindowPause;
 /**
  * Rises while any window is open and falls to 0 when none is. With DeltaTime 1 it goes 0, 0.04 …
  * 0.48, 0.52. The limit is checked before adding, so it can pass MAX_FADE_ALPHA by one step.
  */
 private float                   _FadeAlpha = 0.0f;
 private final float             FADE_ALPHA_INCREMENT = 0.04f;
 private final float             MAX_FADE_ALPHA = 0.5f;
 /**
  * Latched when the active window is removed and cleared by the first IsWindowDisappeared call
  * that reads it.
  */
 private boolean                 _IsWindowDisappeared = false;
 private TutorialOverlay         _Tutorial;

 private ArrayList<Window>        _WindowList;
 private ArrayList<DisplayObject> _InterfaceObjectsList;
 private DisplayObject            _Fade;

 private static WindowGui _Instance;
 /**
  * Drops the instance, so the next Get builds a fresh one with empty lists and zero fade.
  */
 public static void Dispose() { _Instance = null; }
 public static WindowGui Get()
 {
  if (_Instance == null) _Instance = new WindowGui();
  return _Instance;
 }

 private WindowGui()
 {
  _WindowList           = new ArrayList<Window>();
  _InterfaceObjectsList = new ArrayList<DisplayObject>();
  _Fade                 = new DisplayObject();
 }
 private void  UpdateFade()
 {
  if (_WindowList.isEmpty())
  {
   // Fading out: from 0.52 with DeltaTime 1 it takes 13 updates, and the clamp below stops it from
   // going negative.
   if (_FadeAlpha > 0) _FadeAlpha -= Globals.DeltaTime * FADE_ALPHA_INCREMENT;
   if (_FadeAlpha < 0) _FadeAlpha = 0;
  }
  else { if (_FadeAlpha < MAX_FADE_ALPHA) _FadeAlpha += Globals.DeltaTime * FADE_ALPHA_INCREMENT; }

  // The texture is assigned lazily on the first update. The size is reset every update so the fade
  // follows Globals.Width and Globals.Height.
  if (_Fade.GetTexture() == null) _Fade.SetTexture(TextureInterface.TexFade);
  _Fade.SetSize(Globals.Width, Globals.Height);
  _Fade.SetColor(0,0,0,_FadeAlpha);
 }
 private void  UpdateTooltips()
 {
  // Each object is updated, and any flagged for deletion gets OnDelete and is removed. The i--
  // keeps the element that shifts into slot i from being skipped.
  for (int i = 0; i< _InterfaceObjectsList.size(); i++)
  {
   _InterfaceObjectsList.get(i).Update();
   if (_InterfaceObjectsList.get(i).IsToDelete())
   {
    _InterfaceObjectsList.get(i).OnDelete();
    _InterfaceObjectsList.remove(i);
    i--;
   }
  }
 }
 private void UpdateTutorial()
 {
  if (_Tutorial != null)
  {
   _Tutorial.Update();
   // Once the tutorial ends it is deleted and dropped. OnBackPressed reads _Tutorial as null only
   // after this happens.
   if (_Tutorial.IsEnded())
   {
    _Tutorial.OnDelete();
    _Tutorial = null;
   }
  }
 }
 /**
  * Only the window at index 0 is updated; windows behind it wait until it is removed. Removing it
  * sets the disappearance flag and lets the next window become active.
  */
 private void  UpdateWindows()
 {
  if (_WindowList.isEmpty()) return;
  _WindowList.get(0).Update();

  if (_WindowList.size()>0 && _WindowList.get(0).IsToDelete())
  {
   _WindowList.get(0).OnDelete();
   _WindowList.remove(0);
   _IsWindowDisappeared = true;
  }
 }

 public void   AddInterfaceObject(DisplayObject NextObject) { _InterfaceObjectsList.add(NextObject); }
 public void   AddTooltip(BitmapFont Font, String Text, float X, float Y, float MoveY) { _InterfaceObjectsList.add(new Tooltip(Font, Text, X,Y,MoveY)); }
 /**
  * Puts the window in front, so it becomes the active window at once.
  */
 public void   AddWindow(Window Window) { _WindowList.add(0, Window); } 
 /**
  * Queues the window behind all others; it becomes active only after each window ahead of it is
  * removed.
  */
 public void   AddWindowLast(Window Window) { _WindowList.add(Window); }
 /**
  * Every window, interface object and the tutorial gets OnDelete before the lists are emptied.
  * _FadeAlpha is left as it is, so later updates fade it out.
  */
 public void   Clear()
 {
  for (int i = 0; i < _WindowList.size(); i++)          _WindowList.get(i).OnDelete();
  _WindowList.clear();
  for (int i = 0; i < _InterfaceObjectsList.size(); i++)_InterfaceObjectsList.get(i).OnDelete();
  _InterfaceObjectsList.clear();
  if (_Tutorial != null) _Tutorial.OnDelete();
  _Tutorial = null;
 }
 public void   Draw(SpriteBatch Batch)
 {
  if ( !_InterfaceObjectsList.isEmpty())
  for (int i = 0; i < _InterfaceObjectsList.size(); i++) _InterfaceObjectsList.get(i).Draw(Batch);

  // With no windows, the fade is still drawn while its alpha is above 0, so it can fade out
  // visibly.
  if (_WindowList.isEmpty())
  {
   if (_FadeAlpha>0)
    _Fade.Draw(Batch);
  }
  else
  for (int i = _WindowList.size()-1; i >= 0; i--)
  {
   // Windows are drawn from the back of the list to the front. The fade is drawn just before index
   // 0, so it darkens the interface objects and queued windows but not the active window. The
   // tutorial is drawn after everything else.
   if (i == 0) _Fade.Draw(Batch);
   _WindowList.get(i).Draw(Batch);
  }
  if (_Tutorial != null) _Tutorial.Draw(Batch);
 }
 public boolean IsEmpty() { return _WindowList.isEmpty(); }
 public boolean IsEmptyTooltips() { return _InterfaceObjectsList.size() == 0; }
 /**
  * Reads the flag once: it returns true a single time per window removal and resets the flag.
  */
 public boolean IsWindowDisappeared()
 {
  if (_IsWindowDisappeared) { _IsWindowDisappeared = false; return true; }
  return false;
 }
 public void   OnBackPressed()
 {
  switch (SceneManager.Get().GetCurrentSceneType())
  {
   // in-game scenes toggle the pause window, any other scene exits the app
   case SceneType.SCENE_GAME:
   case SceneType.SCENE_GAME_TUTORIAL_BASE:
   case SceneType.SCENE_GAME_TUTORIAL_BARRIERS:
   case SceneType.SCENE_GAME_TUTORIAL_CHAIN:
   case SceneType.SCENE_GAME_TUTORIAL_FALL_GEM:
   case SceneType.SCENE_GAME_TUTORIAL_BLOCK:
   case SceneType.SCENE_GAME_TUTORIAL_BONUS_CRASH:
   case SceneType.SCENE_GAME_TUTORIAL_IRON:
   case SceneType.SCENE_GAME_TUTORIAL_SPIDER:
   {
    // While a tutorial overlay is present, the back button does nothing in these scenes. Otherwise
    // a new pause window is pushed in front if none is held or the held one is already flagged for
    // deletion; if not, the held pause window is told to disappear and forgotten.
    if (_Tutorial == null)
    {
     if (_WindowPause == null || _WindowPause.IsToDelete())
      AddWindow(_WindowPause = new WindowPause());
     else
     {
      _WindowPause.Disappear();
      _WindowPause = null;
     }
    }
   }break;
   default:
   {
    Gdx.app.exit();
   }break;
  }
 }
 /**
  * NewTutorial must not be null, since OnFrameEntered is called on it immediately.
  */
 public void   SetTutorial(TutorialOverlay NewTutorial) { _Tutorial = NewTutorial; _Tutorial.OnFrameEntered(); }
 public void   Update()
 {
  UpdateFade();
  UpdateTutorial();
  UpdateTooltips();
  UpdateWindows();
 }
 /**
  * Resets the fade object's texture, screen size and alpha. _FadeAlpha is not touched.
  */
 public void   UpdateFadeTexture()
 {
  _Fade.SetTexture(TextureInterface.TexFade);
  _Fade.SetSizeOfScreen();
  _Fade.SetAlpha(0);
 }
}

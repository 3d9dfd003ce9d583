/*
 * Slices one texture into Cols by Rows equal regions, row by row, and moves a fractional frame
 * cursor by the frame speed on each Update. At the end of the frames, the cursor stops on the last
 * frame if ending is allowed, bounces back if ping-pong is set, and otherwise wraps to zero. Flips
 * change every region in place, and the stored flip flags let SetFlip act only on a change.
 */
package com.jalrinor.darkness_match.objects.animations;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;

public class Animation {
  private ArrayList<TextureRegion> _Frames;

  private Texture _Texture;
  private float _CurrentFrame;
  private float _FrameSpeed;
  private boolean _CanBeEnded = false;
  private boolean _IsEnded = false;
  private boolean _IsPingPong = false;
  private boolean _FlippedX = false;
  private boolean _FlippedY = false;
  private int _Cols;
  private int _Rows;

  public Animation(Texture Texture, int Cols, int Rows, float FrameSpeed) {
    _Cols = Cols;
    _Rows = Rows;
    _FrameSpeed = FrameSpeed;

    Initialize(Texture, _Cols, _Rows, _FrameSpeed);
  }

  private void Initialize(Texture Texture, int Cols, int Rows, float FrameSpeed) {
    _Texture = Texture;
    _Frames = new ArrayList<TextureRegion>();

    for (int j = 0; j < Rows; j++) {
      for (int i = 0; i < Cols; i++) {
        // Integer division sets the region size, so leftover pixels at the right or bottom edge
        // are never covered; for example, width 100 and Cols 3 give 33-pixel regions at 0, 33 and
        // 66.
        _Frames.add(new TextureRegion(Texture, Texture.getWidth() / Cols * i, Texture.getHeight() / Rows * j, Texture.getWidth() / Cols, Texture.getHeight() / Rows));
      }
    }

    _FrameSpeed = FrameSpeed;
  }
  
  /**
   * The flip toggles each region, so calling this twice with the same value would undo it; SetFlip
   * prevents that by comparing against the stored flag.
   */
  private void SetFlipX(boolean Value) {
    _FlippedX = Value;

    for (int i = 0; i < _Frames.size(); i++) {
      _Frames.get(i).flip(true, false);
    }
  }
  
  private void SetFlipY(boolean Value) {
    _FlippedY = Value;
    
    for (int i = 0; i < _Frames.size(); i++) {
      _Frames.get(i).flip(false, true);
    }
  }

  public TextureRegion GetCurrentFrame() {
    return _Frames.get(GetFrame());
  }

  public TextureRegion GetFirstFrame() {
    return _Frames.get(0);
  }

  /**
   * Flooring the cursor gives the index; a speed of 0.25 keeps each frame on screen for four
   * updates.
   */
  public int GetFrame() {
    return (int)Math.floor(_CurrentFrame);
  }

  public TextureRegion GetMiddleFrame() {
    return _Frames.get((int)Math.floor(_Frames.size() / 2));
  }

  public Texture GetTexture() {
    return _Texture;
  }

  public boolean IsEnded() {
    return _IsEnded;
  }

  /**
   * Count is clamped so removal stops at the end of the list. Each removal at the same index
   * shifts the following frames down.
   */
  public void RemoveFrames(int StartIndex, int Count) {
    if (StartIndex + Count > _Frames.size()) {
      Count = _Frames.size() - StartIndex;
    }  

    for (int i = 0; i < Count; i++) {
      _Frames.remove(StartIndex);
    }
  }

  public void RemoveLastFrames(int Count) {
    for (int i = 0; i < Count; i++) {
      _Frames.remove(_Frames.size() - 1);
    }
  }

  public void SetCanBeEndedState(boolean Value) {
    _CanBeEnded = Value;
  }
  
  public void SetFlip(boolean X, boolean Y) {
    if (_FlippedX != X) {
      SetFlipX(X);
    }
    
    if (_FlippedY != Y) {
      SetFlipY(Y);
    }
  }

  public void SetFrame(int Frame) {
    _CurrentFrame = Frame;

    // The ended flag is cleared only when the new frame comes before the last one.
    if (_CurrentFrame < _Frames.size() - 1) {
      _IsEnded = false;
    }
  }

  public void SetFrameSpeed(float FrameSpeed) {
    _FrameSpeed = FrameSpeed;
  }

  public void SetPingPong() {
    _IsPingPong = true;
  }

  /**
   * With 4 frames, speed 0.5 and the cursor at 3.5, the cursor reaches 4.0. If ending is allowed
   * it stays on 3 and is marked ended, because that check wins over ping-pong. With ping-pong it
   * sits on 3 and the speed turns negative. Otherwise it wraps to 0.
   */
  public void Update() {
    _CurrentFrame += _FrameSpeed;

    if (_CurrentFrame >= _Frames.size()) {
      if (_CanBeEnded) {
        _CurrentFrame = _Frames.size() - 1;
        _IsEnded = true;
      } else {
        if (_IsPingPong) {
          _CurrentFrame = _Frames.size() - 1;

          if (_FrameSpeed > 0) {
            _FrameSpeed = -_FrameSpeed;
          }
        } else {
          _CurrentFrame = 0;
        }
      }
    }

    // A backward ping-pong pass that reaches 0 turns the speed positive again, so the animation
    // runs forward.
    if (_IsPingPong && _FrameSpeed < 0 && _CurrentFrame <= 0) {
      _CurrentFrame = 0;
      _FrameSpeed = -_FrameSpeed;
    }
  }
}

/*
 * Keeps a display object's rectangle, truncated to whole numbers, and widens it outward with
 * margins so that it can enclose other bounds. Position follows the parent object on every call to
 * GetX and GetY, while the base width and height are fixed at construction. Each margin starts at
 * zero and only grows, so the widened size never shrinks. The getters give the widened box, a Y
 * flipped against Globals.Height for drawing, and an origin at the centre of the unwidened box.
 */
package com.jalrinor.darkness_match.objects;

import com.jalrinor.darkness_match.logic.Globals;

public class DisplayObjectBufferBounds {
  private DisplayObject _ParentObject;
  private int _X;
  private int _Y;
  private int _RightX;
  private int _BottomY;
  private float _W;
  private float _H;
  private float _OffsetLeftX;
  private float _OffsetRightX;
  private float _OffsetTopY;
  private float _OffsetBottomY;

  /**
   * The casts truncate toward zero before the size is taken; for example, x 1.7 and rightX 10.2
   * give _X 1, _RightX 10 and _W 9.
   */
  public DisplayObjectBufferBounds(DisplayObject display, float x, float y, float rightX, float bottomY) {
    _ParentObject = display;
    _X = (int)x;
    _Y = (int)y;
    _RightX = (int)rightX;
    _BottomY = (int)bottomY;
    _W = _RightX - _X;
    _H = _BottomY - _Y;
  }

  public void Print() {
    System.out.println("PRINT " + this);
    System.out.println(_X + " " + _Y + " " + _W + " " + _H);
    System.out.println(_OffsetLeftX + " " + _OffsetRightX + " " + _OffsetTopY + " " + _OffsetBottomY);
    System.out.println(GetDrawX() + " " + GetDrawY() + " " + GetW() + " " + GetH());
  }

  /**
   * The other box's X and Y are its parent's live position minus its own margins. They are
   * compared with this box's construction-time _X and _Y, not with the parent's current position.
   */
  public void CheckExtraBounds(DisplayObjectBufferBounds b) {
    CheckExtraBounds(b.GetX(), b.GetY(), b.GetX() + b.GetW(), b.GetY() + b.GetH());
  }

  /**
   * A margin is raised only when the other edge sticks out further than it already does, so a box
   * lying inside leaves every margin unchanged. For example, _X 10 and x 4 give a left margin of
   * 6.
   */
  private void CheckExtraBounds(float x, float y, float rightX, float bottomY) {
    if (_X - x > _OffsetLeftX) {
      _OffsetLeftX = _X - x;
    }

    if (rightX - _RightX > _OffsetRightX) {
      _OffsetRightX = rightX - _RightX;
    }

    if (_Y - y > _OffsetTopY) {
      _OffsetTopY = _Y - y;
    }

    if (bottomY - _BottomY > _OffsetBottomY) {
      _OffsetBottomY = bottomY - _BottomY;
    }
  }

  public float GetDrawX() {
    return GetX();
  }

  /**
   * Changes a top-down Y to a bottom-up one by measuring from the lower edge; for example, Height
   * 720, Y 100 and H 50 give 570.
   */
  public float GetDrawY() {
    return Globals.Height - (GetY() + GetH());
  }

  public float GetH() {
    return _H + _OffsetBottomY + _OffsetTopY;
  }

  public float GetOriginX() {
    return GetOriginXCoef() * GetW();
  }

  /**
   * Gives the centre of the unwidened box as a fraction of the widened width; for example, left
   * margin 6, _W 10 and right margin 0 give (6+5)/16.
   */
  public float GetOriginXCoef() {
    return (_OffsetLeftX + _W / 2) / GetW();
  }

  public float GetOriginY() {
    return GetOriginYCoef() * GetH();
  }

  public float GetOriginYCoef() {
    // Measured from the drawn bottom, as the flipped draw Y is.
    return (_OffsetBottomY + _H / 2) / GetH();
  }

  public float GetW() {
    return _W + _OffsetRightX + _OffsetLeftX;
  }

  public float GetX() {
    return _ParentObject.GetX() - _OffsetLeftX;
  }

  public float GetY() {
    return _ParentObject.GetY() - _OffsetTopY;
  }
}

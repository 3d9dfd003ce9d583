/*
 * Shows the current frame of its Animation as its texture and advances that animation on each
 * Update. SetAnimation must run before Update or SetFrame.
 */
package com.jalrinor.darkness_match.objects.animations;

import com.jalrinor.darkness_match.objects.DisplayObject;

public class AnimatedObject extends DisplayObject {
  private Animation _Animation;

  public void SetAnimation(Animation Animation) {
    _Animation = Animation;
    SetTexture(_Animation.GetCurrentFrame());
  }

  public void SetFrame(int Frame) {
    _Animation.SetFrame(Frame);
  }

  @Override
  public void Update() {
    super.Update();

    _Animation.Update();

    SetTexture(_Animation.GetCurrentFrame());
  }
}

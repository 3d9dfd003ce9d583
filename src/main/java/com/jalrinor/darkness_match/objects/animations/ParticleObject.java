/*
 * Wraps a pooled particle effect that is scaled and started at construction, drawn at the object's
 * centre, and advanced on each Update. The effect goes back to its pool once it finishes or once
 * the object is marked for deletion. Setting the field to null afterwards means it is freed at
 * most once.
 */
package com.jalrinor.darkness_match.objects.animations;

import com.jalrinor.darkness_match.logic.Globals;
import com.jalrinor.darkness_match.objects.DisplayObject;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class ParticleObject extends DisplayObject {
  private ParticleEffectPool.PooledEffect _ParticleEffect;

  public ParticleObject(ParticleEffectPool.PooledEffect effect, float sizeCoef) {
    _ParticleEffect = effect;
    // The scale is relative to a 1280-wide screen; for example, width 1920 and sizeCoef 1 give
    // 1.5.
    _ParticleEffect.scaleEffect(Globals.Width / 1280.0f * sizeCoef);
    _ParticleEffect.start();
  }

  @Override
  public void DrawObject(SpriteBatch batch) {
    super.DrawObject(batch);

    if (_ParticleEffect != null) {
      // particle coordinates have a bottom-up Y axis
      _ParticleEffect.setPosition(GetCenterX(), Globals.Height - GetCenterY());
      _ParticleEffect.draw(batch);
    }
  }

  @Override
  public void Update() {
    super.Update();

    if (_ParticleEffect != null) {
      _ParticleEffect.update(Globals.DeltaTime * 0.016666668f);

      if (_ParticleEffect.isComplete()) {
        _ParticleEffect.free();
        _ParticleEffect = null;
        SetToDelete();
      }
    }

    // This covers deletion requested by other code while the effect is still running, so the
    // pooled effect is still returned.
    if (IsToDelete() && _ParticleEffect != null) {
      _ParticleEffect.free();
      _ParticleEffect = null;
    }
  }

}

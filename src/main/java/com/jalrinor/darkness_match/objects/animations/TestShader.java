/*
 * Draws the background texture once into a screen-sized frame buffer at construction, then shows
 * that buffer's colour texture at half the parent's size. Each Update moves the object one unit on
 * both axes, and the buffer is disposed in OnDelete.
 */
package com.jalrinor.darkness_match.objects.animations;

import com.jalrinor.darkness_match.logic.Globals;
import com.jalrinor.darkness_match.objects.DisplayObject;
import com.jalrinor.darkness_match.resources.textures.Textures;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;

public class TestShader extends DisplayObject {

  private FrameBuffer _Fbo;

  public TestShader() {
    _Fbo = new FrameBuffer(Pixmap.Format.RGBA8888, Globals.Width, Globals.Height, false);

    SetSize(GetParentWidth() / 2.0f, GetParentHeight() / 2.0f);
    // This batch serves only the one render into the buffer and is disposed right after it.
    SpriteBatch batch = new SpriteBatch();

    // The buffer must be bound before the batch begins, and the batch must end before the buffer
    // ends, so the drawing is flushed into the buffer.
    _Fbo.begin();
    batch.begin();
    batch.draw(Textures.TexBackground, 0, 0, Globals.Width, Globals.Height);
    batch.end();
    _Fbo.end();
    batch.dispose();

    // The region starts at 0,0 and covers the whole buffer.
    TextureRegion texture = new TextureRegion(_Fbo.getColorBufferTexture(), Globals.Width, Globals.Height);
    // frame buffer content is stored upside down
    texture.flip(false, true);

    SetTexture(texture);
  }

  @Override
  public void OnDelete() {
    super.OnDelete();
    // The buffer holds the texture this object shows, so it is released with the object.
    _Fbo.dispose();
  }

  @Override
  public void Update() {
    super.Update();

    Move(1, 1);
  }
}

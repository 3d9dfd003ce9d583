/*
 * Base for screens: sized to its parent on construction, with OnConnectedDB as an empty
 * overridable hook.
 */
package com.jalrinor.darkness_match.scenes;

import com.jalrinor.darkness_match.objects.DisplayObject;

abstract public class Scene extends DisplayObject
{
  public Scene()
  {
    super();

    SetSizeOfParent();
  }

  public void OnConnectedDB() {}
}

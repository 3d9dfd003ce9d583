/*
 * Provides a single lightning beam with a shader effect, sized from the level's gem grid, for the
 * lightning effects to stack.
 */
package com.jalrinor.darkness_match.objects.gui.elements.decorate;

import com.jalrinor.darkness_match.logic.game_logic.LevelSettings;
import com.jalrinor.darkness_match.objects.DisplayObject;
import com.jalrinor.darkness_match.objects.shader_effects.ShaderEffectLightning;
import com.jalrinor.darkness_match.resources.textures.TextureInterface;

public class Light extends DisplayObject
{
    /**
     * A horizontal beam is GridWidth gems wide and one gem tall. A vertical beam is one gem wide
     * and GridHeight gems tall, using the matching texture.
     */
    public Light(boolean isHorizontal)
    {
        SetTexture(isHorizontal? TextureInterface.TexHorizontalLightning : TextureInterface.TexVerticalLightning);
        SetShaderEffect(new ShaderEffectLightning(isHorizontal));

        SetSize(LevelSettings.Get().GemSize*(isHorizontal? LevelSettings.Get().GridWidth : 1), LevelSettings.Get().GemSize*(!isHorizontal? LevelSettings.Get().GridHeight : 1));
    }

    /**
     * A horizontal beam of any length and one gem thick. Callers rotate it to draw a line between
     * two points.
     */
    public Light(float size)
    {
        SetTexture(TextureInterface.TexHorizontalLightning);
        SetShaderEffect(new ShaderEffectLightning(true));
        SetSize(size, LevelSettings.Get().GemSize*1);
    }
}

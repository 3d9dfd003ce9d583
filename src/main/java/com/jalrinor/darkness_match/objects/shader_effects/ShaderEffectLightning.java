/*
 * Animates a horizontal or vertical lightning shader using random parameters chosen once per
 * instance. UpdateShader advances the phase by speed times DeltaTime and wraps it below 2π. It
 * binds the displacement texture on unit 1, leaves unit 0 active, and sets the uniforms.
 */
package com.jalrinor.darkness_match.objects.shader_effects;

import com.jalrinor.darkness_match.logic.Globals;
import com.jalrinor.darkness_match.resources.Shaders;
import com.jalrinor.darkness_match.resources.textures.Textures;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;

public class ShaderEffectLightning extends ShaderEffect
{
	private float _RandomCoef;
	private float _PartSize;
	private float _Dt;
	private float _Speed;
	
	
	public ShaderEffectLightning(boolean isHorizontal)
	{
		SetShader(isHorizontal ? Shaders.ShaderHorizontalLightning : Shaders.ShaderVerticalLightning);
		
		_RandomCoef = (float)Math.random();
		// Speed falls in [0.015, 0.03) and part size in [0.05, 0.15).
		_Speed = (float)Math.random() * 0.015f + 0.015f;
		_PartSize = (float)Math.random() * 0.1f + 0.05f;
	}
	
	
	@Override
	public void UpdateShader()
	{
		_Dt += _Speed * Globals.DeltaTime;
		
		if (_Dt >= Math.PI * 2)
		{
			_Dt -= Math.PI * 2;
		}
		
		Gdx.gl.glActiveTexture(GL20.GL_TEXTURE1);
		Textures.TexDisplacement.bind();
		Gdx.gl.glActiveTexture(GL20.GL_TEXTURE0);
		
		Put("u_dt", _Dt);
		Put("u_random", _RandomCoef);
		Put("u_part_size", _PartSize);
		
		Puti("u_texture_disp", 1);
	}
}

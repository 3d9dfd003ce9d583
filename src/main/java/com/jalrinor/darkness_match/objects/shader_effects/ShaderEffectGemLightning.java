/*
 * Animates the gem lightning shader. Each UpdateShader binds the displacement texture on unit 1
 * and makes unit 0 active again. It then advances a phase by a fixed step per call, wraps the
 * phase below 2π, and passes the phase and the texture unit to the shader.
 */
package com.jalrinor.darkness_match.objects.shader_effects;

import com.jalrinor.darkness_match.resources.Shaders;
import com.jalrinor.darkness_match.resources.textures.Textures;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;

public class ShaderEffectGemLightning extends ShaderEffect
{
	private float _Dt;
	private float _Speed;
	
	
	public ShaderEffectGemLightning(float speed)
	{
		SetShader(Shaders.ShaderGemLightning);
		
		this._Speed = speed;
	}
	
	
	@Override
	public void UpdateShader()
	{
		Gdx.gl.glActiveTexture(GL20.GL_TEXTURE1);
		Textures.TexDisplacement.bind();
		Gdx.gl.glActiveTexture(GL20.GL_TEXTURE0);
		
		_Dt += _Speed;
		
		if (_Dt >= Math.PI * 2)
		{
			_Dt -= Math.PI * 2;
		}
		
		Put("u_dt", _Dt);
		Puti("u_texture_disp", 1);
	}
}

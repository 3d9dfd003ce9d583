/*
 * Base class for shader effects. A subclass stores its shader with SetShader, and UpdateShader
 * writes uniforms by name through Put and Puti. SetShader must come first, because _Shader starts
 * as null.
 */
package com.jalrinor.darkness_match.objects.shader_effects;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;

public abstract class ShaderEffect
{
	private ShaderProgram _Shader = null;
	
	
	public ShaderProgram GetShader()
	{
		return _Shader;
	}
	
	
	abstract public void UpdateShader();
	
	
	protected void Put(String name, float value)
	{
		_Shader.setUniformf(_Shader.getUniformLocation(name), value);
	}
	
	
	protected void Puti(String name, int value)
	{
		_Shader.setUniformi(_Shader.getUniformLocation(name), value);
	}
	
	
	protected void SetShader(ShaderProgram shader)
	{
		this._Shader = shader;
	}
}

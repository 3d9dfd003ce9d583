package com.jalrinor.darkness_match.objects.shader_effects;

import com.jalrinor.darkness_match.logic.Globals;
import com.jalrinor.darkness_match.resources.Shaders;

/**
 * Repeating horizontal light sweep over a gem, with a pause of the delay offset before and after
 * each pass.
 */
public class ShaderEffectGemHorizontalLight extends ShaderEffect
{
	private float _DelayOffset = 0.75f;
	/**
	 * Starting below zero gives the idle delay before the first sweep; example: offset 0.75 starts
	 * at -0.75. The constructor sets it again from the offset it is given.
	 */
	private float _Dt = -_DelayOffset;
	private float _DtSpeed = 0.02f;
	private boolean _IsEnding = false;
	private float _LightDistance;
	
	
	public ShaderEffectGemHorizontalLight(float lightDistance, float dtSpeed, float delayOffset)
	{
		SetShader(Shaders.ShaderHorizontalLight);
		
		this._LightDistance = lightDistance;
		this._DtSpeed = dtSpeed;
		this._DelayOffset = delayOffset;
		this._Dt = -delayOffset;
	}
	
	
	public void SetEnding(boolean isEnding)
	{
		this._IsEnding = isEnding;
	}
	
	
	@Override
	public void UpdateShader()
	{
		// Advance scales with frame time, so the sweep speed is frame-rate independent.
		_Dt += _DtSpeed * Globals.DeltaTime;
		
		if (_Dt >= 1.0f + _DelayOffset)
		{
			if (!_IsEnding)
			{
				// Looping restarts at minus the offset, so each cycle spans 1 + 2 × offset; with
				// 0.75 that is 2.5 units.
				_Dt = -_DelayOffset;
			}
			else
			{
				// When ending, the value is held at the end so the sweep stays finished.
				_Dt = 1.0f + _DelayOffset;
			}
		}
		
		Put("u_dt", _Dt);
		
		Put("u_light_distance", _LightDistance);
	}
}

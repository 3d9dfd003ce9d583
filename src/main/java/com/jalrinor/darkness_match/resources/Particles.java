/*
 * Loads the gem and splash particle effects from internal files and hands out pooled copies of
 * them. LoadParticles does one step per call, so the caller repeats it until it returns true. The
 * Get methods need the pools to be built first, and Dispose frees the template effects and drops
 * the pools.
 */
package com.jalrinor.darkness_match.resources;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;

public class Particles
{
	private static ParticleEffectPool PoolGem;
	private static ParticleEffectPool PoolSplash;

	private static ParticleEffect ParticleEffectGem;
	private static ParticleEffect ParticleEffectSplash;


	public static void Dispose()
	{
		try
		{
			// If disposing the gem effect fails, the splash effect is not disposed, but the fields
			// below are cleared either way.
			ParticleEffectGem.dispose();
			ParticleEffectSplash.dispose();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		ParticleEffectGem = null;
		ParticleEffectSplash = null;

		PoolGem = null;
		PoolSplash = null;
	}


	public static ParticleEffectPool.PooledEffect GetGemParticleEffect()
	{
		return PoolGem.obtain();
	}


	public static ParticleEffectPool.PooledEffect GetSplashParticleEffect()
	{
		return PoolSplash.obtain();
	}


	// Loads one step per call; returns true once everything is loaded
	public static boolean LoadParticles()
	{
		if (ParticleEffectGem == null)
		{
			ParticleEffectGem = new ParticleEffect();
			ParticleEffectGem.load(Gdx.files.internal("particles/Gem.pt"), Gdx.files.internal("particles/"));

			return false;
		}

		if (ParticleEffectSplash == null)
		{
			ParticleEffectSplash = new ParticleEffect();
			ParticleEffectSplash.load(Gdx.files.internal("particles/Splash.pt"), Gdx.files.internal("particles/"));

			return false;
		}

		if (PoolGem == null)
		{
			// Both pools are built in the same step, so checking PoolGem alone marks that step
			// done. Each pool has an initial capacity of 10 and keeps at most 100 free effects.
			PoolGem = new ParticleEffectPool(ParticleEffectGem, 10, 100);
			PoolSplash = new ParticleEffectPool(ParticleEffectSplash, 10, 100);

			return false;
		}

		return true;
	}
}

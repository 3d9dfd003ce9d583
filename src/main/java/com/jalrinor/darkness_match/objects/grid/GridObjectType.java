/*
 * Integer codes for the kinds of grid object, with FIRST_BARRIER and LAST_BARRIER bounding codes 2
 * to 7, plus a lookup from a code to a representative texture.
 */
package com.jalrinor.darkness_match.objects.grid;

import com.jalrinor.darkness_match.objects.grid.barriers.Block;
import com.jalrinor.darkness_match.objects.grid.barriers.Ice;
import com.jalrinor.darkness_match.resources.textures.TextureInterface;
import com.jalrinor.darkness_match.resources.textures.TexturesGems;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class GridObjectType {
	
	public static final int TYPE_GEM = 1;
	/**
	 * Equals TYPE_ICE, so a range check from here to LAST_BARRIER covers every code from ice to
	 * iron, TYPE_FALL_GEM included, and leaves TYPE_GEM out.
	 */
	public static final int FIRST_BARRIER = 2;
	
	public static final int TYPE_ICE = 2;
	public static final int TYPE_CHAIN = 3;
	public static final int TYPE_FALL_GEM = 4;
	public static final int TYPE_BLOCK = 5;
	public static final int TYPE_SPIDER = 6;
	public static final int TYPE_IRON = 7;
	
	public static final int LAST_BARRIER = TYPE_IRON;

	public static TextureRegion GetTypeTexture(int objectType) {
		// Codes with no case, TYPE_GEM among them, keep this TexFade default; ice and block show
		// their medium and weak variants.
		TextureRegion result = TextureInterface.TexFade;
		
		switch (objectType) {
		case TYPE_ICE: result = Ice.GetTypeTexture(Ice.TYPE_MEDIUM); break;
		case TYPE_BLOCK: result = Block.GetTypeTexture(Block.TYPE_WEAK); break;
		case TYPE_CHAIN: result = TexturesGems.TexChain; break;
		case TYPE_SPIDER: result = TexturesGems.TexSpiderA; break;
		case TYPE_IRON: result = TexturesGems.TexIronA; break;
		case TYPE_FALL_GEM: result = TexturesGems.TexFallGem; break;
		}
		
		return result;
	}
}

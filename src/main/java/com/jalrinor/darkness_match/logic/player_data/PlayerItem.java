package com.jalrinor.darkness_match.logic.player_data;

import com.jalrinor.darkness_match.logic.game_logic.Economics;
import com.jalrinor.darkness_match.resources.Vocab;
import com.jalrinor.darkness_match.resources.textures.TextureInterface;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

///////////////////////////////////////////////////////////////////////////////////////////////////
// PlayerItem description:
// texture, cost and texts of the player's items, by item id:
// 0 - coins, 1 - hammer (crash), 2 - swap, 3 - bomb (splash)
// values are read at call time, since textures and the language are set up at startup
///////////////////////////////////////////////////////////////////////////////////////////////////
public class PlayerItem
{
	/**
	 * Callers pass these ids as plain ints. Renumbering them changes which item every passed id
	 * means.
	 */
	private static final int ITEM_COINS = 0;
	private static final int ITEM_CRASH = 1;
	private static final int ITEM_SWAP = 2;
	private static final int ITEM_SPLASH = 3;

	/////////////////////////////////////////////////////////////////////////////////////////////
	// Never null: an unknown id gets the coin texture
	public static TextureRegion GetItemTexture(int id)
	{
		// ITEM_COINS has no case of its own; it takes the fallback below along with unknown ids.
		switch (id)
		{
			case ITEM_CRASH:
			{
				return TextureInterface.TexBonusCrash;
			}

			case ITEM_SWAP:
			{
				return TextureInterface.TexBonusSwap;
			}

			case ITEM_SPLASH:
			{
				return TextureInterface.TexBonusSplash;
			}
		}

		// The coin texture doubles as the fallback, so a wrong id shows coins instead of failing.
		return TextureInterface.TexCoin;
	}

	/////////////////////////////////////////////////////////////////////////////////////////////
	// Cost in coins; coins themselves and unknown ids cost nothing
	public static int GetItemCost(int id)
	{
		switch (id)
		{
			case ITEM_CRASH:
			{
				return Economics.COST_BONUS_CRASH;
			}

			case ITEM_SWAP:
			{
				return Economics.COST_BONUS_SWAP;
			}

			case ITEM_SPLASH:
			{
				return Economics.COST_BONUS_SPLASH;
			}
		}

		// A wrong id is charged nothing rather than raising an error.
		return 0;
	}

	/////////////////////////////////////////////////////////////////////////////////////////////
	// Shop description of the item
	public static String GetItemDescription(int id)
	{
		// Vocab.Lang must be a valid index into every text array used here.
		switch (id)
		{
			case ITEM_CRASH:
			{
				return Vocab.TextBonusCrashDescription[Vocab.Lang];
			}

			case ITEM_SWAP:
			{
				return Vocab.TextBonusSwapDescription[Vocab.Lang];
			}

			case ITEM_SPLASH:
			{
				return Vocab.TextBonusSplashDescription[Vocab.Lang];
			}
		}

		// Coins and unknown ids get an empty text, never null, so callers can show the result as
		// is.
		return "";
	}

	/////////////////////////////////////////////////////////////////////////////////////////////
	// Hint shown while the item is armed in a game
	public static String GetItemUseDescription(int id)
	{
		switch (id)
		{
			case ITEM_CRASH:
			{
				return Vocab.TextBonusCrashUseDescription[Vocab.Lang];
			}

			case ITEM_SWAP:
			{
				return Vocab.TextBonusSwapUseDescription[Vocab.Lang];
			}

			case ITEM_SPLASH:
			{
				return Vocab.TextBonusSplashUseDescription[Vocab.Lang];
			}
		}

		// Same empty, non-null fallback as GetItemDescription.
		return "";
	}

	/////////////////////////////////////////////////////////////////////////////////////////////
}

package com.jalrinor.darkness_match.logic.levels.logic;

import com.jalrinor.darkness_match.logic.game_logic.GameType;
import com.jalrinor.darkness_match.logic.game_logic.LevelSettings;
import com.jalrinor.darkness_match.logic.grid_objects.BarrierId;
import com.jalrinor.darkness_match.logic.levels.LevelDataParam;

/*
	Adaptive difficult by player
	calculations & generator
 */

public class AdaptiveDifficult
{
	//Settings
	public static final float TURNS_PER_DIFFICULT_COEF = 0.01f;
	/**
	 * Difficulty exponent below 1 makes turns grow slower than the raw turn estimate.
	 */
	public static final float TURNS_COEF_EXP = 0.8f;
	public static final float FIRST_DAY_DIFFICULT_COEF = 1.f;
	
	//Adaptive difficult constants
	public static final int START_DIFFICULT = 8;	//base turns count
	public static final int LEVEL_CURVE_COUNT = 7;	//level curve count
	public static final int MIN_TURNS = 12;
	public static final int MAX_TURNS = 38;
	public static final int DEFAULT_SCORE_FOR_TURN = 2000;
	
	private static AdaptiveDifficult _Instance;
	
	//Calculate and return turns count of current level with applied adaptive difficult
	public int CalculateTurns(String data)
	{
		//Calculate turns
		int turnsWithoutEffects = 0;
		// Data is alternating key:value pairs; an odd trailing token is ignored by the length/2
		// loop.
		String[] params = data.split(":");
		
		for (int i = 0; i < params.length/2; i++)
		{
			String paramType = params[i*2];
			
			switch (paramType)
			{
				//Base turns calculation: scores
				case LevelDataParam.SCORE:
					// Throws NumberFormatException if the score value is not an integer.
					int value = Integer.parseInt(params[i*2 + 1]);
					// Integer division, e.g. a 9000 score gives 4 turns.
					int count = value / DEFAULT_SCORE_FOR_TURN;
					turnsWithoutEffects += count;
					break;
				
				//Turns per barriers
				case LevelDataParam.BARRIERS:
					String barriersData = params[i*2 + 1];
					turnsWithoutEffects += CalculateTurnsPerBarriers(barriersData);
					break;
			}
		}
		
		//Calculate difficult by turns
		int difficult = (int)(Math.pow(turnsWithoutEffects, 
				//Make difficult adaptive aggression higher slower
				LevelSettings.Get().CurrentLevel > 100 ? 0.72f-(LevelSettings.Get().CurrentLevel%LEVEL_CURVE_COUNT)*0.015f : 0.72f)
				);
			
		// Example: 20 raw turns at level 50 give 20^0.72, about 8, so 8 + 8 = 16 before clamping.
		int turns = START_DIFFICULT + difficult;
		
		
		//Extra turns for early levels of game type 0 (replace the base turns)
		if (LevelSettings.Get().CurrentGameType == GameType.GAME_TYPE_STORY && LevelSettings.Get().CurrentLevel < 10){
			// Only game type 0 below level 30 gets these bases, and they replace START_DIFFICULT
			// rather than add to it.
			turns = difficult + 16;
			
		}else if (LevelSettings.Get().CurrentGameType == GameType.GAME_TYPE_STORY && LevelSettings.Get().CurrentLevel < 20){
			turns = difficult + 14;
			
		}else if (LevelSettings.Get().CurrentGameType == GameType.GAME_TYPE_STORY && LevelSettings.Get().CurrentLevel < 30){
			turns = difficult + 12;
		}
		
		
		// Every result ends in the range 12 to 38.
		return NearestTurnsFit(turns);
	}
	
	//Calculate turns count for barriers
	private int CalculateTurnsPerBarriers(String barriersData)
	{
		int result = 0;
		//Foreach cell - take in consideration barrier type, which affect on exact cell
		for (int y = 0; y < LevelSettings.Get().GridHeight; y++){
			for (int x = 0; x < LevelSettings.Get().GridWidth; x++)
			{
				// The barrier string is read row by row; it must hold at least
				// GridWidth*GridHeight chars or charAt throws.
				char barrierType = barriersData.charAt(y*LevelSettings.Get().GridWidth + x);
				switch (barrierType)
				{
					//One turn per cell
					case BarrierId.IRON_A:
					case BarrierId.SPIDER_A:
					case BarrierId.ICE_WEAK:
					case BarrierId.CHAIN:
					case BarrierId.BLOCK_WEAK:
						result += 1;
						break;
					
					//Two turns per cell
					case BarrierId.IRON_B:
					case BarrierId.SPIDER_B:
					case BarrierId.ICE_MEDIUM:
					case BarrierId.CHAIN_ICE_WEAK:
					case BarrierId.BLOCK_MEDIUM:
						result += 2;
						break;
					
					//Two and a half turns per cell (truncated)
					case BarrierId.CHAIN_MEDIUM_ICE:
					case BarrierId.BLOCK_HARD:
						// Adding 2.5 and truncating adds 2 each time, so the half turn is never
						// kept.
						result = (int)(result + 2.5f);
						break;
					
					//Depends on distance from the bottom of the grid, at least one turn
					case BarrierId.RELICT_FALL:
					{
						// Example: on a 9-row grid, row 0 gives 3 turns and rows 7 and 8 give the
						// floor of 1.
						int depthTurns = (LevelSettings.Get().GridHeight - y) / 3;
						if (depthTurns < 1){
							depthTurns = 1;
						}
						result += depthTurns;
						break;
					}
				}
			}
		}
		
		return result;
	}
	
	//Dispose of whole memory
	public static void Dispose(){
		// The next Get call builds a new instance.
		_Instance = null;
	}
	
	//Get instance of manager
	public static AdaptiveDifficult Get(){
		// Lazy creation with no locking, so it assumes a single calling thread.
		if (_Instance == null){
			_Instance = new AdaptiveDifficult();
		}
		
		return _Instance;
	}
	
	//Clamps turns count between MIN_TURNS and MAX_TURNS
	private int NearestTurnsFit(int turnsCount)
	{
		int resultFit = MIN_TURNS;	//12 turns at least
		
		if (turnsCount < resultFit){
			resultFit = MIN_TURNS;
			
		}else if (turnsCount > MAX_TURNS){
			resultFit = MAX_TURNS;
		}else{
			resultFit = turnsCount;
		}
		
		return resultFit;
	}
}

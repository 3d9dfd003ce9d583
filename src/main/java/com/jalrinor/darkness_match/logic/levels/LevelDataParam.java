package com.jalrinor.darkness_match.logic.levels;

/*
	Level Data Parameters
*/
public class LevelDataParam
{
	/**
	 * Keys are compared as strings against the even-indexed tokens of a ':'-split level data
	 * string, so they must stay unique.
	 */
	public static final String SCORE = "0";	//Score param
	public static final String BARRIERS = "3";	//Barriers layer
	public static final String TURNS = "4";	//Turns count param
	public static final String GEN_CHANCE = "5";	//Generation chance param
}

package com.jalrinor.darkness_match.logic.levels.conditions;

//Level condition type
public class ConditionType
{
	/*
		Conditions to complete the game
	*/
	public static final int TYPE_SCORE = 0;
	/**
	 * Types below TYPE_TURNS are goals; Condition.IsToComplete tests these two values by name.
	 */
	public static final int TYPE_BARRIERS = 1;
	
	/*
		Condition to lose the game
	*/
	public static final int TYPE_TURNS = 2;
}

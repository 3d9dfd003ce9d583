package com.jalrinor.darkness_match.logic.levels.conditions;

import java.util.ArrayList;

//All conditions data: container for all game logic conditions
public class ConditionData
{
	private ArrayList<Condition> _Conditions = new ArrayList<Condition>();

	public void AddCondition(Condition c){
		// Duplicates are kept; the lookups by type return the first match.
		_Conditions.add(c);
	}
	
	public void AddCondition(int type, int target){
		_Conditions.add(new Condition(type, target));
	}
	
	//Get lose condition - NULL if empty/none
	public Condition GetConditionLose()
	{
		//Lose conditions
		for (int cidx = 0; cidx < _Conditions.size(); cidx++)
		{
			// Returns the first lose condition in insertion order, even if several exist.
			if (_Conditions.get(cidx).IsToLose()){
				return _Conditions.get(cidx);
			}
		}
		return null;
	}
	
	//Get the condition with asserted type; null if not contained
	public Condition GetConditionOfType(int type)
	{
		for (int cidx = 0; cidx < _Conditions.size(); cidx++)
		{
			if (_Conditions.get(cidx).GetType() == type){
				return _Conditions.get(cidx);
			}
		}
		return null;
	}
	
	//All conditions
	public ArrayList<Condition> GetConditions(){
		// Returns the live list, so changes by the caller alter this container.
		return _Conditions;
	}
	
	//Get all conditions with asserted type; empty array list if none, else non-empty
	public ArrayList<Condition> GetConditionsOfType(int type)
	{
		ArrayList<Condition> results = new ArrayList<Condition>();
		//Get conditions
		for (int cidx = 0; cidx < _Conditions.size(); cidx++){
			if (_Conditions.get(cidx).GetType() == type){
				results.add(_Conditions.get(cidx));
			}
		}
		return results;
	}
	
	//True if contain condition of asserted type
	public boolean HasConditionOfType(int type){
		return (GetConditionOfType(type) != null);
	}
}

package com.jalrinor.darkness_match.logic.levels.conditions;

//Condition data for levels (base game logic)
public class Condition
{
	private int _Type;	//see ConditionType.java - implemented types
	private int _Value;	//for amount type
	private int _StartValue;
	
	//Create complete condition to complete or lose
	public Condition(int conditionType, int targetValue)
	{
		_Type = conditionType;
		_Value = targetValue;
		_StartValue = targetValue;
	}
	
	//Decrease condition completion value
	public void DecreaseValue(int value)
	{
		// Clamped at zero, so a large decrease can never leave a negative remaining value.
		_Value = _Value - value;
		if (_Value < 0){
			_Value = 0;
		}
	}
	
	public int GetStartValue(){
		return _StartValue;
	}
	
	public int GetType(){
		return _Type;
	}
	
	public int GetValue(){
		return _Value;
	}
	
	//Increase condition completion value
	public void IncreaseValue(int value){
		// Not clamped above, so the value can grow past the start value.
		_Value = _Value + value;
	}
	
	//Condition is completed - to complete
	public boolean IsCompleted()
	{
		if (IsToComplete()){
			// Zero remaining means done; the value never drops below zero through the setters or
			// DecreaseValue.
			return (_Value <= 0);
		}else{
			return false;
		}
	}
	
	//Condition is failed - to lose
	public boolean IsFailed(){
		if (IsToLose()){
			// Same zero test as completion, but it means the lose limit, such as turns, has run
			// out.
			return (_Value <= 0);
		}else{
			return false;
		}
	}
	
	//Condition - to complete
	public boolean IsToComplete()
	{
		// TYPE_TURNS is the only type that is neither to complete nor to lose-exempt; any unknown
		// type is neither.
		if (_Type == ConditionType.TYPE_SCORE || _Type == ConditionType.TYPE_BARRIERS){
			return true;
		}else{
			return false;
		}
	}
	
	//Condition - to lose the game
	public boolean IsToLose(){
		return (_Type == ConditionType.TYPE_TURNS);
	}
	
	//Set real start value
	public void SetStartValue(int value)
	{
		// Changes only the start value; the current value is left as it is.
		_StartValue = value;
		if (_StartValue < 0)
			_StartValue = 0;
	}
	
	public void SetValue(int value)
	{
		_Value = value;
		if (_Value < 0)
			_Value = 0;
	}
}

/*
 * A mutable int key-value pair. AddValue adds to the value, so a value of 3 with AddValue(4)
 * becomes 7, while Set replaces both fields.
 */
package com.jalrinor.darkness_match.logic;

public class Pair {
    private int _Key;
    private int _Value;

    public Pair(int key, int value)
    {
        _Key = key;
        _Value = value;
    }

    public void AddValue(int value)
    {
        _Value = _Value + value;
    }

    public int GetKey()
    {
        return _Key;
    }

    public int GetValue()
    {
        return _Value;
    }

    public void Set(int key, int value)
    {
        _Key = key;
        _Value = value;
    }

    public void SetValue(int value)
    {
        _Value = value;
    }
}

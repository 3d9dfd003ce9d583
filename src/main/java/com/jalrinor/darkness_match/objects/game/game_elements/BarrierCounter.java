/*
 * Keeps one running count per barrier type, seeded with a zero entry for every type id from
 * GridObjectType.FIRST_BARRIER through LAST_BARRIER in ascending order. Callers add to a type by
 * id, read a count back, ask how many types have a positive count, or zero every entry with Reset.
 * An id outside that range matches no entry, so adding to it does nothing and reading it gives 0.
 * GetBarriers hands out the live list, so holders of its Pair entries see later changes.
 */
package com.jalrinor.darkness_match.objects.game.game_elements;

import com.jalrinor.darkness_match.logic.Pair;
import com.jalrinor.darkness_match.objects.grid.GridObjectType;

import java.util.ArrayList;

public class BarrierCounter {

    private ArrayList<Pair> _Barriers = new ArrayList<Pair>();

    public BarrierCounter ()
    {
        for (int typeId = GridObjectType.FIRST_BARRIER; typeId <= GridObjectType.LAST_BARRIER; ++typeId)
            _Barriers.add(new Pair(typeId,0));
    }

    public void AddBarrierCount(int barrierType, int counter)
    {
        for (int i = 0; i < _Barriers.size(); ++i) {
            if (_Barriers.get(i).GetKey() == barrierType)
                _Barriers.get(i).AddValue(counter);
        }
    }

    public int GetBarrierTypesCount()
    {
        int result = 0;
        for (int i = 0; i < _Barriers.size(); ++i)
            if (_Barriers.get(i).GetValue() > 0)
                result++;

        return result;
    }

    public final ArrayList<Pair> GetBarriers ()
    {
        return _Barriers;
    }

    public int GetBarriersCount(int objectType)
    {
        for (int i = 0; i < _Barriers.size(); ++i)
            if (_Barriers.get(i).GetKey() == objectType)
                return _Barriers.get(i).GetValue();
        return 0;
    }

    public void Reset()
    {
        for (int i = 0; i < _Barriers.size(); ++i)
            _Barriers.get(i).SetValue(0);
    }
}

/*
 * One grid cell that holds the grid objects stacked in it on different layers. AddGridObject
 * refuses a second colliding object and ignores duplicates. Whenever the cell then holds two or
 * more objects, a pairwise pass swaps any objects whose layer order and child order in the parent
 * disagree, both in the list and among the parent's children. Most queries scan the list in order
 * and return the first match or null. The cell's control, fall-prevention and waiting state are
 * combined from its objects, and the event methods forward gem-collection and match events to
 * them.
 */
package com.jalrinor.darkness_match.objects.grid;

import com.jalrinor.darkness_match.logic.game_logic.LevelSettings;
import com.jalrinor.darkness_match.resources.textures.TextureInterface;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;

public class GridCeil extends GridObject {


    /**
     * Objects here must also be children of this cell's parent, since sorting looks up and swaps
     * their indices there.
     */
    private ArrayList<GridObject> _GridObjects = new ArrayList<GridObject>();

    public GridCeil ()
    {
        SetSize(LevelSettings.Get().GemSize, LevelSettings.Get().GemSize);
    }

    private TextureRegion GetRandomCeilTexture ()
    {
        float random = (float)Math.random();
        if (random > 0.66f)
            return TextureInterface.TexGridCeilB;
        else if (random > 0.33f)
            return TextureInterface.TexGridCeilA;
        else
            return TextureInterface.TexGridCeilC;
    }

    /**
     * Compares every pair with i before j and swaps them when the earlier list slot has the higher
     * layer id but sits earlier among the parent's children, or has the lower layer id but sits
     * later. Equal layers are never swapped. With layers [3,1] listed in the same order as the
     * parent's children, the pair swaps to [1,3] in both.
     */
    private void SortGridObjects () {
        for (int i = 0; i < _GridObjects.size() - 1; ++i)
            for (int j = i + 1; j < _GridObjects.size(); ++j) {

                if (_GridObjects.get(i).GetLayerId() > _GridObjects.get(j).GetLayerId() && GetParent().GetChildIndex(_GridObjects.get(i)) < GetParent().GetChildIndex(_GridObjects.get(j))) {
                    GridObject object1 = _GridObjects.get(i);
                    GridObject object2 = _GridObjects.get(j);
                    _GridObjects.set(i, object2);
                    _GridObjects.set(j, object1);

                    GetParent().SwapChilds(_GridObjects.get(i), _GridObjects.get(j));
                }
                else if (_GridObjects.get(i).GetLayerId() < _GridObjects.get(j).GetLayerId() && GetParent().GetChildIndex(_GridObjects.get(i)) > GetParent().GetChildIndex(_GridObjects.get(j))) {
                    GridObject object1 = _GridObjects.get(i);
                    GridObject object2 = _GridObjects.get(j);
                    _GridObjects.set(i, object2);
                    _GridObjects.set(j, object1);

                    GetParent().SwapChilds(_GridObjects.get(i), _GridObjects.get(j));
                }
            }
    }


    public void AddGridObject (GridObject object)
    {
        // A new object is refused when the cell already holds one whose CanCollide is true and the
        // new one's _IsCollide flag is set; the refusal only prints a console message.
        if (ContainsCollideObject() && object._IsCollide)
        {
            System.out.println("Contains Collide Objects");
            return;
        }

        // Duplicates are ignored, and the sort runs only once there are at least two objects to
        // order.
        if (!_GridObjects.contains(object))
        {
            _GridObjects.add(object);

            if (_GridObjects.size() > 1)
                SortGridObjects();

        }
    }

    /**
     * Damageable objects without the collide flag count here, while the Near variant below needs
     * the flag; both read the fields directly rather than CanBeDamaged().
     */
    public boolean ContainsBarrierCanBeCrashedByCollectInside ()
    {
        for (int i = 0; i < _GridObjects.size(); ++i)
            if (_GridObjects.get(i)._CanBeDamaged && !_GridObjects.get(i)._IsCollide)
                return true;

        return false;
    }

    public boolean ContainsBarrierCanBeCrashedByCollectNear () {
        for (int i = 0; i < _GridObjects.size(); ++i)
            if (_GridObjects.get(i)._CanBeDamaged && _GridObjects.get(i)._IsCollide)
                return true;

        return false;
    }

    /**
     * True only while an object of that type id exists in the cell and is not yet completed.
     */
    public boolean ContainsBarrierToComplete (int barrierId)
    {
        for (int i = 0; i < _GridObjects.size(); ++i)
            if (_GridObjects.get(i).GetGridObjectType() == barrierId && !_GridObjects.get(i).IsCompleted())
            {
                return true;
            }

        return false;
    }

    public boolean ContainsCollideObject ()
    {
        for (int i = 0; i < _GridObjects.size(); ++i)
            if (_GridObjects.get(i).CanCollide())
                return true;

        return false;
    }

    public boolean ContainsDisappearingObject()
    {
        for (int i = 0; i < _GridObjects.size(); ++i)
            if (_GridObjects.get(i).IsDisappearing())
                return true;

        return false;
    }

    public boolean ContainsGem ()
    {
        return GetGem() != null;
    }

    public boolean ContainsGemOnly ()
    {
        // A gem together with any barrier gives false.
        if (ContainsGem() && _GridObjects.size() == 1)
            return true;
        else
            return false;
    }

    public boolean ContainsGridObjectType(int type)
    {
        for (int i = 0; i < _GridObjects.size(); ++i)
            if (_GridObjects.get(i).GetGridObjectType() == type)
                return true;

        return false;
    }

    public boolean ContainsMatchingGem ()
    {
        return GetGem() != null && GetGem().CanBeMatched();
    }

    public boolean ContainsObjectCanBeDamaged()
    {
        for (int i = 0; i < _GridObjects.size(); ++i)
            if (_GridObjects.get(i).CanBeDamaged())
                return true;

        return false;

    }

    /**
     * Pairs with GetObjectCanFall, which scans with the same CanFall test and returns the first
     * hit or null.
     */
    public boolean ContainsObjectCanFall() {

        boolean result = false;

        for (int i = 0; i < _GridObjects.size(); ++i)
            if (_GridObjects.get(i).CanFall()){
                result = true;
                break;
            }

        return result;
    }

    public boolean ContainsObjectDisappearingOnFall() {

        boolean result = false;

        for (int i = 0; i < _GridObjects.size(); ++i)
            if (_GridObjects.get(i).IsDisappearOnFall()){
                result = true;
                break;
            }

        return result;
    }

    public boolean ContainsObjectMovingOnTurnEnded() {

        boolean result = false;

        for (int i = 0; i < _GridObjects.size(); ++i)
            if (_GridObjects.get(i).IsMoveOnEndOfTurn()){
                result = true;
                break;
            }

        return result;
    }

    public boolean ContainsObjectToMove()
    {
        boolean result = false;

        for (int i = 0; i < _GridObjects.size(); ++i)
            if (_GridObjects.get(i).CanBeMoved()){
                result = true;
                break;
            }

        return result;
    }

    public boolean ContainsObjectsToDelete ()
    {
        boolean result = false;

        for (int i = 0; i < _GridObjects.size(); ++i)
            if (_GridObjects.get(i).IsToDelete()){
                result = true;
                break;
            }

        return result;
    }

    /**
     * Counts every non-gem object that is not completed, of any type; an empty cell or a cell
     * holding only a gem gives 0.
     */
    public int GetBarriersToCompleteCount ()
    {
        int result = 0;

        for (int i = 0; i < _GridObjects.size(); ++i)
            if (!_GridObjects.get(i).IsGem() && !_GridObjects.get(i).IsCompleted())
                result += 1;

        return result;
    }

    /**
     * Returns the first disappearing object or null; ContainsDisappearingObject answers the same
     * question as a boolean.
     */
    public GridObject GetDisappearingObject ()
    {
        GridObject result = null;

        for (int i = 0; i < _GridObjects.size(); ++i)
            if (_GridObjects.get(i).IsDisappearing()){
                result = _GridObjects.get(i);
                break;
            }

        return result;
    }

    /**
     * Returns the first gem in list order, or null when there is none; ContainsGem and
     * ContainsMatchingGem build on this.
     */
    public Gem GetGem ()
    {
        Gem result = null;

        for (int i = 0; i < _GridObjects.size(); ++i)
            if (_GridObjects.get(i).IsGem())
            {
                result = (Gem)_GridObjects.get(i);
                break;
            }

        return result;
    }

    /**
     * Returns the live list, so changes made through it skip the collide check, the duplicate
     * check and the sorting.
     */
    public ArrayList<GridObject> GetGridObjects() { return _GridObjects; }

    public GridObject GetObjectCanBeMoved()
    {
        GridObject result = null;

        for (int i = 0; i < _GridObjects.size(); ++i)
            if (_GridObjects.get(i).CanBeMoved()){
                result = _GridObjects.get(i);
                break;
            }

        return result;
    }

    public GridObject GetObjectCanFall()
    {
        GridObject result = null;

        for (int i = 0; i < _GridObjects.size(); ++i)
            if (_GridObjects.get(i).CanFall()){
                result = _GridObjects.get(i);
                break;
            }

        return result;
    }

    public GridObject GetObjectDisappearingOnFall()
    {
        GridObject result = null;

        for (int i = 0; i < _GridObjects.size(); ++i)
            if (_GridObjects.get(i).IsDisappearOnFall()){
                result = _GridObjects.get(i);
                break;
            }

        return result;
    }

    public GridObject GetObjectMovingOnTurnEnded()
    {
        GridObject result = null;

        for (int i = 0; i < _GridObjects.size(); ++i)
            if (_GridObjects.get(i).IsMoveOnEndOfTurn()){
                result = _GridObjects.get(i);
                break;
            }

        return result;
    }

    /**
     * Returns the first object whose type id matches, or null; if two objects share a type, only
     * the earlier one in list order is returned.
     */
    public GridObject GetObjectOfType(int type)
    {
        GridObject result = null;

        for (int i = 0; i < _GridObjects.size(); ++i)
            if (_GridObjects.get(i).GetGridObjectType() == type)
            {
                result = _GridObjects.get(i);
                break;
            }

        return result;
    }

    public GridObject GetObjectToDelete()
    {
        GridObject result = null;

        for (int i = 0; i < _GridObjects.size(); ++i)
            if (_GridObjects.get(i).IsToDelete()){
                result = _GridObjects.get(i);
                break;
            }

        return result;
    }

    @Override
    public boolean IsAllowToControl() {
        // The cell allows control only if every object does; an empty cell allows it.
        boolean result = true;

        for (int i = 0; i < _GridObjects.size(); ++i)
            if (!_GridObjects.get(i).IsAllowToControl()) {
                result = false;
                break;
            }

        return result;
    }

    @Override
    public boolean IsPreventsFall ()
    {
        // One object that prevents falling is enough; an empty cell does not prevent it.
        boolean result = false;

        for (int i = 0; i < _GridObjects.size(); ++i)
            if (_GridObjects.get(i).IsPreventsFall()) {
                result = true;
                break;
            }

        return result;
    }

    @Override
    public boolean NeedToWait() {
        // The cell waits while any of its objects waits.
        for (int i = 0; i < _GridObjects.size(); ++i)
            if (_GridObjects.get(i).NeedToWait())
                return true;

        return false;
    }

    //////////////////////////// event methods ////////////////////////////
    @Override
    public void OnGemCollectedInsideCeil() {

        // only the non-gem object on the highest layer reacts
        int topObjectIndex = -1;

        int layer = -1;

        // The strict greater-than keeps the first object found on a tied layer, and objects with
        // layer id -1 or lower are never chosen. With a gem on layer 2 and barriers on layers 1
        // and 3, only the layer-3 barrier is notified; a cell holding only a gem notifies nobody.
        for (int i = 0; i < _GridObjects.size(); ++i)
            if (_GridObjects.get(i).GetLayerId() > layer && !_GridObjects.get(i).IsGem())
            {
                layer = _GridObjects.get(i).GetLayerId();
                topObjectIndex = i;
            }

        if (topObjectIndex != -1)
            _GridObjects.get(topObjectIndex).OnGemCollectedInsideCeil();
    }

    @Override
    public void OnGemCollectedNearCeil() {
        // Unlike the inside event, every object in the cell receives this, the gem included.
        for (int i = 0; i < _GridObjects.size(); ++i)
            _GridObjects.get(i).OnGemCollectedNearCeil();

    }

    @Override
    public void OnMatchesCollected() {
        // Forwarded to all objects; for a gem this clears its not-to-match flag.
        for (int i = 0; i < _GridObjects.size(); ++i)
            _GridObjects.get(i).OnMatchesCollected();
    }

    @Override
    protected void UpdateObject() {

    }

    public void RemoveGridObject (GridObject object)
    {
        // Removing an absent object does nothing, and no re-sort is needed because removal keeps
        // the remaining order.
        if (_GridObjects.contains(object))
            _GridObjects.remove(object);
    }
}

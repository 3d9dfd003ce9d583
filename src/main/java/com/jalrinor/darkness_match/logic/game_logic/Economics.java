/*
 * Holds fixed prices, gold pack sizes, bundle contents and reward amounts, and builds a random
 * star-fill reward. GetStarFillReward makes two independent random draws. Each draw either adds
 * stars to a running total or adds one bonus item under key 1, 2 or 3, and the star total is
 * appended last under key 0. PrintRewardsInfo sums ten such rolls per key into four counters and
 * prints them to standard output. No state is kept between calls.
 */
package com.jalrinor.darkness_match.logic.game_logic;

import com.jalrinor.darkness_match.logic.Pair;

import java.util.ArrayList;

public class Economics {

    //Everything that could be bought except gold
    public static final int COST_CONTINUE_LEVEL = 200;
    public static final int COST_BONUS_SWAP = 120;
    public static final int COST_BONUS_SPLASH = 200;
    public static final int COST_BONUS_CRASH = 100;
    //Gold packs
    public static final int GOLD_PER_1_DOLLAR = 300;
    public static final int GOLD_PER_3_DOLLARS = 1000;
    public static final int GOLD_PER_5_DOLLARS = 1800;
    public static final int GOLD_PER_10_DOLLARS = 4000;
    public static final int GOLD_PER_40_DOLLARS = 20000;
    public static final int GOLD_PER_80_DOLLARS = 45000;

    //Welcome bundle
    public static final int BONUSES_PER_STARTER_BUNDLE = 3;
    public static final int GOLD_PER_STARTER_BUNDLE = 300;

    //Bonus Pack bundle
    public static final int BOMBS_PER_BONUS_PACK_BUNDLE = 3;
    public static final int GOLD_PER_BONUS_PACK_BUNDLE = 400;

    //Bonus Chest bundle
    public static final int BONUSES_PER_BONUS_CHEST_BUNDLE = 5;
    public static final int GOLD_PER_BONUS_CHEST_BUNDLE = 500;

    //Disable ads bundle
    public static final int COINS_PER_DISABLE_AD_BONUS = 300;

    //Rewarded videos
    public static final int COINS_PER_REWARDED_VIDEO = 50;
    public static final int TURNS_PER_REWARDED_VIDEO = 4;

    //Daily coins
    public static final int GOLD_PER_DAILY_COINS = 1000;

    //Turns given on continue
    public static final int TURNS_FOR_CONTINUE = 10;

    //Regular reward and its interval in milliseconds
    public static final int REGULAR_REWARD = 100;
    /**
     * 1000 * 60 * 60 * 4 = 14,400,000 ms, well inside int range.
     */
    public static final int REGULAR_REWARD_TIME = 1000 * 60 * 60 * 4; //4 hours

    public static final int TURNS_PER_ENERGY_BOOST = 5;

    public static final int STARS_PER_STAR_FILL = 15;

    //Returns a random star fill reward: bonus items plus an amount under key 0
    public static ArrayList<Pair> GetStarFillReward(){
        ArrayList<Pair> result = new ArrayList<>();

        // First draw: below 0.7 (70%) gives 30 stars; otherwise 15 stars plus item 1 for 0.7 to
        // 0.85, or item 2 above that, 15% each.
        float rand = (float) Math.random();
        int playerStarFill = 0;

        if(rand < 0.7f)
        {
            playerStarFill += STARS_PER_STAR_FILL * 2; //Notice *2 :)
        }
        else
        {
            playerStarFill += STARS_PER_STAR_FILL;

            if(rand < 0.85f)
            {
                result.add(new Pair(1, 1));
            }
            else
            {
                result.add(new Pair(2, 1));
            }
        }

        // Second draw is independent of the first: 75% adds 15 stars, 7.5% item 1, 12.5% item 2,
        // 5% item 3. The star total therefore ranges from 15 to 45; for example, draws of 0.8 then
        // 0.9 give 15 stars plus items 1 and 2.
        rand = (float) Math.random();
        if(rand < 0.75f)
        {
            playerStarFill += STARS_PER_STAR_FILL;
        }
        else if(rand < 0.825f)
        {
            result.add(new Pair(1, 1));
        }
        else if(rand < 0.95f)
        {
            result.add(new Pair(2, 1));
        }
        else
        {
            result.add(new Pair(3, 1));
        }

        // The star total is always the last entry, even when an item was also granted.
        result.add(new Pair(0, playerStarFill));

        return result;
    }

    public static void PrintRewardsInfo(){
        System.out.println("Rewards for " + 50 + " levels");

        ArrayList<Pair> rewards = new ArrayList<>();
        // Counters are created in key order 0 to 3, so list index i equals key i when printed, and
        // every key GetStarFillReward can produce has a counter.
        for(int i = 0; i < 4; i++){
            rewards.add(new Pair(i, 0));
        }

        for(int l = 0; l < 10; l++){
            ArrayList<Pair> tr = GetStarFillReward();
            for(Pair p : tr){
                for(Pair a : rewards){
                    // Matches by key rather than by position, because a roll returns one to three
                    // entries in varying order.
                    if(a.GetKey() == p.GetKey()){
                        a.AddValue(p.GetValue());
                    }
                }
            }
        }

        for(int i = 0; i < rewards.size(); i++) {
            Pair p = rewards.get(i);
            System.out.println("Item " + i + " " + p.GetValue());
        }
    }

}

/*
 * Decides after a level whether to show a shop offer and opens its window one second later.
 * CheckAndShowOffer gates on the level number and on minutes since the last shown offer. It picks
 * the starter bundle until that bundle is bought, then picks at random among the other offers.
 * ShowOfferDelayed schedules a libGDX Timer task that adds the window to WindowGui and stamps
 * _LastOfferTime, the only state shared between calls.
 */
package com.jalrinor.darkness_match.logic.game_logic;

import com.jalrinor.darkness_match.logic.player_data.PlayerData;
import com.jalrinor.darkness_match.objects.gui.WindowGui;
import com.jalrinor.darkness_match.objects.gui.windows.WindowDailyCoinsOffer;
import com.jalrinor.darkness_match.objects.gui.windows.shops.WindowBonusChestOffer;
import com.jalrinor.darkness_match.objects.gui.windows.shops.WindowExplosiveSale;
import com.jalrinor.darkness_match.objects.gui.windows.shops.WindowStarterBundleOffer;
import com.badlogic.gdx.utils.Timer;

import java.util.ArrayList;

public class OfferFactory {
    /**
     * Starts at 0, so the first check sees a huge elapsed time. It is updated only when a window
     * is actually shown, not when an offer is chosen.
     */
    private static long _LastOfferTime = 0;

    public static final int OFFER_NONE = 0;
    public static final int OFFER_STARTER_BUNDLE = 1;
    public static final int OFFER_EXPLOSIVE_SALE = 2;
    public static final int OFFER_DAILY_COINS = 3;
    public static final int OFFER_BONUS_CHEST = 4;

    private static long GetMinutesFromLastOffer(){
        long diff = System.currentTimeMillis() - _LastOfferTime;
        // Integer division truncates, so 20 minutes 59 seconds counts as 20 and fails the "> 20"
        // test; a check effectively needs 21 full minutes.
        return diff / 1000 / 60;
    }

    //Returns 0 if no offer
    public static int CheckAndShowOffer(){
        int offerType = OFFER_NONE;

        if(LevelSettings.Get().CurrentLevel > 11 && GetMinutesFromLastOffer() > 20) { //20 minutes

            if(!PlayerData.Get().HasBoughtStarterBundle()) {
                offerType = OFFER_STARTER_BUNDLE;
            }
            else
            {
                ArrayList<Integer> possibleItems = new ArrayList<>();
                possibleItems.add(OFFER_EXPLOSIVE_SALE);
                possibleItems.add(OFFER_BONUS_CHEST);

                if(!PlayerData.Get().HasBoughtDailyCoins())
                    possibleItems.add(OFFER_DAILY_COINS);

                // Uniform choice over two offers, or three while daily coins are unbought.
                offerType = possibleItems.get((int)Math.floor(Math.random() * possibleItems.size()));
            }
        }

        // Called even for OFFER_NONE; the scheduled task then returns early.
        ShowOfferDelayed(offerType);

        return offerType;
    }

    public static void ShowOfferDelayed(int type){
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                // Returning here leaves _LastOfferTime untouched, so a check with no offer does
                // not restart the wait.
                if(type == OFFER_NONE)
                    return;

                switch (type)
                {
                    case OFFER_EXPLOSIVE_SALE:
                        WindowGui.Get().AddWindow(new WindowExplosiveSale());
                        break;
                    case OFFER_STARTER_BUNDLE:
                        WindowGui.Get().AddWindow(new WindowStarterBundleOffer());
                        break;
                    case OFFER_DAILY_COINS:
                        WindowGui.Get().AddWindow(new WindowDailyCoinsOffer());
                        break;
                    case OFFER_BONUS_CHEST:
                        WindowGui.Get().AddWindow(new WindowBonusChestOffer());
                        break;

                }
                _LastOfferTime = System.currentTimeMillis();
            }
        }, 1);
    }

}

/*
 * Maps store product ids to their in-game effects, display prices, coin amounts and shop textures.
 * ApplySkuOnBuy is called from InAppApi's purchase and restore callbacks and updates PlayerData,
 * while the lookup methods serve the shop display. Prices come from the billing manager when it
 * can supply them. Otherwise they come from fixed tables chosen by Vocab.Lang.
 */
package com.jalrinor.darkness_match.logic.api;

import com.jalrinor.darkness_match.logic.player_data.PlayerData;
import com.jalrinor.darkness_match.objects.gui.WindowGui;
import com.jalrinor.darkness_match.objects.gui.windows.WindowText;
import com.jalrinor.darkness_match.resources.GameSound;
import com.jalrinor.darkness_match.resources.Vocab;
import com.jalrinor.darkness_match.resources.textures.TextureInterface;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class InAppHelper
{
    public static final int STATE_UNDEFINED = 0;
    public static final int STATE_AVAILABLE = 1;
    public static final int STATE_UNAVAILABLE = 2;
    public static final int ID_IN_APPS = 1001;

    /**
     * These strings are the identifiers registered with the purchase manager in InAppApi and
     * compared against Transaction.getIdentifier() when purchases arrive.
     */
    public static final String ID_BONUS_CHEST = "bonus_chest";
    public static final String ID_FLAME = "flame";
    public static final String ID_ENERGY_BOOST = "energy_boost";
    public static final String ID_GOLD_1_DOLLAR = "gold_1_dollar";
    public static final String ID_GOLD_3_DOLLAR = "gold_3_dollars";
    public static final String ID_GOLD_5_DOLLAR = "gold_5_dollars";
    public static final String ID_GOLD_10_DOLLAR = "gold_10_dollars";
    public static final String ID_GOLD_40_DOLLAR = "gold_40_dollars";
    public static final String ID_GOLD_80_DOLLAR = "gold_80_dollars";
    public static final String ID_STARTER_BUNDLE = "starter_bundle";
    public static final String ID_DAILY_COINS = "daily_coins";
    public static final String ID_DISABLE_ADS = "disable_ads";
    public static final String ID_EXPLOSIVE_SALE = "explosive_sale";

    /**
     * Every call first calls DisableAds and plays the buy sound, with sound errors printed. It
     * then runs the branch whose id equals sku. The ids are distinct, so at most one branch
     * applies, and an unknown sku gets only the first two steps. A null sku throws at the first
     * equals.
     */
    public static void ApplySkuOnBuy(String sku, boolean isRestored)
    {
        PlayerData.Get().DisableAds();
        try { GameSound.PlaySound(GameSound.SoundBuy); } catch (Exception ex) { ex.printStackTrace(); }

        // This is the only branch that reads isRestored. A restored entitlement disables ads again
        // without granting the 300 coins or the thank-you window a second time.
        if (sku.equals(ID_DISABLE_ADS))
        {
            PlayerData.Get().DisableAds();
            if (!isRestored)
            {
                PlayerData.Get().AddCoins(300);
                WindowGui.Get().AddWindow(new WindowText(Vocab.TextThanksForBuy[Vocab.Lang]));
            }
        }

        if (sku.equals(ID_FLAME))
        {

        }

        if (sku.equals(ID_EXPLOSIVE_SALE))
        {
            PlayerData.Get().AddCoins(400);
            PlayerData.Get().ChangeItemNum(3, 3);

            WindowGui.Get().AddWindow(new WindowText(Vocab.TextThanksForBuy[Vocab.Lang]));
        }

        // Gold packs add the same amounts GetInAppReward reports and save at once; for example,
        // gold_3_dollars adds 1000 coins.
        if (sku.equals(ID_GOLD_1_DOLLAR))
        {
            PlayerData.Get().AddCoins(300);
            PlayerData.Get().SaveToDatabase();

            WindowGui.Get().AddWindow(new WindowText(Vocab.TextThanksForBuy[Vocab.Lang]));
        }

        if (sku.equals(ID_GOLD_3_DOLLAR))
        {
            PlayerData.Get().AddCoins(1000);
            PlayerData.Get().SaveToDatabase();

            WindowGui.Get().AddWindow(new WindowText(Vocab.TextThanksForBuy[Vocab.Lang]));
        }

        if (sku.equals(ID_GOLD_5_DOLLAR))
        {
            PlayerData.Get().AddCoins(1800);
            PlayerData.Get().SaveToDatabase();

            WindowGui.Get().AddWindow(new WindowText(Vocab.TextThanksForBuy[Vocab.Lang]));
        }

        if (sku.equals(ID_GOLD_10_DOLLAR))
        {
            PlayerData.Get().AddCoins(4000);
            PlayerData.Get().SaveToDatabase();

            WindowGui.Get().AddWindow(new WindowText(Vocab.TextThanksForBuy[Vocab.Lang]));
        }

        if (sku.equals(ID_GOLD_40_DOLLAR))
        {
            PlayerData.Get().AddCoins(20000);
            PlayerData.Get().SaveToDatabase();

            WindowGui.Get().AddWindow(new WindowText(Vocab.TextThanksForBuy[Vocab.Lang]));
        }

        if (sku.equals(ID_GOLD_80_DOLLAR))
        {
            PlayerData.Get().AddCoins(45000);
            PlayerData.Get().SaveToDatabase();

            WindowGui.Get().AddWindow(new WindowText(Vocab.TextThanksForBuy[Vocab.Lang]));
        }

        // The bought flag is set before SaveToDatabase, so the flag and the 1000 coins are written
        // in the same save.
        if (sku.equals(ID_DAILY_COINS))
        {
            PlayerData.Get().SetBoughtDailyCoins();
            PlayerData.Get().AddCoins(1000);
            PlayerData.Get().SaveToDatabase();

            WindowGui.Get().AddWindow(new WindowText(Vocab.TextThanksForBuy[Vocab.Lang]));
        }

        // Gives 300 coins and 3 of each item index 1 to 3, and marks the bundle as bought. All of
        // this is written in one save at the end.
        if (sku.equals(ID_STARTER_BUNDLE))
        {
            PlayerData.Get().AddCoins(300);

            PlayerData.Get().ChangeItemNum(1, 3);
            PlayerData.Get().ChangeItemNum(2, 3);
            PlayerData.Get().ChangeItemNum(3, 3);

            PlayerData.Get().SetBoughtStarterBundle();
            PlayerData.Get().SaveToDatabase();

            WindowGui.Get().AddWindow(new WindowText(Vocab.TextThanksForBuy[Vocab.Lang]));
        }

        // Only enables the energy boost through PlayerData; no coins or items are added.
        if (sku.equals(ID_ENERGY_BOOST))
        {
            PlayerData.Get().EnableEnergyBoost();
            WindowGui.Get().AddWindow(new WindowText(Vocab.TextThanksForBuy[Vocab.Lang]));
        }

        // Gives 500 coins and 5 of each item index 1 to 3, with one save after all changes.
        if (sku.equals(ID_BONUS_CHEST))
        {
            PlayerData.Get().AddCoins(500);

            PlayerData.Get().ChangeItemNum(1, 5);
            PlayerData.Get().ChangeItemNum(2, 5);
            PlayerData.Get().ChangeItemNum(3, 5);

            PlayerData.Get().SaveToDatabase();

            WindowGui.Get().AddWindow(new WindowText(Vocab.TextThanksForBuy[Vocab.Lang]));
        }
    }

    /**
     * Prefers the live store price from InAppApi. When that is null, it falls back to fixed
     * strings: one table for every language except Vocab.RUSSIAN and another for that language.
     * For example, gold_5_dollars with no installed manager and a non-Russian language returns
     * "4.99$".
     */
    public static String GetInAppCost(String sku)
    {
        String price = InAppApi.Get().GetInAppCost(sku);

        if (price != null) return price;

        if (Vocab.Lang != Vocab.RUSSIAN)
        {
            switch (sku)
            {
                case ID_ENERGY_BOOST:
                {
                    return "0.99$";
                }

                case ID_FLAME:
                {
                    return "0.99$";
                }

                case ID_GOLD_1_DOLLAR:
                {
                    return "0.99$";
                }

                case ID_GOLD_3_DOLLAR:
                {
                    return "2.99$";
                }

                case ID_GOLD_5_DOLLAR:
                {
                    return "4.99$";
                }

                case ID_GOLD_10_DOLLAR:
                {
                    return "9.99$";
                }

                case ID_GOLD_40_DOLLAR:
                {
                    return "39.99$";
                }

                case ID_GOLD_80_DOLLAR:
                {
                    return "79.99$";
                }

                case ID_STARTER_BUNDLE:
                {
                    return "1.99$";
                }

                case ID_BONUS_CHEST:
                {
                    return "4.99$";
                }

                case ID_DAILY_COINS:
                {
                    return "1.99$";
                }

                case ID_EXPLOSIVE_SALE:
                {
                    return "1.99$";
                }
            }
        }
        else
        {
            switch (sku)
            {
                case ID_ENERGY_BOOST:
                {
                    return "65\u0420";
                }

                case ID_FLAME:
                {
                    return "15\u0420";
                }

                case ID_GOLD_1_DOLLAR:
                {
                    return "59\u0420";
                }

                case ID_GOLD_3_DOLLAR:
                {
                    return "179\u0420";
                }

                case ID_GOLD_5_DOLLAR:
                {
                    return "299\u0420";
                }

                case ID_GOLD_10_DOLLAR:
                {
                    return "599P";
                }

                case ID_GOLD_40_DOLLAR:
                {
                    return "2399\u0420";
                }

                case ID_GOLD_80_DOLLAR:
                {
                    return "4999\u0420";
                }

                case ID_STARTER_BUNDLE:
                {
                    return "129P";
                }

                case ID_BONUS_CHEST:
                {
                    return "299\u0420";
                }

                case ID_DAILY_COINS:
                {
                    return "149\u0420";
                }

                case ID_EXPLOSIVE_SALE:
                {
                    return "149\u0420";
                }
            }
        }

        // Reached when the store gave no price and the sku is in neither table, such as
        // disable_ads, so callers get an empty string rather than null.
        return "";
    }

    /**
     * Gives the coin amount for the gold packs and daily coins, matching the AddCoins values in
     * ApplySkuOnBuy. Any other id returns 0, and a null sku throws from the switch.
     */
    public static int GetInAppReward(String sku)
    {
        switch (sku)
        {
            case ID_GOLD_1_DOLLAR:
            {
                return 300;
            }

            case ID_GOLD_3_DOLLAR:
            {
                return 1000;
            }

            case ID_GOLD_5_DOLLAR:
            {
                return 1800;
            }

            case ID_GOLD_10_DOLLAR:
            {
                return 4000;
            }

            case ID_GOLD_40_DOLLAR:
            {
                return 20000;
            }

            case ID_GOLD_80_DOLLAR:
            {
                return 45000;
            }

            case ID_DAILY_COINS:
            {
                return 1000;
            }
        }

        return 0;
    }

    /**
     * Returns the shop icon for each gold pack. The 1 and 3 dollar packs share TexInAppA, and any
     * other id returns null, so callers must cope with a missing texture.
     */
    public static TextureRegion GetInAppTexture(String sku)
    {
        switch (sku)
        {
            case ID_GOLD_1_DOLLAR:
            case ID_GOLD_3_DOLLAR:
            {
                return TextureInterface.TexInAppA;
            }

            case ID_GOLD_5_DOLLAR:
            {
                return TextureInterface.TexInAppB;
            }

            case ID_GOLD_10_DOLLAR:
            {
                return TextureInterface.TexInAppC;
            }

            case ID_GOLD_40_DOLLAR:
            {
                return TextureInterface.TexInAppD;
            }

            case ID_GOLD_80_DOLLAR:
            {
                return TextureInterface.TexInAppE;
            }
        }

        return null;
    }
}

/*
 * Cuts the named interface and effect images out of InterfaceA, InterfaceB, InterfaceC and the
 * Gems sheet held by Textures. Every field is null until Initialize runs. Initialize reads the
 * sheet textures, so it must come after they are loaded; Textures.InitializeTextures calls it last
 * for that reason. Each TextureRegion only records a rectangle on a shared texture (x, y, width
 * and height in sheet pixels from the top-left), so none of these fields holds GPU memory of its
 * own.
 */
package com.jalrinor.darkness_match.resources.textures;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class TextureInterface
{

    public static TextureRegion TexButton;


    /**
     * A 500x658 frame on InterfaceA. TexWindowLarge, by contrast, is 302x500 on InterfaceB.
     */
    public static TextureRegion TexWindow;

    public static TextureRegion TexWindowLarge;

    /**
     * A 28x28 patch of InterfaceA at (2, 102).
     */
    public static TextureRegion TexFade;

    public static TextureRegion TexLabelFrameLarge;

    public static TextureRegion TexLabelFrameSmall;

    public static TextureRegion TexFlame;

    /**
     * The left and right buttons are both 200x217 and sit side by side on InterfaceA, at x 500 and
     * 700.
     */
    public static TextureRegion TexButtonLeft;

    public static TextureRegion TexButtonRight;

    public static TextureRegion TexButtonBonusFrame;

    public static TextureRegion TexShopItemFrame;

    public static TextureRegion TexGameLogo;

    /**
     * The two logo variants are 500x194 halves of InterfaceC's top strip, at x 0 and 500, so they
     * share one size.
     */
    public static TextureRegion TexGameLogoEng;

    public static TextureRegion TexGameLogoRu;

    /**
     * A 200x193 region of InterfaceA at (290, 0).
     */
    public static TextureRegion TexCoin;

    public static TextureRegion TexButtonPlus;

    /**
     * The plain and red highlights are both 128x129 and sit next to each other on the Gems sheet,
     * at x 770 and 900.
     */
    public static TextureRegion TexGemHighlight;

    public static TextureRegion TexGemHighlightRed;

    /**
     * TexStar and TexStarEmpty share the 121x117 size and x 0 on InterfaceA. They differ only in
     * row, 230 against 351.
     */
    public static TextureRegion TexStar;

    public static TextureRegion TexStarEmpty;

    public static TextureRegion TexButtonPause;

    public static TextureRegion TexButtonShop;

    public static TextureRegion TexButtonMenu;

    public static TextureRegion TexButtonClose;

    public static TextureRegion TexButtonPlay;

    /**
     * The three grid cells are 170x170 squares on one InterfaceB row at y 714, at x 497, 667 and
     * 838.
     */
    public static TextureRegion TexGridCeilA;

    public static TextureRegion TexGridCeilB;

    public static TextureRegion TexGridCeilC;

    public static TextureRegion TexButtonDisableAds;

    /**
     * The five InAppA to InAppE regions all come from InterfaceC but differ in size, from 200x216
     * up to 260x250.
     */
    public static TextureRegion TexInAppA;

    public static TextureRegion TexInAppB;

    public static TextureRegion TexInAppC;

    public static TextureRegion TexInAppD;

    public static TextureRegion TexInAppE;


    /**
     * The three bonus icons come from the Gems sheet at different sizes: crash is 170x197, swap is
     * 183x170 and splash is 172x223.
     */
    public static TextureRegion TexBonusCrash;

    public static TextureRegion TexBonusSplash;

    public static TextureRegion TexBonusSwap;


    public static TextureRegion TexArrowHint;

    public static TextureRegion TexFill;


    /**
     * The two lightning regions swap dimensions: 400x57 along a row of InterfaceB, and 57x400 down
     * its right side at x 965.
     */
    public static TextureRegion TexHorizontalLightning;

    public static TextureRegion TexVerticalLightning;

    /**
     * The sound pair is split across sheets: on comes from InterfaceA at 200x217, off from
     * InterfaceB at 200x216. The music pair sits together on InterfaceC, both 187x200, at y 400
     * and 600.
     */
    public static TextureRegion TexButtonMusicOff;

    public static TextureRegion TexButtonSoundOff;

    public static TextureRegion TexButtonMusicOn;

    public static TextureRegion TexButtonSoundOn;

    public static TextureRegion TexButtonGreen;

    public static TextureRegion TexButtonShare;

    public static TextureRegion TexIconRepeat;

    public static TextureRegion TexButtonPlusGreen;

    public static TextureRegion TexButtonLarge;

    public static TextureRegion TexStarterBundle;

    public static TextureRegion TexHearth;

    public static TextureRegion TexChest;

    public static TextureRegion TexSaleStripe;

    /**
     * Only builds rectangles. Calling it again replaces every field with new regions on whatever
     * textures Textures currently holds.
     */
    public static void Initialize()
    {
        TexButton = new TextureRegion( Textures.TexInterfaceB, 390, 530, 200, 124 );

        TexGameLogo = new TextureRegion( Textures.TexInterfaceB, 390, 660, 500, 285 );

        // Some interface regions, such as this pause button, are taken from the Gems sheet rather
        // than an interface sheet.
        TexButtonPause = new TextureRegion( Textures.TexGems, 560, 273, 204, 229 );

        TexCoin = new TextureRegion( Textures.TexInterfaceA, 290, 0, 200, 193 );

        TexWindow = new TextureRegion( Textures.TexInterfaceA, 520, 360, 500, 658 );

        TexStarEmpty = new TextureRegion( Textures.TexInterfaceA, 0, 351, 121, 117 );

        TexStar = new TextureRegion( Textures.TexInterfaceA, 0, 230, 121, 117 );

        TexFade = new TextureRegion( Textures.TexInterfaceA, 2, 102, 28, 28 );

        TexButtonLeft = new TextureRegion( Textures.TexInterfaceA, 500, 0, 200, 217 );

        TexButtonRight = new TextureRegion( Textures.TexInterfaceA, 700, 0, 200, 217 );

        TexButtonShop = new TextureRegion( Textures.TexInterfaceA, 0, 470, 200, 217 );

        TexButtonMenu = new TextureRegion( Textures.TexInterfaceA, 0, 690, 200, 217 );

        TexButtonClose = new TextureRegion( Textures.TexInterfaceA, 205, 470, 200, 217 );

        TexButtonPlay = new TextureRegion( Textures.TexInterfaceA, 205, 690, 200, 217 );

        TexButtonShare = new TextureRegion( Textures.TexInterfaceA, 125, 230, 200, 217 );

        TexButtonSoundOn = new TextureRegion( Textures.TexInterfaceA, 330, 230, 200, 217 );

        TexButtonSoundOff = new TextureRegion( Textures.TexInterfaceB, 0, 0, 200, 216 );

        TexButtonLarge = new TextureRegion( Textures.TexInterfaceB, 205, 0, 350, 140 );


        TexButton = new TextureRegion( Textures.TexGems, 0, 730, 200, 217 );

        TexLabelFrameSmall = new TextureRegion( Textures.TexGems, 800, 720, 211, 90 );

        TexLabelFrameLarge = new TextureRegion( Textures.TexGems, 220, 940, 275, 80 );

        TexFlame = new TextureRegion( Textures.TexGems, 900, 160, 120, 124 );

        TexButtonBonusFrame = new TextureRegion( Textures.TexInterfaceB, 760, 0, 200, 208 );

        TexShopItemFrame = new TextureRegion( Textures.TexInterfaceB, 760, 215, 200, 259 );


        TexGemHighlight = new TextureRegion( Textures.TexGems, 770, 830, 128, 129 );

        TexGemHighlightRed = new TextureRegion( Textures.TexGems, 900, 830, 128, 129 );

        TexGridCeilA = new TextureRegion( Textures.TexInterfaceB, 497, 714, 170, 170 );

        TexGridCeilB = new TextureRegion( Textures.TexInterfaceB, 667, 714, 170, 170 );

        TexGridCeilC = new TextureRegion( Textures.TexInterfaceB, 838, 714, 170, 170 );

        // The large window is taller than it is wide: 302 across, 500 down.
        TexWindowLarge = new TextureRegion( Textures.TexInterfaceB, 0, 240, 302, 500 );

        TexButtonDisableAds = new TextureRegion( Textures.TexInterfaceB, 320, 210, 206, 221 );


        TexBonusCrash = new TextureRegion( Textures.TexGems, 210, 730, 170, 197 );

        TexBonusSwap = new TextureRegion( Textures.TexGems, 390, 730, 183, 170 );

        TexBonusSplash = new TextureRegion( Textures.TexGems, 590, 720, 172, 223 );


        TexArrowHint = new TextureRegion( Textures.TexInterfaceB, 600, 470, 103, 140 );

        TexFill = new TextureRegion( Textures.TexInterfaceB, 570, 890, 440, 128 );

        TexButtonGreen = new TextureRegion( Textures.TexInterfaceB, 310, 450, 240, 117 );

        TexHorizontalLightning = new TextureRegion( Textures.TexInterfaceB, 0, 900, 400, 57 );

        // x 965 plus 57 ends at 1022, the rightmost column this file reads from InterfaceB.
        TexVerticalLightning = new TextureRegion( Textures.TexInterfaceB, 965, 0, 57, 400 );

        TexGameLogoEng = new TextureRegion( Textures.TexInterfaceC, 0, 0, 500, 194 );

        TexGameLogoRu = new TextureRegion( Textures.TexInterfaceC, 500, 0, 500, 194 );

        TexButtonPlus = new TextureRegion( Textures.TexInterfaceC, 0, 200, 170, 189 );

        TexInAppA = new TextureRegion( Textures.TexInterfaceC, 180, 200, 241, 240 );

        TexInAppB = new TextureRegion( Textures.TexInterfaceC, 420, 200, 250, 214 );

        TexInAppC = new TextureRegion( Textures.TexInterfaceC, 670, 200, 243, 250 );

        TexInAppD = new TextureRegion( Textures.TexInterfaceC, 480, 460, 200, 216 );

        TexInAppE = new TextureRegion( Textures.TexInterfaceC, 490, 760, 260, 250 );

        TexButtonMusicOn = new TextureRegion( Textures.TexInterfaceC, 0, 400, 187, 200 );

        TexButtonMusicOff = new TextureRegion( Textures.TexInterfaceC, 0, 600, 187, 200 );

        TexIconRepeat = new TextureRegion( Textures.TexInterfaceC, 200, 440, 122, 148 );

        TexButtonPlusGreen = new TextureRegion( Textures.TexGems, 900, 10, 120, 120 );

        TexStarterBundle = new TextureRegion( Textures.TexInterfaceC, 690, 470, 270, 300 );

        TexHearth = new TextureRegion( Textures.TexInterfaceC, 749, 784, 198, 197 );

        TexChest = new TextureRegion( Textures.TexInterfaceC, 0, 820, 200, 174 );

        TexSaleStripe = new TextureRegion( Textures.TexInterfaceC, 230, 850, 118, 75 );
    }
}

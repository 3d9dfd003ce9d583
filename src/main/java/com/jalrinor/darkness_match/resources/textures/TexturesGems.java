/*
 * Defines the gem and obstacle images as rectangles on Textures.TexGems, so Initialize must run
 * after that field is set, as Textures.InitializeTextures arranges. TexIceWeak, TexBlockWeak,
 * TexChain and TexIronA are also the source regions from which TextureCuts reads pixels through
 * the sheet's TextureData.
 */
package com.jalrinor.darkness_match.resources.textures;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class TexturesGems
{

    /**
     * Five classic gem images, indices 0 to 4, each 150x150. Every Initialize call creates a new
     * array.
     */
    public static TextureRegion[] TexGemsClassic;

    public static TextureRegion TexBonusColor;

    public static TextureRegion TexFallGem;

    public static TextureRegion TexChain;

    public static TextureRegion TexIceWeak;

    public static TextureRegion TexIceMedium;

    public static TextureRegion TexBlockWeak;

    public static TextureRegion TexBlockMedium;

    public static TextureRegion TexBlockHard;

    /**
     * The spider pair is 120x131 at x 780 and 900, and the iron pair one row below is 120x120 at
     * the same x positions.
     */
    public static TextureRegion TexSpiderA;

    public static TextureRegion TexSpiderB;

    public static TextureRegion TexIronA;

    public static TextureRegion TexIronB;


    public static void Initialize()
    {
        TexChain = new TextureRegion( Textures.TexGems, 690, 0, 200, 198 );

        TexBonusColor = new TextureRegion( Textures.TexGems, 775, 565, 142, 142 );

        TexIceWeak = new TextureRegion( Textures.TexGems, 0, 0, 200, 200 );

        // Weak and medium ice are both 200x200, at x 0 and 480.
        TexIceMedium = new TextureRegion( Textures.TexGems, 480, 0, 200, 200 );

        TexFallGem = new TextureRegion( Textures.TexGems, 200, 0, 200, 259 );

        // The three block strengths are 178x174 on row 300, at x 0, 180 and 360, which leaves two
        // pixels between neighbours.
        TexBlockWeak = new TextureRegion( Textures.TexGems, 0, 300, 178, 174 );

        TexBlockMedium = new TextureRegion( Textures.TexGems, 180, 300, 178, 174 );

        TexBlockHard = new TextureRegion( Textures.TexGems, 360, 300, 178, 174 );

        TexGemsClassic = new TextureRegion[5];

        TexGemsClassic[0] = new TextureRegion( Textures.TexGems, 0, 480, 150, 150 );

        TexGemsClassic[1] = new TextureRegion( Textures.TexGems, 150, 480, 150, 150 );

        TexGemsClassic[2] = new TextureRegion( Textures.TexGems, 300, 480, 150, 150 );

        TexGemsClassic[3] = new TextureRegion( Textures.TexGems, 450, 480, 150, 150 );

        // The fifth gem breaks the row: it sits at x 600 and y 505 instead of y 480, so its top is
        // 25 pixels lower than the other four.
        TexGemsClassic[4] = new TextureRegion( Textures.TexGems, 600, 505, 150, 150 );

        TexSpiderA = new TextureRegion( Textures.TexGems, 780, 300, 120, 131 );

        TexSpiderB = new TextureRegion( Textures.TexGems, 900, 300, 120, 131 );

        TexIronA = new TextureRegion( Textures.TexGems, 780, 440, 120, 120 );

        TexIronB = new TextureRegion( Textures.TexGems, 900, 440, 120, 120 );

    }
}

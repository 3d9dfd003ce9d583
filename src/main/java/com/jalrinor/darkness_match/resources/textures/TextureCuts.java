/*
 * Cuts four regions of the Gems sheet into eight pieces each and keeps every piece as a standalone
 * texture. The first IsInitialized call reads the sheet's pixels once, passes them to
 * InitializeCuts for each region, stores the four lists and returns false. Later calls return true
 * without doing anything. Dispose frees every piece and nulls the lists, so the next IsInitialized
 * call builds them again.
 */
package com.jalrinor.darkness_match.resources.textures;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;

public class TextureCuts
{

    /**
     * Eight pieces cut from TexIceWeak, in the index order InitializeCuts uses. Null before
     * IsInitialized runs and again after Dispose.
     */
    public static ArrayList<Texture> IceCuts;

    /**
     * Eight pieces cut from TexChain, indexed like IceCuts.
     */
    public static ArrayList<Texture> ChainCuts;

    /**
     * Eight pieces cut from TexBlockWeak, indexed like IceCuts.
     */
    public static ArrayList<Texture> BlockCuts;

    /**
     * Eight pieces cut from TexIronA, indexed like IceCuts.
     */
    public static ArrayList<Texture> IronCuts;


    /**
     * One try block covers all four loops, so an exception stops the disposals that remain. The
     * lists are still set to null afterwards, because the assignments follow the catch.
     */
    public static void Dispose()
    {
        try
        {
            if ( IceCuts != null )
            {
                for ( int t = 0; t < IceCuts.size(); t++ )
                {
                    IceCuts.get( t ).dispose();
                }
            }

            if ( ChainCuts != null )
            {
                for ( int t = 0; t < ChainCuts.size(); t++ )
                {
                    ChainCuts.get( t ).dispose();
                }
            }

            if ( BlockCuts != null )
            {
                for ( int t = 0; t < BlockCuts.size(); t++ )
                {
                    BlockCuts.get( t ).dispose();
                }
            }

            if ( IronCuts != null )
            {
                for ( int t = 0; t < IronCuts.size(); t++ )
                {
                    IronCuts.get( t ).dispose();
                }
            }
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }

        ChainCuts = null;

        IceCuts = null;

        BlockCuts = null;

        IronCuts = null;
    }


    // Splits the region into four quadrants, each divided into two pieces along a diagonal
    private static ArrayList<Texture> InitializeCuts( TextureRegion texture, Pixmap pixmapSource )
    {
        System.out.println( "Initialize cuts" );
        // Index layout: 0 and 1 come from the first-half rows and left columns, 2 and 3 from the
        // first-half rows and right columns, 4 and 5 from the lower-left quadrant, and 6 and 7
        // from the lower-right.
        Pixmap[] pixmaps = new Pixmap[8];

        for ( int t = 0; t < pixmaps.length; t++ )
        {
            // Each piece is half the region in each dimension, rounded down, so a 178x174 block
            // region gives 89x87 pieces. The transparent fill leaves clear whatever part of a
            // quadrant the loop draws into the other piece of its pair.
            pixmaps[t] = new Pixmap( texture.getRegionWidth() / 2, texture.getRegionHeight() / 2, Pixmap.Format.RGBA4444 );
            pixmaps[t].setColor( 0, 0, 0, 0 );
            pixmaps[t].fill();
        }

        int pixel;
        int localX;
        int localY;
        int pixmapNumber;

        for ( int x = texture.getRegionX(); x < texture.getRegionX() + texture.getRegionWidth(); x++ )
            for ( int y = texture.getRegionY(); y < texture.getRegionY() + texture.getRegionHeight(); y++ )
            {
                // getPixel works in sheet coordinates, so x and y cover the region's rectangle on
                // the full sheet. localX and localY rebase them to the region's corner.
                pixel = pixmapSource.getPixel( x, y );

                localX = x - texture.getRegionX();

                localY = y - texture.getRegionY();

                // The base index comes from the halves: the right half gives 2, and the lower half
                // turns 0 into 4 or 2 into 6. For example, local (30, 120) in a 200x200 region is
                // left and lower, so its base is 4.
                if ( localX >= texture.getRegionWidth() / 2 )
                {
                    pixmapNumber = 2;
                }
                else
                {
                    pixmapNumber = 0;
                }

                if ( localY >= texture.getRegionHeight() / 2 )
                {
                    if ( pixmapNumber == 0 )
                    {
                        pixmapNumber = 4;
                    }
                    else
                    {
                        pixmapNumber = 6;
                    }
                }

                // Shifting into quadrant coordinates lets every quadrant draw into a pixmap of the
                // same size. In the example, (30, 120) becomes (30, 20).
                if ( localX >= texture.getRegionWidth() / 2 )
                {
                    localX = localX - texture.getRegionWidth() / 2;
                }

                if ( localY >= texture.getRegionHeight() / 2 )
                {
                    localY = localY - texture.getRegionHeight() / 2;
                }

                // Pixels in the quadrant's wedge with localX at least localY and at least the
                // quadrant height minus localY keep the even index; all others take the odd one.
                // For a 200x200 region, (190, 150) is (90, 50) in its quadrant, stays even and
                // lands in piece 6.
                if ( ( localX >= localY ) && ( localX >= texture.getRegionHeight() / 2 - localY ) )
                {
                }
                else
                {
                    // Continuing the example, 30 is not at least 100 - 20 = 80, so (30, 20) goes
                    // to piece 5.
                    pixmapNumber++;
                }

                // getPixel returns an RGBA8888 value, and storing it in an RGBA4444 pixmap keeps
                // four bits per channel.
                pixmaps[pixmapNumber].setColor( pixel );

                pixmaps[pixmapNumber].drawPixel( localX, localY );
            }

        // The list order matches the pixmap indices, so a piece is picked by the layout above.
        ArrayList<Texture> cutTextures = new ArrayList<Texture>();

        for ( int t = 0; t < pixmaps.length; t++ )
        {
            cutTextures.add( new Texture( pixmaps[t] ) );
            // The texture holds its own copy, so the pixmap is freed.
            pixmaps[t].dispose();
        }

        return cutTextures;
    }


    public static boolean IsInitialized()
    {
        // Only IceCuts is tested, because the other three lists are built in the same block.
        if ( IceCuts == null )
        {
            Pixmap pixmapSource;

            // All four source regions lie on Textures.TexGems, so the pixmap taken through the ice
            // region's texture serves every InitializeCuts call below.
            TextureData textureData = TexturesGems.TexIceWeak.getTexture().getTextureData();

            // consumePixmap needs prepared data; prepare is skipped when the data is already
            // prepared.
            if ( !textureData.isPrepared() )
            {
                textureData.prepare();
            }

            pixmapSource = textureData.consumePixmap();

            IceCuts = InitializeCuts( TexturesGems.TexIceWeak, pixmapSource );

            BlockCuts = InitializeCuts( TexturesGems.TexBlockWeak, pixmapSource );

            ChainCuts = InitializeCuts( TexturesGems.TexChain, pixmapSource );

            IronCuts = InitializeCuts( TexturesGems.TexIronA, pixmapSource );

            // Freed only after all four builds, since each one reads from it.
            pixmapSource.dispose();

            // False means the cuts were built during this call; true below means they already
            // existed.
            return false;
        }

        return true;
    }
}

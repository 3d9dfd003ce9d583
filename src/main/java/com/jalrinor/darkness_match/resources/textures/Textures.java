/*
 * Loads the six image sheets through ResourceManager by the file names below, then builds the
 * region tables that point into them. InitializeTextures fills the static texture fields first,
 * because TexturesGems.Initialize and TextureInterface.Initialize read those fields and would fail
 * on null textures. Dispose only drops the six references and does not call dispose on the
 * textures.
 */
package com.jalrinor.darkness_match.resources.textures;

import com.jalrinor.darkness_match.resources.ResourceManager;
import com.badlogic.gdx.graphics.Texture;

public class Textures
{
    public static final String TEX_GEMS = "Gems.png";

    public static final String TEX_INTERFACE_A = "InterfaceA.png";

    public static final String TEX_INTERFACE_B = "InterfaceB.png";

    public static final String TEX_INTERFACE_C = "InterfaceC.png";

    public static final String TEX_BACKGROUND = "Background.jpg";

    public static final String TEX_DISPLACEMENT = "Displacement.jpg";

    public static Texture TexGems;

    public static Texture TexInterfaceA;

    public static Texture TexInterfaceB;

    public static Texture TexInterfaceC;

    public static Texture TexBackground;

    public static Texture TexDisplacement;


    /**
     * Regions in TexturesGems and TextureInterface hold their own references to these textures, so
     * clearing these fields leaves those regions unchanged.
     */
    public static void Dispose()
    {
        try
        {
            TexGems = null;

            TexBackground = null;

            TexDisplacement = null;

            TexInterfaceA = null;

            TexInterfaceB = null;

            TexInterfaceC = null;
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }

    }


    public static void InitializeTextures()
    {
        TexGems = ResourceManager.Get().GetTexture( TEX_GEMS );

        TexInterfaceA = ResourceManager.Get().GetTexture( TEX_INTERFACE_A );

        TexInterfaceB = ResourceManager.Get().GetTexture( TEX_INTERFACE_B );

        TexInterfaceC = ResourceManager.Get().GetTexture( TEX_INTERFACE_C );

        TexBackground = ResourceManager.Get().GetTexture( TEX_BACKGROUND );

        TexDisplacement = ResourceManager.Get().GetTexture( TEX_DISPLACEMENT );

        // The gem regions are built before the interface regions; both builds need the textures
        // assigned above.
        TexturesGems.Initialize();

        TextureInterface.Initialize();
    }
}

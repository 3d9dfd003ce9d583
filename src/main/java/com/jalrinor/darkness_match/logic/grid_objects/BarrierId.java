/*
 * Single-character codes for barrier kinds: ice, chains, caves, blocks, spiders, a button, iron
 * and relict fall. Digits 1 to 9 cover the first nine and letters the rest. All fifteen codes are
 * distinct, which is required because one char alone identifies the kind.
 */
package com.jalrinor.darkness_match.logic.grid_objects;

//Barrier ids
public class BarrierId {

    //ICE
    public static final char ICE_WEAK = '1';
    public static final char ICE_MEDIUM = '2';

    //CHAINS
    public static final char CHAIN = '3';
    public static final char CHAIN_ICE_WEAK = '4';
    public static final char CHAIN_MEDIUM_ICE = '5';

    //CAVES
    public static final char CAVE = '6';

    //BLOCKS
    public static final char BLOCK_WEAK = '7';
    public static final char BLOCK_MEDIUM = '8';
    public static final char BLOCK_HARD = '9';

    //SPIDERS
    public static final char SPIDER_A = 'n';
    public static final char SPIDER_B = 'm';

    //Button
    public static final char BUTTON = 'o';

    //IRON
    public static final char IRON_A = 'p';
    public static final char IRON_B = 'b';

    //Relict falling
    public static final char RELICT_FALL = 'v';

}

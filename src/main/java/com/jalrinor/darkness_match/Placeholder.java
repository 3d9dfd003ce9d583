/*
 * An empty abstract class with no members, so it cannot be instantiated.
 */
package com.jalrinor.darkness_match;

public abstract class Placeholder {}

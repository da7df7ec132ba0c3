package com.braderex.server.swapi;

/**
 * Helpers for the SWAPI value classes.
 */
class SwapiUtil
{
  /**
   * The indent of a line printed at that nesting level: two spaces a level.
   */
  static String getPrefix(int level)
  {
    StringBuffer sb = new StringBuffer();
    // A level of zero or less gives an empty string; level 3 gives six spaces.
    for (int i = 0; i < level; i++)
    {
      sb.append("  ");
    }
    return sb.toString();
  }
}

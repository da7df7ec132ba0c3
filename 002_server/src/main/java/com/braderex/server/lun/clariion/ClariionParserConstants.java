/*
 * Fixed numeric token kinds and their printable images for parsed CLI text; each named kind's
 * value is also its index in tokenImage, so tokenImage[ID] is "<ID>" and tokenImage[NUM] is
 * "<NUM>".
 */
package com.braderex.server.lun.clariion;

public interface ClariionParserConstants {

  /**
   * Kind 0 marks the end of input; indices 1 to 5 of tokenImage have no named constant here and
   * hold the space, tab, newline, carriage return and form feed images.
   */
  int EOF = 0;

  int ID = 6;

  int NUM = 7;

  int OTHER_CHARACTERS = 8;

  int INTEGER_LITERAL = 9;
  int DECIMAL_LITERAL = 10;
  int HEX_LITERAL = 11;
  int OCTAL_LITERAL = 12;

  int FLOATING_POINT_LITERAL = 13;
  int EXPONENT = 14;

  int CHARACTER_LITERAL = 15;
  int STRING_LITERAL = 16;

  /**
   * Shares the value 0 with EOF, so the two cannot be told apart by number alone.
   */
  int DEFAULT = 0;

  /**
   * Entries from index 17 onward are literal label texts such as "SP Name: " and have no named
   * constant; removing or reordering any entry would shift every later index away from its kind.
   */
  String[] tokenImage = {
    "<EOF>",
    "\" \"",
    "\"\\t\"",
    "\"\\n\"",
    "\"\\r\"",
    "\"\\f\"",
    "<ID>",
    "<NUM>",
    "<OTHER_CHARACTERS>",
    "<INTEGER_LITERAL>",
    "<DECIMAL_LITERAL>",
    "<HEX_LITERAL>",
    "<OCTAL_LITERAL>",
    "<FLOATING_POINT_LITERAL>",
    "<EXPONENT>",
    "<CHARACTER_LITERAL>",
    "<STRING_LITERAL>",
    "\"RAID Group ID: \"",
    "\"Max Number of disks: \"",
    "\"Max Number of luns: \"",
    "\"Raw Capacity (Blocks): \"",
    "\"Logical Capacity (Blocks): \"",
    "\"Free Capacity (Blocks, non-contiguous): \"",
    "\"Information about each SPPORT:\"",
    "\"SP Name: \"",
    "\"SP Port ID: \"",
    "\"SP UID: \"",
    "\"Link Status: \"",
    "\"Port Status: \"",
    "\"Switch Present: \"",
    "\"Switch UID: \"",
    "\"SP Source ID: \"",
    "\"Storage Group Name: \"",
    "\"Storage Group UID: \"",
    "\"HBA/SP Pairs\"",
    "\" HBA \"",
    "\"SP Name \"",
    "\"HLU/ALU Pairs\"",
    "\"HLU Number\"",
    "\"ALU Number\"",
    "\"Shareable: \"",
    "\"Bus \"",
    "\"Enclosure \"",
    "\"Disk \"",
    "\"Product Id: \"",
    "\"Serial Number: \"",
    "\"State: \"",
    "\"Capacity: \"",
    "\"Number of Luns: \"",
    "\"Vendor Id: \"",
    "\"Raid Group ID: \"",
    "\"Prct Bound: \"",
    "\"Hot Spare: \"",
    "\"Type: \"",
    "\"LOGICAL UNIT NUMBER \"",
    "\"Lun Capacity: \"",
    "\"Name \"",
    "\"Current owner: \"",
    "\"RAIDGroup ID: \"",
    "\"UID: \"",
    "\"RAID Type: \"",
    "\"Element Size: \"",
  };

}

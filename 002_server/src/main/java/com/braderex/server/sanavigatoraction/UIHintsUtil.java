/*
 * Builds the data/item lists that policy UI hint markup embeds for combo boxes. getXMLString
 * numbers any string array from zero and escapes each value. The report and export lists are
 * fixed, numbered from one, and insert the constant values as they are.
 */
package com.braderex.server.sanavigatoraction;

import com.braderex.common.datatype.ExportInfoType;
import com.braderex.common.datatype.ReportsTemplate;

/** Builds the item lists used in policy UI hints.
 */
public class UIHintsUtil {

  /**
   * For {"a.wav", "b&c.au"} this gives <data><item id="0" value="a.wav"></item><item id="1"
   * value="b&amp;c.au"></item></data>. An empty array gives "<data></data>".
   */
  public static String getXMLString(String[] choices) {
    StringBuffer sb = new StringBuffer();
    
    int numChoices = choices.length;
    sb.append("<data>");
    for (int i = 0; i < numChoices; i++) {
        // A null element comes back null from _escapeXML, so string concatenation writes the text
        // "null" as its value.
        sb.append("<item id=\"" + i + "\" value=\"" + _escapeXML(choices[i]) + "\"></item>");
    }
    sb.append("</data>");
    return sb.toString();
  }
  
  /**
   * Four report templates with ids 1 to 4; the values are not escaped.
   */
  public static String getReportsXMLString() {
    StringBuffer sb = new StringBuffer();
    sb.append("<data>");
    sb.append("<item id=\"1\" value=\""+ReportsTemplate.DEVICE_LIST+"\"></item>");
    sb.append("<item id=\"2\" value=\""+ReportsTemplate.OPERATING_STATUS_CHANGE+"\"></item>");
    sb.append("<item id=\"3\" value=\""+ReportsTemplate.PERFORMANCE+"\"></item>");
    sb.append("<item id=\"4\" value=\""+ReportsTemplate.PORT_USAGE+"\"></item>");
    sb.append("</data>");
    return sb.toString();
  }

  /**
   * Three export types with ids 1 to 3, also unescaped.
   */
  public static String getExportFilesXMLString() {
    StringBuffer sb = new StringBuffer();
    sb.append("<data>");
    sb.append("<item id=\"1\" value=\""+ExportInfoType.SAN_FILES+"\"></item>");
    sb.append("<item id=\"2\" value=\""+ExportInfoType.REPORTS+"\"></item>");    
    sb.append("<item id=\"3\" value=\""+ExportInfoType.PERFORMANCE_DATA+"\"></item>");
    sb.append("</data>");
    return sb.toString();
  }  

  // escapes characters that would break an XML attribute value
  private static String _escapeXML(String value) {
    // A null value is returned as null rather than as an empty string.
    if (value == null) {
      return null;
    }
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      // Only the four characters that can end or break a double-quoted attribute are replaced; all
      // other characters pass through unchanged.
      switch (c) {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }
}

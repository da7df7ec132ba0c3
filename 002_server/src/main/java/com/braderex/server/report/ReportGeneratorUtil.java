/*
 * Static helpers shared by the report generators: writing a report file into the report folder,
 * formatting a timestamp or a day range, rendering server name and IP as HTML, picking a device
 * label, parsing integers leniently and counting report days. None of the methods keep state
 * between calls.
 */
package com.braderex.server.report;

import com.braderex.common.BradeRexCommonConstants;
import com.braderex.common.debug.Debug;
import com.braderex.common.sanutil.IPropertyCollection;
import com.braderex.server.BradeRexServerConstants;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.util.Date;
import java.util.Map;

public class ReportGeneratorUtil {
   /**
    * The path is REPORT_FOLDER + SEP + fileName, and FileWriter replaces any existing file using
    * the platform default charset; an IOException is logged at CRITICAL level and swallowed, so
    * callers cannot tell that the write failed.
    */
   public static void writeToFile(String content, String fileName) {
      try {
         File file = new File(
               BradeRexServerConstants.REPORT_FOLDER + BradeRexServerConstants.SEP + fileName);
         PrintWriter pw = new PrintWriter(new FileWriter(file));
         pw.print(content);
         pw.close();
      } catch (IOException ex) {
         Debug.printStackTrace(Debug.CRITICAL, "Error in saving the generated report ", ex);
      }
   }

   /**
    * Formats date with a medium date and long time style in the default locale; range 0 returns
    * that alone, otherwise it returns "start - end" with start set range days earlier.
    */
   public static String getDate(long date, int range) {
      String endTimeStamp = "";
      String startTimeStamp = "";

      try {
         endTimeStamp = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.LONG).format(new Date(date));

         if (range != 0) {
            // The 3600L makes the product long from there on; for range 7 this is 7*24*3600*1000 =
            // 604800000 ms.
            long days = range * 24 * 3600L * 1000L;
            startTimeStamp = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.LONG)
                  .format(new Date(date - days));
         }
      } catch (Exception ex) {
         Debug.println(Debug.INFORMATIONAL, BradeRexCommonConstants.REPORTS_TAG, "Exception in getDateFormat");
      } finally {
         // Returning from finally yields whatever strings were built, so a formatting exception
         // produces empty parts instead of propagating.
         if (range == 0) {
            return endTimeStamp;
         } else {
            return startTimeStamp + " - " + endTimeStamp;
         }
      }

   }

   /**
    * Reads the "Server Name" and "IP" keys; a missing key prints as the text null, and the
    * trailing breaks start the following text on a new line.
    */
   public static String getFormattedServerInfo(Map serverProperties) {
      String localServerName = null;
      String ip = null;
      StringBuffer strBuffer = new StringBuffer();

      localServerName = (String) serverProperties.get("Server Name");
      ip = (String) serverProperties.get("IP");

      strBuffer.append("Server: {<B>" + localServerName + "</B>} ");
      strBuffer.append("@ IP address {<B>" + ip + "</B>}" + "<br><br>");

      return strBuffer.toString();
   }

   /**
    * Returns Label, or Name when Label is null or empty, and can return null if both are missing;
    * collection must be non-null.
    */
   public static String getLabel(IPropertyCollection collection) {
      String result = collection.getPropertyValue("Label");
      if (result == null || (result != null && result.equals(""))) {
         result = collection.getPropertyValue("Name");
      }
      return result;
   }

   /**
    * Trims before parsing, so " 12 " gives 12; null, blank or non-numeric input such as "12a"
    * gives 0, and the last case is also logged.
    */
   public static int parseToInt(String str) {
      int value = 0;
      
      if (str == null) {
         return value;
      }
      
      str = str.trim();
      if (str.equals("")) {
    	  return value;
      }
      
      try {
         value = Integer.parseInt(str);
      } catch (NumberFormatException ex) {
         Debug.println(Debug.INFORMATIONAL, BradeRexCommonConstants.DATABASE_TAG, "Error in parsing to int in DatabaseExport " + str);
      } finally {
         return value;
      }
   }

   /**
    * Only exactly 1 takes the singular, so 0 gives "0 days".
    */
   public static String getDaysString(int days) {
      if (days == 1) {
         return days + " day";
      } else {
         return days + " days";
      }
   }

   /**
    * Returns the whole days elapsed since timeStamp, capped at 30 and rounded up to 1 for any
    * positive span under a day: 36 hours gives 1, 10 minutes gives 1, 40 days gives 30. A future
    * timestamp gives 0 or a negative count.
    */
   public static int getReportDays(long timeStamp) {
      long thirtyDays = 30L * 24L * 3600L * 1000L;

      long actualDays = System.currentTimeMillis() - timeStamp;

      if (actualDays > thirtyDays) {
         return 30;
      }

      int days = (int) (actualDays / 86400000L);

      if (days == 0 && actualDays > 0) {
         return 1;
      } else {
         return days;
      }
   }
}

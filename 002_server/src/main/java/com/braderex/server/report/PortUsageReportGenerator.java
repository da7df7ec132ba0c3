/*
 * Builds an HTML port-usage report with one table row per connection found in the device list, and
 * writes it to a file in the report folder. generate walks every device key and every connection
 * of that device, turning each connection into a ReportGeneratorNode while it counts them. It then
 * sorts the nodes, renders them as table rows, and puts the header in front, because the header
 * needs the final count. The finished page goes to ReportGeneratorUtil.writeToFile, and the
 * constructor only stores what generate later reads.
 */
package com.braderex.server.report;

import com.braderex.common.sanmgr.data.ReportInfo;
import com.braderex.common.sanutil.DeviceTypes;
import com.braderex.common.sanutil.IPropertyCollection;
import com.braderex.common.sanutil.PortTypeNameUtil;
import com.braderex.server.report.adapter.IDeviceConnection;
import com.braderex.server.report.adapter.IDeviceList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class PortUsageReportGenerator
{
       private String                  _fileName          = null;
       /**
        * Inserted verbatim into the summary cell without escaping, so it is expected to hold
        * ready-made HTML such as ReportGeneratorUtil.getFormattedServerInfo produces.
        */
       private String                  _serverInfoString  = null;
       /**
        * Only isSAN() is read: true words the summary as a discovered SAN, false as a planned SAN.
        */
       private ReportInfo              _reportInfo        = null;      
       private IDeviceList             _deviceList        = null; 
       
       /**
        * Stores the references without checking them; generate dereferences the device list and
        * report info, so both must be non-null before it is called.
        */
       public PortUsageReportGenerator(IDeviceList deviceList, 
                                       ReportInfo reportInfo,
                                       String fileName,                                           
                                       String serverInfo)
       {
           _deviceList        = deviceList;
           _fileName          = fileName;
           _serverInfoString  = serverInfo;           
           _reportInfo        = reportInfo;
       }
       
       public void generate()
       {
           // Counts connections, not devices, so it always ends equal to nodesList.size(); a
           // device with three connections adds three.
           int               portCount   = 0;
           String            status      = null;
           StringBuffer      tableRow    = new StringBuffer();   
           ArrayList         nodesList   = new ArrayList();     
           
           Iterator it = _deviceList.getKeys();
           
           while (it.hasNext()) {
              Object key = it.next();
              // Every key is assumed to have a property collection, since it is used below without
              // a null check.
              IPropertyCollection propColl = _deviceList.getPropertyCollection(key);
              String deviceTypeStr = propColl.getPropertyValue("DeviceType");
              // Parsed once per source device; a missing or non-numeric DeviceType property
              // becomes 0 through parseToInt.
              int deviceType = ReportGeneratorUtil.parseToInt(deviceTypeStr);

              // A device with no connections adds no rows and nothing to the count.
              Iterator connit = _deviceList.getConnections(key);

              while (connit.hasNext()) {
                 IDeviceConnection connection = (IDeviceConnection)connit.next();
                 ReportGeneratorNode node = new ReportGeneratorNode();
                 node.setPortNumber(connection.getSourcePortNumber());
                 int portType = connection.getPortType();
                 node.setPortType(PortTypeNameUtil.getPortTypeNameString(portType));
                 
                 // Every row from the same device repeats its label and device type; the label
                 // falls back to the Name property when Label is empty.
                 node.setSrcName(ReportGeneratorUtil.getLabel(propColl));
                 
                 node.setDeviceType(DeviceTypes.getDeviceTypeString(deviceType));

                 Object targetKey = connection.getTargetKey();
                 // The target may be absent from the list, in which case the destination stays ""
                 // and renders as a blank cell.
                 IPropertyCollection targetPropColl = _deviceList.getPropertyCollection(targetKey);

                 if (targetPropColl != null) {                    
                    node.setDstName(ReportGeneratorUtil.getLabel(targetPropColl));
                    // Passing null stores "" through the node's null mapping; the port WWN is not
                    // shown in this table.
                    node.setPwwn(null);
                 }

                 portCount++;
                 nodesList.add(node);
              }
           } 
           
           // Sorting happens before rendering, so row order follows the comparator's port-usage
           // mode rather than the iteration order of the device list.
           _sortList(nodesList);

           tableRow.append(_getTableList(nodesList));          
           
           StringBuffer strBuffer = new StringBuffer();
           // The header is built after the loop because it prints portCount and decides whether to
           // open the In Use table.
           strBuffer.append(_getReportHeader(portCount));
           strBuffer.append(tableRow.toString());
           // These closing tags finish the In Use table opened by the header, then the body and
           // the document.
           strBuffer.append("</table>");
           strBuffer.append("</body>");
           strBuffer.append("</html>");

           // Write failures are logged inside writeToFile and not thrown, so generate returns
           // normally either way.
           ReportGeneratorUtil.writeToFile(strBuffer.toString(),_fileName);         
       }
           
       /**
        * Sorts the list in place; the caller keeps using the same list.
        */
       private void _sortList(ArrayList nodesList)
       {
          GeneratorNodeComparator comparator = new GeneratorNodeComparator(GeneratorNodeComparator.SORT_PORT_USAGE);
          Collections.sort(nodesList,comparator);                
       }
       
       
       /**
        * Emits the document head, a summary table with the current date, the server text and the
        * port count, and, only when ports exist, opens the In Use table with its column headings.
        */
       private String _getReportHeader(int portCount)
       {
           StringBuffer strBuffer = new StringBuffer();             
          
           strBuffer.append("<html>");
           strBuffer.append("<head>");
           strBuffer.append("\t<title>Port Usage</title>");
           strBuffer.append("</head>");
           strBuffer.append("<body marginheight=\"0\" rightmargin=0>");
           strBuffer.append("<table width=750>");       
           // A range of 0 makes getDate return just the current timestamp, with no start-end span.
           strBuffer.append("<tr><td><b>Port Usage</b></td><td align=right>"+ReportGeneratorUtil.getDate(System.currentTimeMillis(),0)+"</td></tr>");
           strBuffer.append("<tr>");
           strBuffer.append("\t<td colspan=2><br><b>" + "Summary" + "</b><br>");
           strBuffer.append("<br>" + "<hr height=1 width=750 align=\"left\">" + "<p>");
           strBuffer.append(_serverInfoString);
           strBuffer.append("There are a total of <B>"+portCount+" </B>ports in use for the ");
           if (!_reportInfo.isSAN()) {
              strBuffer.append("planned SAN.</td>");
           } else {
              strBuffer.append("discovered SAN.</td>");
           }
           
           strBuffer.append("</tr>");
           strBuffer.append("</table>");
           // With zero ports no In Use table or heading row is written, and the report ends after
           // the summary.
           if(portCount>0)
           {
              strBuffer.append("<p>");
              strBuffer.append("<table width=750 cellpadding=\"1\" cellspacing=\"0\" border=1>");
              strBuffer.append("<tr>");
              strBuffer.append("\t<td colspan=6 bgcolor=\"#bda67b\"><b>In Use</b></td>");
              strBuffer.append("</tr>");
              
              strBuffer.append("<tr>");
              strBuffer.append("\t<td bgcolor=\"#cccccc\" align=left valign=middle width=5%>");
              strBuffer.append("\t<b>Port</b>");
              strBuffer.append("\t</td>");
              
              strBuffer.append("\t<td bgcolor=\"#cccccc\" align=left valign=middle width=10%>");
              strBuffer.append("\t<b>Port Type</b>");
              strBuffer.append("\t</td>");
              
              strBuffer.append("\t<td bgcolor=\"#cccccc\" align=left valign=middle width=35%>");
              strBuffer.append("\t<b>Device</b>");
              strBuffer.append("\t</td>");
              
              strBuffer.append("\t<td bgcolor=\"#cccccc\" align=left valign=middle width=15%>");
              strBuffer.append("\t<b>Device Type</b>");
              strBuffer.append("\t</td>");
              
              strBuffer.append("\t<td bgcolor=\"#cccccc\" align=left valign=middle>");
              strBuffer.append("\t<b>Destination</b>");
              strBuffer.append("\t</td>");
              strBuffer.append("</tr>");
           }
                          
           return strBuffer.toString();
       }
       
       /**
        * Null or empty values become a non-breaking space so the cell still renders with its
        * border; anything else is escaped for HTML.
        */
       private String _checkString(String value)
       {
           if(value == null || value.equals(""))
              return "&nbsp;";
           else
              return _escapeHtml(value);
       }
       
       /**
        * Replaces the five HTML-special characters one at a time, e.g. A&B <x> becomes A&amp;B
        * &lt;x&gt;; value must be non-null, which _checkString guarantees.
        */
       private static String _escapeHtml(String value)
       {
           StringBuffer escaped = new StringBuffer(value.length());
           for(int i=0;i<value.length();i++)
           {
               char c = value.charAt(i);
               switch(c)
               {
                   case '&':  escaped.append("&amp;");  break;
                   case '<':  escaped.append("&lt;");   break;
                   case '>':  escaped.append("&gt;");   break;
                   case '"':  escaped.append("&quot;"); break;
                   case '\'': escaped.append("&#39;");  break;
                   default:   escaped.append(c);
               }
           }
           return escaped.toString();
       }
       
       /**
        * Renders each node as one row of five cells in the same order as the header columns: port,
        * port type, device, device type, destination.
        */
       private String _getTableList(ArrayList nodesList)
       {
           StringBuffer strBuffer = new StringBuffer();
           
           for(int i=0;i<nodesList.size();i++)
           {
               ReportGeneratorNode node = (ReportGeneratorNode)nodesList.get(i);   
               strBuffer.append("<tr>");

               strBuffer.append("\t<td align=left valign=top bgcolor=\"#eeeeee\" NOWRAP>");
               int portNumber = node.getPortNumber();
               // Negative port numbers print as "0", so -1 shows as 0; the number skips
               // _checkString because it can never be empty.
               String portNumberStr = (portNumber<0)?"0":String.valueOf(portNumber);
               strBuffer.append(portNumberStr);
               strBuffer.append("\t</td>");
               
               strBuffer.append("\t<td align=left valign=top bgcolor=\"#eeeeee\" NOWRAP>");
               strBuffer.append(_checkString(node.getPortType()));
               strBuffer.append("\t</td>");
              
               strBuffer.append("\t<td align=left valign=top bgcolor=\"#eeeeee\">");
               strBuffer.append(_checkString(node.getSrcName()));
               strBuffer.append("\t</td>");
              
               strBuffer.append("\t<td align=left valign=top bgcolor=\"#eeeeee\" NOWRAP>");
               strBuffer.append(_checkString(node.getDeviceType()));
               strBuffer.append("\t</td>");
              
               strBuffer.append("\t<td align=left valign=top bgcolor=\"#eeeeee\">");
               strBuffer.append(_checkString(node.getDstName()));
               strBuffer.append("\t</td>");
              
               strBuffer.append("</tr>");
           }
           
           return strBuffer.toString();                 
       }       
}

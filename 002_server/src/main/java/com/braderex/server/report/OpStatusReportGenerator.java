/*
 * Builds an HTML operating-status report from a list of OpStatusInfo entries and writes it to the
 * file given at construction. generate sorts the list in place by descending offline count.
 * _getReport then walks the list once, emitting one table row per entry while accumulating the
 * online and offline totals, the most frequent and longest offline device, and the oldest
 * timestamp into fields. Only after that pass does it build the header, because _getHeader reads
 * those fields; the rows are appended between the header and the closing tags.
 */
package com.braderex.server.report;

import com.braderex.common.BradeRexCommonConstants;
import com.braderex.common.debug.Debug;
import com.braderex.common.event.Event;
import com.braderex.common.reports.OpStatusInfo;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * The OpStatusReportGenerator is responsible for creating a report including
 * all the devices that have changed state, as well as some summary
 * statistics regarding those ups/downs.
 *
 */
public class OpStatusReportGenerator {

	private String _fileName = null;
	private int _totalOnlineCount = 0;
	private int _totalOfflineCount = 0;
	/**
	 * Highest offline count seen so far, paired with the Source of the entry that set it. The
	 * device stays null when no entry has gone offline.
	 */
	private int _offlineFrequency = 0;
	private String _offlineFreqDevice = null;
	private long _longestOfflineTime = 0;
	private String _longestOfflineDevice = null;
	private List _eventInfoList = null;
	private String _serverInfoString = null;
	/**
	 * Starts at construction time and is lowered to the oldest entry timestamp, so a list with no
	 * entries leaves it at construction time.
	 */
	private long _oldestTimeStamp = System.currentTimeMillis();
    private int _reportDays = 0;

	public OpStatusReportGenerator(List eventInfoList, String fileName, String serverInfo)
	{
		_eventInfoList = eventInfoList;
		_fileName = fileName;
		_serverInfoString = serverInfo;
	}

	public void generate()
	{
        Debug.println(Debug.INFORMATIONAL,
                      BradeRexCommonConstants.REPORTS_TAG,
                      "Trying to generate OpStatusRptGen ");

		String lastWwn = "";
		String lastKey = "";
		// A null list produces no file at all, while an empty list still writes a report
		// containing only the summary.
		if(_eventInfoList != null)
		{
			_sortList(_eventInfoList);
			String report = _getReport(_eventInfoList);
			ReportGeneratorUtil.writeToFile(report, _fileName);
		}
	}


    private void _sortList(List deviceList)
    {
        // Sort the list using a GeneratorNodeComparator
        GeneratorNodeComparator comparator = new GeneratorNodeComparator(GeneratorNodeComparator.SORT_OP_STATUS);
        // Collections.sort reorders the caller's own list, and _getReport reads it in that sorted
        // order.
        Collections.sort(deviceList, comparator);
    }

 	// For the list of events, this method finds out what should be put
	// into the report.
	private String _getReport(List deviceList)
	{
		StringBuffer tableBuffer = new StringBuffer();

		for(int i = 0; i < deviceList.size(); i++)
		{
			OpStatusInfo opStatus = (OpStatusInfo) deviceList.get(i);
			int lastState = opStatus.getLastDeviceState();
			// Any state other than ONLINE counts as offline, including the initial 0 of an entry
			// that received no event.
			if(lastState == OpStatus.ONLINE)
				_totalOnlineCount++;
			else
				_totalOfflineCount++;

			Event event = opStatus.getLastEvent();

			int offlineCount = opStatus.getOfflineCount();

			// The strict comparison keeps the first entry that reaches the maximum. After the
			// descending sort, that is the first listed entry with the top count. Entries with
			// zero offline events never qualify, so the frequency sentence is omitted when nothing
			// went offline.
			if(offlineCount > _offlineFrequency)
			{
				_offlineFrequency = offlineCount;
				_offlineFreqDevice = (String)event.getValue("Source");
			}

			long offlineTime = opStatus.longestOfflineTime();

			// Likewise, a zero longest offline time never names a device, so the header skips the
			// longest-offline sentence when no entry recorded any.
			if(offlineTime > _longestOfflineTime)
			{
				_longestOfflineTime = offlineTime;
				_longestOfflineDevice = (String)event.getValue("Source");
			}

			// Find the report days
            if (opStatus.getOldestTimeStamp() < _oldestTimeStamp) {
                _oldestTimeStamp = opStatus.getOldestTimeStamp();
            }

			tableBuffer.append(_getTableRow(opStatus.getLastDeviceState(),
											opStatus.getLastEvent()));
		}

        // The oldest timestamp across all entries sets the span in days used by the header's date
        // and by its frequency sentence.
        _reportDays = ReportGeneratorUtil.getReportDays(_oldestTimeStamp);

		StringBuffer strBuffer = new StringBuffer();


		// The Event Log column headings are emitted only when at least one row was produced.
		if(tableBuffer.length() > 0)
			strBuffer.append(_getHeader(true));
		else
			strBuffer.append(_getHeader(false));

		strBuffer.append(tableBuffer.toString());
		strBuffer.append("</table>");
		strBuffer.append("<p>");
		strBuffer.append("</body>");
		strBuffer.append("</html>");
		return strBuffer.toString();

	}

	private String _getHeader(boolean showTableHeader)
	{
		StringBuffer strBuffer = new StringBuffer();

		int minutes = 0;
		int hours = 0;

		strBuffer.append("<html>");
		strBuffer.append("<head>");
		strBuffer.append("\t<title>Operating Status Change</title>");
		strBuffer.append("</head>");
		strBuffer.append("<body marginheight=\"0\" rightmargin=0>");
		strBuffer.append("<table width=800>");
		strBuffer.append("<tr><td><b>Operating Status Change</b></td><td align=right>"
						 + ReportGeneratorUtil.getDate(System.currentTimeMillis(), _reportDays)
						 + "</td></tr>");
		strBuffer.append("<tr>");
		strBuffer.append("\t<td colspan=2><br><b>Summary</b><br>");
		strBuffer.append("<hr width=800 height=1 align=\"left\">");
		strBuffer.append("<p>");
		strBuffer.append(_serverInfoString);

		// Milliseconds are split into whole hours and leftover minutes, dropping seconds. For
		// example, 5,430,000 ms gives 90 minutes, which prints as 1 hour and 30 minutes.
		minutes = (int) (_longestOfflineTime / 60000);
		hours = minutes / 60;
		minutes -= hours * 60;

		strBuffer.append("By the time the report is generated, ");

		// Plural wording is used only for counts above one, so a count of 0 reads in the singular.
		if(_totalOnlineCount > 1) {
			strBuffer.append("<B>" + _totalOnlineCount + " </B>devices are online and ");
		} else {
			strBuffer.append("<B>" + _totalOnlineCount + " </B>device is online and ");
		}

		if(_totalOfflineCount > 1) {
			strBuffer.append("<B>" + _totalOfflineCount + " </B>devices are offline.");
		} else {
			strBuffer.append("<B>" + _totalOfflineCount + " </B>device is offline.");
		}

		// Device names come from event Source values and are escaped before they go into the HTML.
		if(_longestOfflineDevice != null)
		{
			strBuffer.append("The single longest offline time is <B>");
			if (hours > 0) {
				strBuffer.append(hours + "</B> hrs and <B>" + minutes + "</B> minutes");
			} else {
				strBuffer.append(minutes + "</B> minutes");
			}
			strBuffer.append(", which happened to <B>" + _escapeHtml(_longestOfflineDevice) + "</B>.");
		}

		if(_offlineFreqDevice != null)
		{
			strBuffer.append(" <B>" + _escapeHtml(_offlineFreqDevice) + " </B>had the most frequent offline event during "
							 + "the past " + ReportGeneratorUtil.getDaysString(_reportDays) + ".  It has gone offline <B>"
							 + _offlineFrequency + "</B> times.</td>.");
		}


		strBuffer.append("</tr>");
		strBuffer.append("</table>");

		if(showTableHeader)
		{
			strBuffer.append("<p>");
			strBuffer.append("<table width=800 cellpadding=\"1\" cellspacing=\"0\" border=1>");
			strBuffer.append("<tr>");
			strBuffer.append("\t<td colspan=8 bgcolor=\"#bda67b\"><b>Event Log</b></td>");
			strBuffer.append("</tr>");
			strBuffer.append("<tr>");
			strBuffer.append("\t<td bgcolor=\"#cccccc\" align=left valign=middle width=1%>");
			strBuffer.append("\t<b>&nbsp;</b>");
			strBuffer.append("\t</td>");
			strBuffer.append("\t<td bgcolor=\"#cccccc\" align=left valign=middle width=16%>");
			strBuffer.append("\t<b>Source</b>");
			strBuffer.append("\t</td>");
			strBuffer.append("\t<td bgcolor=\"#cccccc\" align=left valign=middle width=15%>");
			strBuffer.append("\t<b>Description</b>");
			strBuffer.append("\t</td>");
			strBuffer.append("\t<td bgcolor=\"#cccccc\" align=left valign=middle width=13%>");
			strBuffer.append("\t<b>Time</b>");
			strBuffer.append("\t</td>");
			strBuffer.append("\t<td bgcolor=\"#cccccc\" align=left valign=middle width=10%>");
			strBuffer.append("\t<b>IP</b>");
			strBuffer.append("\t</td>");
			strBuffer.append("\t<td bgcolor=\"#cccccc\" align=left valign=middle width=15%>");
			strBuffer.append("\t<b>Node Name</b>");
			strBuffer.append("\t</td>");
			strBuffer.append("\t<td bgcolor=\"#cccccc\" align=left valign=middle>");
			strBuffer.append("\t<b>Port Name</b>");
			strBuffer.append("\t</td>");
			strBuffer.append("</tr>");
		}
		return strBuffer.toString();
	}

	private String _checkString(String str)
	{
		// Null or empty values become a non-breaking space so the cell still renders; anything
		// else is escaped.
		if(str == null || str.equals(""))
			return "&nbsp;";
		else
			return _escapeHtml(str);
	}

	private String _escapeHtml(String str)
	{
		// Replaces the five characters that have HTML meaning with entity references and copies
		// everything else unchanged. The argument must not be null, which _checkString and the
		// header's null checks ensure.
		StringBuffer buf = new StringBuffer(str.length());
		for(int i = 0; i < str.length(); i++)
		{
			char c = str.charAt(i);
			switch(c)
			{
				case '<': buf.append("&lt;"); break;
				case '>': buf.append("&gt;"); break;
				case '&': buf.append("&amp;"); break;
				case '"': buf.append("&quot;"); break;
				case '\'': buf.append("&#39;"); break;
				default: buf.append(c);
			}
		}
		return buf.toString();
	}

	// For this device, we'll create a summary entry
	private String _getTableRow(int opStatus, Event event)
	{
		StringBuffer strBuffer = new StringBuffer();

		strBuffer.append("<tr>");
		strBuffer.append("\t<td align=center valign=middle NOWRAP bgcolor=\"#eeeeee\">");
		// The row icon and the Description text both follow the last device state: ONLINE gets one
		// choice and every other state gets the other.
		if(opStatus == OpStatus.ONLINE)
		{
			strBuffer.append("\t<img src=images/infm.gif>");
		}
		else
			strBuffer.append("\t<img src=images/hc.gif>");

		strBuffer.append("\t</td>");
		strBuffer.append("\t<td align=left valign=top bgcolor=\"#eeeeee\">");

		strBuffer.append("\t" + _checkString((String)event.getValue("Source")));
		strBuffer.append("\t</td>");

		strBuffer.append("\t<td align=left valign=top bgcolor=\"#eeeeee\" NOWRAP>");
		if(opStatus == OpStatus.ONLINE) {
			strBuffer.append("\tDevice Online");
		} else {
			strBuffer.append("\tDevice Offline");
		}
		strBuffer.append("\t</td>");

		strBuffer.append("\t<td align=left valign=top bgcolor=\"#eeeeee\" NOWRAP>");
		// Timestamps print as month/day/two-digit year, then hours, minutes and seconds run
		// together with no separators.
		SimpleDateFormat newFormat = new SimpleDateFormat("MM/dd/yy HHmmss");
		String date = newFormat.format(new Date(event.getTimeStamp()));
		strBuffer.append("\t" + date);
		strBuffer.append("\t</td>");

		strBuffer.append("\t<td align=left valign=top bgcolor=\"#eeeeee\" NOWRAP>");
		String ipAddress = (String) event.getValue("IP");
		// A literal "null" string is treated like a missing value and shown as a blank cell. The
		// WWN and PortWwn columns below follow the same rule.
		if("null".equals(ipAddress)) {
			ipAddress = "";
		}
		strBuffer.append("\t" + _checkString(ipAddress));
		strBuffer.append("\t</td>");

		strBuffer.append("\t<td align=left valign=top bgcolor=\"#eeeeee\" NOWRAP>");
		String wwn = (String) event.getValue("WWN");
		if("null".equals(wwn)) {
			wwn = "";
		}
		strBuffer.append("\t" + _checkString(wwn));
		strBuffer.append("\t</td>");

		strBuffer.append("\t<td align=left valign=top bgcolor=\"#eeeeee\">");
		String pwwn = (String) event.getValue("PortWwn");
		if("null".equals(pwwn)) {
			pwwn = "";
		}
		strBuffer.append("\t" +  _checkString(pwwn));
		strBuffer.append("\t</td>");
		strBuffer.append("</tr>");

		return strBuffer.toString();
	}


}

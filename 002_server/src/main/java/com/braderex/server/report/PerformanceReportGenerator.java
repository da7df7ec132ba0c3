/*
 * Builds a set of HTML performance pages for switches from the per-port performance files kept on
 * the server. generate first calls _computeValues, which reads every ".mo" file in the performance
 * data directory and looks up its device in the managed device list. For each connected port it
 * folds the stored records into five PerfValue accumulators (transmit, receive, loss of signal,
 * loss of sync and CRC), held in PortValue rows under one DeviceValue per switch, and moves
 * _timeStamp back to the oldest record. _getReport then renders four detail pages and an index
 * page from _deviceList, and each page is written to the file named in the constructor. Rendering
 * the per-switch tables records WWNs in _validSwitchSet, which _getValidSwitchMap then uses to
 * build the cached fabric switch list. _deviceList is never cleared, so a second generate call on
 * the same instance would list every device twice.
 */
package com.braderex.server.report;

import com.braderex.common.BradeRexCommonConstants;
import com.braderex.common.coremodel.FCNode;
import com.braderex.common.coremodel.IFCNode;
import com.braderex.common.coremodel.IFabric;
import com.braderex.common.coremodel.IKey;
import com.braderex.common.coremodel.IManagedElement;
import com.braderex.common.coremodeladapter.ManagedDevice;
import com.braderex.common.coremodeladapter.ManagedDeviceList;
import com.braderex.common.datatype.ReportsTemplate;
import com.braderex.common.debug.Debug;
import com.braderex.common.performance.PerformanceThresholds;
import com.braderex.common.performance.PersistedData;
import com.braderex.common.reports.ReportNameUtil;
import com.braderex.common.sanutil.IPropertyCollection;
import com.braderex.common.util.CollectionMap;
import com.braderex.common.util.FileUtil;
import com.braderex.server.BradeRexServerConstants;
import com.braderex.server.performance.DataFiles;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PerformanceReportGenerator {
	// _validSwitchSet contains only switches that have been monitored for the past X day
	private Set _validSwitchSet = new HashSet();
	/**
	 * DeviceValue entries filled by _computeValues in directory-listing order; every page, table
	 * and the summary walk them in this order.
	 */
	private List _deviceList = new ArrayList();
	/**
	 * Fabric-to-switch collections supplied by the caller; only _getValidSwitchMap reads them.
	 */
	private CollectionMap _fabricMap = null;
	/**
	 * Built lazily while the first detail page renders and reused by the later pages, so it
	 * reflects the WWNs in _validSwitchSet at that moment.
	 */
	private Map _validFabricMap = null;
	private ManagedDeviceList _mdl = null;
	/**
	 * Report-type codes passed to _getReport and its helpers to choose the title, header, columns,
	 * rows and legend of a page.
	 */
	private final int UTILIZATION = 1;
	private final int MBPS = 2;
	private final int CRC = 3;
	private final int LOS = 4;
	private final int OOS = 5;
	private final int INDEX = 6;
	/**
	 * Output file names set in the constructor; the detail pages and the index link to each other
	 * through these names.
	 */
	private String _utilFileName = null;
	private String _mbpsFileName = null;
	private String _crcFileName = null;
	private String _signalFileName = null;
	private String _syncFileName = null;
	private String _indexFileName = null;
	/**
	 * Starts at construction time and is lowered by _computeValues to the oldest nonzero record
	 * timestamp, so it marks the start of the covered period.
	 */
	private long _timeStamp = System.currentTimeMillis();
	/**
	 * Set in generate from _timeStamp once all data has been read; used for the page dates and
	 * every "for the past ..." phrase.
	 */
	private int _reportDays = 0;

	private final String UTILIZATION_FILE_TITLE = "View Performance Data by Utilization";
	private final String MBPS_FILE_TITLE = "View Performance Data by MBps";
	private final String CRC_FILE_TITLE = "View CRC Errors";
	private final String SYN_FILE_TITLE = "View Loss of Synchronization Errors";
	private final String SIGNAL_FILE_TITLE = "View Loss of Signal Errors";
	private final String INDEX_FILE_TITLE = "View Performance Data";
	private final String UTILIZATION_HEADER = "Capacity by % of Utilization";
	private final String MBPS_HEADER = "Capacity By MBPS";
	private final String CRC_HEADER = "CRC Errors";
	private final String SYN_HEADER = "Loss of Synchronization Errors";
	private final String SIGNAL_HEADER = "Loss of Signal Errors";
	private final String INDEX_HEADER = "PerformanceData";
	private String _serverInfoString = null;
	/**
	 * Divisor used only by _convert; _computeValues divides by its own local 1000.
	 */
	private static int CONVERSION_FACTOR = 1000;

	/**
	 * Each file name is reportName, the template text and suffix joined by underscores and passed
	 * through ReportNameUtil.formatName; no MBPS name is built here, and generate writes no MBPS
	 * page.
	 */
	public PerformanceReportGenerator(ManagedDeviceList mdl, CollectionMap fabricMap, String reportName, String suffix, String serverInfo ) {
		_mdl = mdl;
		_utilFileName = ReportNameUtil.formatName (reportName +
				"_" + ReportsTemplate.UTIL.toString() + "_" +
				suffix);
		_crcFileName = ReportNameUtil.formatName (reportName +
				"_" + ReportsTemplate.CRC.toString() + "_" +
				suffix);
		_signalFileName = ReportNameUtil.formatName (reportName +
				"_" + ReportsTemplate.SIGNAL.toString() + "_" +
				suffix);
		_syncFileName = ReportNameUtil.formatName (reportName +
				"_" + ReportsTemplate.SYNC.toString() + "_" +
				suffix);
		_indexFileName = ReportNameUtil.formatName (reportName +
				"_" + ReportsTemplate.PERFORMANCE.toString() + "_" +
				suffix);

		_fabricMap = fabricMap;
		_serverInfoString = serverInfo;
	}

	/**
	 * This function is to generate the performance report
	 */
	public void generate () {
		// _computeValues must run first: it fills _deviceList and lowers _timeStamp, and
		// getReportDays reads that timestamp on the next line.
		_computeValues();
		_reportDays = ReportGeneratorUtil.getReportDays(_timeStamp);
		// The utilization page is rendered first, so its tables fill _validSwitchSet before the
		// fabric switch list is built and cached for all the detail pages.
		ReportGeneratorUtil.writeToFile(_getReport(UTILIZATION), _utilFileName);
		ReportGeneratorUtil.writeToFile(_getReport(CRC), _crcFileName);
		ReportGeneratorUtil.writeToFile(_getReport(LOS), _signalFileName);
		ReportGeneratorUtil.writeToFile(_getReport(OOS), _syncFileName);
		ReportGeneratorUtil.writeToFile(_getReport(INDEX), _indexFileName);
	}


	/**
	 * Returns without adding anything when the directory cannot be listed. For each matching
	 * device it creates one DeviceValue and, for each connection with a valid port index, one
	 * PortValue whose accumulators have been fed with every historical record of that port.
	 */
	private void _computeValues() {
                // Bandwidth, transmit and receive values are divided by this; the three error
                // counters are used as stored.
                int conversionFactor = 1000;
		File perfDir = new File(BradeRexServerConstants.PERFORMANCEDATA_DIR);
		if (perfDir != null) {
			// listFiles returns null when the directory does not exist or cannot be read, and that
			// is treated as having no data.
			File [] files =  perfDir.listFiles();
			// no performance data directory yet
			if (files == null) {
				return;
			}
			int len = files.length;
			for (int i = 0; i < len; i++) {
				File f = files [i];
				String ext = FileUtil.getExtension (f.getAbsolutePath());
				String wwnStr = FileUtil.baseName (f.getAbsolutePath());
				// Only files with the "mo" extension are read; the base name, without extension,
				// is turned into the key for the device lookup.
				if (ext != null && ext.equals ("mo")) {
					IKey key = FCNode.createKey (wwnStr);
			        Debug.println (Debug.INFORMATIONAL, BradeRexCommonConstants.REPORTS_TAG, "key "+key);
					// Files whose key has no entry in the managed device list are skipped without
					// a log line.
					ManagedDevice managedDevice = (ManagedDevice)((Hashtable)_mdl).get (key);
					if (managedDevice != null) {
						IPropertyCollection propColl = managedDevice.getPropertyCollection ();
				        Debug.println (Debug.INFORMATIONAL, BradeRexCommonConstants.REPORTS_TAG, "PerformanceReportGenerator managedDevice.getPropertyColl" + propColl);
				        Debug.println(Debug.INFORMATIONAL, BradeRexCommonConstants.REPORTS_TAG, "wwnString " + wwnStr);
				      
						DataFiles dataFiles = new DataFiles (wwnStr, true);

						//now read the data files up
						String	portCount	= propColl.getPropertyValue ("PortCount");
						String	pBase	= propColl.getPropertyValue ("PortBase");

						// A missing or non-numeric PortCount parses to 0, which skips the whole
						// device; a bad PortBase likewise falls back to 0.
						int count = _parseToInt (portCount);
						int portBase = _parseToInt (pBase);
						if (count > 0) {
				            // The thresholds are only written to the debug log; nothing below
				            // reads them.
				            PerformanceThresholds thresholds = dataFiles.getPersistedThresholds (count);
					        Debug.println (Debug.INFORMATIONAL, BradeRexCommonConstants.REPORTS_TAG, "PerfRptGenerator PerfThresholds "+thresholds.toString());
							PerfValue tx = null;
							PerfValue rx = null;
							PerfValue los = null;
							PerfValue crc = null;
							PerfValue oos = null;
							DeviceValue deviceValue = null;

							int connectionCount = managedDevice.getManagedDeviceConnectionCount ();
					        Debug.println (Debug.INFORMATIONAL, BradeRexCommonConstants.REPORTS_TAG, "PerfRptGen connectionCount "+connectionCount);
							// Only devices with at least one connection get a DeviceValue, so a
							// switch without connections appears on no page and in no summary
							// count.
							if (connectionCount > 0) {
								deviceValue = new DeviceValue (wwnStr, propColl);
								_deviceList.add (deviceValue);
							}
					    	
							for (int j = 0; j < connectionCount; j++){
								// Connections with a negative port index get no PortValue and no
								// row.
								int srcPortNumber = managedDevice.getManagedDeviceVertex().getConnection(j).getPortIndex();

								if (srcPortNumber >= 0) {
									IKey targetKey = (IKey)managedDevice.getManagedDeviceVertex().getConnection(j).getOtherVertex().getKey();
									// The device at the other end of the connection supplies the
									// label shown in the Destination column.
									ManagedDevice targetDevice = (ManagedDevice)((Hashtable)_mdl).get (targetKey);
									IPropertyCollection propertyCollection = targetDevice.getPropertyCollection();

									PortValue portValue = new PortValue();
									portValue.targetLabel = ReportGeneratorUtil.getLabel(propertyCollection);
									// The shown number is the port index shifted by PortBase; for
									// example, index 3 on a switch with PortBase 1 is shown as
									// port 4.
									portValue.portNumber = srcPortNumber+portBase;
									String [] histData = dataFiles.getHistoricalDataByPort(srcPortNumber, 3);
									// Fresh accumulators for every port, so totals and bins never
									// carry over from the previous connection.
									tx = new PerfValue();
									rx = new PerfValue();
									los = new PerfValue();
									oos = new PerfValue();
									crc = new PerfValue();
									boolean setBandWidth = false;//to keep to set bandwidth only once

									for (int i1=0;i1< histData.length;i1++) {
										long time = PersistedData.getTimestamp(histData[i1]);
                                                  					// Records with a zero timestamp are ignored here, so
                                                  					// they cannot pull _timeStamp back to 0.
                                                  					if ((time < _timeStamp) && (time != 0)) {
                                                    						_timeStamp = time;
                                                  					}
										// Indexes read below: 0 bandwidth, 1 transmit, 2 receive,
										// 3 loss of signal, 4 loss of sync, 5 CRC.
										int [] data = PersistedData.getAllPerformanceDataByPort(histData[i1]);
										if (data != null) {
											// Bandwidth uses integer division and is locked by the
											// first record that gives a positive result; 2125
											// gives 2 and locks, while 999 gives 0 and leaves the
											// next record to try again.
											if (!setBandWidth) {
												tx.maxBandWidth = data[0]/conversionFactor;
												rx.maxBandWidth = data[0]/conversionFactor;
												crc.maxBandWidth = data[0]/conversionFactor;
												los.maxBandWidth = data[0]/conversionFactor;
												oos.maxBandWidth = data[0]/conversionFactor;
												if (tx.maxBandWidth > 0) { //already set, only set it once
													setBandWidth = true;
												}
											}
											// Transmit and receive are divided as doubles so
											// fractions survive, for example 1500 adds 1.5; error
											// counts are added unchanged.
											tx.addAvgValue((double)(data[1])/conversionFactor);
											rx.addAvgValue((double)(data[2])/conversionFactor);
											los.addAvgValue(data[3]);
											oos.addAvgValue(data[4]);
											crc.addAvgValue(data[5]);
										}

										// Fifty bin counts arrive, ten per counter, in the order
										// transmit, receive, loss of signal, loss of sync, CRC;
										// k%10 maps each group onto bins 0 to 9, so k = 23 adds to
										// loss-of-signal bin 3. Counts add up across all records
										// of the port.
										data= PersistedData.getAllDistributionBinsByPort(histData[i1]);
										if (data != null) {
											for (int k = 0; k < 10; k++)
												tx.addBinData ((k%10), data[k]);
											for (int k = 10; k < 20; k++)
												rx.addBinData ((k%10), data[k]);
											for (int k = 20; k < 30; k++)
												los.addBinData ((k%10), data[k]);
											for (int k = 30; k < 40; k++)
												oos.addBinData ((k%10), data[k]);
											for (int k = 40; k < 50; k++)
												crc.addBinData ((k%10), data[k]);
										}
									}

									// Averages and bin percentages are computed here, once all of
									// the port's records have been added; the page renderers only
									// read the results.
									tx.computeValues ();
									portValue.tx = tx;
									rx.computeValues ();
									portValue.rx = rx;
									los.computeValues ();
									portValue.los = los;
									oos.computeValues ();
									portValue.oos = oos;
									crc.computeValues ();
									portValue.crc = crc;
									// deviceValue is non-null here, because this loop runs only
									// when connectionCount > 0, and in that case it was created
									// above.
									deviceValue.add (portValue);
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Rounds value/1000 to the nearest int, with halves rounded up by Math.round: 2500 gives 3 and
	 * 1499 gives 1.
	 */
	private int _convert (int value) {
		double convertedValue = (double)value/CONVERSION_FACTOR;
		return (int) Math.round(convertedValue);
	}


	/**
	 * One monitored switch: its property collection, its display label fixed at construction, and
	 * its PortValue rows in connection order.
	 */
	private class DeviceValue {
		private String _wwnStr = null;
		private IPropertyCollection _propColl = null;
		private String _name = null;
		ArrayList portList = new ArrayList();

		public DeviceValue (String wwn, IPropertyCollection propColl) {
			_wwnStr = wwn;
			_propColl = propColl;
			_name = ReportGeneratorUtil.getLabel(propColl);
		}

		public void add (PortValue portValue) {
			portList.add (portValue);
		}

		public ArrayList getPortList () {
			return portList;
		}

		public void setPropCollection (IPropertyCollection propColl) {
			_propColl = propColl;
		}

		public IPropertyCollection getPropCollection () {
			return _propColl;
		}

		public String getName () {
			return _name;
		}
	}

	/**
	 * One table row: displayed port number, destination label and the five filled accumulators,
	 * all set directly by _computeValues.
	 */
	private class PortValue {
		public String targetLabel = null;
		public int portNumber = 0;
		public PerfValue tx = null;
		public PerfValue rx = null;
		public PerfValue los = null;
		public PerfValue oos = null;
		public PerfValue crc = null;
	}

	/**
	 * Accumulator for one counter of one port: a running total and sample count for the averages,
	 * plus ten distribution bins that computeValues turns into percentages.
	 */
	private class PerfValue {
		/**
		 * Raw bin counts; computedBinData holds their percentages and stays all zero when no bin
		 * data arrived.
		 */
		private int [] binData = new int [10];
		private float [] computedBinData = new float [10];
		private double totalValue = 0;
		private int totalCount = 0;
		/**
		 * Set directly by _computeValues; while it is 0, averageUtil stays 0.
		 */
		private int maxBandWidth = 0; // bandwidth of the port
		private int averageUtil = 0;
		private int average = 0;

		public PerfValue () {
		}
		
		/**
		 * Rounds to the given number of decimals by scaling: 33.3333 at precision 2 becomes
		 * 3333.33, then 3333, then 33.33.
		 */
		private float round(float num, int precision) {
			float shift = (float)Math.pow (10, precision);
			num *= shift;
			num = (float)Math.round(num);
			num /= shift;
			
			return num;
		}

		// average: average numbers of events, averageUtil: average utilization of bandwidth
		public void computeValues () {
			// Example: a total of 3.0 over 3 samples with bandwidth 2 gives average ceil(1.0) = 1
			// and averageUtil ceil(100 * 3 / 3 / 2) = 50; with no samples both stay 0.
			if (totalCount > 0) {
				// Ceiling rounds any fraction up, so an average of 0.2 errors is shown as 1 and
				// any positive total yields an average of at least 1.
				average = (int)Math.ceil (totalValue / totalCount);
		
				if (maxBandWidth > 0) {
					averageUtil = (int) Math.ceil (100 * totalValue / totalCount / maxBandWidth);
				}
			}

			int totalBinCount = 0, i;
			for (i=0; i < binData.length; i++) {
				totalBinCount += binData[i];
			}
			// Example: bins holding 1 and 3 with the rest 0 give 25.0 and 75.0; a zero total
			// leaves every percentage at 0 and avoids dividing by zero.
			if (totalBinCount > 0) {
				for (i = 0; i < binData.length; i++) {
					computedBinData[i] = round (100*((float)binData [i])/totalBinCount, 2);
				}
			}

			StringBuffer st = new StringBuffer ();
			for (i=0; i < binData.length; i++) {
				st.append (binData [i]).append (" ");
			}
		}

		/**
		 * Negative samples add nothing to the total but are still counted, so they lower the
		 * average: 5, -1 and 7 give a total of 12 over 3 samples, an average of 4.
		 */
		public void addAvgValue (double value) {
			if (value >= 0) {
				totalValue += value;
			}
			totalCount++;
		}

		/**
		 * binId must lie in 0 to 9; any other value throws ArrayIndexOutOfBoundsException.
		 */
		public void addBinData (int binId, int data) {
			binData [binId] += data;
		}

		/**
		 * Returns the internal array itself; its values are meaningful only after computeValues
		 * has run.
		 */
		public float [] getBinData () {
			return computedBinData;
		}

		public int getAverage () {
			return average;
		}

		public int getAverageUtil () {
			return averageUtil;
		}
		
		public int getTotalCount () {
			return totalCount;
		}

	}


// If something wrong happen in parsing, we should not stop our parsing.
// We should log the entry and continue to the next one nonetheless.
	private int _parseToInt(String str) {
	    // Returns 0 for null, for text Integer.parseInt rejects (logged), and for any other
	    // Throwable (not logged), so callers cannot tell a stored 0 from a failure.
	    int value=0;

        if (str == null) {
            return value;
        }
		try {
	        value = Integer.parseInt(str);
		} catch (NumberFormatException ex) {
        	Debug.println (Debug.INFORMATIONAL, BradeRexCommonConstants.REPORTS_TAG, "Error in parsing to int in Reports " + str);
		} catch (Throwable e) {
		}
		return value;
	}

	/**
	 * Replaces the five characters that are special in HTML with entities; String.valueOf turns
	 * null into the text "null", so a missing property prints as "null" instead of throwing.
	 */
	private static String _escapeHtml (String str) {
		String value = String.valueOf (str);
		StringBuffer out = new StringBuffer (value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt (i);
			switch (c) {
				case '&': out.append ("&amp;"); break;
				case '<': out.append ("&lt;"); break;
				case '>': out.append ("&gt;"); break;
				case '"': out.append ("&quot;"); break;
				case '\'': out.append ("&#39;"); break;
				default: out.append (c);
			}
		}
		return out.toString();
	}

	/**
	 * Renders the switch title row and the two heading rows of one switch table. The anchor named
	 * after the IP address is the target of the links in the switch list, and the WWN it records
	 * is what _getValidSwitchMap later keeps.
	 */
	private String _getTableHeader (IPropertyCollection propColl, int reportType) {
		StringBuffer strBuffer = new StringBuffer ();
		String name = ReportGeneratorUtil.getLabel(propColl);
		String wwn = propColl.getPropertyValue ("WWN");
		String ipAddress = propColl.getPropertyValue("IPAddress");

		strBuffer.append ("<p>");
		strBuffer.append ("<!---------------------This is the dynamic switch table------------------------------------>");
		strBuffer.append ("<a name=\"" + _escapeHtml (ipAddress) + "\">");
		strBuffer.append ("<table width=850 cellpadding=\"1\" cellspacing=0 border=\"0\">");
		strBuffer.append ("<tr><td align=right><font size=2 face=arial><a href=\"#legend\">Legend</a></font></td></tr>");
		strBuffer.append ("</table>");
		strBuffer.append ("<table width=850 cellpadding=\"1\" cellspacing=0 border=\"1\">");
		strBuffer.append ("<tr>");
		strBuffer.append ("	<td colspan=16 align=left bgcolor=\"#bda67b\">");
		strBuffer.append ("	<b>");
		strBuffer.append ("	Switch " + _escapeHtml (name) + " -- " + _escapeHtml (wwn) + "  --  " + _escapeHtml (ipAddress));
		// This side effect decides which switches appear in the fabric switch list, because
		// _getValidSwitchMap drops every switch missing from this set.
		_validSwitchSet.add (wwn);
		strBuffer.append ("	</b>");
		strBuffer.append ("	</td>");
		strBuffer.append ("</tr>");
		strBuffer.append ("<tr>");
		strBuffer.append ("	<td align=left valign=middle rowspan=2 NOWRAP bgcolor=\"#cccccc\">");
		strBuffer.append ("	<b>Port #</b>");
		strBuffer.append ("	</td>");

		// On the utilization page Destination spans two columns, so the extra T/R cell of each
		// utilization row stays aligned under it.
		if (reportType == UTILIZATION) {
			strBuffer.append ("	<td align=left valign=middle colspan=2 width=12% rowspan=2 bgcolor=\"#cccccc\">");
		} else {
			strBuffer.append ("	<td align=left valign=middle width=12% rowspan=2 bgcolor=\"#cccccc\">");
		}
		strBuffer.append ("	<b>Destination</b>");
		strBuffer.append ("	</td>");
		strBuffer.append ("	<td align=left valign=middle rowspan=2 NOWRAP bgcolor=\"#cccccc\">");
		strBuffer.append ("	<b>Avg</b>");
		strBuffer.append ("	</td>");
		// Ten distribution columns, matching the ten bins of every PerfValue.
		strBuffer.append ("	<td align=center valign=top colspan=10 NOWRAP bgcolor=\"#cccccc\">");
		if (reportType == UTILIZATION) {
			strBuffer.append ("	<b>Distribution of percent of Utilization by second</b>");
		} else if (reportType == CRC) {
			strBuffer.append ("	<b>Distribution of CRC errors per second</b>");
		} else if (reportType == LOS) {
			strBuffer.append ("	<b>Distribution of Loss of Signal Errors per second</b>");
		} else if (reportType == OOS) {
			strBuffer.append ("	<b>Distribution of Loss of Synchronization Errors per second</b>");
		}
		strBuffer.append ("	</td>");
		strBuffer.append ("</tr>");
		strBuffer.append ("<tr>");

		if (reportType == UTILIZATION) {

			strBuffer.append ("	<td align=left valign=top bgcolor=\"#cccccc\">");
			strBuffer.append ("0-10");
			strBuffer.append ("	</td>");
			strBuffer.append ("	<td align=left valign=top bgcolor=\"#cccccc\">");
			strBuffer.append ("10-20");
			strBuffer.append ("	</td>");
			strBuffer.append ("	<td align=left valign=top bgcolor=\"#cccccc\">");
			strBuffer.append ("20-30");
			strBuffer.append ("	</td>");
			strBuffer.append ("	<td align=left valign=top bgcolor=\"#cccccc\">");
			strBuffer.append ("30-40");
			strBuffer.append ("	</td>");
			strBuffer.append ("	<td align=left valign=top bgcolor=\"#cccccc\">");
			strBuffer.append ("40-50");
			strBuffer.append ("	</td>");
			strBuffer.append ("	<td align=left valign=top bgcolor=\"#cccccc\">");
			strBuffer.append ("50-60");
			strBuffer.append ("	</td>");
			strBuffer.append ("	<td align=left valign=top bgcolor=\"#cccccc\">");
			strBuffer.append ("60-70");
			strBuffer.append ("	</td>");
			strBuffer.append ("	<td align=left valign=top bgcolor=\"#cccccc\">");
			strBuffer.append ("70-80");
			strBuffer.append ("	</td>");
			strBuffer.append ("	<td align=left valign=top bgcolor=\"#cccccc\">");
			strBuffer.append ("80-90");
			strBuffer.append ("	</td>");
			strBuffer.append ("	<td align=left valign=top bgcolor=\"#cccccc\">");
			strBuffer.append ("90-100");
			strBuffer.append ("	</td>");

		}

		// The three error pages share one set of ten range headings; other report types get no
		// range headings.
		if (reportType == CRC || reportType == LOS || reportType == OOS) {
			strBuffer.append ("	<td align=left valign=top bgcolor=\"#cccccc\">");
			strBuffer.append ("0-0.0001");
			strBuffer.append ("	</td>");
			strBuffer.append ("	<td align=left valign=top bgcolor=\"#cccccc\">");
			strBuffer.append ("0.0001-0.001");
			strBuffer.append ("	</td>");
			strBuffer.append ("	<td align=left valign=top bgcolor=\"#cccccc\">");
			strBuffer.append ("0.0001-0.01");
			strBuffer.append ("	</td>");
			strBuffer.append ("	<td align=left valign=top bgcolor=\"#cccccc\">");
			strBuffer.append ("0.01-0.1");
			strBuffer.append ("	</td>");
			strBuffer.append ("	<td align=left valign=top bgcolor=\"#cccccc\">");
			strBuffer.append ("0.1-1");
			strBuffer.append ("	</td>");
			strBuffer.append ("	<td align=left valign=top bgcolor=\"#cccccc\">");
			strBuffer.append ("1-10");
			strBuffer.append ("	</td>");
			strBuffer.append ("	<td align=left valign=top bgcolor=\"#cccccc\">");
			strBuffer.append ("10-100");
			strBuffer.append ("	</td>");
			strBuffer.append ("	<td align=left valign=top bgcolor=\"#cccccc\">");
			strBuffer.append ("100-1000");
			strBuffer.append ("	</td>");
			strBuffer.append ("	<td align=left valign=top bgcolor=\"#cccccc\">");
			strBuffer.append ("1000-10000");
			strBuffer.append ("	</td>");
			strBuffer.append ("	<td align=left valign=top bgcolor=\"#cccccc\">");
			strBuffer.append ("10000-100000");
			strBuffer.append ("	</td>");
		}

		strBuffer.append ("</tr>");
		return strBuffer.toString();
	}

	/**
	 * -1 is shown as NONE; any other value is printed as a plain number.
	 */
	private String _getValueString (int value) {
		if (value == -1) {
			return "NONE";
		}
		return ""+value;
	}

	private String _getValueUtilString (int value) {
		if (value == -1) {
			return "NONE";
		}
		return ""+value+" %";
	}

	/**
	 * Only exactly -1 maps to NONE; bin percentages are otherwise printed with Java's default
	 * float text, such as 25.0.
	 */
	private String _getValueString (float value) {
		if (value == -1) {
			return "NONE";
		}
		return ""+value;
	}

	private String _getValueUtilString (float value) {
		if (value == -1) {
			return "NONE";
		}
		return ""+value+" %";
	}

	/**
	 * Row for the CRC, loss-of-signal and loss-of-sync pages: port, destination, the rounded-up
	 * average and ten bin percentages from a single accumulator.
	 */
	private String _getTableColumn (int portNumber, String deviceName, PerfValue perfValue) {
		StringBuffer strBuffer = new StringBuffer ();
		strBuffer.append ("<tr>");
		strBuffer.append ("	<td align=left valign=middle bgcolor=\"#eeeeee\">");
		strBuffer.append ("	" + portNumber);
		strBuffer.append ("	</td>");
		strBuffer.append ("	<td align=left valign=middle width=80 bgcolor=\"#eeeeee\">");
		strBuffer.append ("	" + _escapeHtml (deviceName));
		strBuffer.append ("	</td>");
		strBuffer.append ("	<td align=left valign=top bgcolor=\"#eeeeee\">");
		strBuffer.append ("	" + perfValue.getAverage());
		strBuffer.append ("	</td>");
		float [] data = perfValue.getBinData();
		for (int i=0; i < data.length; i++) {
			strBuffer.append ("	<td align=left valign=top bgcolor=\"#eeeeee\">");
			strBuffer.append ("	" + _getValueString (data [i]) + " %");
			strBuffer.append ("	</td>");
		}
		strBuffer.append ("</tr>");
		return strBuffer.toString();
	}

	/**
	 * Utilization row: each cell shows the transmit value on its first line and the receive value
	 * on its second, labelled by the T/R cell, and the average column shows averageUtil rather
	 * than average.
	 */
	private String _getTableColumn (int portNumber, String deviceName, PerfValue perfValue1, PerfValue perfValue2, boolean util) {
		StringBuffer strBuffer = new StringBuffer ();
		strBuffer.append ("<tr>");
		strBuffer.append ("	<td align=left valign=middle bgcolor=\"#eeeeee\">");
		strBuffer.append ("	" + portNumber);
		strBuffer.append ("	</td>");
		strBuffer.append ("	<td align=left valign=middle width=80 bgcolor=\"#eeeeee\">");
		strBuffer.append ("	" + _escapeHtml (deviceName));
		strBuffer.append ("	</td>");
		strBuffer.append ("<td align=left valign=top width=\"1%\"bgcolor=\"#eeeeee\">");
		strBuffer.append ("T<br>R</td>");
		strBuffer.append ("	<td align=left valign=top bgcolor=\"#eeeeee\">");
		strBuffer.append ("	" + perfValue1.getAverageUtil() + "%<br>" + perfValue2.getAverageUtil() + "%");
		float [] data1 = perfValue1.getBinData();
		float [] data2 = perfValue2.getBinData();
		for (int i=0; i < data1.length; i++) {
			strBuffer.append ("	</td>");
			strBuffer.append ("	<td align=left valign=top bgcolor=\"#eeeeee\">");
			strBuffer.append ("	" + _getValueUtilString (data1 [i]) + "<br> " + _getValueUtilString (data2 [i]));
			strBuffer.append ("	</td>");
		}
		strBuffer.append ("</tr>");
		return strBuffer.toString();
	}

	/**
	 * Unknown report types get an empty title; _getHeader follows the same mapping for the page
	 * header.
	 */
	private String _getTitle (int reportType) {
		if (reportType == UTILIZATION) {
			return UTILIZATION_FILE_TITLE;
		} else if (reportType == MBPS) {
			return MBPS_FILE_TITLE;
		} else if (reportType == CRC) {
			return CRC_FILE_TITLE;
		} else if (reportType == LOS) {
			return SIGNAL_FILE_TITLE;
		} else if (reportType == OOS) {
			return SYN_FILE_TITLE;
		} else if (reportType == INDEX) {
			return INDEX_FILE_TITLE;
		}
		return "";

	}

	private String _getHeader (int reportType) {
		if (reportType == UTILIZATION) {
			return UTILIZATION_HEADER;
		} else if (reportType == MBPS) {
			return MBPS_HEADER;
		} else if (reportType == CRC) {
			return CRC_HEADER;
		} else if (reportType == LOS) {
			return SIGNAL_HEADER;
		} else if (reportType == OOS) {
			return SYN_HEADER;
		} else if (reportType == INDEX) {
			return INDEX_HEADER;
		}
		return "";

	}

	/**
	 * Builds one complete HTML page. For detail types the switch tables are rendered before the
	 * switch list, because rendering them fills _validSwitchSet, which the list depends on. Any
	 * Exception is logged and the text built up to that point is returned.
	 */
	private String _getReport (int reportType) {
		StringBuffer strBuffer = new StringBuffer ();
		try {
			if (reportType != INDEX) {
				StringBuffer deviceBuffer = new StringBuffer ();
				// deviceBuffer is filled before the page header on purpose; moving this loop below
				// the switch list would leave _validSwitchSet empty on the first page.
				for (int i = 0; i < _deviceList.size(); i++) {
					DeviceValue deviceValue = (DeviceValue) _deviceList.get (i);
					deviceBuffer.append (_getTable (deviceValue, reportType));
				}

	
				strBuffer.append ("<html>");
				strBuffer.append ("<head>");
				strBuffer.append ("	<title>" + _getTitle(reportType) + "</title>");
				strBuffer.append ("</head>");
				strBuffer.append ("<body marginheight=0 rightmargin=0>");
				strBuffer.append ("<!--------This is the section for page header, please don't edit--------->");
				strBuffer.append ("<table width=850><tr><td><a href=" + _indexFileName + ">Performance Data</a> / <b>" +
						_getHeader(reportType) + "</b></td><td align=right> " +
						ReportGeneratorUtil.getDate (System.currentTimeMillis(), _reportDays) + "</td></tr></table><p>");
				strBuffer.append ("<!-------end of page header------------------------------->");
				strBuffer.append ("<!---------------------This is the list of all switch names---------------------------------->");
				strBuffer.append ("<br>");
				strBuffer.append (_serverInfoString);
				strBuffer.append ("<a name=\"switchlist\">");
				strBuffer.append ("<b>Switches by Fabric</b><br><hr width=850 height=1 align=\"left\"><p>");
				// Built only once, during the first detail page, and reused by the later pages.
				if (_validFabricMap == null) {
					_validFabricMap = _getValidSwitchMap ();
				}
				Iterator iter = _validFabricMap.keySet().iterator();
				while (iter.hasNext()) {
					IFabric fabric = (IFabric) iter.next();
					Collection switches = (Collection) _validFabricMap.get (fabric);
					// Uses the fabric's label when one is set, otherwise its fabric name.
					String fabricName = ((IManagedElement) fabric).isLabelSet() ? ((IManagedElement) fabric).getLabel() : fabric.getFabricName(); 
					strBuffer.append ("<b>Fabric " + _escapeHtml (fabricName) + "</b><br>");
					Iterator it = switches.iterator();
					// The first flag puts commas only between switch names, never before the first
					// one.
					boolean first = true;
					while (it.hasNext()) {
						IFCNode node = (IFCNode) it.next();
						if (first) {
							first = false;
						} else {
							strBuffer.append (", ");
						}
	
						// Each link points to the IP-address anchor written by _getTableHeader for
						// that switch's table.
						IPropertyCollection propColl = _mdl.getManagedDevice(((IManagedElement) node).getKey()).getPropertyCollection ();
						String ipAddress = propColl.getPropertyValue("IPAddress");
						String name = ReportGeneratorUtil.getLabel(propColl);
						strBuffer.append ("<a href=\"#" + _escapeHtml (ipAddress) + "\">" + _escapeHtml (name) + "</a>");
					}
					strBuffer.append ("<br>");
				}
				strBuffer.append ("<!--------------------End of switch name list---------------------------------------------->");
				strBuffer.append (deviceBuffer.toString());
				// The legend also closes body and html, ending the detail page.
				strBuffer.append (_getLegend(reportType));

			} else {
				// The index page is built from _deviceList alone and does not touch
				// _validSwitchSet or the fabric list.
				strBuffer.append (_getIndexFile());
			}
		}
		catch (Exception ex) {
		   Debug.printStackTrace (Debug.CRITICAL,"Error in getReport ",ex);
		}
		return strBuffer.toString();
	}

	/**
	 * One table per switch: the heading rows, one row per port chosen by report type, then the
	 * footer. Utilization and MBPS use the transmit/receive row, and the three error types use
	 * their own single accumulator.
	 */
	private String _getTable (DeviceValue deviceValue, int reportType) {
		StringBuffer strBuffer = new StringBuffer ();

		strBuffer.append (_getTableHeader(deviceValue.getPropCollection(), reportType));
		ArrayList portList = deviceValue.getPortList();
		for (int i=0; i < portList.size(); i++) {
			PortValue portValue = (PortValue) portList.get(i);
			if (reportType == UTILIZATION) {
				strBuffer.append (_getTableColumn(portValue.portNumber, portValue.targetLabel, portValue.tx, portValue.rx, true));
			} else if (reportType == MBPS) {
				strBuffer.append (_getTableColumn(portValue.portNumber, portValue.targetLabel, portValue.tx, portValue.rx, false));
			} else if (reportType == CRC) {
				strBuffer.append (_getTableColumn(portValue.portNumber, portValue.targetLabel, portValue.crc));
			} else if (reportType == LOS) {
				strBuffer.append (_getTableColumn(portValue.portNumber, portValue.targetLabel, portValue.los));
			} else if (reportType == OOS) {
				strBuffer.append (_getTableColumn(portValue.portNumber, portValue.targetLabel, portValue.oos));
			}

		}

		strBuffer.append (_getTableFooter());
		return strBuffer.toString();
	}

	/**
	 * Closes the switch table with links back to the switch-list anchor and to the index file.
	 */
	private String _getTableFooter() {
		StringBuffer strBuffer = new StringBuffer ();
		strBuffer.append ("<tr><td colspan=16 align=right bgcolor=\"#cccccc\">");
		strBuffer.append ("<a href=\"#switchlist\">^ Switch List</a>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
		strBuffer.append ("<a href=" + _indexFileName + ">^ Index</a></td></tr>");
		strBuffer.append ("</table>");
		strBuffer.append ("<p>");
		return strBuffer.toString();
	}

	/**
	 * Index page: date header, server info, the summary from _getSummary and links to the four
	 * detail pages written by generate.
	 */
	private String _getIndexFile() {
		StringBuffer strBuffer = new StringBuffer ();
		strBuffer.append ("<html>");
		strBuffer.append ("<head>");
		strBuffer.append ("	<title>Performance Data</title>");
		strBuffer.append ("</head>");
		strBuffer.append ("<body marginheight=0 rightmargin=0>");
		strBuffer.append ("<!--------This is the section for page header, please don't edit--------->");
		strBuffer.append ("<table width=550><tr><td><b>Performance Data</b></td><td align=right>" + ReportGeneratorUtil.getDate(System.currentTimeMillis(), _reportDays) + "</td></tr></table><p>");
		strBuffer.append ("<!-------end of page header------------------------------->");
		strBuffer.append ("<table width=550>");
		strBuffer.append ("<tr>");
		strBuffer.append ("	<td>");
		strBuffer.append ("<br><b>Summary</b><br><hr height=1 width=550 align=\"left\"><p>");
		strBuffer.append (_serverInfoString);
		strBuffer.append (_getSummary());

		strBuffer.append ("<br><br>");
		strBuffer.append ("<b>");
		strBuffer.append ("<a href=" + _utilFileName + ">View Performance Data by % of Utilization</a><br>");
		strBuffer.append ("<a href=" + _crcFileName + ">View CRC Error</a><br>");
		strBuffer.append ("<a href=" + _signalFileName + ">View Loss of Signal Error</a><br>");
		strBuffer.append ("<a href=" + _syncFileName + ">View Loss of Synchronization Error</a><br>");
		strBuffer.append ("</b>");
		strBuffer.append ("</td>");
		strBuffer.append ("</tr>");
		strBuffer.append ("</table>");
		strBuffer.append ("</body>");
		strBuffer.append ("</html>");
		return strBuffer.toString();
	}

	/**
	 * Legend rows common to all types, then the rows that explain the Avg and distribution columns
	 * of the given type; any other type gets only the common rows.
	 */
	private String _getLegend(int reportType) {
		StringBuffer strBuffer = new StringBuffer ();
		strBuffer.append ("	<b>");
		strBuffer.append ("	</b>");
		strBuffer.append ("<!--------This is the start of legend section, please don't edit------------>");
		strBuffer.append ("<a name=\"legend\">");
		strBuffer.append ("<b>Legend</b><br><hr height=1 width=850 align=\"left\"><p>");
		strBuffer.append ("<table width=850 border=0>");
		strBuffer.append ("<tr>");
		strBuffer.append ("<td width=120 valign=top><b>Port #</b></td>");
		strBuffer.append ("<td valign=top>Port number on that switch</td>");
		strBuffer.append ("</tr>");
		strBuffer.append ("<tr>");
		strBuffer.append ("<td valign=top><b>Destination</b></td>");
		strBuffer.append ("<td valign=top>Where it connects to</td>");
		strBuffer.append ("</tr>");
		if (reportType == UTILIZATION) {
			strBuffer.append ("<tr>");
			strBuffer.append ("<td valign=top><b>T</b></td>");
			strBuffer.append ("<td valign=top>Transmit</td>");
			strBuffer.append ("</tr>");
			strBuffer.append ("<tr>");
			strBuffer.append ("<td valign=top><b>R</b></td>");
			strBuffer.append ("<td valign=top>Receive</td>");
			strBuffer.append ("</tr>");
			strBuffer.append ("<tr>");
			strBuffer.append ("<td valign=top><b>Avg</b></td>");
			strBuffer.append ("<td valign=top>Average traffic measured for the past " +
					ReportGeneratorUtil.getDaysString(_reportDays) + "</td>");
			strBuffer.append ("</tr>");
			strBuffer.append ("<tr>");
			strBuffer.append ("<td valign=top><b>Distribution of percent of Utilization by second</b></td>");
			strBuffer.append ("<td valign=top>Range of utilization measured by percentage. The percentage indicates amount of time the utilization falls in that range.</td>");
			strBuffer.append ("</tr>");
		} else if (reportType == CRC) {
			strBuffer.append ("<tr>");
			strBuffer.append ("<td valign=top><b>Avg</b></td>");
			strBuffer.append ("<td valign=top>Average CRC error occurances per second for the past " +
					ReportGeneratorUtil.getDaysString(_reportDays) + "</td>");
			strBuffer.append ("</tr>");
			strBuffer.append ("<tr>");
			strBuffer.append ("<td valign=top><b>Distribution of CRC<br>errors per second</b></td>");
			strBuffer.append ("<td valign=top>Range of CRC error occurances per second. The percentages indicate the frequency of error occurrences during that range.</td>");
			strBuffer.append ("</tr>");
		} else if (reportType == LOS) {
			strBuffer.append ("<tr>");
			strBuffer.append ("<td valign=top><b>Avg</b></td>");
			strBuffer.append ("<td valign=top>Average Loss of Signal Error occurances per second for the past " +
					ReportGeneratorUtil.getDaysString(_reportDays) + "</td>");
			strBuffer.append ("</tr>");
			strBuffer.append ("<tr>");
			strBuffer.append ("<td valign=top><b>Distribution of Loss of Signal<br>errors per second</b></td>");
			strBuffer.append ("<td valign=top>Range of Loss of Signal Errors occurances per second. The percentages indicate the frequency of error occurrences during that range.</td>");
			strBuffer.append ("</tr>");
		} else if (reportType == OOS) {
			strBuffer.append ("<tr>");
			strBuffer.append ("<td valign=top><b>Avg</b></td>");
			strBuffer.append ("<td valign=top>Average Loss of Synchronization Error occurances per second for the past " +
					ReportGeneratorUtil.getDaysString(_reportDays) + "</td>");
			strBuffer.append ("</tr>");
			strBuffer.append ("<tr>");
			strBuffer.append ("<td valign=top><b>Distribution of Loss of Synchronization<br>Errors per second</b></td>");
			strBuffer.append ("<td valign=top>Range of Loss of Synchronization Error occurances per second. The percentages indicate the frequency of error occurrences during that range.</td>");
			strBuffer.append ("</tr>");
		}
		strBuffer.append ("</table>");
		strBuffer.append ("</body>");
		strBuffer.append ("</html>");
		return strBuffer.toString();
	}

	// remove switches that don't have performance data, also any fabrics that don't have switches
	private Map _getValidSwitchMap () {
		// Removes, through each collection's iterator, every switch whose getNodeWWN value is not
		// in _validSwitchSet, then keeps only fabrics with at least one switch left; the check is
		// an exact string match against the WWN property stored by _getTableHeader.
		HashMap newFabricMap = new HashMap();
		Iterator iter = _fabricMap.getKeys().iterator();
		while (iter.hasNext()) {
			IFabric fabric = (IFabric) iter.next();
			Collection switches = _fabricMap.getCollection(fabric);
			Iterator it = switches.iterator();
			while (it.hasNext()) {
				IFCNode node = (IFCNode) it.next();
				if (!_validSwitchSet.contains (node.getNodeWWN())) {
					it.remove();
				}
			}
			if (switches.size() > 0) {
				newFabricMap.put (fabric, switches);
			}
		}
		return newFabricMap;
	}


	/**
	 * In one pass over all ports it finds the transmit accumulator with the most samples and, for
	 * each error counter, the port with the highest average. Ties go to the later port because
	 * every test uses >=. The totals it reports are those of the chosen port, not sums over all
	 * ports.
	 */
	private String _getSummary() {
		int portCount = 0;
		int switchCount = 0;
		int busiestPort = 0;
		String busiestDevice = null;

		String deviceToBusiest = null;
		int busiestUtil = 0;
		int busiestMbps = 0;

		int busiestCount = 0;

		int highestCRCError = 0;
		int highestCRCErrorPort = 0;
		String highestCRCErrorDevice = null;
		String highestCRCErrorConnection = null;
		long totalCRCError = 0;

		int highestOosError = 0;
		int highestOosErrorPort = 0;
		String highestOosErrorDevice = null;
		String highestOosErrorConnection = null;
		long totalOosError = 0;

		int highestLosError = 0;
		int highestLosErrorPort = 0;
		String highestLosErrorDevice = null;
		String highestLosErrorConnection = null;
		long totalLosError = 0;

		int idleCount = 0;

		ArrayList idlePortList = new ArrayList();

		for (int i = 0; i < _deviceList.size(); i++) {
			DeviceValue deviceValue = (DeviceValue) _deviceList.get(i);
			switchCount++;
			ArrayList portList = deviceValue.getPortList();

			for (int j=0; j < portList.size(); j++) {
				portCount++;
				PortValue portValue = (PortValue) portList.get(j);

				PerfValue txValue = portValue.tx;

				int count = txValue.getTotalCount();
				// busiestCount starts at 0 and the test is >=, so the first port is always chosen
				// and any later port with an equal count replaces it.
				if (count >= busiestCount) {
					busiestCount = count;
					busiestPort = portValue.portNumber;
					busiestDevice = deviceValue.getName();
					deviceToBusiest = portValue.targetLabel;
					busiestUtil = txValue.averageUtil;
					busiestMbps = txValue.average;
				}
				
				// Every port whose transmit samples carried no traffic, or that has no samples at
				// all, is put on the idle list and counted in idleCount.
				if (txValue.totalValue == 0) {
					idleCount++;
					IdleInfo idleInfo = new IdleInfo (portValue.portNumber, deviceValue.getName(), portValue.targetLabel);
					idlePortList.add (idleInfo);
				}

				PerfValue temp = portValue.crc;
				// Example: CRC averages of 0, 2 and 2 on three ports pick the third port, and
				// totalCRCError becomes that port's total truncated to int.
				if (temp.getAverage() >= highestCRCError) {
					highestCRCError = temp.getAverage();
					highestCRCErrorPort = portValue.portNumber;
					highestCRCErrorDevice = deviceValue.getName();
					highestCRCErrorConnection = portValue.targetLabel;
					totalCRCError = (int)temp.totalValue;
				}

				temp = portValue.oos;
				if (temp.getAverage() >= highestOosError) {
					highestOosError = temp.getAverage();
					highestOosErrorPort = portValue.portNumber;
					highestOosErrorDevice = deviceValue.getName();
					highestOosErrorConnection = portValue.targetLabel;
					totalOosError = (int)temp.totalValue;
				}

				temp = portValue.los;
				if (temp.getAverage() >= highestLosError) {
					highestLosError = temp.getAverage();
					highestLosErrorPort = portValue.portNumber;
					highestLosErrorDevice = deviceValue.getName();
					highestLosErrorConnection = portValue.targetLabel;
					totalLosError = (int)temp.totalValue;
				}
			}
		}

		StringBuffer strBuffer = new StringBuffer ();
		
		// switchCount counts DeviceValues, so it covers only switches that had at least one
		// connection.
		if (switchCount > 0) {
			strBuffer.append ("There are total " + portCount + " switch ports and " + switchCount + " switches that " +
					"have been monitored for the past " + ReportGeneratorUtil.getDaysString(_reportDays) +
					" for performance data.<p>");
			// busiestCount > 0 only if at least one port received a transmit sample.
			if (busiestCount > 0) {

				strBuffer.append ("The port that has gone beyond the normal range in threshold most frequently is port " +
					"<b>" + busiestPort + "</b> on switch <b>" +
					_escapeHtml (busiestDevice) + "</b>.<br>");
	
			}
			
			// The idle list is printed when at least one port carried no transmit traffic.
			if (idleCount > 0) {
				strBuffer.append ("During the past " + ReportGeneratorUtil.getDaysString(_reportDays) +
                            ", the following ports did not see any data transfer: <br>");

				// Entries are separated by commas, and the last one ends with a period and a line
				// break.
				int size = idlePortList.size();
				for (int j=0; j < size; j++) {
					IdleInfo idleInfo = (IdleInfo) idlePortList.get(j);
					if (j != size-1) {
						strBuffer.append ("Port <b>" + idleInfo.portNumber + "</b> " +
							"on switch <b>" + _escapeHtml (idleInfo.srcName) + "</b>, ");
					} else {
						strBuffer.append ("Port <b>" + idleInfo.portNumber + "</b> " +
							"on switch <b>" + _escapeHtml (idleInfo.srcName) + "</b>.<br>");
					}
				}

	        	}

			// Because any positive total gives an average of at least 1, a port with errors always
			// outranks error-free ports, so these chosen totals are all zero only when no port
			// counted an error of any of the three kinds.
			if ((totalCRCError == 0) && (totalLosError == 0) && (totalOosError == 0)) {
				strBuffer.append ("There are no errors to be reported for the past " +
						ReportGeneratorUtil.getDaysString(_reportDays) + ".");
			} else {
				strBuffer.append ("The port that has most CRC error is <b>" + highestCRCErrorPort + " </b>" +
					"on switch " + "<b>" + _escapeHtml (highestCRCErrorDevice) +
					"</b>, the total CRC errors is <b>" + totalCRCError +	"</b> for the past " +
					ReportGeneratorUtil.getDaysString(_reportDays) + ".<br>");

				strBuffer.append ("The port that has most Loss of Signal error is <b>" + highestLosErrorPort + " </b>" +
					"on switch " + "<b>" + _escapeHtml (highestLosErrorDevice) +
					"</b>, the total Loss of Signal errors is <b>" + totalLosError +	"</b> for the past " +
					ReportGeneratorUtil.getDaysString(_reportDays) + ".<br>");

				strBuffer.append ("The port that has most Loss of Sync error is <b>" + highestOosErrorPort + "</b> " +
					"on switch " + "<b>" + _escapeHtml (highestOosErrorDevice) +
					"</b>, the total Loss of Sync errors is <b>" + totalOosError + "</b> for the past " +
					ReportGeneratorUtil.getDaysString(_reportDays) + ".<br>");
			}

		} else {
			// Reached when no device with connections was found, including when the data directory
			// is missing.
			strBuffer.append ("There are no switches that have been monitored for the past " +
					ReportGeneratorUtil.getDaysString(_reportDays) + " for performance data.");
		}
		
		return strBuffer.toString();
	}

	/**
	 * One idle port as collected by _getSummary; the summary text prints portNumber and srcName,
	 * and dstName holds the destination label.
	 */
	public static class IdleInfo {
		public int portNumber = 0;
		public String srcName = null;
		public String dstName = null;

		public IdleInfo (int portNumber, String srcName, String dstName) {
			this.portNumber = portNumber;
			this.srcName = srcName;
			this.dstName = dstName;
		}
	}
}

/*
 * Builds an HTML device inventory page for a SAN report and writes it to a file. The constructor
 * walks each key of the IDeviceList once. It files each device by its numeric DeviceType into one
 * of five row lists and tallies per-type, online/offline and isolated counts; devices whose type
 * matches no branch are ignored. generate() then sorts the lists, writes a summary paragraph built
 * from those counts and the fabric map, and appends one table per non-empty list, each row made of
 * escaped cell values. All of this state is filled once at construction, so generate() reports the
 * device list as it stood then.
 */
package com.braderex.server.report;

import com.braderex.common.BradeRexCommonConstants;
import com.braderex.common.debug.Debug;
import com.braderex.common.sanmgr.data.ReportInfo;
import com.braderex.common.sanutil.IPropertyCollection;
import com.braderex.common.util.CollectionMap;
import com.braderex.server.report.adapter.IDeviceList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * This class is responsible for generating the DeviceList html page.
 *
 */
public class DeviceListGenerator
{
	/**
	 * Status text placed in each node by _getStatusString and shown in every table's Status
	 * column.
	 */
	private static final String ONLINE_KEY = "Online";
	private static final String OFFLINE_KEY = "Offline";



	/**
	 * Row lists of ReportGeneratorNode objects, one per table in generate(), filled only by
	 * _initLists through _addToList and sorted in place by _sortLists.
	 */
	private ArrayList    _switchList   = new ArrayList();
	private ArrayList    _bridgeList   = new ArrayList();
	/**
	 * _storageList also receives tape, JBOD and NAS devices, so its size can exceed _storageCount,
	 * which counts a single type code.
	 */
	private ArrayList    _storageList  = new ArrayList();
	private ArrayList    _hbaList      = new ArrayList();
	private ArrayList    _hostList     = new ArrayList();

	/**
	 * Per-type tallies used by the summary sentences; each matched device raises exactly one of
	 * these plus _totalCount, so _totalCount equals their sum.
	 */
	private int _switchCount   = 0;
	private int _bridgeCount   = 0;
	private int _storageCount  = 0;
	private int _tapeCount     = 0;
	private int _jbodCount	   = 0;
	private int _nasCount      = 0;
	private int _hbaCount      = 0;
	private int _hostsCount    = 0;
	/**
	 * Every matched device adds to exactly one of _onlineCount and _offlineCount, so the two add
	 * up to _totalCount; _isolatedCount counts matched devices that report no connections.
	 */
	private int _onlineCount   = 0;
	private int _offlineCount  = 0;
	private int _totalCount    = 0;
	private int _isolatedCount = 0;

	private IDeviceList  _deviceList           = null;
	private ReportInfo   _reportInfo           = null;
	/**
	 * Only its key count is read, as the fabric total in the summary; it must be non-null even for
	 * a non-SAN report because the size is taken before isSAN is checked.
	 */
	private CollectionMap _fabricMap = null;


	/**
	 * _serverIDString is pasted into the summary paragraph ahead of the totals sentence; _fileName
	 * is the output path handed to ReportGeneratorUtil.writeToFile.
	 */
	private String _serverIDString = null;
	private String _fileName       = null;


	/**
	 * Stores the inputs and classifies every device at once, so the counts and lists are fixed
	 * here. deviceList must be non-null and must return a property collection for each of its
	 * keys, since no null check guards either.
	 */
	public DeviceListGenerator( final IDeviceList deviceList,
			final ReportInfo reportInfo,
			final CollectionMap fabricMap,
			final String fileName,
			final String serverID)
	{
		_deviceList = deviceList;
		_reportInfo = reportInfo;
		_fileName = fileName;
		_serverIDString = serverID;
		_fabricMap = fabricMap;

		_initLists();
	}



	/**
	 * Walks each key once, reads DeviceType and Status from its property collection and runs
	 * exactly one branch for the type code; a code matching no branch leaves the device out of
	 * every count and list. Example: Status "TRUE" with the switch code gives a node marked Online
	 * and raises _switchCount, _totalCount and _onlineCount by one each.
	 */
	private void _initLists()
	{
		Iterator itr = _deviceList.getKeys();
		while (itr.hasNext()) 
		{
			Object key = itr.next();
			IPropertyCollection propColl = _deviceList.getPropertyCollection( key );
			// The parsed value is compared against fixed codes below; how missing or non-numeric
			// text is turned into an int is decided by ReportGeneratorUtil.parseToInt.
			final int deviceType = ReportGeneratorUtil.parseToInt( propColl.getPropertyValue("DeviceType") );			
			final String statusStr = propColl.getPropertyValue( "Status" );
			// Online only when the text is "1" or, ignoring case, "true"; null, "0" or anything
			// else counts as offline.
			boolean status =  ( ( "1".equals( statusStr ) ) || ( "true".equalsIgnoreCase( statusStr ) ) );


			// switch
			if ( deviceType == 2715 )
			{
				++_switchCount;
				++_totalCount;

				// The node is stamped with the status computed before the branch; that same status
				// then picks one of the online and offline tallies.
				_addToList (_switchList, propColl, status );

				status =  ( ( "1".equals( statusStr ) ) || ( "true".equalsIgnoreCase( statusStr ) ) );
				if ( status ) 
				{
					++_onlineCount;
				}
				else
				{
					++_offlineCount;      		    			
				}

				// Isolation is checked for every matched device after counting, whatever its
				// status.
				_checkIsolatedDevice (key);
			}
			// bridge / router
			else if ( ( deviceType == 2717)
					|| ( deviceType == 2720))
			{
				++_bridgeCount;
				++_totalCount;
				_addToList (_bridgeList, propColl, status );

				status =  ( ( "1".equals( statusStr ) ) || ( "true".equalsIgnoreCase( statusStr ) ) );
				if ( status ) 
				{
					++_onlineCount;
				}
				else
				{
					++_offlineCount;      		    			
				}

				_checkIsolatedDevice (key);
			}
			// storage
			else if ( deviceType == 2716)
			{
				++_storageCount;
				++_totalCount;
				_addToList (_storageList, propColl, status );

				status =  ( ( "1".equals( statusStr ) ) || ( "true".equalsIgnoreCase( statusStr ) ) );
				if ( status ) 
				{
					++_onlineCount;
				}
				else
				{
					++_offlineCount;      		    			
				}

				_checkIsolatedDevice (key);
			}
			// tape
			else if ( deviceType == 2718)
			{
				++_tapeCount;
				++_totalCount;
				_addToList (_storageList, propColl, status );;

				status =  ( ( "1".equals( statusStr ) ) || ( "true".equalsIgnoreCase( statusStr ) ) );
				if ( status ) 
				{
					++_onlineCount;
				}
				else
				{
					++_offlineCount;      		    			
				}

				_checkIsolatedDevice (key);
			}
			// JBOD
			else if ( deviceType == 2722 )
			{
				++_jbodCount;
				++_totalCount;
				_addToList (_storageList, propColl, status );;

				status =  ( ( "1".equals( statusStr ) ) || ( "true".equalsIgnoreCase( statusStr ) ) );
				if ( status ) 
				{
					++_onlineCount;
				}
				else
				{
					++_offlineCount;      		    			
				}

				_checkIsolatedDevice (key);
			}
			// NAS
			else if ( deviceType == 2714 )
			{
				++_nasCount;
				++_totalCount;
				_addToList (_storageList, propColl, status );

				status =  ( ( "1".equals( statusStr ) ) || ( "true".equalsIgnoreCase( statusStr ) ) );
				if ( status ) 
				{
					++_onlineCount;
				}
				else
				{
					++_offlineCount;      		    			
				}

				_checkIsolatedDevice (key);
			}
			// HBA
			else if ( deviceType == 2713)
			{
				++_hbaCount;
				++_totalCount;
				_addToList (_hbaList, propColl, status );

				status =  ( ( "1".equals( statusStr ) ) || ( "true".equalsIgnoreCase( statusStr ) ) );
				if ( status ) 
				{
					++_onlineCount;
				}
				else
				{
					++_offlineCount;      		    			
				}

				_checkIsolatedDevice (key);
			}
			// host
			else if ( deviceType == 2727)
			{
				++_hostsCount;
				++_totalCount;
				_addToList (_hostList, propColl, status );

				status =  ( ( "1".equals( statusStr ) ) || ( "true".equalsIgnoreCase( statusStr ) ) );
				if ( status ) 
				{
					++_onlineCount;
				}
				else
				{
					++_offlineCount;      		    			
				}

				_checkIsolatedDevice (key);
			} 

		}       
	}



	/**
	 * Counts the device as isolated when the device list reports zero connections for its key; any
	 * other count leaves it among the attached devices in the summary.
	 */
	private void _checkIsolatedDevice(final Object key)
	{
		if ( _deviceList.getConnectionCount(key) == 0 )
		{
			++_isolatedCount;
		}
	}
	
	/**
	 * Orders each row list in place with one shared comparator in device-list mode; generate calls
	 * this first, so the tables print in that order.
	 */
	@SuppressWarnings("unchecked")
	private void _sortLists()
	{
		GeneratorNodeComparator comparator = new GeneratorNodeComparator( GeneratorNodeComparator.SORT_DEVICE_LIST );
		Collections.sort( _switchList, comparator );
		Collections.sort( _bridgeList, comparator );
		Collections.sort( _storageList, comparator );
		Collections.sort( _hbaList, comparator );
		Collections.sort( _hostList, comparator );
	}



	/**
	 * Builds the page in one StringBuffer: header, summary, then a table for each non-empty list
	 * in the order switches, bridges, storage, HBAs, hosts. An empty list leaves out its table,
	 * though the HTML comment line before it is still appended.
	 */
	public void generate()
	{
		Debug.println( Debug.INFORMATIONAL, BradeRexCommonConstants.REPORTS_TAG, "DeviceListGenerator:generate" );       

		_sortLists();
		StringBuffer strBuffer = new StringBuffer();

		strBuffer.append("<html>");
		strBuffer.append("<head>");
		strBuffer.append("<title>Device List</title>");
		strBuffer.append("</head>");

		strBuffer.append("<body marginheight=\"0\" rightmargin=0>");

		//Generate the summary...
		strBuffer.append("<table width=800>");
		// The date comes from the clock when generate runs, not at construction, so it can be
		// later than the moment the counts were taken.
		strBuffer.append("<tr><td><b>Device List</b></td><td align=right>" + ReportGeneratorUtil.getDate( System.currentTimeMillis(), 0 ) + "</td></tr>");
		strBuffer.append("<tr>");
		strBuffer.append("\t<td colspan=2><br><b>Summary</b><br><hr width=800 height=1 align=\"left\"><p>");
		// Server identification text, then the totals sentence and, after a paragraph break, the
		// per-type sentence.
		strBuffer.append( _serverIDString );
		strBuffer.append( _getTotalCountString() );//total count
		strBuffer.append("<p>");
		strBuffer.append( _getDeviceCountString() );//device count in that each category
		// The buffer so far is written to _fileName here; the full page goes to the same call with
		// the same name at the end of this method.
		ReportGeneratorUtil.writeToFile( strBuffer.toString(), _fileName );

		strBuffer.append("</tr>");
		strBuffer.append("</table>");
		strBuffer.append("<p>");

		// Switch rows have eight cells, matching the eight headers below and the colspan of the
		// title row.
		if ( _switchList.size() > 0 )
		{
			strBuffer.append("<table width=800 cellpadding=\"1\" cellspacing=\"0\" border=1 bgcolor=\"#ffffff\">");
			strBuffer.append("<tr>");
			strBuffer.append("<td colspan=8 bgcolor=\"#bda67b\"><b>Switches</b></td>");
			strBuffer.append("</tr>");
			strBuffer.append("<tr>");
			strBuffer.append("\t<td bgcolor=\"#cccccc\" align=left valign=middle width=15%>");
			strBuffer.append("\t<b>Name</b>");
			strBuffer.append("\t</td>");
			strBuffer.append("\t<td bgcolor=\"#cccccc\" align=left valign=middle width=10%>");
			strBuffer.append("\t<b>IP</b>");
			strBuffer.append("\t</td>");
			strBuffer.append("\t<td bgcolor=\"#cccccc\" align=left valign=middle width=18%>");
			strBuffer.append("\t<b>Vendor</b>");
			strBuffer.append("\t</td>");
			strBuffer.append("\t<td bgcolor=\"#cccccc\" align=left valign=middle width=15%>");
			strBuffer.append("\t<b>Model</b>");
			strBuffer.append("\t</td>");
			strBuffer.append("\t<td bgcolor=\"#cccccc\" align=left valign=middle width=13%>");
			strBuffer.append("\t<b>Serial</b>");
			strBuffer.append("\t</td>");
			strBuffer.append("\t<td bgcolor=\"#cccccc\" align=left valign=middle width=5%>");
			strBuffer.append("\t<b>Ports</b>");
			strBuffer.append("\t</td>");
			strBuffer.append("\t<td bgcolor=\"#cccccc\" align=left valign=middle width=8% NOWRAP>");
			strBuffer.append("\t<b>Firmware</b>");
			strBuffer.append("\t</td>");
			strBuffer.append("\t<td bgcolor=\"#cccccc\" align=left valign=middle>");
			strBuffer.append("\t<b>Status</b>");
			strBuffer.append("\t</td>");
			strBuffer.append("</tr>");

			strBuffer.append( _getSwitchList() );
			strBuffer.append("</table><br>");
			strBuffer.append("<p>");            
		}


		//======================BRIDGES=========================
		strBuffer.append("<!-----------This is the table for brige/hub/routers-------------------------------->");
		// Same column layout as the switch table; in _getBridgeList the Firmware cell is built
		// with _formatValue, so it may wrap.
		if ( _bridgeList.size() > 0 )
		{
			strBuffer.append("<table width=800 cellpadding=\"1\" cellspacing=\"0\" border=1>");
			strBuffer.append("<tr>");
			strBuffer.append("\t<td colspan=8 bgcolor=\"#bda67b\"><b>Bridges/Hubs/Routers</b></td>");
			strBuffer.append("</tr>");
			strBuffer.append("<tr>");
			strBuffer.append("\t<td bgcolor=\"#cccccc\" align=left valign=middle width=20%>");
			strBuffer.append("\t<b>Name</b>");
			strBuffer.append("\t</td>");
			strBuffer.append("\t<td bgcolor=\"#cccccc\" align=left valign=middle width=10%>");
			strBuffer.append("\t<b>IP</b>");
			strBuffer.append("\t</td>");
			strBuffer.append("\t<td bgcolor=\"#cccccc\" align=left valign=middle width=18%>");
			strBuffer.append("\t<b>Vendor</b>");
			strBuffer.append("\t</td>");
			strBuffer.append("\t<td bgcolor=\"#cccccc\" align=left valign=middle width=15%>");
			strBuffer.append("\t<b>Model</b>");
			strBuffer.append("\t</td>");
			strBuffer.append("\t<td bgcolor=\"#cccccc\" align=left valign=middle width=13%>");
			strBuffer.append("\t<b>Serial</b>");
			strBuffer.append("\t</td>");
			strBuffer.append("\t<td bgcolor=\"#cccccc\" align=left valign=middle width=5%>");
			strBuffer.append("\t<b>Ports</b>");
			strBuffer.append("\t</td>");
			strBuffer.append("\t<td bgcolor=\"#cccccc\" align=left valign=middle width=8% NOWRAP>");
			strBuffer.append("\t<b>Firmware</b>");
			strBuffer.append("\t</td>");
			strBuffer.append("\t<td bgcolor=\"#cccccc\" align=left valign=middle>");
			strBuffer.append("\t<b>Status</b>");
			strBuffer.append("\t</td>");
			strBuffer.append("</tr>");

			strBuffer.append( _getBridgeList() );
			strBuffer.append("</table><br>");
			strBuffer.append("<p>");            
		}
		//======================STORAGES==========================
		strBuffer.append("<!-------------------this is the table for storage devices------------------->");
		// Storage and HBA tables show a Node Name column, filled from each node's getWwm value, in
		// place of IP, Serial and Firmware.
		if ( _storageList.size() > 0 )
		{
			strBuffer.append("<table width=800 cellpadding=\"1\" cellspacing=\"0\" border=1>");
			strBuffer.append("<tr>");
			strBuffer.append("\t<td colspan=7 bgcolor=\"#bda67b\"><b>Storages/Tapes/JBODs/NAS</b></td>");
			strBuffer.append("</tr>");
			strBuffer.append("<tr>");
			strBuffer.append("\t<td bgcolor=\"#cccccc\" align=left valign=middle width=20%>");
			strBuffer.append("\t<b>Name</b>");
			strBuffer.append("\t</td>");
			strBuffer.append("\t<td bgcolor=\"#cccccc\" align=left valign=middle width=18%>");
			strBuffer.append("\t<b>Node Name<b></b>");
			strBuffer.append("\t</td>");
			strBuffer.append("\t<td bgcolor=\"#cccccc\" align=left valign=middle width=14%>");
			strBuffer.append("\t<b>Model<b></b>");
			strBuffer.append("\t</td>");
			strBuffer.append("\t<td bgcolor=\"#cccccc\" align=left valign=middle width=30%>");
			strBuffer.append("\t<b>Vendor<b></b>");
			strBuffer.append("\t</td>");
			strBuffer.append("\t<td bgcolor=\"#cccccc\" align=left valign=middle width=7%>");
			strBuffer.append("\t<b>Ports<b></b>");
			strBuffer.append("\t</td>");
			strBuffer.append("\t<td bgcolor=\"#cccccc\" align=left valign=middle>");
			strBuffer.append("\t<b>Status<b></b>");
			strBuffer.append("\t</td>");
			strBuffer.append("</tr>");
			strBuffer.append( _getStorageList() );
			strBuffer.append("</table><br>");
			strBuffer.append("<p>");                    
		}
		//===================HBAS===================
		strBuffer.append("<!------------------this is the table for hbas----------------------->");
		if ( _hbaList.size() > 0 )
		{
			strBuffer.append("<table width=800 cellpadding=\"1\" cellspacing=\"0\" border=1>");
			strBuffer.append("<tr>");
			strBuffer.append("\t<td colspan=7 bgcolor=\"#bda67b\"><b>HBAs</b></td>");
			strBuffer.append("</tr>");
			strBuffer.append("<tr>");
			strBuffer.append("\t<td bgcolor=\"#cccccc\" align=left valign=middle width=20%>");
			strBuffer.append("\t<b>Name</b>");
			strBuffer.append("\t</td>");
			strBuffer.append("\t<td bgcolor=\"#cccccc\" align=left valign=middle width=18%>");
			strBuffer.append("\t<b>Node Name</b>");
			strBuffer.append("\t</td>");
			strBuffer.append("\t<td bgcolor=\"#cccccc\" align=left valign=middle width=14%>");
			strBuffer.append("\t<b>Model</b>");
			strBuffer.append("\t</td>");
			strBuffer.append("\t<td bgcolor=\"#cccccc\" align=left valign=middle width=30%>");
			strBuffer.append("\t<b>Vendor</b>");
			strBuffer.append("\t</td>");
			strBuffer.append("\t<td bgcolor=\"#cccccc\" align=left valign=middle width=7%>");
			strBuffer.append("\t<b>Ports</b>");
			strBuffer.append("\t</td>");
			strBuffer.append("\t<td bgcolor=\"#cccccc\" align=left valign=middle>");
			strBuffer.append("\t<b>Status</b>");
			strBuffer.append("\t</td>");
			strBuffer.append("</tr>");
			strBuffer.append( _getHbaList() );
			strBuffer.append("</table><br>");
			strBuffer.append("<p>");            
		}
		//===================HOSTS===================
		strBuffer.append("<!-------------------this is the table for hosts------------>");
		// Host rows carry six cells: Name, IP, Vendor, Model, Ports, Status.
		if ( _hostList.size() > 0 )
		{
			strBuffer.append("<table width=800 cellpadding=\"1\" cellspacing=\"0\" border=1>");
			strBuffer.append("<tr>");
			strBuffer.append("\t<td colspan=6 bgcolor=\"#bda67b\"><b>Hosts</b></td>");
			strBuffer.append("</tr>");
			strBuffer.append("<tr>");
			strBuffer.append("\t<td bgcolor=\"#cccccc\" align=left valign=middle width=20%>");
			strBuffer.append("\t<b>Name</b>");
			strBuffer.append("\t</td>");
			strBuffer.append("\t<td bgcolor=\"#cccccc\" align=left valign=middle width=10%>");
			strBuffer.append("\t<b>IP</b>");
			strBuffer.append("\t</td>");
			strBuffer.append("\t<td bgcolor=\"#cccccc\" align=left valign=middle width=22%>");
			strBuffer.append("\t<b>Vendor</b>");
			strBuffer.append("\t</td>");
			strBuffer.append("\t<td bgcolor=\"#cccccc\" align=left valign=middle width=30%>");
			strBuffer.append("\t<b>Model</b>");
			strBuffer.append("\t</td>");
			strBuffer.append("\t<td bgcolor=\"#cccccc\" align=left valign=middle width=7%>");
			strBuffer.append("\t<b>Ports</b>");
			strBuffer.append("\t</td>");
			strBuffer.append("\t<td bgcolor=\"#cccccc\" align=left valign=middle>");
			strBuffer.append("\t<b>Status</b>");
			strBuffer.append("\t</td>");
			strBuffer.append("</tr>");
			strBuffer.append( _getHostList() );
			strBuffer.append("</table><br>");
			strBuffer.append("<p>");            
		}



		strBuffer.append("</body>");
		strBuffer.append("</html>");
		// Writes the complete page, with every table and the closing tags.
		ReportGeneratorUtil. writeToFile( strBuffer.toString(), _fileName );
	}



	/**
	 * A non-SAN report says "planned SAN" and leaves out the fabric count; a SAN report gives the
	 * number of keys in _fabricMap. Attached is total minus isolated. Example: total 10, isolated
	 * 2, online 7 and offline 3 give "Of them 8 devices are attached and 2 are isolated" and "7
	 * devices are online and 3 are offline".
	 */
	private String _getTotalCountString()
	{
		StringBuffer strBuffer = new StringBuffer();
		int fabricCount  = _fabricMap.getKeys().size();
		if ( ! _reportInfo.isSAN() )
		{
			strBuffer.append( "There are <B>" + _totalCount + " </B>" + "devices in the planned SAN. " );     
		}
		else
		{
			strBuffer.append( "There is a total of <B>" + fabricCount + "</B> fabrics and <B>" + _totalCount );     
			strBuffer.append( " </B>devices in the discovered SAN. " );     
		}

		strBuffer.append( "Of them <B>" + ( _totalCount - _isolatedCount ) );     
		strBuffer.append( " </B>devices are attached and <B>" + _isolatedCount );     
		strBuffer.append( " </B>are isolated. By the time the report is generated, <B>" + _onlineCount );     
		strBuffer.append( " </B>devices are online and <B>" + _offlineCount + "</B> are offline." );     


		return strBuffer.toString();
	}


	/**
	 * Counts how many of the eight tallies are non-zero, then names each non-zero tally in the
	 * order switches, storage, HBAs, bridges, tapes, JBODs, NAS, hosts, joined by commas and
	 * ending with a period. Returns an empty string when no device matched. Example: 2 switches, 3
	 * HBAs and 1 host give "There are <B>3</B> types of devices. There are <B>2</B> Switches,
	 * <B>3</B> HBAs, <B>1</B> Hosts."
	 */
	private String _getDeviceCountString()
	{
		StringBuffer strBuffer = new StringBuffer();
		int typeCount = 0;
		if (_switchCount > 0 ) 
		{
			++typeCount;
		}
		if (_bridgeCount > 0 ) 
		{
			++typeCount;
		}
		if (_jbodCount > 0 ) 
		{
			++typeCount;
		}
		if (_storageCount > 0 ) 
		{
			++typeCount;
		}
		if (_tapeCount > 0 ) 
		{
			++typeCount;
		}
		if (_nasCount > 0 ) 
		{
			++typeCount;
		}
		if (_hbaCount > 0 ) 
		{
			++typeCount;
		}
		if (_hostsCount > 0 ) 
		{
			++typeCount;
		}


		if ( typeCount > 0 ) 
		{
			strBuffer.append( "There are <B>" + typeCount + "</B> types of devices. There are");
			// first stays true until one entry is written, so _addComma puts no comma before the
			// leading entry even when there are no switches.
			boolean first = true;
			if (_switchCount > 0 ) 
			{
				strBuffer.append( " <B>" + _switchCount + "</B> Switches");
				first = false;
			}

			if (_storageCount > 0 ) 
			{
				_addComma( strBuffer, first );         
				strBuffer.append( " <B>" + _storageCount + "</B> Storages");
				first = false;
			}

			if (_hbaCount > 0 ) 
			{
				_addComma( strBuffer, first );         
				strBuffer.append( " <B>" + _hbaCount + "</B> HBAs");
				first = false;
			}
			if (_bridgeCount > 0 ) 
			{
				_addComma( strBuffer, first );         
				strBuffer.append( " <B>" + _bridgeCount + "</B> Router/Bridge/Hubs");
				first = false;
			}
			if (_tapeCount > 0 ) 
			{
				_addComma( strBuffer, first );         
				strBuffer.append( " <B>" + _tapeCount + "</B> Tapes");
				first = false;
			}
			if (_jbodCount > 0 ) 
			{
				_addComma( strBuffer, first );         
				strBuffer.append( " <B>" + _jbodCount + "</B> JBODs");
				first = false;
			}
			if (_nasCount > 0 ) 
			{
				_addComma( strBuffer, first );         
				strBuffer.append( " <B>" + _nasCount + "</B> NAS");
				first = false;
			}
			if (_hostsCount > 0 ) 
			{
				_addComma( strBuffer, first );         
				strBuffer.append( " <B>" + _hostsCount + "</B> Hosts");
				first = false;
			}

			strBuffer.append(".");
		}

		return strBuffer.toString();
	}

	/**
	 * Separator added before every entry but the first, driven by the caller's first flag.
	 */
	private void _addComma(final StringBuffer strBuffer, final boolean first )
	{
		if ( ! first ) 
		{
			strBuffer.append( ", " );
		}         
	}

	/**
	 * Wraps one value in a grey table cell. A null or empty value becomes a non-breaking-space
	 * entity so the cell still renders; other text is escaped character by character.
	 */
	private String _formatValue(final String value)
	{
		StringBuffer strBuffer = new StringBuffer();
		strBuffer.append("<td align=left valign=top bgcolor=\"#eeeeee\" bgcolor=\"#eeeeee\">");
		if ( (value == null) || (value.equals(""))  )
		{
			strBuffer.append("&nbsp");            
		}
		else
		{
			_appendEscaped(strBuffer, value);
		}
		strBuffer.append("</td>");
		return strBuffer.toString();
	}

	/**
	 * Replaces the five characters that carry meaning in HTML text and attribute values with
	 * entities and copies the rest unchanged. Example: A<B & 'C' becomes A&lt;B &amp; &#39;C&#39;.
	 */
	private static void _appendEscaped(final StringBuffer strBuffer, final String value)
	{
		for ( int i = 0; i < value.length(); i++ )
		{
			char c = value.charAt(i);
			switch ( c )
			{
				case '<':  strBuffer.append("&lt;");   break;
				case '>':  strBuffer.append("&gt;");   break;
				case '&':  strBuffer.append("&amp;");  break;
				case '"':  strBuffer.append("&quot;"); break;
				case '\'': strBuffer.append("&#39;");  break;
				default:   strBuffer.append(c);
			}
		}
	}

	/**
	 * Same as _formatValue, but the cell carries NOWRAP; only the switch table's Firmware column
	 * uses it.
	 */
	private String _formatValueNoWrap(final String value)
	{
		StringBuffer strBuffer = new StringBuffer();
		strBuffer.append("<td align=left valign=top bgcolor=\"#eeeeee\" bgcolor=\"#eeeeee\" NOWRAP>");
		if ( (value == null) || (value.equals(""))  )
		{
			strBuffer.append("&nbsp");            
		}
		else
		{
			_appendEscaped(strBuffer, value);
		}
		strBuffer.append("</td>");
		return strBuffer.toString();
	}	


	/**
	 * Wraps the property collection in a ReportGeneratorNode and sets its status text before
	 * adding it, so each listed node shows Online or Offline rather than the raw Status property.
	 */
	@SuppressWarnings("unchecked")
	private void _addToList( final ArrayList list, final IPropertyCollection propColl, 
			final boolean status )
	{
		ReportGeneratorNode node = new ReportGeneratorNode( propColl );
		node.setStatus( _getStatusString(status) );
		list.add( node ); 
	}


	/**
	 * Emits one eight-cell row per switch in sorted order, so the cells line up with the header
	 * columns written in generate.
	 */
	private String _getSwitchList()
	{        
		StringBuffer switchBuffer = new StringBuffer();
		for( int i = 0; i < _switchList.size(); i++)
		{
			ReportGeneratorNode node = (ReportGeneratorNode)_switchList.get(i);
			switchBuffer.append("<tr>");
			switchBuffer.append(_formatValue( node.getSrcName() ));
			switchBuffer.append(_formatValue( node.getIPAddress() ));
			switchBuffer.append(_formatValue( node.getVendor() ));
			switchBuffer.append(_formatValue( node.getModel() ));
			switchBuffer.append(_formatValue( node.getSerialNumber() ));
			switchBuffer.append(_formatValue( node.getPortCount() ));
			switchBuffer.append(_formatValueNoWrap( node.getFirmware() ));
			switchBuffer.append(_formatValue( node.getStatus() ));
			switchBuffer.append("</tr>");
		}
		
		return switchBuffer.toString();
	}

	/**
	 * Maps the parsed boolean to ONLINE_KEY or OFFLINE_KEY.
	 */
	private String _getStatusString( final boolean status )
	{
		return ( ( status ) ? ONLINE_KEY : OFFLINE_KEY );
	}


	/**
	 * One eight-cell row per bridge, in the same field order as the switch rows.
	 */
	private String _getBridgeList()
	{

		StringBuffer bridgeBuffer = new StringBuffer();
		for ( int i = 0; i < _bridgeList.size(); i++)
		{
			ReportGeneratorNode node = (ReportGeneratorNode)_bridgeList.get(i);
			bridgeBuffer.append("<tr>");
			bridgeBuffer.append(_formatValue( node.getSrcName() ));
			bridgeBuffer.append(_formatValue( node.getIPAddress() ));
			bridgeBuffer.append(_formatValue( node.getVendor() ));
			bridgeBuffer.append(_formatValue( node.getModel() ));
			bridgeBuffer.append(_formatValue( node.getSerialNumber() ));
			bridgeBuffer.append(_formatValue( node.getPortCount() ));
			bridgeBuffer.append(_formatValue( node.getFirmware() ));
			bridgeBuffer.append(_formatValue( node.getStatus() ));
			bridgeBuffer.append("</tr>");
		}
		return bridgeBuffer.toString();
	}


	/**
	 * Six cells per node: Name, Node Name from getWwm, Model, Vendor, Ports, Status, matching the
	 * storage headers. Tape, JBOD and NAS nodes appear here too, interleaved by the sort with
	 * storage nodes.
	 */
	private String _getStorageList()
	{

		StringBuffer storageBuffer = new StringBuffer();
		for (int i = 0; i < _storageList.size(); i++)
		{
			ReportGeneratorNode node = (ReportGeneratorNode)_storageList.get(i);
			storageBuffer.append("<tr>");
			storageBuffer.append(_formatValue( node.getSrcName() ));
			storageBuffer.append(_formatValue( node.getWwm() ));

			storageBuffer.append(_formatValue( node.getModel() ));
			storageBuffer.append(_formatValue( node.getVendor() ));
			storageBuffer.append(_formatValue( node.getPortCount() ));
			storageBuffer.append(_formatValue( node.getStatus() ));
			storageBuffer.append("</tr>");
		}
		return storageBuffer.toString();
	}

	/**
	 * Same six-cell layout as _getStorageList, over _hbaList.
	 */
	private String _getHbaList()
	{
		StringBuffer hbaBuffer = new StringBuffer();
		for( int i = 0; i < _hbaList.size(); i++)
		{
			ReportGeneratorNode node = (ReportGeneratorNode)_hbaList.get(i);
			hbaBuffer.append("<tr>");
			hbaBuffer.append(_formatValue( node.getSrcName() ));
			hbaBuffer.append(_formatValue( node.getWwm() ));
			hbaBuffer.append(_formatValue( node.getModel() ));
			hbaBuffer.append(_formatValue( node.getVendor() ));
			hbaBuffer.append(_formatValue( node.getPortCount() ));
			hbaBuffer.append(_formatValue( node.getStatus() ));
			hbaBuffer.append("</tr>");
		}
		return hbaBuffer.toString();
	}     

	/**
	 * Six cells per host, with IP in place of Node Name and Vendor before Model, in the order of
	 * the host headers.
	 */
	private String _getHostList()
	{            
		StringBuffer hostBuffer = new StringBuffer();
		for( int i = 0; i < _hostList.size(); i++)
		{
			ReportGeneratorNode node = (ReportGeneratorNode)_hostList.get(i);
			hostBuffer.append("<tr>");
			hostBuffer.append(_formatValue( node.getSrcName() ));
			hostBuffer.append(_formatValue( node.getIPAddress() ));
			hostBuffer.append(_formatValue( node.getVendor() ));
			hostBuffer.append(_formatValue( node.getModel() ));
			hostBuffer.append(_formatValue( node.getPortCount() ));
			hostBuffer.append(_formatValue( node.getStatus() ));
			hostBuffer.append("</tr>");
		}
		return hostBuffer.toString();
	}
}

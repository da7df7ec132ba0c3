package com.braderex.server.performance;

import com.braderex.common.BradeRexCommonConstants;
import com.braderex.common.debug.Debug;
import com.braderex.common.performance.PerformanceData;
import com.braderex.common.performance.PerformanceThresholds;
import com.braderex.common.performance.PersistedData;
import com.braderex.common.util.sanmlutil;
import com.braderex.server.BradeRexServerConstants;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.StringTokenizer;

import org.apache.xerces.dom.DOMImplementationImpl;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Description:
 * This class contains all of the files necessary to run Performance for one
 * SAN node.  There is also wrapper code around these files to help in
 * allowing thread-safe access.
 * The contained data files are:
 * <pre>
 *	Hour	- Last hour of persisted data.  Points every 30 seconds.
 *	Day	- Last day of persisted data.  Points every 30 minutes.
 *	Week	- Last week of persisted data.  Points every 2 hours.
 *	Month	- Last month of persisted data.  Points every day.
 *	Year	- Last year of persisted data.  Points every month.
 *	Max	- Every persisted data point, never expired.
 * </pre>
 * @see          PerformanceData
 * @see          PerformanceThresholds
 * @see          com.braderex.common.performance.PersistedData
 */
public final class DataFiles {

    // the '.dtd' used in data files
    private static final String		DOCTYPE_QUALIFIEDNAME =		"SANML";
    private static final String		DOCTYPE_SYSTEMID = 		"SANML.dtd";
    private static final String		DOCTYPE_PUBLICID = 		"SYSTEM";

    // File separator
    private static final String SEP = File.separator;

    // file suffixes
    private static final String		dotTHRESHOLD =			".thr";
    private static final String		dotERROR =			".err";
    private static final String		dotBAD =			".bad";

    // string separator
    private static final String sCOLON=	";";

    // other constants
    private static final int		defaultBufferSize =		120;

    // constants for file type/time length
    public static final String		MAX =				"max";
    public static final String		YEAR =				"yr";
    public static final String		MONTH =				"mo";
    public static final String		WEEK =				"wk";
    public static final String		DAY =				"day";
    public static final String		HOUR =				"hr";


    // internal document for creating new one
    private static DOMImplementation	DOM = DOMImplementationImpl.getDOMImplementation();

    // files that we'll be accessing
    private File			_Max;
    private File			_Year;
    private File			_Month;
    private File			_Week;
    private File			_Day;
    private File			_Hour;
    private File			_Threshold;
    private PerformanceData[]		_HourBuffer;
    private String			_nodeWwn;	// name of this object
    private int				_dataIndex =	0; // next write position in _HourBuffer
    private static PrintWriter		_errorLog;


    static {
		// initialize runtime error logging
		initErrorLog();
    }

    public DataFiles(String nodeWwn) {
		this(nodeWwn, false);
    }

    public DataFiles(String nodeWwn, boolean inBrowseMode) {
		_nodeWwn = nodeWwn;
	
		// Browse mode only builds File objects. Nothing is created on disk, and the hour buffer
		// stays null until a method needs it.
		if (inBrowseMode) {
			// just create the file objects - nothing else is needed here
			_Max = new File(BradeRexServerConstants.PERFORMANCEDATA_DIR +
					SEP + nodeWwn + "." + MAX);
			_Year = new File(BradeRexServerConstants.PERFORMANCEDATA_DIR +
					SEP + nodeWwn + "." + YEAR);
			_Month = new File(BradeRexServerConstants.PERFORMANCEDATA_DIR +
					SEP + nodeWwn + "." + MONTH);
			_Week = new File(BradeRexServerConstants.PERFORMANCEDATA_DIR +
					SEP + nodeWwn + "." + WEEK);
			_Day = new File(BradeRexServerConstants.PERFORMANCEDATA_DIR +
					SEP + nodeWwn + "." + DAY);
			_Hour = new File(BradeRexServerConstants.PERFORMANCEDATA_DIR +
					SEP + nodeWwn + "." + HOUR);
			_Threshold = new File(BradeRexServerConstants.PERFORMANCEDATA_DIR +
					SEP + nodeWwn + dotTHRESHOLD);
		} else {
			try {
			// set all files properly
			initMaxFile(_nodeWwn);
			initYearFile(_nodeWwn);
			initMonthFile(_nodeWwn);
			initWeekFile(_nodeWwn);
			initDayFile(_nodeWwn);
			initHourFile(_nodeWwn);
			initThresholdFile(_nodeWwn);
			// initialize the _HourBuffer
			initHourBuffer();
			} catch (Exception e) {
				Debug.printStackTrace(Debug.CRITICAL, BradeRexCommonConstants.PERFORMANCE_TAG, "", e);
			}
		}
    }

	//////////////////////////////////////////////////////////////////////
	// private DataFiles utility methods
	//////////////////////////////////////////////////////////////////////
	
	private void initMaxFile(String fileName) {
		// check to see if the file exists
		String pathName = BradeRexServerConstants.PERFORMANCEDATA_DIR + SEP + fileName + "." + MAX;
		_Max = new File(pathName);
		if (!_Max.exists()) {
	    	// create document to write to from scratch
	    	try {
				// create a new document
				sanmlutil.saveDocument(newDocument(), _Max);
	    	} catch (Exception e) {
				Debug.printStackTrace(Debug.CRITICAL, BradeRexCommonConstants.PERFORMANCE_TAG, "", e);
	    	}
		} else {
			// mark the existing file as persisted now
			setLastPersist_Max(0);
		}
    }

	private void initYearFile(String fileName) {
		// check to see if the file exists
		String pathName = BradeRexServerConstants.PERFORMANCEDATA_DIR + SEP + fileName + "." + YEAR;
		_Year = new File(pathName);
		if (!_Year.exists()) {
	    	// create document to write to from scratch
	    	try {
				// create a new document
				sanmlutil.saveDocument(newDocument(), _Year);
	    	} catch (Exception e) {
				Debug.printStackTrace(Debug.CRITICAL, BradeRexCommonConstants.PERFORMANCE_TAG, "", e);
	    	}
		} else {
			// mark the existing file as persisted now
			setLastPersist_Year(0);
		}
    }

	private void initMonthFile(String fileName) {
		// check to see if the file exists
		String pathName = BradeRexServerConstants.PERFORMANCEDATA_DIR + SEP + fileName + "." + MONTH;
		_Month = new File(pathName);
		if (!_Month.exists()) {
			// create document to write to from scratch
			try {
				// create a new document
				sanmlutil.saveDocument(newDocument(), _Month);
			} catch (Exception e) {
				Debug.printStackTrace(Debug.CRITICAL, BradeRexCommonConstants.PERFORMANCE_TAG, "", e);
			}
		} else {
			// mark the existing file as persisted now
			setLastPersist_Month(0);
		}
    }

	private void initWeekFile(String fileName) {
		// check to see if the file exists
		String pathName = BradeRexServerConstants.PERFORMANCEDATA_DIR + SEP + fileName + "." + WEEK;
		_Week = new File(pathName);
		if (!_Week.exists()) {
			// create document to write to from scratch
			try {
				// create a new document
				sanmlutil.saveDocument(newDocument(), _Week);
			} catch (Exception e) {
				Debug.printStackTrace(Debug.CRITICAL, BradeRexCommonConstants.PERFORMANCE_TAG, "", e);
			}
		} else {
			// mark the existing file as persisted now
			setLastPersist_Week(0);
		}
    }

	private void initDayFile(String fileName) {
		// check to see if the file exists
		String pathName = BradeRexServerConstants.PERFORMANCEDATA_DIR + SEP + fileName + "." + DAY;
		_Day = new File(pathName);
		if (!_Day.exists()) {
			// create document to write to from scratch
			try {
				// create a new document
				sanmlutil.saveDocument(newDocument(), _Day);
			} catch (Exception e) {
				Debug.printStackTrace(Debug.CRITICAL, BradeRexCommonConstants.PERFORMANCE_TAG, "", e);
			}
		}
    }

	private void initHourFile(String fileName) {
		// check to see if the file exists
		String pathName = BradeRexServerConstants.PERFORMANCEDATA_DIR + SEP + fileName + "." + HOUR;
		_Hour = new File(pathName);
		if (!_Hour.exists()) {
	    	// create document to write to from scratch
	    	try {
				// create a new document
				sanmlutil.saveDocument(newDocument(), _Hour);
	    	} catch (Exception e) {
				Debug.printStackTrace(Debug.CRITICAL, BradeRexCommonConstants.PERFORMANCE_TAG, "", e);
	    	}
		}
    }

	private void initHourBuffer() {
		if (_Hour == null || !_Hour.exists()) {
	    	// create the buffer
	    	_HourBuffer = new PerformanceData[defaultBufferSize];
	    	_dataIndex = 0;
		} else {
	    	// check to see if the file is up-to-date
	    	int age = (int)((System.currentTimeMillis() - _Hour.lastModified())/1000);
	    	if (age > 3600) {
				// file is older than an hour, start a fresh buffer
				_HourBuffer = new PerformanceData[defaultBufferSize];
				_dataIndex = 0;
				return;
	    	}
	    	// getPersistedHourBuffer() also restores _dataIndex, which is why the fallback
	    	// branches reset it to 0 themselves.
	    	_HourBuffer = getPersistedHourBuffer();
	    	if (_HourBuffer == null) {
				// create a new buffer
				_HourBuffer = new PerformanceData[defaultBufferSize];
				_dataIndex = 0;
	    	}
		}
    }

	private void initThresholdFile(String fileName) {
		String pathName = BradeRexServerConstants.PERFORMANCEDATA_DIR + SEP + fileName + dotTHRESHOLD;
		_Threshold = new File(pathName);
		// the thresholds file itself is only created on the first save
    }

	private static void initErrorLog() {
		String pathName = BradeRexServerConstants.PERFORMANCEDATA_DIR + SEP +
				"Performance" + dotERROR;
		try {
			// Opened for append with auto-flush. If the log file cannot be opened, messages go to
			// System.out instead, so _errorLog is never left null by this method.
			_errorLog = new PrintWriter(new BufferedOutputStream(new
					FileOutputStream(pathName, true)), true);
		} catch (Exception e) {
			_errorLog = new PrintWriter(System.out, true);
			Debug.printStackTrace(Debug.CRITICAL, BradeRexCommonConstants.PERFORMANCE_TAG, "", e);
		}
    }


	//////////////////////////////////////////////////////////////////////
	// DataFiles methods
	//////////////////////////////////////////////////////////////////////

	// writes a start marker into the error log
	public static void startErrorLog() {
		if (_errorLog == null) {
			return;
		}
		_errorLog.println("<<- LOG STARTED " + now() + "->>");
    }


	// writes a stop marker into the error log
	public static void stopErrorLog() {
		if (_errorLog == null) {
			return;
		}
		_errorLog.println("<<- LOG STOPPED " + now() + "->>");
    }


    public void destroy() {
		Debug.println(Debug.CRITICAL, BradeRexCommonConstants.PERFORMANCE_TAG,
				"DataFiles: Deleting all performance files for " + _nodeWwn);
	
		// delete the Hour buffer
		if (_HourBuffer != null) {
	    	_HourBuffer = null;
		}
	
		// delete all of the persisted files
		if (_Hour != null && _Hour.exists()) {
			_Hour.delete();
		}
	
		if (_Day != null && _Day.exists()) {
			_Day.delete();
		}
	
		if (_Week != null && _Week.exists()) {
			_Week.delete();
		}
	
		if (_Month != null && _Month.exists()) {
			_Month.delete();
		}
	
		if (_Year != null && _Year.exists()) {
			_Year.delete();
		}
	
		if (_Max != null && _Max.exists()) {
			_Max.delete();
		}
	
		if (_Threshold != null && _Threshold.exists()) {
			_Threshold.delete();
		}
		_errorLog.println(now() + ": Restarting performance for " + _nodeWwn +
				".  All old files deleted.");
    }


    public int sinceLastPersist_Week(long now) {
		if (!_Week.exists()) {
	    	// create it
	    	initWeekFile(_nodeWwn);
	    	return 0;
		} else {
	    	// Seconds since the file's modification time, which persisting and
	    	// setLastPersist_Week() update. A missing file is recreated and reported as 0.
	    	return (int)((now - _Week.lastModified())/1000);
		}
    }


    public int sinceLastPersist_Month(long now) {
		if (!_Month.exists()) {
	    	// create it
	    	initMonthFile(_nodeWwn);
	    	return 0;
		} else {
	    	return (int)((now - _Month.lastModified())/1000);
		}
    }


    public int sinceLastPersist_Year(long now) {
		if (!_Year.exists()) {
	    	// create it
	    	initYearFile(_nodeWwn);
	    	return 0;
		} else {
	    	return (int)((now - _Year.lastModified())/1000);
		}
    }


    public int sinceLastPersist_Max(long now) {
		if (!_Max.exists()) {
	    	// create it
	    	initMaxFile(_nodeWwn);
	    	return 0;
		} else {
	    	return (int)((now - _Max.lastModified())/1000);
		}
    }


    public void setLastPersist_Week(long lastPersistTime) {
		if (_Week != null && _Week.exists()) {
	    	// if argument == 0, use System.currentTimeMillis()
	    	if (lastPersistTime == 0) {
				_Week.setLastModified(System.currentTimeMillis());
	    	} else {
				_Week.setLastModified(lastPersistTime);
			}
		}
		// nothing done if !.exists()
    }

	
    public void setLastPersist_Month(long lastPersistTime) {
		if (_Month != null && _Month.exists()) {
	    	// if argument == 0, use System.currentTimeMillis()
	    	if (lastPersistTime == 0) {
				_Month.setLastModified(System.currentTimeMillis());
	    	} else {
				_Month.setLastModified(lastPersistTime);
			}
		}
		// nothing done if !.exists()
    }

	
    public void setLastPersist_Year(long lastPersistTime) {
		if (_Year != null && _Year.exists()) {
	    	// if argument == 0, use System.currentTimeMillis()
	    	if (lastPersistTime == 0) {
				_Year.setLastModified(System.currentTimeMillis());
	    	} else {
				_Year.setLastModified(lastPersistTime);
			}
		}
		// nothing done if !.exists()
    }

	
    public void setLastPersist_Max(long lastPersistTime) {
		if (_Max != null && _Max.exists()) {
	    	// if argument == 0, use System.currentTimeMillis()
	    	if (lastPersistTime == 0) {
				_Max.setLastModified(System.currentTimeMillis());
	    	} else {
				_Max.setLastModified(lastPersistTime);
			}
		}
		// nothing done if !.exists()
    }


    //
    // adds a point to the hour buffer; once the buffer is full it is enlarged if it
    // holds less than an hour of data, otherwise writing wraps around to the start
    //
    public void addPointToHour(Object point) {
		if (point == null) {
			return;
		}
		if (_HourBuffer == null) {
			// need a fresh _HourBuffer for the last hour
			initHourBuffer();
		}
	
		// Writes go through the array's own monitor, not the object's. A buffer swapped by
		// enlargeHourBuffer() gets a new monitor from then on.
		synchronized (_HourBuffer) {
	    	_HourBuffer[_dataIndex++] = (PerformanceData) point;
		}

		// expand the hour buffer Array if necessary
		if (_dataIndex == _HourBuffer.length) {
			// check to see if the whole buffer contains less than an hour of data
			int timeInBuffer = (int)((_HourBuffer[_dataIndex - 1].getTimestamp() -
					_HourBuffer[0].getTimestamp())/1000);
			if (timeInBuffer < 3600) {
	    		// buffer contains less than an hour of data
	    		// increase the size of our _HourBuffer
	    		enlargeHourBuffer();
			} else {
	    		// wrap around
	    		_dataIndex = 0;
			}
		}
    }

	
    //
    // _HourBuffer filled with less than an hour of data, so enlarge it
    //
    private void enlargeHourBuffer() {
		// Each enlargement adds another defaultBufferSize slots, for example 120 -> 240 -> 360.
		// Existing points keep their indexes, so _dataIndex stays valid and now points at the
		// first new empty slot.
		PerformanceData[] newBuffer = new PerformanceData[_HourBuffer.length +
				defaultBufferSize];
	
		synchronized (_HourBuffer) {
	    	// copy the elements over to the new buffer
	    	System.arraycopy(_HourBuffer, 0, newBuffer, 0, _HourBuffer.length);
		}
	
		// set the new buffer to _HourBuffer
		_HourBuffer = newBuffer;
    }

	
    //
    // this method will return a complete copy of the Hour buffer
    //
    public PerformanceData[] getHourBuffer() {
		// When there is no buffer yet, one is set up but null is returned on this call. Callers
		// receive data only from the next call on.
		if (_HourBuffer == null) {
	    	// no buffer yet - create one and report nothing
	    	initHourBuffer();
	    	return null;
		}
	
		PerformanceData[] theClone = null;
		synchronized (_HourBuffer) {
	    	// Returns a copy taken under the array's lock, so callers may read it while new points
	    	// are being added.
	    	theClone = new PerformanceData[_HourBuffer.length];
	    	System.arraycopy(_HourBuffer, 0, theClone, 0, _HourBuffer.length);
		}
	
		return theClone;
    }

	
    // return the next write position in the buffer
    //
    public int getStartPos() {
		if (_dataIndex < 0 || _dataIndex >= _HourBuffer.length) {
	    	_errorLog.println(now() + _nodeWwn + ": Array index may be " +
					"out of bound for Hour buffer!!");
		}
		return _dataIndex;
    }


    //
    // return whether the file has a DATA node
    //
    public boolean isEmpty(int timeRange) {
		File fromFile = null;
	
		switch (timeRange) {
		case 1:	// Day
			fromFile = _Day;
			break;
	    case 2:	// Week
			fromFile = _Week;
			break;
	    case 3:	// Month
			fromFile = _Month;
			break;
	    case 4:	// Year
			fromFile = _Year;
			break;
	    case 5:	// Max
			fromFile = _Max;
			break;
		default:
	    	return true;
		}
		if (fromFile == null || !fromFile.exists()) {
	    	return true;
		}
	
		// get a handle on this doc
		Document doc = sanmlutil.getDocument(fromFile);
		if (doc == null) {
	    	return true;
		}
	
		// get the root element
		Element root = doc.getDocumentElement();
	
		// search for the correct DATA node
		NodeList dataNodes = root.getElementsByTagName("DATA");
		if (dataNodes != null && dataNodes.getLength() != 0) {
	    	return false;
		}
		return true;
    }


    //
    // this method will return a complete copy of the Hour buffer.
    //
    public PerformanceData[] getHistoricalHourBuffer() {
		return getHourBuffer();
    }


    //
    // get a buffer created from the persisted data file.
    // Returns null if no file exists.
    //
    public PerformanceData[] getHistoricalHourBufferFromFile() {
		if (_Hour == null || !_Hour.exists()) {
	    	_errorLog.println(now() + _Hour.getName() + ": file does not exist!  " +
					"Could not getHistoricalHourBufferFromFile()");
	    	return null;
		}
		return getPersistedHourBuffer();
    }


    //
    // writes the thresholds to the threshold file
    //
    public synchronized void persistThresholds(PerformanceThresholds pt) {
		if (pt == null) {
	    	_errorLog.println(now() + _nodeWwn + ": Threshold data is null.  " +
					"Could not persistThresholds()");
	    	return;
		}
		if (_Threshold == null) {
	    	// create the file to write to
	    	initThresholdFile(_nodeWwn);
		}
	
		// internal document for creating new one
		DocumentType docType = DOM.createDocumentType(DOCTYPE_QUALIFIEDNAME,
				DOCTYPE_SYSTEMID, DOCTYPE_PUBLICID);
	
		Document doc = DOM.createDocument(null, DOCTYPE_QUALIFIEDNAME, docType);
		if (doc == null) {
	    	_errorLog.println(now() + _nodeWwn + ": persistThresholds() could not create a new document");
	    	return;
		}
	
		// keep the root element
		Element root = doc.getDocumentElement();
	
		// save the version number
		root.setAttribute("VERSION", "1.0");
	
		// create a node with each port and the threshold groups
		int portCount = pt. getPortCount();
	
		// create the elements and append them in <THRESHOLD>
		Element thresholdNode = doc.createElement("THRESHOLD");
		Element[] thrChildNodes = new Element[5];
		thrChildNodes[0] = doc.createElement("HFATAL");
		thrChildNodes[1] = doc.createElement("HWARNING");
		thrChildNodes[2] = doc.createElement("LWARNING");
		thrChildNodes[3] = doc.createElement("LFATAL");
		thrChildNodes[4] = doc.createElement("ATIME");
	
		// match key in these nodes with a "THS" value in thrChildNodes
		String[] keyWord = { "HFATAL", "HWARNING", "LWARNING", "LFATAL", "ATIME" };
	
		String groupString;
		Element groupNode;
		String[] arr = new String[5];
		String s;
	
		String ptString = pt.toString();
		if (ptString == null) {
			return;
		}
		StringTokenizer st = new StringTokenizer(ptString, sCOLON);
	
		// Only the first portCount tokens are written. If pt.toString() yields fewer, fewer <PORT>
		// nodes are written.
		for (int i=0; i<portCount; i++) {
	    	if (st.hasMoreTokens()) {
				// port string should look like 0|a,a,a,a,a
				s = st.nextToken();
				StringTokenizer stPort = new StringTokenizer(s, "|");
				stPort.nextToken();
				Element portNode = doc.createElement("PORT");
				// get the elements for each threshold group
				for (int i2=0; i2<5; i2++) {
					// get the element and set the string into the THS
					groupString = stPort.nextToken();
					groupNode = doc.createElement(keyWord[i2]);
					groupNode.setAttribute("THS", groupString);
					portNode.appendChild(groupNode);
		    	}
				thresholdNode.appendChild(portNode);
	    	}
		}
		root.appendChild(thresholdNode);

		// save the document
		try {
	    	sanmlutil.saveDocument(doc, _Threshold);
		} catch (Exception e) {
			Debug.printStackTrace(Debug.CRITICAL, BradeRexCommonConstants.PERFORMANCE_TAG, "Error saving document", e);
		}
    }


    //
    // returns the persisted thresholds, or defaults if they could not be read
    //
    public synchronized PerformanceThresholds getPersistedThresholds(int portCount) {
	PerformanceThresholds pt = new PerformanceThresholds(portCount);
	// keep a group string until all pieces are read in for the entire node, then tokenize
	// the string to set the publicized values for groups
	// group string looks like:
	// 0|a,a,a,a,a;1|b,b,b,b,b;2|c,c,c,c,c;3|d,d,d,d,d;...
	//  port # | HFATAL, HWARNING, LWARNING, LFATAL, ATIME
	//
	StringBuffer ptString;
	int p;
	int g;
	Node portNode;	// the <PORT> node
	Node groupNode;	// the individual threshold group node
	NodeList groupNodes = null;	// the list of threshold group nodes within each port node
	NodeList thrChildNodes = null;	// nodes of <THRESHOLD> - should all be <PORT> nodes
	String s;

	if (!_Threshold.exists()) {
	    // not really an error - no thresholds were saved yet
	    Debug.println(Debug.INFORMATIONAL, BradeRexCommonConstants.PERFORMANCE_TAG,
				_nodeWwn + " does not have persisted Threshold info");
	    return pt;
	}

	Document doc = sanmlutil.getDocument(_Threshold);
	if (doc == null) {
	    	_errorLog.println(now() + _nodeWwn + ": getPersistedThresholds() could " +
					"not obtain a document from Threshold file!");
	    return pt;
	}

	// get the root element
	Element root = doc.getDocumentElement();

	// search for the THRESHOLD node
	Node thresholdNode = root.getFirstChild();
	if (thresholdNode == null || thresholdNode.getNodeType() != Node.ELEMENT_NODE) {
		_errorLog.println(now() + _nodeWwn + ": getPersistedThresholds() could not obtain the <THRESHOLD> node from file");
		return pt;
	}

	ptString = new StringBuffer(100 * portCount);
	thrChildNodes = ((Element)thresholdNode).getChildNodes();
	if (thrChildNodes == null) {
		_errorLog.println(now() + _nodeWwn + ": getPersistedThresholds() could not " +
				"obtain any child nodes of <THRESHOLD>");
		return pt;
	}
	// The file must hold exactly portCount <PORT> children. Otherwise the defaults from the
	// constructor are returned, so a node whose port count changed falls back to defaults.
	if (thrChildNodes.getLength() != portCount) {
		_errorLog.println(now() + _nodeWwn + ": getPersistedThresholds() encountered " +
				"mismatched number of <THRESHOLD> child nodes");
		return pt;
	}

	for (p=0; p<portCount; p++) {
		portNode = thrChildNodes.item(p);
		if (portNode.getNodeType() != Node.ELEMENT_NODE) {
			_errorLog.println(now() + _nodeWwn + ": getPersistedThresholds() could not " +
					"get group nodes from non-element node type");
			return pt;
		}
		groupNodes = ((Element)portNode).getChildNodes();
		if (groupNodes == null) {
			_errorLog.println(now() + _nodeWwn + ": getPersistedThresholds() could not " +
					"obtain any child nodes of this <PORT> node");
			return pt;
		}

		ptString.append(p).append("|");
		// Rebuilds the same "p|h|w|l|f|t;" layout that pt.toString() produces, so that
		// fromString() can parse it. Only the fifth value (ATIME) ends with ';'.
		for (g=0; g<5; g++) {
			groupNode = groupNodes.item(g);
			if (groupNode.getNodeType() != Node.ELEMENT_NODE) {
				_errorLog.println(now() + _nodeWwn + ": getPersistedThresholds() could not " +
						"get threshold setting from non-element node type");
				return pt;
			}
			s = ((Element)groupNode).getAttribute("THS");
			if (g == 4) { // ATIME
				ptString.append(s).append(sCOLON);
			} else {
				ptString.append(s).append("|");
			}
		}
	}
	pt.fromString(ptString.toString()); // rebuilds the PerformanceThresholds object
	return pt;
    }


    //
    // averages one data type of one port over the last avgTime seconds of the hour buffer
    // returns -1 in various cases
    //
    public int getAverageByType(int portIndex, int dataType, int avgTime) {
		if (_HourBuffer == null) {
	    	initHourBuffer();
	    	return -1;
		}
	
		synchronized (_HourBuffer) {
	    	if (portIndex < 0) {
				return -1;
	    	}
	    	if (dataType < 0 || dataType > 4) {
				return -1;
	    	}
	
	    	// _dataIndex is the next write slot, so the newest point sits just before it. At index
	    	// 0 the newest point is the last slot, because writing wraps around.
	    	int startIndex = _dataIndex - 1; // start from the last time collected
	    	if (startIndex == -1) {
				// last time collected was the index at the end of the Array
				startIndex = _HourBuffer.length - 1;
	    	}
	    	int preIndex = startIndex;
	
	    	PerformanceData startPt = _HourBuffer[startIndex];
	    	if (startPt == null) {
				// no point at the last written position
				return -1;
	    	}
	    	long startTime = startPt.getTimestamp();
	    	int ptCount = 0;
	    	int sum = 0;
	    	PerformanceData prePt;
	    	// getArrays() is indexed [dataType][portIndex]; dataType was already checked to be
	    	// 0..4. A value of -1 marks a missing sample and is left out of both sum and count.
	    	int preValue = startPt.getArrays()[dataType][portIndex]; // get the first point
	    	if (preValue != -1) {
				sum = sum + preValue;
				ptCount++;
	    	}
	    	// Walks backwards through the ring from the newest point until it comes back to the
	    	// start, meets a point older than avgTime seconds, or meets a timestamp newer than the
	    	// start. Null slots, which are not yet written, are skipped.
	    	for (;;) {
				if (--preIndex == -1) {
		    		preIndex = _HourBuffer.length - 1;
				}
				if (preIndex == startIndex) {
		    		// gone once around
		    		break;			// loop end
				}
				prePt = _HourBuffer[preIndex];
				if (prePt == null) {
		    		continue;
				}
				long preTime = prePt.getTimestamp();
				long age = (int)((startTime - preTime)/1000);
				if (age > avgTime || age < 0) {
		    		// age should not be negative, that would imply out of order timestamps
		    		break;
				}
		
				preValue = prePt.getArrays()[dataType][portIndex];
				// add up only valid data values
				if (preValue != -1) {
		    		sum = sum + preValue;
		    		ptCount++;
				}
	    	}
	
	    	// average
	    	if (ptCount != 0) {
				// Integer division truncates, so values 3, 4 and 4 average to 3.
				return (sum/ptCount);
	    	}
		
	    	// no valid values found
	    	return -1;
		}
    }


    /**
     * Writes every non-null slot of the hour buffer as a <PERF> node, then appends one trailing
     * <PERF> node holding BUFSIZE and NUM. getPersistedHourBuffer() reads that trailer as the last
     * child, so it must stay the final node written.
     */
    public synchronized void persistHourBuffer() {
		if (_HourBuffer == null) {
	    	_errorLog.println(now() + _nodeWwn + ": Hour buffer is NULL.  " +
					"Could not persistHourBuffer()");
	    	return;
		}
		if (_Hour == null) {
	    	// create the file to write to
	    	initHourFile(_nodeWwn);
		}
	
		int ptCount = _HourBuffer.length;
		PerformanceData pd = null;

		// create the xml doc here
		DocumentType docType = DOM.createDocumentType(DOCTYPE_QUALIFIEDNAME,
				DOCTYPE_SYSTEMID, DOCTYPE_PUBLICID);
	
		Document doc = DOM.createDocument(null, // no namespaceURI
				DOCTYPE_QUALIFIEDNAME, docType);
	
		if (doc == null) {
	    	_errorLog.println(now() + _nodeWwn + ": persistHourBuffer() could not create a new document");
	    	return;
		}
	
		// keep the root element
		Element root = doc.getDocumentElement();
	
		// save the version number
		root.setAttribute("VERSION", "1.0");
	
		// save the entire _HourBuffer array, starting from 0, and save the
		// _dataIndex as well
		Element perfNode;
		for (int i=0; i<ptCount; i++) {
	    	pd = _HourBuffer[i];
	    	if (pd == null) {
				// this will be because the array isn't full
				continue;
	    	}
	    	perfNode = doc.createElement("PERF");
	    	perfNode.setAttribute("TS", String.valueOf(pd.getTimestamp()));
	    	perfNode.setAttribute("PD", pd.getString());
	    	root.appendChild(perfNode);
		}
		// This trailer has no TS or PD attributes. Readers tell it apart only by its position as
		// the last child.
		perfNode = doc.createElement("PERF");
		perfNode.setAttribute("BUFSIZE", String.valueOf(ptCount));
		perfNode.setAttribute("NUM", String.valueOf(_dataIndex));
		root.appendChild(perfNode);
	
		try {
	    	sanmlutil.saveDocument(doc, _Hour);
		} catch (Exception e) {
	    	_errorLog.println(now() + _nodeWwn + ": persistHourBuffer() could not saveDocument()");
		}
    }


    //
    // rebuilds the hour buffer from the Hour file; also restores _dataIndex when no live buffer exists
    //
    private synchronized PerformanceData[] getPersistedHourBuffer() {

		Document doc = sanmlutil.getDocument(_Hour);
		if (doc == null) {
	    	_errorLog.println(now() + _nodeWwn + ": getPersistedHourBuffer() " +
					"could not obtain a document from Hour file");
	    	return null;
		}
	
		// get the root element
		Element root = doc.getDocumentElement();
		// get all of the <PERF> nodes
		NodeList allPerfNodes = root.getChildNodes();
		if (allPerfNodes == null) {
	    	_errorLog.println(now() + _nodeWwn + ": getPersistedHourBuffer() " +
					"could not obtain any <PERF> nodes from root element!");
	    	return null;
		}
	
		// get the last node - it has all the correct settings for the buffer
		int lastPt = allPerfNodes.getLength() - 1;
		// A value of 0 means the file holds at most the trailer, and -1 means the root has no
		// children at all; either way there are no data points to restore.
		if (lastPt <= 0) {
	    	// the file holds no data points
	    	Debug.println(Debug.INFORMATIONAL, BradeRexCommonConstants.PERFORMANCE_TAG,
					"_Hour file is still empty.");
	    	return null;
		}
		Node perfNode = allPerfNodes.item(lastPt);
		if (perfNode.getNodeType() != Node.ELEMENT_NODE) {
			_errorLog.println(now() + _nodeWwn + ": getPersistedHourBuffer() " +
					"could not get buffer info from non-element node type");
			return null;
		}
		String bufferSize = ((Element)perfNode).getAttribute("BUFSIZE");
		String startPos = ((Element)perfNode).getAttribute("NUM");
		if (bufferSize == null || startPos == null) {
			_errorLog.println(now() + _nodeWwn + ": getPersistedHourBuffer() " +
					"got NULL bufferSize/startPos");
			return null;
		}
	
		// looks good, start creating the buffer and restore the write position
		PerformanceData[] hourBuffer = null;
		String pdString;
		String timestamp;
		try {
			int bs = Integer.parseInt(bufferSize);
			int di = Integer.parseInt(startPos);
			// NUM is the next write position, so it must lie inside the buffer. For example,
			// BUFSIZE 120 allows NUM from 0 to 119.
			if (di >= bs) {
				_errorLog.println(now() + _nodeWwn + ": getPersistedHourBuffer() " +
						"got out-of-range startPos (bufferSize = [" + bufferSize +
						"]\tstartPos = [" + startPos + "])");
				return null;
			}
			hourBuffer = new PerformanceData[bs];
			// When no live buffer exists yet, _dataIndex is changed here as a side effect, before any
			// point is parsed. Points that later fail to parse are left as null slots, and the index
			// is not rolled back.
			if (_HourBuffer == null) {
				_dataIndex = di;
			}
			pdString = null;
			timestamp = null;
		} catch (Exception e) {
			_errorLog.println(now() + _nodeWwn + ": getPersistedHourBuffer() " +
					"got invalid bufferSize = [" + bufferSize + "]\tstartPos = [" +
					startPos + "]");
			return null;
		}
	
		// The loop stops before lastPt so the BUFSIZE/NUM trailer is never parsed as a data point.
		// Slot i follows the node order in the file.
		for (int i=0; i<lastPt; i++) {
			perfNode = allPerfNodes.item(i);
			if (perfNode.getNodeType() != Node.ELEMENT_NODE) {
				_errorLog.println(now() + _nodeWwn + ": getPersistedHourBuffer() " +
						"could not get persisted data from non-element node type");
			} else {
				pdString = ((Element)perfNode).getAttribute("PD");
				timestamp = ((Element)perfNode).getAttribute("TS");
				if (pdString == null || timestamp == null) {
					_errorLog.println(now() + _nodeWwn + ": getPersistedHourBuffer() " +
							"got NULL pdString/timestamp");
				} else {
					hourBuffer[i] = PerformanceData.getPerformanceData(pdString);
					if (hourBuffer[i] == null) {
						_errorLog.println(now() + _nodeWwn + ": getPersistedHourBuffer() " +
								"could not obtain the persisted data from this <PERF> node");
					} else {
						// fill in the timestamp
						try {
							hourBuffer[i].updateTimestamp(Long.parseLong(timestamp));
						} catch (Exception e) {
							hourBuffer[i] = null;
							_errorLog.println(now() + _nodeWwn + ": getPersistedHourBuffer() " +
									"encountered invalid <TIMESTAMP> [" + timestamp + "]");
						}
					}
				}
			}
		}

		return hourBuffer;
    }


    public void toDayFile(PersistedData ppd) {
		if (_Day == null || !_Day.exists()) {
	    	// create the file to write to
	    	initDayFile(_nodeWwn);
		}
	
		if (ppd != null) {
			try {
				toFile(ppd, _Day, 86400);
			} catch (InvalidDocumentException e) {
				// error code inside toFile() already printed out
				// save the bad file before creating a new one
				File bad = new File(_Day.getPath() + dotBAD);
				_Day.renameTo(bad);
				// can't do persisting now since document on file is invalid
				// must try again during next scheduled persistence cycle.
				initDayFile(_nodeWwn);	// another trial
				Debug.printStackTrace(Debug.CRITICAL, BradeRexCommonConstants.PERFORMANCE_TAG, "", e);
			}
		}
    }

	
    public void toWeekFile(PersistedData ppd) {
		if (_Week == null || !_Week.exists()) {
	    	// create the file to write to
	    	initWeekFile(_nodeWwn);
		}
	
		if (ppd != null) {
			try {
				toFile(ppd, _Week, 604800);
			} catch (InvalidDocumentException e) {
				// error code inside toFile() already printed out
				// save the bad file before creating a new one
				File bad = new File(_Week.getPath() + dotBAD);
				_Week.renameTo(bad);
				// can't do persisting now since document on file is invalid
				// must try again during next scheduled persistence cycle.
				initWeekFile(_nodeWwn);	// another trial
				Debug.printStackTrace(Debug.CRITICAL, BradeRexCommonConstants.PERFORMANCE_TAG, "", e);
			}
		}
    }

	
    public void toMonthFile(PersistedData ppd) {
		if (_Month == null || !_Month.exists()) {
	    	// create the file to write to
	    	initMonthFile(_nodeWwn);
		}
	
		if (ppd != null) {
			try {
				toFile(ppd, _Month, 2678400);
			} catch (InvalidDocumentException e) {
				// error code inside toFile() already printed out
				// save the bad file before creating a new one
				File bad = new File(_Month.getPath() + dotBAD);
		    	_Month.renameTo(bad);
				// can't do persisting now since document on file is invalid
				// must try again during next scheduled persistence cycle.
				initMonthFile(_nodeWwn);	// another trial
				Debug.printStackTrace(Debug.CRITICAL, BradeRexCommonConstants.PERFORMANCE_TAG, "", e);
			}
		}
    }

	
    public void toYearFile(PersistedData ppd) {
		if (_Year == null || !_Year.exists()) {
	    	// create the file to write to
	    	initYearFile(_nodeWwn);
		}
	
		if (ppd != null) {
			try {
				toFile(ppd, _Year, 32140800);
			} catch (InvalidDocumentException e) {
				// error code inside toFile() already printed out
				// save the bad file before creating a new one
				File bad = new File(_Year.getPath() + dotBAD);
				_Year.renameTo(bad);
				// can't do persisting now since document on file is invalid
				// must try again during next scheduled persistence cycle.
				initYearFile(_nodeWwn);	// another trial
				Debug.printStackTrace(Debug.CRITICAL, BradeRexCommonConstants.PERFORMANCE_TAG, "", e);
			}
		}
    }

	
    public void toMaxFile(PersistedData ppd) {
		if (_Max == null || !_Max.exists()) {
	    	// create the file to write to
	    	initMaxFile(_nodeWwn);
		}
	
		if (ppd != null) {
			try {
				toFile(ppd, _Max, -1);			// -1: points never expire
			} catch (InvalidDocumentException e) {
				// error code inside toFile() already printed out
				// save the bad file before creating a new one
				File bad = new File(_Max.getPath() + dotBAD);
				_Max.renameTo(bad);
				// can't do persisting now since document on file is invalid
				// must try again during next scheduled persistence cycle.
				initMaxFile(_nodeWwn);	// another trial
				Debug.printStackTrace(Debug.CRITICAL, BradeRexCommonConstants.PERFORMANCE_TAG, "", e);
			}
		}
    }


    //
    // strips expired points, appends the new point and saves the file
    //
    private synchronized void toFile(PersistedData ppd, File file, int expTime) throws InvalidDocumentException {
		// get a handle on this doc
		Document doc = sanmlutil.getDocument(file);
	
		if (doc == null) {
	    	// some error in retrieving file, return
	    	_errorLog.println(now() + file.getName() + ": toFile() could not obtain a " +
					"document from file");
	    	// bad file detection - set
	    	throw new InvalidDocumentException("Failed to obtain a document from " +
					"persisted data file");
		}
	
		// -1 is the Max file marker: nothing is ever stripped from it. The other callers pass
		// their retention in seconds: 86400 (1 day), 604800 (7 days), 2678400 (31 days) and
		// 32140800 (372 days, 12 * 31).
		if (expTime != -1) {	// not the special MAX CASE
	    	// strip the expired points (if any)
	    	stripExpiredPoints(doc, expTime, file.getName());
		}
	
		// add the persisted point
		addNewPoint(doc, ppd, file.getName());
	
		try {
	    	sanmlutil.saveDocument(doc, file);
		} catch (Exception e) {
	    	_errorLog.println(now() + file.getName() + ": toFile() could not saveDocument()");
		}
    }

	
    private static void stripExpiredPoints(Document doc, int expTime, String fileName) {
		// Removes the leading <DATA> nodes of the document that are
		// at least 'expTime' seconds old
		long now = System.currentTimeMillis();
	
		// get the root element
		Element root = doc.getDocumentElement();
	
		Node oldNode = root.getFirstChild();
		if (oldNode == null) {
	    	// file is empty - no expired points to strip
	    	return;
		}
		// Loop through the <DATA> nodes, oldest first
		long timestamp;
		int age;
		String ts;
		Node tmp;
		// Removes <DATA> nodes from the front only and stops at the first unexpired one. This
		// relies on addNewPoint() keeping nodes in increasing timestamp order. Nodes without a
		// readable TS are skipped but kept.
		for (;;) {
			if (oldNode.getNodeType() != Node.ELEMENT_NODE) {
				_errorLog.println(now() + fileName + ": stripExpiredPoints() could not get " +
						"<TIMESTAMP> from non-element node type");
	    		// go on to the next <DATA>
				oldNode = oldNode.getNextSibling();
				if (oldNode == null) {
					break;
				}
				continue;
			}
			ts = ((Element)oldNode).getAttribute("TS");
			try {
				timestamp = Long.parseLong(ts);
			} catch (Exception e) {
				_errorLog.println(now() + fileName + ": stripExpiredPoints() encountered " +
						"invalid <TIMESTAMP>");
				// go on to the next <DATA>
				oldNode = oldNode.getNextSibling();
				if (oldNode == null) {
					break;
				}
				continue;
	    	}
			age = (int)((now - timestamp)/1000);
			// A point exactly expTime seconds old counts as expired. In the Day file, a point from
			// 86400 s ago is removed.
			if (age >= expTime) {
				tmp = oldNode.getNextSibling();
				root.removeChild(oldNode);
				oldNode = tmp;
			} else {
				// first point that has not expired - stop here
				break;
			}
			if (oldNode == null) {
				break;
			}
		}
    }

	
    private static void addNewPoint(Document doc, PersistedData ppd, String fileName) {
		if (doc == null) {
	    	_errorLog.println(now() + fileName + ": doc should not be NULL in addNewPoint()");
	    	return;
		}
	
		// get the root element
		Element root = doc.getDocumentElement();
		// check that the last node's timestamp is older than the
		// new node's.
		Node lastNode = root.getLastChild();
		if (lastNode != null) {
			// get the timestamp for the last child
			String ts = ((Element)lastNode).getAttribute("TS");
			if (ts != null) {
				try {
					long timestamp = Long.parseLong(ts);
					// New points must be strictly newer than the last stored one. An equal or
					// older timestamp drops the new point, which keeps the oldest-first order that
					// stripping and getNewPoints() depend on.
					if (timestamp >= ppd.getTimestamp()) {
						// this is not allowed!
						_errorLog.println(now() + fileName + ": addNewPoint() encountered " +
								"out of order data point!");
						return;
					}
				} catch (Exception e) {
					_errorLog.println(now() + fileName + ": addNewPoint() encountered " +
							"invalid <TIMESTAMP> [" + ts + "]");
				}
			} else {
				_errorLog.println(now() + fileName + ": addNewPoint() encountered " +
						"NULL <TIMESTAMP>");
			}
		}
	
		int nodeCount = ppd.getPortCount();
	
		// create the data node and append
		Element data = doc.createElement("DATA");
		data.setAttribute("TS", String.valueOf(ppd.getTimestamp()));
		Element port;
		for (int i=0; i<nodeCount; i++) {
			port = doc.createElement("PORT");
			// One <PORT> child per port, in port order. getHistoricalDataByPort() later selects a
			// port by its position among these children.
			port.setAttribute("PD", ppd.getPersistedDataByPort(i));
			data.appendChild(port);
		}
	
		root.appendChild(data);
    }

	
    //
    // Walks backwards from the newest <DATA> node, skipping points newer than 'now',
    // and collects every point no older than 'time + offset' seconds.
    // Returns null if no point was found.
    //
    public synchronized PersistedData[] getNewPoints(int time, long now, int offset) {
		File fromFile = null;
		ArrayList allPts = new ArrayList();
	
		// The requested interval picks the finer file it is built from. 1800 s (30 min) points
		// come from Day, 7200 s (2 h) from Week, 86400 s (1 day) from Month, and 2678400 s (31
		// days) from Year. Any other value returns null.
		if (time == 1800) {
	    	fromFile = _Day;
		} else if (time == 7200) {
	    	fromFile = _Week;
		} else if (time == 86400) {
	    	fromFile = _Month;
		} else if (time == 2678400) {
	    	fromFile = _Year;
		} else {
	    	_errorLog.println(now() + "getNewPoints() could not find file for this INVALID time period");
	    	return null;
		}
	
		// get a handle on this doc
		Document doc = sanmlutil.getDocument(fromFile);
		if (doc == null) {
	    	_errorLog.println(now() + fromFile.getName() + ": getNewPoints() could not " +
					"obtain a document from file");
	    	return null;
		}
	
		// get the root element
		Element root = doc.getDocumentElement();
		// get the last child to start searching
		Node dataNode = root.getLastChild();
		if (dataNode == null) {
	    	_errorLog.println(now() + fromFile.getName() + ": getNewPoints() could " +
					"not find any <DATA> nodes");
	    	return null;
		}
	
		NodeList allPorts;		// all <PORT> nodes within <DATA>
		PersistedData onePt;	// one created and added PersistedData
		long timestamp = 0;		// proper timestamp for one point
	
		int age = -1;
		String ts = null;
		String allDataByPort;
		Element portElement;
		for (;;) {
	    	// go on looking for all new points
	    	if (dataNode.getNodeType() != Node.ELEMENT_NODE) {
				_errorLog.println(now() + fromFile.getName() + ": getNewPoints() could " +
						"not get <TIMESTAMP from non-element node type");
				dataNode = dataNode.getPreviousSibling();
				if (dataNode == null) {
					break;
				}
				continue;
	    	}
	    	// First <DATA> node should be most recent portion of history
	    	ts = ((Element)dataNode).getAttribute("TS");
	    	try {
				timestamp = Long.parseLong(ts);
	    	} catch (Exception e) {
				// null case goes here too
				_errorLog.println(now() + fromFile.getName() + ": getNewPoints() encountered " +
						"invalid <TIMESTAMP> [" + ts + "]");
				// go on to the next <DATA>
				dataNode = dataNode.getPreviousSibling();
				if (dataNode == null) {
					break;
				}
				continue;
		    }
		    age = (int)((now - timestamp)/1000);
		    // Points stamped after 'now' are skipped rather than ending the walk, so older points
		    // that fall inside the window can still be collected.
		    if (age < 0) {
		    // keep going towards first <DATA> node until in sync with current system time
		    // that way we don't censor out useful data points with ones posterior to the currentTime
	    		dataNode = dataNode.getPreviousSibling();
	    		if (dataNode == null) {
	    			break;
	    		}
	    		continue;
			} else if (age > time + offset) {
	    		break;
			}
			// Okay, we've found a good dataNode
			// get all the _Ports for testing
			allPorts = dataNode.getChildNodes();
			if (allPorts == null) {
				_errorLog.println(now() + fromFile.getName() + ": getNewPoints() could " +
						"not obtain any <PORT> nodes for this <DATA> node");
				// skip this <DATA> node and go on to the previous one
				dataNode = dataNode.getPreviousSibling();
				if (dataNode == null) {
					break;
				}
				continue;
		    }
	    	// set the PersistedData to save into the list
	    	int portCount = allPorts.getLength();
	    	onePt = new PersistedData(portCount, timestamp);
	    	for (int i=0; i<portCount; i++) {
				portElement = (Element)allPorts.item(i);
				if (portElement.getNodeType() != Node.ELEMENT_NODE) {
		    		_errorLog.println(now() + fromFile.getName() + ": getNewPoints() " +
							"could not get persisted data from non-element node type");
		    	// go on to the next port
		    		continue;
				}
				// set the data into the one PersistedData
				allDataByPort = portElement.getAttribute("PD");
				if (allDataByPort == null) {
		    		_errorLog.println(now() + fromFile.getName() + ": getNewPoints() " +
							"obtained NULL persisted data from this <PORT> node");
		    		// go on to the next port
		    		continue;
				}
		    	// do the set
		    	onePt.PersistDataByPort(allDataByPort);
	    	}
			// add to list
			allPts.add(onePt);
	
			// Grab the previous <DATA> node and repeat
			dataNode = dataNode.getPreviousSibling();
			if (dataNode == null) {
			// no more siblings to go to
	    		break;
			}
	    }
	
	    // put all the points into PersistedData[] and return it
	    int ptCount = allPts.size();
	    // make sure at least 1 point was found
	    if (ptCount == 0) {
			return null;
	    }
	    PersistedData[] newPts = new PersistedData[ptCount];
	    for (int j=0; j<ptCount; j++) {
			newPts[j] = (PersistedData)allPts.get(j);
	    }
	
	    return newPts;
	}


    //
    // returns, for one port, the persisted data of every <DATA> point found in the
    // file for the specified 'timeRange', each prefixed with its timestamp
    //
    public synchronized String[] getHistoricalDataByPort(int portNum, int timeRange) {
		File fromFile = null;
	
		switch (timeRange) {
		case 1:	// Day
			fromFile = _Day;
			break;
	    case 2:	// Week
			fromFile = _Week;
			break;
	    case 3:	// Month
			fromFile = _Month;
			break;
	    case 4:	// Year
			fromFile = _Year;
			break;
	    case 5:	// Max
			fromFile = _Max;
			break;
		default:
	    	_errorLog.println(now() + "getHistoricalDataByPort() could not find file for this INVALID time range");
	    	return null;
		}
		if (fromFile == null || !fromFile.exists()) {
	    	_errorLog.println(now() + fromFile.getName() + ": file does not exist!  " +
					"Could not getHistoricalDataByPort()");
	    	return null;
		}
		if (portNum < 0) {
	    	_errorLog.println(now() + fromFile.getName() + ": getHistoricalDataByPort() " +
					"encountered negative [portNum] parameter");
	    	return null;
		}
	
		// get a handle on this doc
		Document doc = sanmlutil.getDocument(fromFile);
		if (doc == null) {
	    	_errorLog.println(now() + fromFile.getName() + ": getHistoricalDataByPort() " +
					"could not obtain a document from file");
	    	return null;
		}
	
		// get the root element
		Element root = doc.getDocumentElement();
	
		// get all data nodes - within each, get the port we want
		NodeList dataNodes = root.getElementsByTagName("DATA");
		if (dataNodes == null) {
	    	_errorLog.println(now() + fromFile.getName() + ": getHistoricalDataByPort() " +
					"could not find any <DATA> nodes");
	    	return null;
		}

		NodeList portNodes; // the list of port nodes within each data node
		Node curDataNode;	// the current <DATA> gleaned from NodeList dataNodes
		Node curPortNode;	// the <PORT> node that we want to get the data from
		String ts;				// the timestamp for this data node
		String allDataByPort;	// the port data that we want
		String[] allHistoricalDataByPort;
		int ptCount = dataNodes.getLength();
		// Slots for <DATA> nodes that were skipped stay null in the returned array.
		allHistoricalDataByPort = new String[ptCount];
		ts = null;
		allDataByPort = null;

		for (int i=0; i<ptCount; i++) {
			curDataNode = dataNodes.item(i);
			if (curDataNode.getNodeType() != Node.ELEMENT_NODE) {
				_errorLog.println(now() + fromFile.getName() + ": getHistoricalDataByPort() " +
						"could not get <TIMESTAMP> from non-element node type");
				// go on to the next <DATA>
				continue;
	    	}
			ts = ((Element)curDataNode).getAttribute("TS");
			if (ts == null) {
				_errorLog.println(now() + fromFile.getName() + ": getHistoricalDataByPort() " +
						"encountered NULL <TIMESTAMP>");
				// go on to the next <DATA>
				continue;
			}
			portNodes = ((Element)curDataNode).getElementsByTagName("PORT");
			if (portNodes == null) {
				_errorLog.println(now() + fromFile.getName() + ": getHistoricalDataByPort() " +
						"could not obtain any <PORT> nodes for this <DATA> node");
				// go on to the next <DATA>
				continue;
			}
			// portNum is a position among the <PORT> children of each <DATA> node. If any node has
			// too few ports, the whole result is abandoned.
			if (portNum >= portNodes.getLength()) {
				_errorLog.println(now() + fromFile.getName() + ": getHistoricalDataByPort() " +
						"received mismatched [portNum] parameter");
				return null;		// big problems here - give up
			}
			curPortNode = portNodes.item(portNum);
			if (curPortNode.getNodeType() != Node.ELEMENT_NODE) {
				_errorLog.println(now() + fromFile.getName() + ": getHistoricalDataByPort() " +
						"could not get persisted data from non-element node type");
				// go on to the next <DATA>
				continue;
			}
			allDataByPort = ((Element)curPortNode).getAttribute("PD");
			if (allDataByPort == null) {
				_errorLog.println(now() + fromFile.getName() + ": getHistoricalDataByPort() " +
						"obtained NULL persisted data from this <PORT> node");
				// go on to the next node
				continue;
			}
	    	// replace the part before the first separator with the timestamp
	    	allHistoricalDataByPort[i] = ts + allDataByPort.substring(allDataByPort.indexOf(sCOLON));
		}	// for

		return allHistoricalDataByPort;
    }


	//////////////////////////////////////////////////////////////////////
	// non-public/private methods
	//////////////////////////////////////////////////////////////////////

	private static Document newDocument() {
		// create a new empty SANML Document
		DocumentType docType = DOM.createDocumentType(DOCTYPE_QUALIFIEDNAME,
				DOCTYPE_SYSTEMID, DOCTYPE_PUBLICID);

		Document doc = DOM.createDocument(null, DOCTYPE_QUALIFIEDNAME, docType);
		if (doc == null) {
			Debug.println(Debug.CRITICAL, BradeRexCommonConstants.PERFORMANCE_TAG,
					"Unable to create a new doc in DataFiles::newDocument()");
			return null;
		}

		// keep the root element
		Element root = doc.getDocumentElement();

		// save the version number
		root.setAttribute("VERSION", "1.0");
		return doc;
	}

	/**
	 * The trailing space separates the date from the text that callers append directly after it.
	 */
	private static String now() {
		String now = (new Date()).toString();
		return (now + " ");
	}

	//
	//	main()
	//
	public static void main(String args[]) {
		
		if (args == null || args.length == 0 || args[0] == null) {
			System.err.println("Usage: DataFiles <wwn>");
			return;
		}
		
		String wwn = args[0];
		
		System.out.println("Initializing DataFiles for " + wwn);
		// Uses browse mode so no files are created. Reading the hour buffer also sets _dataIndex.
		DataFiles df = new DataFiles(wwn, true);
		System.out.println("Getting data...");
		df.getPersistedHourBuffer();
		System.out.println("Done.");
		
	}
}

/*
 * Produces the reports whose template names a ReportInfo selects, handing each one to its own
 * generator class. Construction picks the device source once: plan data in the ReportInfo yields a
 * PlanningDeviceList, otherwise a SanDeviceList over the managed device list is used. generate()
 * then walks the selected names in order. The device list and performance reports share a
 * fabric-to-switch map, built lazily while the core model is locked. Each report file name is
 * formed from the server IP, the template name and the suffix.
 */
package com.braderex.server.report;

import com.braderex.common.BradeRexCommonConstants;
import com.braderex.common.coremodel.ElementType;
import com.braderex.common.coremodel.Fabric;
import com.braderex.common.coremodel.IFCNode;
import com.braderex.common.coremodel.IFCPort;
import com.braderex.common.coremodel.IFabric;
import com.braderex.common.coremodel.IMEService;
import com.braderex.common.coremodel.IManagedElement;
import com.braderex.common.coremodeladapter.ManagedDeviceList;
import com.braderex.common.datatype.ReportsTemplate;
import com.braderex.common.debug.Debug;
import com.braderex.common.planning.DefaultPlanModel;
import com.braderex.common.planning.DefaultPlanNode;
import com.braderex.common.planning.InvalidPlanFormatException;
import com.braderex.common.planning.PlanUtil;
import com.braderex.common.reports.ReportNameUtil;
import com.braderex.common.sanmgr.data.ReportInfo;
import com.braderex.common.util.FileTransfer;
import com.braderex.common.util.SetMap;
import com.braderex.server.BradeRexServerConstants;
import com.braderex.server.report.adapter.IDeviceList;
import com.braderex.server.report.adapter.PlanningDeviceList;
import com.braderex.server.report.adapter.SanDeviceList;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ReportsGenerator 
{
    private ManagedDeviceList _mdl = null;
    private IDeviceList _deviceList = null;
    /**
     * Appended last to every report name, after the IP and the template name.
     */
    private String _suffix = null;
    private ReportInfo _reportInfo = null;
    /**
     * Stays 0 when the shorter constructor is used; only the physical map report receives it.
     */
    private long _clientToken = 0;
    /**
     * Stays null when the shorter constructor is used; only the physical map report receives it.
     */
    private FileTransfer _fileTransfer;
    private String _serverInfoString = null;       // Formatted server info for the reports
    /**
     * Built on first use by the device list or performance report and then reused, so both see the
     * core model as it was at that first read.
     */
    private SetMap _fabricMap = null;     // Map of Fabric -> Sets of switch nodes

    private List _eventInfoList;
    private IMEService _meService;
    /**
     * Read from the "IP" server property; if that property is absent this is null, and
     * StringBuffer.append then writes "null" into every report name.
     */
    private String _ipString = null;
    
    
    /**
     * serverProperties and info must be non-null because both are dereferenced here; the device
     * list is built at once, so every later report reuses it.
     */
    public ReportsGenerator( long clientToken, 
                             ManagedDeviceList mdl, 
                             ReportInfo info, 
                             IMEService meService, 
                             List eventInfoList, 
                             FileTransfer fileTransfer, 
                             Map serverProperties, 
                             String suffix )
    {
        _clientToken = clientToken;
        _mdl = mdl;
        _eventInfoList = eventInfoList;
        _suffix = suffix;
        _reportInfo = info;
        _meService = meService;
        _fileTransfer = fileTransfer;
        _serverInfoString = ReportGeneratorUtil.getFormattedServerInfo(serverProperties);
        
            //Get the current IP from the server properties.
        _ipString = (String) serverProperties.get("IP");
        _buildDeviceList(info.getPlanData());
    }
    
    /**
     * Same as the other constructor, but it leaves the client token at 0 and the file transfer
     * null, and those are what the physical map report then receives.
     */
    public ReportsGenerator( ManagedDeviceList mdl, 
                             ReportInfo info, 
                             IMEService meService, 
                             List eventInfoList, 
                             Map serverProperties, 
                             String suffix )
    {
        _mdl = mdl;
        _eventInfoList = eventInfoList;
        _suffix = suffix;
        _reportInfo = info;
        _meService = meService;
        _serverInfoString = ReportGeneratorUtil.getFormattedServerInfo(serverProperties);
        
            //Get the current IP from the server properties.
        _ipString = (String) serverProperties.get("IP");
        _buildDeviceList(info.getPlanData());
    }
    
    /**
     * Chooses the device source: a non-null plan string is parsed into a DefaultPlanModel with
     * DefaultPlanNode nodes, and a null one falls back to the live managed device list.
     */
    private void _buildDeviceList(String planData)
    {
        if (planData != null)
        {
                //Read plan as DefaultPlanNode nodes
            InputStream is = new ByteArrayInputStream(planData.getBytes());
            DefaultPlanModel planModel = new DefaultPlanModel();
            try
            {
                PlanUtil.loadPlan(is, planModel, DefaultPlanNode.class);
            }
            catch (IOException ex)
            {
                Debug.printStackTrace(Debug.CRITICAL, BradeRexCommonConstants.REPORTS_TAG, "failed to read plan data", ex);
            }
            catch (InvalidPlanFormatException ex)
            {
                Debug.printStackTrace(Debug.CRITICAL, BradeRexCommonConstants.REPORTS_TAG, "failed to parse plan data", ex);
            }
            
            // Reached even after a read or parse failure, which is only logged, so the device list
            // then covers whatever the model holds at that point.
            _deviceList = new PlanningDeviceList(planModel);
        }
        else
        {
            _deviceList = new SanDeviceList(_mdl);
        }
    }
    
    /**
     * Groups every FC switch under one fabric: the fabric of its first port that reports one, or a
     * shared "Unknown Fabric" placeholder when none does. For example, with ports p0 (no fabric)
     * and p1 (fabric A), p0 is logged, the switch is filed under A and the loop stops; a switch
     * with no ports leaves f at 0, equal to the length, so it lands in the placeholder.
     */
    private SetMap _buildFabricMap(IMEService meService)
    {
        SetMap fabricMap = new SetMap();
        
        try
        {
                //Lock the core model while reading it
            _meService.updateLock();
            
                //Get all managed devices present in the core model managed element service
            Collection elements = meService.getManagedElements();
            // A single instance for all switches, so every switch with no known fabric ends up in
            // the same set.
            Fabric fakeFabric = new Fabric("Unknown Fabric");
            for (Iterator it = elements.iterator(); it.hasNext();)
            {
                IManagedElement element = (IManagedElement) it.next();
                if (element.getElementType() == ElementType.FCSWITCH)
                {
                    IFCNode switchNode = (IFCNode) element;
                    IFCPort ports[] = switchNode.getPorts();
                    int f;
                    for (f = 0; f < ports.length; f++)
                    {
                        IFCPort port = ports[f];
                        IFabric fabric = port.getFabric();
                        if (fabric != null)
                        {
                            fabricMap.add(fabric, switchNode);
                            // Stopping here leaves f below ports.length, and that is how the check
                            // below tells a match from an exhausted loop.
                            break;
                        }
                        else
                        {
                            Debug.println(Debug.CRITICAL, BradeRexCommonConstants.REPORTS_TAG, "port " + port + " of node " + switchNode + " contains null fabric");
                        }
                    }
                    
                        //No port knows its fabric
                    if (f == ports.length)
                    {
                        fabricMap.add(fakeFabric, switchNode);
                    }
                }
            }
        }
        catch (InterruptedException ex)
        {
            Debug.printStackTrace(Debug.CRITICAL, BradeRexCommonConstants.REPORTS_TAG, "", ex);
        }
        finally
        {
            try
            {
                _meService.updateUnLock();
                // Returning from finally hands back the map collected so far even if reading
                // threw, because such a return discards any pending exception; an unlock failure
                // is logged instead.
                return fabricMap;
            }
            catch (Exception ex)
            {
                Debug.printStackTrace(Debug.CRITICAL, BradeRexCommonConstants.REPORTS_TAG, "Failed whild unlocking core model", ex);
            }
        }
        // Reached only when unlocking threw and no other exception was pending.
        return fabricMap;
    }
    
    /**
     * Creates the report folder if it is missing, then produces one report per selected name, in
     * list order. Names are compared with each template's toString: a name matching none is
     * skipped, and a repeated name produces that report again. Any exception ends the loop, so the
     * reports after the failing one are not produced, and the exception is logged.
     */
    public void generate()
    {
        try
        {
            String _fileName = BradeRexServerConstants.REPORT_FOLDER;
            
            File file = new File(_fileName);
            
            Debug.println(Debug.INFORMATIONAL, BradeRexCommonConstants.REPORTS_TAG, new StringBuffer().append(" SANMgr generated report FileName ").append(_fileName).toString());
            
            if (!file.exists())
            {
                // mkdirs also creates any missing parent folders.
                file.mkdirs();
            }
            
            
            List selectedList = _reportInfo.getSelectedList();
            for (int i = 0; i < selectedList.size(); i++)
            {
                String template = (String) selectedList.get(i);
                
                if (template.equals(ReportsTemplate.DEVICE_LIST.toString()))
                {
                    // Each branch requests a garbage collection before it generates its report.
                    System.gc();
                    
                    _generateDeviceListReport();
                }
                if (template.equals(ReportsTemplate.PERFORMANCE.toString()))
                {
                    System.gc();
                    
                    _generatePerfReports();
                }
                if (template.equals(ReportsTemplate.OPERATING_STATUS_CHANGE.toString()))
                {
                    System.gc();
                    
                    _generateOpStatusChangeReport();
                }
                if (template.equals(ReportsTemplate.PHYSICAL_MAP.toString()))
                {
                    System.gc();
                    
                    _generatePhysicalMapReport();
                }
                if (template.equals(ReportsTemplate.PORT_USAGE.toString()))
                {
                    System.gc();
                    
                    _generatePortUsageReport();
                }
            }
        }
        catch (Exception ex)
        {
            Debug.printStackTrace(Debug.CRITICAL, BradeRexCommonConstants.REPORTS_TAG, "Failed whild unlocking core model", ex);
        }
    }
    
    private void _generateDeviceListReport()
    {
        Debug.println(Debug.INFORMATIONAL, BradeRexCommonConstants.REPORTS_TAG, "ReportsGenerator trying to generate a DeviceList Report");
        
        // The name pattern shared by the file-based reports is <ip>_<template>_<suffix>, passed
        // through ReportNameUtil.formatName.
        String str = new StringBuffer().append(_ipString).append("_").append(ReportsTemplate.DEVICE_LIST.toString()).append("_").append(_suffix).toString(); 
        String fileName = ReportNameUtil.formatName(str);
        
        // Built on first need and kept, so if the performance report already ran in the same
        // generate() call, its map is reused here.
        if (_fabricMap == null)
        {
            _fabricMap = _buildFabricMap(_meService);
        }
        
        DeviceListGenerator deviceListGen = new DeviceListGenerator(_deviceList, _reportInfo, _fabricMap, fileName, _serverInfoString);
        
        deviceListGen.generate();
    }
    
    private void _generatePerfReports()
    {
        Debug.println(Debug.INFORMATIONAL, BradeRexCommonConstants.REPORTS_TAG, "ReportsGenerator trying to generate a Performance Report");
        
        if (_fabricMap == null)
        {
            _fabricMap = _buildFabricMap(_meService);
        }
        
        // Gets the IP and suffix instead of a finished name, and the managed device list instead
        // of _deviceList, so it reports on live devices even when plan data was given.
        PerformanceReportGenerator perfRepGen = new PerformanceReportGenerator( _mdl, _fabricMap, _ipString, _suffix, _serverInfoString);
        
        perfRepGen.generate();
    }
    
    private void _generateOpStatusChangeReport()
    {
        Debug.println(Debug.INFORMATIONAL, BradeRexCommonConstants.REPORTS_TAG, "Reports Generator trying to generate OpStatusChgRpt");
        
        String str = new StringBuffer().append(_ipString).append("_").append(ReportsTemplate.OPERATING_STATUS_CHANGE.toString()).append("_").append(_suffix).toString();
        String fileName = ReportNameUtil.formatName(str);
        
        // Reads only the event list passed at construction, not the device list or the fabric map.
        OpStatusReportGenerator opStatusChangeGen = new OpStatusReportGenerator(_eventInfoList, fileName, _serverInfoString);
        
        opStatusChangeGen.generate();
    }
    
    private void _generatePhysicalMapReport()
    {
        Debug.println(Debug.INFORMATIONAL, BradeRexCommonConstants.REPORTS_TAG, "ReportsGenerator trying to generate a physical map");
        
        String str = new StringBuffer().append(_ipString).append("_").append(ReportsTemplate.PHYSICAL_MAP.toString()).append("_").append(_suffix).toString();
        String fileName = ReportNameUtil.formatName(str);
        
        // Receives the client token and file transfer, which are 0 and null after the shorter
        // constructor.
        PhysicalMapReportGenerator phyMapRepGen = new PhysicalMapReportGenerator(_clientToken, fileName, _reportInfo, _fileTransfer, _serverInfoString);
        
        phyMapRepGen.generate();
    }
    
    
    private void _generatePortUsageReport()
    {
        Debug.println(Debug.INFORMATIONAL, BradeRexCommonConstants.REPORTS_TAG, "ReportsGenerator trying to generate a port usage report");
        
        String str = new StringBuffer().append(_ipString).append("_").append(ReportsTemplate.PORT_USAGE.toString()).append("_").append(_suffix).toString();
        String fileName = ReportNameUtil.formatName(str);
        
        // Uses _deviceList, so when plan data was given it reports on the planned ports.
        PortUsageReportGenerator portUsageRepGen = new PortUsageReportGenerator(_deviceList, _reportInfo, fileName, _serverInfoString);
        
        portUsageRepGen.generate();
    }
}

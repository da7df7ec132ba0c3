/*
 * Single shared holder, reached through getInstance, for storing SAN data and plans on the
 * server's disk. removeSAN deletes a SAN's whole directory under SANDATA_DIR after checking that
 * the name denotes a direct child of that directory. Plans are UTF-8 text files under
 * PLANNINGDATA_DIR. savePlan, getPlan and removePlan all turn a plan name into a path through
 * getPlanFile, which refuses names containing a separator. getActiveSAN always returns the
 * universe view, and each event log request returns a new EventLog.
 */
package com.braderex.server.util;

import com.braderex.common.log.EventLog;
import com.braderex.common.sanmgr.SANMgrException;
import com.braderex.common.sanmgr.data.export.ExportSetupInfo;
import com.braderex.common.sanmgr.data.export.GuidMap;
import com.braderex.common.util.FileUtil;
import com.braderex.server.BradeRexServerConstants;
import com.braderex.server.users.ClientManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Keeps the server's SANs and plans. The active SAN is the universe view; its data lives in
 * SANDATA_DIR, its event log is the server's one log. Each plan is the plan text a client
 * saved (PlanUtil's XML), in "&lt;plan name&gt;.pln" under PLANNINGDATA_DIR.
 */
public class SanHandler
{
    /**
     * Appended to every plan name by getPlanFile and used by getPlans to pick plan files out of
     * the directory.
     */
    private static final String _PLAN_EXTENSION = ".pln";

    private static SanHandler _instance = null;

    private ClientManager _clientManager = null;

    /** Performance export map, guid to switch selection. */
    private HashMap _guidMap = new HashMap();

    private SanHandler()
    {
    }

    /**
     * Synchronized, so concurrent first callers still share a single instance.
     */
    public static synchronized SanHandler getInstance()
    {
        if (_instance == null)
        {
            _instance = new SanHandler();
        }
        return _instance;
    }

    public void setClientManager(ClientManager clientManager)
    {
        _clientManager = clientManager;
    }

    public String getActiveSAN()
    {
        return BradeRexServerConstants.ENTIRE_UNIVERSE_VIEW;
    }

    public EventLog getActiveSANEventLog()
    {
        return new EventLog();
    }

    /**
     * Deletes the data directory of the named SAN.
     */
    public void removeSAN(String sanName) throws SANMgrException
    {
        // The data directory is made absolute so its path can be compared with the parent of the
        // resolved SAN directory.
        File dataDir = new File(BradeRexServerConstants.SANDATA_DIR).getAbsoluteFile();
        File dir = new File(dataDir, sanName);
        // After normalizing, only a plain child name passes. "../x" resolves beside SANDATA_DIR,
        // "a/b" has the parent a, and "" or "." resolve to SANDATA_DIR itself, so all of these are
        // rejected.
        if (!dataDir.toPath().normalize().equals(dir.toPath().normalize().getParent()))
        {
            throw new SANMgrException("Invalid SAN name " + sanName);
        }
        if (!FileUtil.deleteDirectory(dir))
        {
            throw new SANMgrException("Failed to remove SAN " + sanName);
        }
    }

    public ExportSetupInfo getExportSetupInfo(String viewName, boolean san, int elementCount)
    {
        return new ExportSetupInfo(viewName, san, elementCount);
    }

    public GuidMap getGuidMap()
    {
        // Wraps the current guid map in a new GuidMap on each call.
        return new GuidMap(_guidMap);
    }

    public static File getPlanFile(String planName)
    {
        // Checks both '/' and the platform separator so a name cannot reach a subdirectory on any
        // platform. For example, "q1" maps to q1.pln in PLANNINGDATA_DIR, while "x/q1" throws.
        if (planName.indexOf('/') >= 0 || planName.indexOf(File.separatorChar) >= 0)
        {
            throw new IllegalArgumentException("Invalid plan name " + planName);
        }
        return new File(BradeRexServerConstants.PLANNINGDATA_DIR, planName + _PLAN_EXTENSION);
    }

    /**
     * The names of the saved plans, sorted.
     */
    public String[] getPlans()
    {
        List plans = new ArrayList();
        // listFiles returns null when the directory is missing or unreadable; the loop guard then
        // yields an empty, sorted array.
        File[] files = new File(BradeRexServerConstants.PLANNINGDATA_DIR).listFiles();
        for (int i = 0; files != null && i < files.length; i++)
        {
            // Subdirectories and files without the plan extension are skipped.
            if (files[i].isFile() && files[i].getName().endsWith(_PLAN_EXTENSION))
            {
                plans.add(FileUtil.baseName(files[i].getName()));
            }
        }
        String[] result = (String[]) plans.toArray(new String[plans.size()]);
        Arrays.sort(result);
        return result;
    }

    public void savePlan(String planName, Object data) throws SANMgrException
    {
        try
        {
            // Opening the stream replaces any existing plan of that name. An invalid name's
            // IllegalArgumentException is thrown inside this try, so it is wrapped in
            // SANMgrException like any write failure.
            Writer out = new OutputStreamWriter(new FileOutputStream(getPlanFile(planName)), "UTF-8");
            try
            {
                out.write(data.toString());
            }
            finally
            {
                // Closing in finally releases the file even when writing fails.
                out.close();
            }
        }
        catch (Exception ex)
        {
            throw new SANMgrException("Failed to save plan " + planName, ex);
        }
    }

    public Object getPlan(String planName) throws SANMgrException
    {
        try
        {
            // Reads the whole file and decodes it as UTF-8, matching the encoding savePlan writes.
            return new String(Files.readAllBytes(getPlanFile(planName).toPath()), "UTF-8");
        }
        catch (Exception ex)
        {
            throw new SANMgrException("Failed to read plan " + planName, ex);
        }
    }

    public void removePlan(String planName)
    {
        // The delete result is ignored, so removing a missing plan is silent. An invalid name
        // throws IllegalArgumentException unwrapped here, unlike in savePlan and getPlan.
        getPlanFile(planName).delete();
    }
}

package com.braderex.common.sanmgr.data.export;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * The switches picked for a performance data export, keyed by guid (node WWN).
 */
public class GuidMap {
    private HashMap _guidMap;

    public GuidMap(HashMap guidMap) {
        _guidMap = guidMap;
    }

    public HashMap getGuidMap() {
        return _guidMap;
    }

    /**
     * The names of the performance data files of these switches, "&lt;guid&gt;.&lt;extension&gt;"
     * for each PerformanceFileExtension, whether or not the files exist.
     */
    public List getFileNames() {
        // Each key gives six names in ALL order; key "g" gives g.hr, g.day, g.wk, g.mo, g.yr,
        // g.max. Key order follows the HashMap and is not fixed. An empty map gives an empty list.
        List names = new ArrayList();
        for (Iterator iter = _guidMap.keySet().iterator(); iter.hasNext();) {
            String guid = iter.next().toString();
            for (int i = 0; i < PerformanceFileExtension.ALL.length; i++) {
                names.add(guid + "." + PerformanceFileExtension.ALL[i]);
            }
        }
        return names;
    }
}

package com.braderex.common.sanutil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SwitchSelectorUtil
{
    /**
     * The switches picked for a performance export, as a map from switch guid (node WWN) to the
     * selection the client made for it.
     */
    public static class SwitchMap implements Serializable
    {
        static final long serialVersionUID = 1L;

        private HashMap _guidMap;

        public SwitchMap(Map guidMap)
        {
            // The map is copied, so later changes to the caller's map do not reach this selection.
            // Keys and values are shared, not copied.
            _guidMap = new HashMap(guidMap);
        }

        /** A copy of the guid map, in the form export infos take as their performance map. */
        public HashMap toGuidMap()
        {
            // Each call returns a fresh copy, so callers may change it without altering the
            // selection.
            return new HashMap(_guidMap);
        }
    }
}

package com.braderex.common.persistence;

import com.braderex.common.datatype.DeviceStatus;
import com.braderex.common.event.Event;
import com.braderex.common.event.EventType;
import com.braderex.common.reports.OpStatusInfo;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The event log kept by the PersistenceEngine. Saving an Event or Event[] under the key "" appends
 * it; the keys made here write marker entries (begin, end, comment) or, given to restore, query
 * the log. The log is a file of length-prefixed serialized events, oldest first.
 */
public class BradeRexEventStorageProvider {
    private static final String _PREFIX = "\u0000eventlog.";
    private static final String _BEGIN = _PREFIX + "begin";
    private static final String _END = _PREFIX + "end";
    private static final String _COMMENT = _PREFIX + "comment.";
    private static final String _SINCE = _PREFIX + "since.";
    private static final String _REPORTS = _PREFIX + "reports.";
    private static final String _LOG_FILE = "events.ser";

    /** The operating status summaries a report is built from. */
    public static class EventInfoForReportsWrapper implements Serializable {
        static final long serialVersionUID = 1L;

        private List _infoList;

        EventInfoForReportsWrapper(List infoList) {
            _infoList = infoList;
        }

        /** One OpStatusInfo per device. */
        public List getInfoList() {
            return _infoList;
        }
    }

    public static String getBeginLoggingKey() {
        return _BEGIN;
    }

    public static String getEndLoggingKey() {
        return _END;
    }

    public static String getLogCommentKey(String message) {
        return _COMMENT + message;
    }

    /** Restores, as Event[], the latest maxResults events after the time since, oldest first. */
    public static String getQueryByTimeKey(long since, int maxResults) {
        return _SINCE + since + "." + maxResults;
    }

    /** Restores an EventInfoForReportsWrapper on the device status events from the time since. */
    public static String getQueryForReports(long since) {
        return _REPORTS + since;
    }

    /** The value to save with a begin, end or comment key; it gives the entry its time. */
    public static Event getCommandEvent() {
        return new Event(EventType.NO_EVENT_TYPE, "Event Log", "", null);
    }

    static boolean isEventLogKey(String key) {
        return key.length() == 0 || key.startsWith(_PREFIX);
    }

    static void store(File dir, String key, Object value) throws IOException {
        Object[] events;
        if (key.length() == 0) {
            events = (value instanceof Event[]) ? (Object[]) value : new Object[] { value };
        } else {
            Event command = (Event) value;
            String text = key.equals(_BEGIN) ? "Begin logging"
                    : key.equals(_END) ? "End logging" : key.substring(_COMMENT.length());
            events = new Object[] { new Event(command.getType(), command.getName(), text, null,
                    command.getTimeStamp(), command.getLevel()) };
        }
        DataOutputStream out = new DataOutputStream(new BufferedOutputStream(
                new FileOutputStream(new File(dir, _LOG_FILE), true)));
        try {
            for (int i = 0; i < events.length; i++) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                ObjectOutputStream oos = new ObjectOutputStream(bytes);
                oos.writeObject(events[i]);
                oos.close();
                out.writeInt(bytes.size());
                bytes.writeTo(out);
            }
        } finally {
            out.close();
        }
    }

    static Object query(File dir, String key) throws IOException, ClassNotFoundException {
        List events = _read(new File(dir, _LOG_FILE));
        if (key.startsWith(_SINCE)) {
            String args = key.substring(_SINCE.length());
            long since = Long.parseLong(args.substring(0, args.lastIndexOf('.')));
            int maxResults = Integer.parseInt(args.substring(args.lastIndexOf('.') + 1));
            List l = new ArrayList();
            for (int i = 0; i < events.size(); i++) {
                if (((Event) events.get(i)).getTimeStamp() > since) {
                    l.add(events.get(i));
                }
            }
            l = l.subList(Math.max(0, l.size() - maxResults), l.size());
            return l.toArray(new Event[l.size()]);
        }
        if (key.startsWith(_REPORTS)) {
            return new EventInfoForReportsWrapper(_opStatus(events, Long.parseLong(key.substring(_REPORTS.length()))));
        }
        throw new IllegalArgumentException("Not an event log query: " + key);
    }

    /**
     * Sums up the online and offline events from since on, per device (its key, else its source).
     */
    private static List _opStatus(List events, long since) {
        Map byDevice = new HashMap();
        List infos = new ArrayList();
        // newest first, the order OpStatusInfo measures offline times in
        for (int i = events.size() - 1; i >= 0; i--) {
            Event event = (Event) events.get(i);
            Object status = event.getValue("Status");
            if (event.getTimeStamp() < since || (status != DeviceStatus.ON_LINE && status != DeviceStatus.OFF_LINE)) {
                continue;
            }
            Object device = event.getValue("Key") != null ? event.getValue("Key") : event.getValue("Source");
            OpStatusInfo info = (OpStatusInfo) byDevice.get(device);
            if (info == null) {
                info = new OpStatusInfo();
                byDevice.put(device, info);
                infos.add(info);
            }
            info.update(event);
        }
        return infos;
    }

    private static List _read(File file) throws IOException, ClassNotFoundException {
        List events = new ArrayList();
        if (!file.exists()) {
            return events;
        }
        DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)));
        try {
            while (true) {
                byte[] bytes;
                try {
                    bytes = new byte[in.readInt()];
                    in.readFully(bytes);
                } catch (EOFException ex) {
                    // the end, or an entry cut short by a crash
                    break;
                }
                ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bytes));
                events.add(ois.readObject());
            }
        } finally {
            in.close();
        }
        return events;
    }
}

package com.braderex.common.util;

import com.braderex.common.debug.Debug;
import com.braderex.common.exception.FileNotReadableException;
import com.braderex.common.exception.FileNotWritableException;
import com.braderex.common.exception.FileTransferException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Moves files between server and client in packets that the receiving side pulls. A send session
 * offers a local file under a session key (see SessionMetadata); the other side asks for its
 * packets with getPacket. A fetch session pulls the packets of the other side's send session
 * through the broker and writes them to a local file on a thread of its own.
 */
public class FileTransfer {
    /**
     * A packet shorter than 32768 bytes marks the end of the file. A 65536-byte file therefore
     * gives two full packets and then an empty last one.
     */
    private static final int _PACKET_SIZE = 32 * 1024;

    private IFileTransferBroker _broker;
    /**
     * Guarded by synchronizing on the map itself. Only send sessions are put here.
     */
    private Map _sessions = new HashMap();   // session key -> send session
    /**
     * Keys start at the creation time in milliseconds and count up under the lock, so the keys of
     * one instance never repeat.
     */
    private long _nextKey = System.currentTimeMillis();

    public FileTransfer(IFileTransferBroker broker) {
        _broker = broker;
    }

    /**
     * Reaches the other side's send sessions.
     */
    public interface IFileTransferBroker {
        public Packet getNextFileTransferPacket(long clientToken, long sessionKey) throws FileTransferException;

        public void cancelFileTransferSession(long clientToken, long sessionKey) throws FileTransferException;
    }

    /**
     * The next bytes of a file; the last packet of a file says so.
     */
    public static class Packet implements Serializable {
        static final long serialVersionUID = 1L;
        private byte[] _data;
        private boolean _last;

        public Packet(byte[] data, boolean last) {
            _data = data;
            _last = last;
        }

        public byte[] getData() {
            return _data;
        }

        public boolean isLast() {
            return _last;
        }
    }

    /**
     * What the receiving side needs to fetch a file offered by a send session.
     */
    public static class SessionMetadata implements Serializable {
        static final long serialVersionUID = 1L;
        private long _sessionKey;
        private String _originalName;
        private long _length;

        public SessionMetadata(long sessionKey, String originalName, long length) {
            _sessionKey = sessionKey;
            _originalName = originalName;
            _length = length;
        }

        public long getSessionKey() {
            return _sessionKey;
        }

        public String getOriginalName() {
            return _originalName;
        }

        public long getLength() {
            return _length;
        }
    }

    /**
     * Offers the file to the other side.
     */
    public SessionMetadata createSendSession(File file) throws FileNotReadableException {
        // The file must be a readable regular file; a directory is refused.
        if (!file.isFile() || !file.canRead()) {
            throw new FileNotReadableException("Can't read " + file.getAbsolutePath());
        }
        synchronized (_sessions) {
            long key = _nextKey++;
            _sessions.put(new Long(key), new FileTransferSession(key, file, file.length()));
            return new SessionMetadata(key, file.getName(), file.length());
        }
    }

    public FileTransferSession getFileTransferSession(long sessionKey) {
        synchronized (_sessions) {
            // Null for an unknown key and for a session that has already ended.
            return (FileTransferSession) _sessions.get(new Long(sessionKey));
        }
    }

    /**
     * The next packet of a send session; the session ends with its last packet.
     */
    public Packet getPacket(long sessionKey) throws FileTransferException {
        FileTransferSession session = getFileTransferSession(sessionKey);
        if (session == null) {
            throw new FileTransferException("No file transfer session " + sessionKey);
        }
        try {
            // The session method is synchronized, so concurrent requests for one key get
            // consecutive, non-overlapping packets.
            return session._nextPacket();
        } catch (IOException ex) {
            // A read failure ends the session, so later requests get "No file transfer session".
            session.cancel();
            throw new FileTransferException("Failed to read " + session.getFile().getAbsolutePath(), ex);
        }
    }

    /**
     * Starts fetching the file of the client's send session into the given file.
     */
    public FileTransferSession beginFetch(long clientToken, SessionMetadata metadata, File file)
        throws FileNotWritableException {
        OutputStream out = null;
        try {
            // Opening creates or truncates the file before any packet arrives, which is why a
            // fetch that does not finish deletes it.
            out = new FileOutputStream(file);
        } catch (IOException ex) {
            throw new FileNotWritableException("Can't write " + file.getAbsolutePath(), ex);
        }
        // The key is the other side's send session key. This session is never put in _sessions.
        FileTransferSession session = new FileTransferSession(metadata.getSessionKey(), file, metadata.getLength());
        session._clientToken = clientToken;
        session._out = out;
        // Returns at once; follow progress with isActive and percentComplete.
        new Thread(session, "FileTransfer:" + file.getName()).start();
        return session;
    }

    /**
     * A send session (reads its file as packets are asked for) or a fetch session (a thread
     * writes the fetched packets to its file).
     */
    public class FileTransferSession implements Runnable {
        private long _key;
        private File _file;
        private long _length;
        private long _clientToken;
        private InputStream _in = null;
        private OutputStream _out = null;
        private long _done = 0;
        private volatile boolean _active = true;
        private volatile boolean _cancelled = false;

        FileTransferSession(long key, File file, long length) {
            _key = key;
            _file = file;
            _length = length;
        }

        public File getFile() {
            return _file;
        }

        public boolean isActive() {
            return _active;
        }

        public int percentComplete() {
            // A zero-length file reads 0 while active and 100 once done.
            if (_length <= 0) return _active ? 0 : 100;
            // The product is computed in long, e.g. 49152 of 65536 bytes gives 75.
            return (int) (_done * 100 / _length);
        }

        /**
         * Ends the session; a fetch tells the other side and deletes what it wrote.
         */
        public void cancel() {
            // For a fetch this only sets the flag. The thread sees it before its next request,
            // tells the other side and deletes the file.
            _cancelled = true;
            // A null _out marks a send session.
            if (_out == null) {
                synchronized (_sessions) {
                    _sessions.remove(new Long(_key));
                }
                _closeInput();
            }
        }

        private synchronized Packet _nextPacket() throws IOException {
            // The file is opened on the first packet request.
            if (_in == null) _in = new FileInputStream(_file);
            byte[] buffer = new byte[_PACKET_SIZE];
            int n = 0;
            int r = 0;
            // read may return fewer bytes than asked, so the loop fills the buffer unless the end
            // of the file comes first. Only then is a packet short.
            while (n < buffer.length && (r = _in.read(buffer, n, buffer.length - n)) > 0) {
                n += r;
            }
            _done += n;
            boolean last = n < buffer.length;
            // The last packet removes the session and closes the file before it is returned.
            if (last) cancel();
            byte[] data = new byte[n];
            System.arraycopy(buffer, 0, data, 0, n);
            return new Packet(data, last);
        }

        private synchronized void _closeInput() {
            // Cleared before closing, so isActive is false as soon as a send session ends.
            _active = false;
            try {
                if (_in != null) _in.close();
            } catch (IOException ex) {
            }
        }

        /**
         * The fetch loop.
         */
        public void run() {
            boolean done = false;
            try {
                Packet packet = null;
                do {
                    // The flag is checked once per packet, so a cancel takes effect after the
                    // request in progress.
                    if (_cancelled) {
                        _broker.cancelFileTransferSession(_clientToken, _key);
                        break;
                    }
                    packet = _broker.getNextFileTransferPacket(_clientToken, _key);
                    _out.write(packet.getData());
                    _done += packet.getData().length;
                } while (!packet.isLast());
                // A cancel that came during the last request still discards the file.
                done = !_cancelled;
            } catch (Exception ex) {
                Debug.printStackTrace(Debug.CRITICAL, "Failed to fetch " + _file.getAbsolutePath(), ex);
            }
            try {
                _out.close();
            } catch (IOException ex) {
            }
            if (!done) _file.delete();
            // Cleared only after closing and deleting, so a false isActive means the file is
            // final.
            _active = false;
        }
    }
}

/*
 * Tests a file moving between two FileTransfer instances in one JVM: _client offers a file with
 * createSendSession, and _server fetches it with beginFetch, pulling each packet through the
 * Broker, which calls getPacket on _client. The Broker counts packet requests. On the second
 * request it counts down secondAsked and waits on goOn, which lets a test cancel a transfer
 * partway through. goOn starts at zero, so the first test never blocks. Each test works in its own
 * temporary directory, which is emptied and removed afterwards.
 */
package com.braderex.common.util;

import com.braderex.common.exception.FileTransferException;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * A file offered by one side (createSendSession) and fetched by the other (beginFetch), through a
 * broker that hands the packets across as SANMgr's _FileTransferBroker and the client do.
 */
public class FileTransferTest {
    private static final long TOKEN = 7;

    /** Reaches the other side's send sessions, as SANMgr's broker reaches the client's. */
    private class Broker implements FileTransfer.IFileTransferBroker {
        /**
         * Set in setUp to the client side, since the broker is built before _client exists.
         */
        FileTransfer other;
        CountDownLatch secondAsked = new CountDownLatch(1);
        CountDownLatch goOn = new CountDownLatch(0);
        /**
         * Counts calls over the broker's whole life; the second test resets it before its second
         * transfer so that the pause falls on that transfer's second packet.
         */
        int packets;

        public FileTransfer.Packet getNextFileTransferPacket(long clientToken, long sessionKey) throws FileTransferException {
            assertEquals(TOKEN, clientToken);
            // Pauses only on the second request, so the first packet has already been written and
            // the partial target is non-empty when the test cancels.
            if (++packets == 2) {
                secondAsked.countDown();
                // If goOn is not counted down within 5 seconds, _await fails its assertion inside
                // the fetching thread.
                _await(goOn);
            }
            return other.getPacket(sessionKey);
        }

        /** As SANMgr.cancelFileTransferSession on the side of the send session. */
        public void cancelFileTransferSession(long clientToken, long sessionKey) throws FileTransferException {
            // Looks the session up on the sending side; a missing session is reported as a
            // FileTransferException.
            FileTransfer.FileTransferSession session = other.getFileTransferSession(sessionKey);
            if (session == null) {
                throw new FileTransferException("No session " + sessionKey);
            }
            session.cancel();
        }
    }

    private File _dir;
    private Broker _broker;
    private FileTransfer _server;
    private FileTransfer _client;

    @Before
    public void setUp() throws Exception {
        _dir = Files.createTempDirectory("tmodel-ft").toFile();
        _broker = new Broker();
        _server = new FileTransfer(_broker);
        // No broker for this side: it only serves packets from its send sessions.
        _client = new FileTransfer(null);
        _broker.other = _client;
    }

    @After
    public void tearDown() {
        File[] files = _dir.listFiles();
        // The files != null check covers a directory that listFiles cannot read; only one level is
        // removed, because the tests create no subdirectories.
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
        _dir.delete();
    }

    private File _file(String name, int length) throws Exception {
        byte[] data = new byte[length];
        // Seeding Random with the length makes a file's contents repeatable for a given size.
        new Random(length).nextBytes(data);
        File file = new File(_dir, name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(data);
        out.close();
        return file;
    }

    private static void _await(CountDownLatch latch) {
        try {
            assertTrue(latch.await(5, TimeUnit.SECONDS));
        }
        catch (InterruptedException ex) {
            fail(ex.toString());
        }
    }

    private static void _awaitEnd(FileTransfer.FileTransferSession session) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        // Polls every 10 ms for up to 5 seconds, then asserts that the session has ended.
        while (session.isActive() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertFalse(session.isActive());
    }

    @Test
    public void fileOfferedByOneSideIsFetchedWholeByTheOther() throws Exception {
        // several packets and a part, and whole packets only (the end comes as an empty packet)
        int[] lengths = {100000, 65536};
        for (int i = 0; i < lengths.length; i++) {
            File source = _file("export" + i + ".zip", lengths[i]);
            FileTransfer.SessionMetadata metadata = _client.createSendSession(source);
            assertEquals(source.getName(), metadata.getOriginalName());

            File target = new File(_dir, "fetched" + i);
            FileTransfer.FileTransferSession session = _server.beginFetch(TOKEN, metadata, target);
            _awaitEnd(session);
            // The fetched file must match the source byte for byte once the session is no longer
            // active.
            assertArrayEquals(Files.readAllBytes(source.toPath()), Files.readAllBytes(target.toPath()));
            assertEquals(100, session.percentComplete());
            // the send session ended with its last packet
            assertNull(_client.getFileTransferSession(metadata.getSessionKey()));
        }
        // getPacket throws when given a session key that was never created.
        try {
            _client.getPacket(12345);
            fail();
        }
        catch (FileTransferException expected) {
        }
    }

    @Test
    public void cancelledTransferDeletesThePartialFile() throws Exception {
        // cancelled by the fetching side: the sending side is told
        _broker.goOn = new CountDownLatch(1);
        FileTransfer.SessionMetadata metadata = _client.createSendSession(_file("report.zip", 200000));
        File target = new File(_dir, "fetched");
        FileTransfer.FileTransferSession session = _server.beginFetch(TOKEN, metadata, target);
        // Waits until the fetching thread has asked for the second packet and is blocked on goOn.
        _await(_broker.secondAsked);
        assertTrue(target.length() > 0);
        // goOn is released only after cancel, so the fetching thread resumes with its session
        // already cancelled.
        session.cancel();
        _broker.goOn.countDown();
        _awaitEnd(session);
        assertFalse(target.exists());
        assertNull(_client.getFileTransferSession(metadata.getSessionKey()));

        // cancelled by the sending side (ISanMgr.cancelFileTransferSession): the fetch fails
        _broker.packets = 0;
        _broker.secondAsked = new CountDownLatch(1);
        _broker.goOn = new CountDownLatch(1);
        metadata = _client.createSendSession(_file("report2.zip", 200000));
        session = _server.beginFetch(TOKEN, metadata, target);
        _await(_broker.secondAsked);
        // Cancelled on the sending side while the fetch is held; after the release, the fetch ends
        // and the partial target is gone.
        _client.getFileTransferSession(metadata.getSessionKey()).cancel();
        _broker.goOn.countDown();
        _awaitEnd(session);
        assertFalse(target.exists());
    }
}

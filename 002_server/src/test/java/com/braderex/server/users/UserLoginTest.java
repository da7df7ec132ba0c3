package com.braderex.server.users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import com.braderex.common.event.EventFilter;
import com.braderex.common.exception.ValidationException;
import com.braderex.common.persistence.PersistenceEngine;
import com.braderex.common.sanmgr.SANMgrException;
import com.braderex.common.sanmgr.data.RemoteAccessInfo;
import com.braderex.common.sanmgr.data.User;
import com.braderex.server.SANMgr;
import com.braderex.server.UnbuiltSANMgr;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;

public class UserLoginTest {
    private UserManager _userManager;

    /** A fresh universe holding one user, added before a restart of the user manager. */
    @Before
    public void setUp() throws Exception {
        // A universe name unique to each run, so users and settings saved by earlier runs or other
        // tests are not read back.
        PersistenceEngine.getEngine().setUniversePointer("tlic-users-" + System.nanoTime());
        // The user is added through one manager and checked through a second one. The test
        // therefore covers what is reloaded when the universe opens, not what the first manager
        // holds in memory.
        UserManager before = new UserManager(null);
        before.universeOpened();
        before.addUser(new User("alice", "secret", 2, "Alice", false, "", new EventFilter(false)));
        _userManager = new UserManager(null);
        _userManager.universeOpened();
    }

    /** Clients send the cipher text of the password, as User keeps it. */
    private static String _cipher(String password) {
        // Only the password matters here; the other User fields are placeholders.
        return new User("x", password, 1, "", false, "", null).getPasswordCipherText();
    }

    @Test
    public void addedUserIsValidatedAfterRestart() throws Exception {
        assertEquals("alice", _userManager.validateCredentials("alice", _cipher("secret")).getID());
        // One row is a known user with a wrong password, the other an unknown user with the right
        // one. Both must throw ValidationException.
        String[][] refused = { { "alice", _cipher("wrong") }, { "bob", _cipher("secret") } };
        for (int i = 0; i < refused.length; i++) {
            try {
                _userManager.validateCredentials(refused[i][0], refused[i][1]);
                fail("validated " + refused[i][0]);
            } catch (ValidationException expected) {
            }
        }
    }

    /** A login with a wrong password, or from a remote host when remote sessions are off, opens no session. */
    @Test
    public void refusedLoginsOpenNoSession() throws Exception {
        ClientManager cm = new ClientManager(null, _userManager, null, null, null, null, null, null);
        // Remote sessions are off (first argument false). The settings are saved ahead of
        // universeOpened, so the manager starts with them.
        PersistenceEngine.getEngine().save("remoteAccessSettings",
            new RemoteAccessInfo(false, true, true, 5, new ArrayList()), true);
        cm.universeOpened();
        try {
            // The client is local, so only the password can cause this refusal.
            cm.login("alice", _cipher("wrong"), null, null, "server", "127.0.0.1", "127.0.0.1");
            fail("logged in with a wrong password");
        } catch (ValidationException expected) {
        }
        try {
            // a documentation address, compared only, never contacted
            cm.login("alice", _cipher("secret"), null, null, "server", "192.0.2.7", "127.0.0.1");
            fail("remote login allowed");
        } catch (SANMgrException expected) {
        }
        // Neither refused attempt may leave a session behind.
        assertEquals(0, cm.getClientSessionCount());
    }

    /**
     * With remote sessions from listed clients only, the address on an allow list, or off a deny
     * list, logs in; the other is refused. An admitted login sets the server's client counts.
     */
    @Test
    public void remoteLoginFollowsTheAccessList() throws Exception {
        // The property bean gives the server the properties that ClientCount is read from below.
        SANMgr sanMgr = UnbuiltSANMgr.allocate();
        UnbuiltSANMgr.addPropertyBean(sanMgr);
        // documentation addresses, compared only, never contacted
        String allowed = "192.0.2.8", refused = "192.0.2.7";
        // Round 0 puts the refused address on a deny list, and round 1 puts the allowed address on
        // an allow list. In both rounds the refused address is out and the allowed one is in.
        for (int allowList = 0; allowList < 2; allowList++) {
            ArrayList list = new ArrayList(Collections.singletonList(new RemoteAccessInfo.AccessElement(
                InetAddress.getByName(allowList == 1 ? allowed : refused))));
            PersistenceEngine.getEngine().save("remoteAccessSettings",
                new RemoteAccessInfo(true, false, allowList == 1, 5, list), true);
            // A new manager each round reads the settings saved just above. Because it holds only
            // its own session, ClientCount is 1 in both rounds.
            ClientManager cm = new ClientManager(sanMgr, _userManager, null, null, null, null, null, null);
            cm.universeOpened();
            try {
                cm.login("alice", _cipher("secret"), null, null, "server", refused, "127.0.0.1");
                fail("login from a refused address, allow list " + allowList);
            } catch (SANMgrException expected) {
            }
            assertNotNull(cm.login("alice", _cipher("secret"), null, null, "server", allowed, "127.0.0.1"));
            assertEquals(new Integer(1), sanMgr.getServerProperties().get("ClientCount"));
        }
    }
}

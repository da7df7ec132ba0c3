package com.braderex.server.users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.braderex.common.event.EventFilter;
import com.braderex.common.exception.ValidationException;
import com.braderex.common.persistence.PersistenceEngine;
import com.braderex.common.sanmgr.SANMgrException;
import com.braderex.common.sanmgr.data.RemoteAccessInfo;
import com.braderex.common.sanmgr.data.User;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;

public class UserLoginTest {
    private UserManager _userManager;

    /** A fresh universe holding one user, added before a restart of the user manager. */
    @Before
    public void setUp() throws Exception {
        PersistenceEngine.getEngine().setUniversePointer("tlic-users-" + System.nanoTime());
        UserManager before = new UserManager(null);
        before.universeOpened();
        before.addUser(new User("alice", "secret", 2, "Alice", false, "", new EventFilter(false)));
        _userManager = new UserManager(null);
        _userManager.universeOpened();
    }

    /** Clients send the cipher text of the password, as User keeps it. */
    private static String _cipher(String password) {
        return new User("x", password, 1, "", false, "", null).getPasswordCipherText();
    }

    @Test
    public void addedUserIsValidatedAfterRestart() throws Exception {
        assertEquals("alice", _userManager.validateCredentials("alice", _cipher("secret")).getID());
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
        PersistenceEngine.getEngine().save("remoteAccessSettings",
            new RemoteAccessInfo(false, true, true, 5, new ArrayList()), true);
        cm.universeOpened();
        try {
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
        assertEquals(0, cm.getClientSessionCount());
    }
}

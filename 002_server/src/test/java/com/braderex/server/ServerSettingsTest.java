package com.braderex.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.braderex.common.exception.AlreadyExistsException;
import com.braderex.common.persistence.PersistenceEngine;
import com.braderex.common.sanmgr.ServerPropertyBean;
import com.braderex.common.view.ViewDefinition;

import java.rmi.server.UID;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.junit.After;
import org.junit.Test;

/**
 * Views and the server name, kept across a restart: each start builds the parts as SANMgr's
 * constructor builds them after its licence check (property bean, view manager, universe opened).
 */
public class ServerSettingsTest {
    private final String _universe = "tlic-settings-" + System.nanoTime();
    private ViewManager _viewManager;

    private SANMgr _start() throws Exception {
        SANMgr sanMgr = UnbuiltSANMgr.allocate();
        UnbuiltSANMgr.addPropertyBean(sanMgr);
        UnbuiltSANMgr.set(sanMgr, "_universeChangeListeners", new ArrayList());
        _viewManager = new ViewManager((ServerPropertyBean) UnbuiltSANMgr.get(sanMgr, "_serverPropertyBean"));
        sanMgr.addUniverseChangeListener(_viewManager);
        UnbuiltSANMgr.openUniverse(sanMgr, _universe);
        return sanMgr;
    }

    @After
    public void closeUniverse() {
        PersistenceEngine.getEngine().setUniversePointer(null);
    }

    private static ViewDefinition view(String name) {
        return new ViewDefinition(new UID(), name, "", new ArrayList(), false, null);
    }

    @Test
    public void viewsAreKeptAcrossARestart() throws Exception {
        _start();
        ViewDefinition core = view("core"), edge = view("edge"), edge2 = view("edge"), hosts = view("hosts");
        _viewManager.addView(edge);
        _viewManager.addView(core);
        try {
            _viewManager.addView(edge2);
            fail("a second view named edge was added");
        } catch (AlreadyExistsException expected) {
        }
        _viewManager.replaceView(edge, hosts);
        _viewManager.removeView(core);
        _viewManager.addView(edge2);
        assertSame(hosts, _viewManager.getView(hosts.getID()));
        assertNull(_viewManager.getView(edge.getID()));
        assertSame(ViewManager.DEFAULT_VIEW, _viewManager.getView(ViewManager.DEFAULT_VIEW.getID()));

        _start();
        List ids = new ArrayList();
        for (Iterator i = _viewManager.getViews().iterator(); i.hasNext();) {
            ids.add(((ViewDefinition) i.next()).getID());
        }
        assertEquals(Arrays.asList(new UID[] { edge2.getID(), hosts.getID() }), ids);
    }

    @Test
    public void serverNameIsRestoredAfterARestart() throws Exception {
        _start().setServerProperty("Server Name", "fabric-a");
        assertEquals("fabric-a", _start().getServerName());
    }
}

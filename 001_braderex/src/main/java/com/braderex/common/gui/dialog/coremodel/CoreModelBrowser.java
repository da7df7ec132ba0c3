/*
 * Builds a one-time snapshot tree of the managed elements, grouped by type, and shows it in a new
 * window. The service is locked only while its elements are read; the window is built after the
 * lock is released, so the tree does not follow later changes.
 */
package com.braderex.common.gui.dialog.coremodel;

import com.braderex.common.coremodel.IManagedElement;
import com.braderex.common.coremodel.MEService;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A window with a tree of the core model's elements, grouped by element type.
 */
public class CoreModelBrowser {

    public static void showCoreModelBrowser(String title, MEService meService) {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("Core Model");
        Map typeNodes = new HashMap();
        try {
            // If the wait for the lock is interrupted, no window is shown.
            meService.updateLock();
        } catch (InterruptedException e) {
            return;
        }
        try {
            Iterator it = meService.getManagedElements().iterator();
            while (it.hasNext()) {
                IManagedElement element = (IManagedElement)it.next();
                // The element type is the map key, so type nodes appear under the root in the
                // order each type is first met.
                DefaultMutableTreeNode typeNode = (DefaultMutableTreeNode)typeNodes.get(element.getElementType());
                if (typeNode == null) {
                    typeNode = new DefaultMutableTreeNode(element.getElementType());
                    typeNodes.put(element.getElementType(), typeNode);
                    root.add(typeNode);
                }
                String name = element.getName();
                // An element without a name is listed by its key.
                typeNode.add(new DefaultMutableTreeNode(name != null ? name : String.valueOf(element.getKey())));
            }
        } finally {
            // Released in finally, so a failing element does not leave the service locked.
            meService.updateUnLock();
        }
        JFrame frame = new JFrame(title + " Core Model");
        frame.getContentPane().add(new JScrollPane(new JTree(root)));
        frame.setSize(400, 600);
        frame.setVisible(true);
    }
}

package com.braderex.common.persistence;

import com.braderex.common.debug.Debug;
import com.braderex.common.debug.DebugTag;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Modifier;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.jar.JarEntry;

/**
 * What is deployed with the program: parameter sections (resource bundles of that name on the
 * class path) and the implementations of an interface (the concrete public classes with a public
 * no-argument constructor found in the interface's package).
 */
public class Deployment {
    private static final DebugTag _TAG = DebugTag.createDebugTag("deployment", null);

    /**
     * @throws java.util.MissingResourceException if there is no such section
     */
    public static ResourceBundle getParams(String section) {
        return ResourceBundle.getBundle(section);
    }

    /** A boolean parameter; false if it, or its section, is missing. */
    public static boolean getBooleanParamSafely(String section, String name) {
        try {
            return "true".equalsIgnoreCase(getParams(section).getString(name).trim());
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * One new instance of each implementation of the interface, in an array of that interface;
     * null if the class path cannot be read. The implementations are the classes listed under the
     * interface's name in the "Deployment" section (class names separated by blanks), then those
     * found in the interface's package. A class that fails to load or construct is left out.
     */
    public static Object[] getImplementations(Class iface) {
        // The interface must be in a named package. Without a '.', lastIndexOf gives -1 and
        // substring throws.
        String pkg = iface.getName().substring(0, iface.getName().lastIndexOf('.'));
        String path = pkg.replace('.', '/');
        List names = new ArrayList();
        try {
            // MissingResourceException is thrown both for a missing section and for a missing key;
            // either way, nothing is listed.
            StringTokenizer listed = new StringTokenizer(getParams("Deployment").getString(iface.getName()));
            while (listed.hasMoreTokens()) {
                names.add(listed.nextToken());
            }
        } catch (MissingResourceException ex) {
            // none listed
        }
        try {
            // This yields every class-path root that holds the package, both jars and directories.
            Enumeration urls = iface.getClassLoader().getResources(path);
            while (urls.hasMoreElements()) {
                URL url = (URL) urls.nextElement();
                if ("jar".equals(url.getProtocol())) {
                    Enumeration entries = ((JarURLConnection) url.openConnection()).getJarFile().entries();
                    while (entries.hasMoreElements()) {
                        String entry = ((JarEntry) entries.nextElement()).getName();
                        // Only classes directly in the package are kept: no further '/' may follow
                        // the package path, which excludes subpackages.
                        if (entry.startsWith(path + "/") && entry.indexOf('/', path.length() + 1) < 0) {
                            _addClassName(names, pkg, entry.substring(path.length() + 1));
                        }
                    }
                } else {
                    // URL paths are percent-encoded, with a space as %20, so the path is decoded
                    // before it is used as a file name.
                    String[] files = new File(URLDecoder.decode(url.getPath(), "UTF-8")).list();
                    // list() returns null when the path is not a readable directory.
                    for (int i = 0; files != null && i < files.length; i++) {
                        _addClassName(names, pkg, files[i]);
                    }
                }
            }
        } catch (IOException ex) {
            Debug.printStackTrace(Debug.CRITICAL, _TAG, "Cannot list the implementations of " + iface.getName(), ex);
            return null;
        }
        List found = new ArrayList();
        for (int i = 0; i < names.size(); i++) {
            String name = (String) names.get(i);
            try {
                // Passing false defers static initialisation until a qualifying class is
                // constructed.
                Class c = Class.forName(name, false, iface.getClassLoader());
                int mod = c.getModifiers();
                if (iface.isAssignableFrom(c) && !c.isInterface() && Modifier.isPublic(mod) && !Modifier.isAbstract(mod)) {
                    found.add(c.getConstructor(new Class[0]).newInstance(new Object[0]));
                }
            } catch (NoSuchMethodException ex) {
                // needs arguments, so it is not deployed by name
            } catch (Throwable th) {
                Debug.printStackTrace(Debug.CRITICAL, _TAG, "Cannot deploy " + name, th);
            }
        }
        // The array's component type is iface, so callers can cast the result to an array of the
        // interface.
        return found.toArray((Object[]) Array.newInstance(iface, found.size()));
    }

    /** Adds the class of a top level class file of the package. */
    private static void _addClassName(List names, String pkg, String file) {
        // '$' excludes nested and anonymous classes. 6 is the length of ".class".
        if (file.endsWith(".class") && file.indexOf('$') < 0) {
            names.add(pkg + "." + file.substring(0, file.length() - 6));
        }
    }
}

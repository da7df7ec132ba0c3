package com.braderex.common.util;

import com.braderex.common.debug.Debug;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/**
 * Reads and writes XML documents in files.
 */
public class sanmlutil {

    /**
     * The parsed file, or null if it can't be read or parsed. A DTD the file names is not read.
     */
    public static Document getDocument(File file) {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // This feature is specific to the parser; a parser without it throws here, and the
            // method returns null.
            factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            return factory.newDocumentBuilder().parse(file);
        } catch (Exception ex) {
            // Logged only as informational, so callers must check for null.
            Debug.println(Debug.INFORMATIONAL, "Failed to read XML document " + file + ": " + ex);
            return null;
        }
    }

    /**
     * Written without added white space, as the readers walk child nodes.
     */
    public static void saveDocument(Document doc, File file) throws IOException {
        try {
            // Uses the default transformer settings, which add no indentation.
            TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(file));
        } catch (Exception ex) {
            // Every failure, including a transformer that can't be made, comes out as an
            // IOException with the original as cause.
            IOException ioe = new IOException("Failed to write XML document " + file);
            ioe.initCause(ex);
            throw ioe;
        }
    }
}

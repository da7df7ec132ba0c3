/*
 * Parses a SANML file into a DOM once, in the constructor, and keeps only its root element.
 * getTimeStamp and getDiscoveryInfo read the root's attribute and its first DISCOVERY element.
 * buildManagedElements turns the NODE, PORT and LINK elements into core model objects. The methods
 * share only the parsed root, so they may be called in any order and more than once.
 */
package com.braderex.common.sanml;

import com.braderex.common.coremodel.FCNode;
import com.braderex.common.coremodel.FCPort;
import com.braderex.common.sanmgr.data.DiscoveryInfo;
import com.braderex.common.sanmgr.data.DiscoveryTimingInfo;
import com.braderex.common.sanmgr.data.HBAInfo;
import com.braderex.common.sanutil.SimpleIPAddrItem;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A SANML file, the XML form of an exported SAN:
 * <pre>
 * &lt;SANML TIMESTAMP="ms"&gt;
 *   &lt;DISCOVERY OOB="true" INBAND="false"&gt;&lt;DOMAIN IP="a.b.c.d" MASK="m"/&gt;&lt;/DISCOVERY&gt;
 *   &lt;NODE WWN="w" TYPE="SWITCH|HBA|STORAGE|HUB|BRIDGE|OTHER" NAME="n" DESCRIPTION="d"&gt;
 *     &lt;IP ADDRESS="a.b.c.d"/&gt;
 *     &lt;PORT WWN="w" NUMBER="0" TYPE="304" NAME="n" DESCRIPTION="d"/&gt;
 *   &lt;/NODE&gt;
 *   &lt;LINK FROM="port wwn" TO="port wwn"/&gt;
 * </pre>
 */
public class sanmlDOM {

    private Element _root;

    public sanmlDOM(File file) throws IOException {
        try {
            _root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
        } catch (IOException e) {
            // IO failures pass through unchanged. Any other failure, such as a parser setup or XML
            // syntax error, becomes an IOException naming the file, so callers handle one
            // exception type.
            throw e;
        } catch (Exception e) {
            throw new IOException("Not a SANML file " + file + ": " + e.getMessage());
        }
    }

    /**
     * When the SAN was written; 0 if the file does not say.
     */
    public long getTimeStamp() {
        try {
            // A missing or non-numeric TIMESTAMP fails to parse and yields 0.
            return Long.parseLong(_root.getAttribute("TIMESTAMP"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The discovery settings of the file, with default timing and no HBAs.
     */
    public DiscoveryInfo getDiscoveryInfo() {
        List domains = new ArrayList();
        // These defaults hold when there is no DISCOVERY element. Within one, OOB stays on unless
        // it is exactly "false", and INBAND is on only when it is exactly "true", so a missing
        // attribute keeps its default.
        boolean oob = true;
        boolean inBand = false;
        NodeList list = _root.getElementsByTagName("DISCOVERY");
        // getElementsByTagName searches all descendants, so a DISCOVERY element anywhere counts,
        // but only the first one found is read.
        if (list.getLength() > 0) {
            Element discovery = (Element)list.item(0);
            oob = !"false".equals(discovery.getAttribute("OOB"));
            inBand = "true".equals(discovery.getAttribute("INBAND"));
            NodeList items = discovery.getElementsByTagName("DOMAIN");
            for (int i = 0; i < items.getLength(); i++) {
                Element item = (Element)items.item(i);
                domains.add(new SimpleIPAddrItem(item.getAttribute("IP"), item.getAttribute("MASK")));
            }
        }
        // Only the domains come from the file; the other arguments are new empty lists and a
        // default timing object.
        return new DiscoveryInfo(domains, new ArrayList(), new DiscoveryTimingInfo(),
                new HBAInfo(new ArrayList()), oob, inBand);
    }

    /**
     * The nodes, ports, links and link connections of the file, ready for the core model.
     */
    public List buildManagedElements() {
        List elements = new ArrayList();
        // Maps each port WWN to its FCPort, so the LINK elements can be resolved once all nodes
        // are read. If a WWN appears twice, the later port replaces the earlier one in the map.
        Map ports = new HashMap();
        NodeList nodes = _root.getElementsByTagName("NODE");
        for (int i = 0; i < nodes.getLength(); i++) {
            Element ne = (Element)nodes.item(i);
            FCNode node = new FCNode(ne.getAttribute("WWN"), _nodeType(ne.getAttribute("TYPE")));
            if (ne.hasAttribute("NAME")) {
                node.setName(ne.getAttribute("NAME"));
            }
            if (ne.hasAttribute("DESCRIPTION")) {
                node.setDescription(ne.getAttribute("DESCRIPTION"));
            }
            NodeList ips = ne.getElementsByTagName("IP");
            for (int j = 0; j < ips.getLength(); j++) {
                node.addIPAddress(((Element)ips.item(j)).getAttribute("ADDRESS"));
            }
            // Each node is added before its ports, so the list holds every node directly followed
            // by its ports.
            elements.add(node);
            NodeList pl = ne.getElementsByTagName("PORT");
            for (int j = 0; j < pl.getLength(); j++) {
                Element pe = (Element)pl.item(j);
                FCPort port = node.addPort(pe.getAttribute("WWN"));
                if (pe.hasAttribute("NUMBER")) {
                    // Short.parseShort throws NumberFormatException for a NUMBER or TYPE that is
                    // non-numeric or outside -32768..32767. Nothing catches it here, so it ends
                    // the whole build.
                    port.setPortNumber(Short.parseShort(pe.getAttribute("NUMBER")));
                }
                if (pe.hasAttribute("TYPE")) {
                    port.setPortType(Short.parseShort(pe.getAttribute("TYPE")));
                }
                if (pe.hasAttribute("NAME")) {
                    port.setName(pe.getAttribute("NAME"));
                }
                if (pe.hasAttribute("DESCRIPTION")) {
                    port.setDescription(pe.getAttribute("DESCRIPTION"));
                }
                ports.put(pe.getAttribute("WWN"), port);
                elements.add(port);
            }
        }
        // Links are read after all nodes, so a LINK may name ports of any node wherever it
        // appears. A link naming an unknown WWN is skipped without notice.
        NodeList links = _root.getElementsByTagName("LINK");
        for (int i = 0; i < links.getLength(); i++) {
            Element le = (Element)links.item(i);
            FCPort from = (FCPort)ports.get(le.getAttribute("FROM"));
            FCPort to = (FCPort)ports.get(le.getAttribute("TO"));
            if (from != null && to != null) {
                // Each resolved link adds two elements: the link from the FROM port to the TO
                // port, then the TO port's connection, read after the link is made.
                elements.add(from.createFCLink(to, true));
                elements.add(to.getConnection());
            }
        }
        return elements;
    }

    /**
     * Matches the TYPE text exactly and case-sensitively. Anything else, including a missing TYPE
     * or "switch" in lower case, gives OTHER.
     */
    private static FCNode.FCNodeType _nodeType(String type) {
        if ("SWITCH".equals(type)) {
            return FCNode.FCNodeType.SWITCH;
        } else if ("HBA".equals(type)) {
            return FCNode.FCNodeType.HBA;
        } else if ("STORAGE".equals(type)) {
            return FCNode.FCNodeType.STORAGE;
        } else if ("HUB".equals(type)) {
            return FCNode.FCNodeType.HUB;
        } else if ("BRIDGE".equals(type)) {
            return FCNode.FCNodeType.BRIDGE;
        }
        return FCNode.FCNodeType.OTHER;
    }
}

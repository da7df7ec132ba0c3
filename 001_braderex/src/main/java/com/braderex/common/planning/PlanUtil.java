/*
 * Converts between plan models and the XML form shown above, parsing with DOM and writing through
 * an identity transform. Loading builds every node and its ports first and links ports in a second
 * pass, because a link may point at a node that appears later in the file. Nodes reach the model
 * only after the whole document has been read. Saving encodes each link as a list position, which
 * loading turns back into a node reference, and migration runs each file through both steps.
 */
package com.braderex.common.planning;

import com.braderex.common.BradeRexCommonConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads and writes plans as XML:
 * <pre>
 * &lt;PLAN&gt;
 *   &lt;NODE&gt;
 *     &lt;PROPERTY NAME="Label" VALUE="sw1"/&gt;
 *     &lt;PORT NUMBER="0" TYPE="1" NODE="1" PORT="3"/&gt;
 * </pre>
 * NODE is the position of the linked node in the file and PORT its port number; an unlinked
 * port has neither.
 */
public class PlanUtil {

    /**
     * Adds the nodes of the plan read from 'is' to 'model', each an instance of 'nodeClass'.
     */
    public static void loadPlan(InputStream is, IPlanModel model, Class nodeClass)
            throws IOException, InvalidPlanFormatException {
        Document doc;
        try {
            doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            // Parser failures other than I/O errors, such as malformed XML or parser setup
            // problems, become InvalidPlanFormatException; an IOException passes through
            // unchanged.
            throw new InvalidPlanFormatException("not a plan document: " + e.getMessage());
        }
        // getElementsByTagName searches all descendants in document order, so index i here matches
        // the position savePlan wrote into NODE attributes.
        NodeList nodeElements = doc.getDocumentElement().getElementsByTagName("NODE");
        List nodes = new ArrayList();
        try {
            for (int i = 0; i < nodeElements.getLength(); i++) {
                Element ne = (Element)nodeElements.item(i);
                // nodeClass needs an accessible no-argument constructor; if it does not implement
                // IPlanNode, the ClassCastException ends up as bad plan data below.
                IPlanNode node = (IPlanNode)nodeClass.newInstance();
                NodeList props = ne.getElementsByTagName("PROPERTY");
                for (int j = 0; j < props.getLength(); j++) {
                    Element pe = (Element)props.item(j);
                    // A missing attribute reads as an empty string, and a repeated NAME keeps the
                    // last VALUE in the node's map.
                    node.getProperties().put(pe.getAttribute("NAME"), pe.getAttribute("VALUE"));
                }
                NodeList ports = ne.getElementsByTagName("PORT");
                for (int j = 0; j < ports.getLength(); j++) {
                    Element pe = (Element)ports.item(j);
                    // A non-numeric NUMBER or TYPE throws NumberFormatException, which the
                    // RuntimeException handler reports as bad plan data.
                    node.addPort(Integer.parseInt(pe.getAttribute("NUMBER")), Integer.parseInt(pe.getAttribute("TYPE")));
                }
                nodes.add(node);
            }
            // links, once every port exists
            for (int i = 0; i < nodes.size(); i++) {
                NodeList ports = ((Element)nodeElements.item(i)).getElementsByTagName("PORT");
                // The node class must return its ports in addPort order, so that the j-th PORT
                // element pairs with the j-th port.
                Iterator it = ((IPlanNode)nodes.get(i)).getPorts().iterator();
                for (int j = 0; j < ports.getLength(); j++) {
                    Element pe = (Element)ports.item(j);
                    IPlanPort port = (IPlanPort)it.next();
                    // An unlinked port has no NODE attribute, which DOM returns as an empty
                    // string, so the port stays unconnected.
                    if (pe.getAttribute("NODE").length() > 0) {
                        // For example, NODE="1" PORT="3" links to the port numbered 3 on the
                        // second node read. An index outside the list becomes
                        // InvalidPlanFormatException, and a missing port number links to null.
                        IPlanNode other = (IPlanNode)nodes.get(Integer.parseInt(pe.getAttribute("NODE")));
                        port.connect(other, findPort(other, Integer.parseInt(pe.getAttribute("PORT"))));
                    }
                }
            }
        } catch (InstantiationException e) {
            // Problems creating nodeClass concern the caller's argument, not the file, so they are
            // reported as IllegalArgumentException.
            throw new IllegalArgumentException(e.toString());
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException(e.toString());
        } catch (RuntimeException e) {
            throw new InvalidPlanFormatException("bad plan data: " + e);
        }
        // Nodes are added only after parsing and linking succeed, so a bad file leaves the model
        // unchanged.
        for (int i = 0; i < nodes.size(); i++) {
            model.addNode((IPlanNode)nodes.get(i));
        }
    }

    public static void savePlan(IPlanModel model, OutputStream os) throws IOException {
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element root = doc.createElement("PLAN");
            doc.appendChild(root);
            // This is a positional copy of the nodes; each link is written as the other node's
            // index in it. A linked node outside the model gets index -1.
            List nodes = new ArrayList(model.getNodes());
            for (int i = 0; i < nodes.size(); i++) {
                IPlanNode node = (IPlanNode)nodes.get(i);
                Element ne = doc.createElement("NODE");
                Iterator it = node.getProperties().entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry e = (Map.Entry)it.next();
                    Element pe = doc.createElement("PROPERTY");
                    pe.setAttribute("NAME", String.valueOf(e.getKey()));
                    pe.setAttribute("VALUE", String.valueOf(e.getValue()));
                    ne.appendChild(pe);
                }
                it = node.getPorts().iterator();
                while (it.hasNext()) {
                    IPlanPort port = (IPlanPort)it.next();
                    Element pe = doc.createElement("PORT");
                    pe.setAttribute("NUMBER", String.valueOf(port.getNumber()));
                    pe.setAttribute("TYPE", String.valueOf(port.getType()));
                    if (port.getOtherNode() != null) {
                        pe.setAttribute("NODE", String.valueOf(nodes.indexOf(port.getOtherNode())));
                        // The other port is read only when the other node is set, because connect
                        // sets both together.
                        pe.setAttribute("PORT", String.valueOf(port.getOtherPort().getNumber()));
                    }
                    ne.appendChild(pe);
                }
                root.appendChild(ne);
            }
            // A default Transformer copies the DOM tree to the stream unchanged.
            TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(os));
        } catch (Exception e) {
            // Any failure, including parser setup or transform errors, is reported as IOException
            // carrying the cause's text.
            throw new IOException("could not write plan: " + e);
        }
    }

    /**
     * Reads every plan file of the old installation's plan folder and writes it again, in the
     * current form, to the same name in the new installation's plan folder.
     */
    public static void migratePlanFiles(String srcDir, String destDir) throws Exception {
        // If the source plan folder is missing or unreadable, listFiles returns null and nothing
        // is migrated.
        File srcFolder = new File(srcDir, BradeRexCommonConstants.PLANDATA_DIR);
        File[] files = srcFolder.listFiles();
        if (files == null) {
            return;
        }
        File dstFolder = new File(destDir, BradeRexCommonConstants.PLANDATA_DIR);
        // The result of mkdirs is not checked; if the folder cannot be made, FileOutputStream
        // below throws.
        dstFolder.mkdirs();
        for (int i = 0; i < files.length; i++) {
            // Subfolders and other non-files are skipped.
            if (!files[i].isFile()) {
                continue;
            }
            IPlanModel model = new DefaultPlanModel();
            // Each file loads into a fresh DefaultPlanModel. A load or save error aborts the loop,
            // and files already written stay in place.
            InputStream in = new FileInputStream(files[i]);
            try {
                loadPlan(in, model, DefaultPlanNode.class);
            } finally {
                in.close();
            }
            // A file with the same name in the destination folder is overwritten.
            OutputStream out = new FileOutputStream(new File(dstFolder, files[i].getName()));
            try {
                savePlan(model, out);
            } finally {
                out.close();
            }
        }
    }

    /**
     * A linear search that returns the first port with that number, or null if none matches.
     */
    private static IPlanPort findPort(IPlanNode node, int number) {
        Iterator it = node.getPorts().iterator();
        while (it.hasNext()) {
            IPlanPort port = (IPlanPort)it.next();
            if (port.getNumber() == number) {
                return port;
            }
        }
        return null;
    }
}

package util;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads of a parsed XML document (a VAST creative).
 */
public class XmlNodes {

    /** The value of the node's attribute of that name, null when it has none. */
    public static String getAttributeValue(Node node, String name) {
        if (node == null || node.getAttributes() == null) {
            return null;
        }
        Node attribute = node.getAttributes().getNamedItem(name);
        return attribute == null ? null : attribute.getNodeValue();
    }

    /** The node's text (CDATA included), trimmed; null for no node. */
    public static String getNodeValue(Node node) {
        return node == null || node.getTextContent() == null ? null : node.getTextContent().trim();
    }

    /** The first child element of that name, null when there is none. */
    public static Node getFirstMatchingChildNode(Node node, String name) {
        if (node == null) {
            return null;
        }
        NodeList children = node.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            if (name.equals(child.getNodeName())) {
                return child;
            }
        }
        return null;
    }
}

/*
 * Rebuilds ViewableImpression XML strings from a list of DOM nodes. For each node, the child that
 * XmlNodes finds by the name ViewableImpression is rewritten with its id attribute and its node
 * value wrapped in CDATA, and the results are gathered into a set.
 */
package app.impression;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.w3c.dom.Node;

import util.Checks;
import util.XmlNodes;

class ImpressionXmlCollector {

    private final List<Node> nodes;


    /**
     * The list is stored by reference, so later changes the caller makes to it show up in the next
     * collection.
     */
    ImpressionXmlCollector(@NonNull List<Node> nodes) {
        Checks.checkNotNull(nodes);
        this.nodes = nodes;
    }

    @Nullable
    private String viewableImpressionXml(@Nullable Node node) {
        // A missing child or one without attributes gives null, which the collector then skips.
        if(node != null && node.hasAttributes()) {
            final String id = XmlNodes.getAttributeValue(node, "id");
            final String cDataContents = XmlNodes.getNodeValue(node);

            return String.format(Locale.US, "<ViewableImpression id=\"%s\"><![CDATA[%s]]></ViewableImpression>", id, cDataContents);
        } else {
            return null;
        }
    }

    @NonNull
    Set<String> collectViewableImpressions() {
        final Set<String> viewableImpressions = new HashSet<>();

        for(Node impressionXmlNode : this.nodes) {
            // Null entries in the list are skipped.
            if(impressionXmlNode == null) continue;

            final String viewableImpressionXml = this.viewableImpressionXml(XmlNodes.getFirstMatchingChildNode(impressionXmlNode, "ViewableImpression"));

            // The HashSet drops identical strings and keeps no order.
            if(viewableImpressionXml != null) viewableImpressions.add(viewableImpressionXml);
        }

        return viewableImpressions;
    }

}

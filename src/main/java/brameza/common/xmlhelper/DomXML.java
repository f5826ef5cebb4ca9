/*
 * Parses an XML stream into a DOM tree and turns each element with the given tag name into a map
 * from selected direct child names to the node value of that child's first child. The factory is
 * first asked not to load external entities or external DTDs, and not to expand entity references.
 * The result has one map per matching element, in document order, and a map is added even when
 * none of the listed children are present.
 */
package brameza.common.xmlhelper;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * dom解析xml
 */
public class DomXML {



    //将xml数据转化为List<Map<String, Object>> lists
    public List<Map<String,Object>> toDomXML(InputStream xml, String tag, String[] names)throws Exception{


        List<Map<String,Object>> lists=null;
        DocumentBuilderFactory factory=DocumentBuilderFactory.newInstance();
        disableFeature(factory, "http://xml.org/sax/features/external-general-entities");
        disableFeature(factory, "http://xml.org/sax/features/external-parameter-entities");
        disableFeature(factory, "http://apache.org/xml/features/nonvalidating/load-external-dtd");
        // With expansion off, references to declared entities stay in the tree as separate
        // reference nodes instead of being replaced by their text.
        factory.setExpandEntityReferences(false);
        DocumentBuilder builder=factory.newDocumentBuilder();
        // Malformed XML makes parse throw, and the exception leaves the method through its throws
        // clause.
        Document document=builder.parse(xml);

        Element rootelement=document.getDocumentElement();
        // Searches only the root's descendants, at any depth, so a tag equal to the root's own
        // name does not match the root itself.
        NodeList books=rootelement.getElementsByTagName(tag);

        lists=new ArrayList<Map<String,Object>>();
        for(int i=0;i<books.getLength();i++){
            Map<String,Object> mp=new HashMap<String,Object>();

            Node book=books.item(i);

            // 返回指定节点的所有子节点
            NodeList nodesList = book.getChildNodes();
            // Only direct children are checked: for <book><info><name>X</name></info></book> with
            // names {"name"}, name is a grandchild and the map stays empty.
            for (int j = 0; j < nodesList.getLength(); j++) {
                Node node = nodesList.item(j);
                String s = node.getNodeName();
                for (int k = 0; k < names.length; k++) {
                    if (s.equals(names[k])) {
                        // A listed child with no content has no first child and is stored as null;
                        // for a repeated name the last occurrence wins.
                        Node first = node.getFirstChild();
                        mp.put(names[k], first == null ? null : first.getNodeValue());
                    }
                }
            }
            lists.add(mp);
        }

        return lists;
    }

    /**
     * A parser that rejects a feature name throws here; the catch lets setup go on with that
     * parser's default for the feature.
     */
    private static void disableFeature(DocumentBuilderFactory factory, String name) {
        try {
            factory.setFeature(name, false);
        } catch (ParserConfigurationException e) {
            // 解析器不支持该特性时沿用其默认行为
        }
    }
}

/*
 * Runs a SAX parse over an XML stream and returns one map per element named tagname, mapping each
 * listed element name to the text gathered inside it. The factory is first asked not to load
 * external entities or external DTDs. parse then drives the inner handler's callbacks, which build
 * the list, and the list is read back once parse returns. Text is buffered between callbacks: each
 * start tag clears the buffer, character events append to it, and the end tag of a listed name
 * stores the buffer in the current map.
 */
package brameza.common.xmlhelper;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * sax解析xml
 */
public class SaxXML {

    //将xml数据转化为List<Map<String, Object>> lists
    public  List<Map<String,Object>> toSaxXML(InputStream xml, String tagname, String[] names)throws Exception{

        SAXParserFactory factory = SAXParserFactory.newInstance();
        disableFeature(factory, "http://xml.org/sax/features/external-general-entities");
        disableFeature(factory, "http://xml.org/sax/features/external-parameter-entities");
        disableFeature(factory, "http://apache.org/xml/features/nonvalidating/load-external-dtd");
        SAXParser parser = factory.newSAXParser();

        MyHandler handler=new MyHandler(names,tagname);
        // Parsing is synchronous, so every handler callback has run when this returns; malformed
        // input throws through the method's throws clause.
        parser.parse(xml,handler);

        return handler.getlists();

    }

    /**
     * If the parser does not recognise or support a feature name, one of the two caught exceptions
     * is raised and the parser keeps its default for that feature.
     */
    private static void disableFeature(SAXParserFactory factory, String name) {
        try {
            factory.setFeature(name, false);
        } catch (ParserConfigurationException e) {
            // 解析器不支持该特性时沿用其默认行为
        } catch (SAXException e) {
            // 解析器不支持该特性时沿用其默认行为
        }
    }


    private class MyHandler extends DefaultHandler{

        /**
         * Created in startDocument, so it is null until parsing has begun.
         */
        private List<Map<String,Object>> list;
        private Map<String,Object>  mp;
        private String[] names;
        private String tagname;
        /**
         * Holds the character data seen since the most recent start tag.
         */
        private StringBuilder builder;

        public MyHandler(String[] names,String tagname){

            this.names=names;
            this.tagname=tagname;

        }

        public List<Map<String,Object>> getlists(){
            return list;
        }

        @Override
        public void startDocument() throws SAXException {
            super.startDocument();

            list=new ArrayList<Map<String,Object>>();
            builder=new StringBuilder();
        }

        @Override
        public void startElement(String uri, String localName, String qName,
                                 Attributes attributes) throws SAXException {
            super.startElement(uri, localName, qName, attributes);

            // localName is only filled when the factory is namespace aware; if it is empty,
            // the qualified name is matched instead.
            if ((localName.length() == 0 ? qName : localName).equals(tagname)) {
                mp = new HashMap<String, Object>();
            }
            // Because the buffer is cleared at every start tag, an end tag sees only the text
            // after the last start tag; for <name> X </name> the stored value is " X ", spaces
            // kept.
            builder.setLength(0);
        }

        @Override
        public void characters(char[] ch, int start, int length)
                throws SAXException {
            super.characters(ch, start, length);

            // One run of text can arrive over several characters calls, so each piece is appended
            // rather than assigned.
            builder.append(ch, start, length);
        }

        @Override
        public void endElement(String uri, String localName, String qName)
                throws SAXException {
            super.endElement(uri, localName, qName);

            String name = localName.length() == 0 ? qName : localName;
            for(int i=0;i<names.length;i++){
                if (name.equals(names[i])) {
                    mp.put(names[i],builder.toString());
                }
            }
            if (name.equals(tagname)) {
                // The map is added when the record element closes, after its fields' end tags have
                // filled it.
                list.add(mp);
            }
       }

    }

}

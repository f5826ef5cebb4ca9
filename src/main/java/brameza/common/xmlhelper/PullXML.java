/*
 * Walks an XML stream event by event with Android's pull parser and collects one map per element
 * named Tagname. Each map holds the text of any listed field element that starts inside that
 * element. The map is created on the record's start tag, filled as field start tags are met, and
 * appended to the result on the record's end tag. For <book><title>A</title></book>, with Tagname
 * "book" and names {"title"}, the result is [{title=A}].
 */
package brameza.common.xmlhelper;

import android.util.Xml;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * pull解析xml
 */

public class PullXML {


    //将xml数据转化为List<Map<String, Object>> lists
    public List<Map<String,Object>> toPullXML(InputStream xml,String Tagname,String[] names)throws Exception{

        List<Map<String,Object>> lists=null;
        Map<String,Object> mp=null;

        //实例化一个xmlPullParser解释器对象
        XmlPullParser parser= Xml.newPullParser();
        //设置输入流及编码
        parser.setInput(xml,"UTF-8");
        //读取xml文档的事件
        int event=parser.getEventType();
        // Right after setInput the parser reports START_DOCUMENT, so the list is created on the
        // first pass of this loop.
        while(event!=XmlPullParser.END_DOCUMENT){
            switch (event){
                //判断整个xml文档的解释开始状态
                case XmlPullParser.START_DOCUMENT:
                    lists=new ArrayList<Map<String,Object>>();
                    break;
                //判断当前事件的解释是一个标签的开始，并且获取解释到的当前标签的名称
                case XmlPullParser.START_TAG:
                    for(int i=0;i<names.length;i++) {
                        if (parser.getName().equals(Tagname)) {
                            mp = new HashMap<String, Object>();
                            break;
                        } else if (parser.getName().equals(names[i])) {
                            // Steps past the field's start tag so that getText reads the event
                            // that follows it; the outer loop then calls next again from that
                            // point.
                            parser.next();
                            mp.put(names[i], parser.getText());
                            break;
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if(parser.getName().equals(Tagname)){
                        lists.add(mp);
                        mp=null;
                    }
                    break;
            }
            //读取下一个事件
            event=parser.next();
        }
        return lists;
    }
}

package Services;

import java.io.StringReader;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;

/**
 * One log record as one line of XML: an empty element whose attributes are the record's tags
 * (id, seqNum, dd, month, yyyy, hh, mm, ss, localizedMessage, ...).
 */
public class LogXMLParser
{
    private String recordName = "LogRecord";
    /**
     * LinkedHashMap keeps tags in the order they were put, so getXML writes them in that order.
     * Tags added by setTagValue go last, and replacing a tag's value keeps its place.
     */
    private Map tags = new LinkedHashMap();

    /**
     * Parses one record. Throws when the text is not one XML element.
     */
    public LogXMLParser(String xml) throws Exception
    {
        DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
        // Warnings are ignored, while errors are rethrown, so malformed text makes the constructor
        // throw instead of yielding a partial record.
        builder.setErrorHandler(new ErrorHandler() {
            public void warning(SAXParseException e) {}
            public void error(SAXParseException e) throws SAXParseException { throw e; }
            public void fatalError(SAXParseException e) throws SAXParseException { throw e; }
        });
        Element record = builder.parse(new InputSource(new StringReader(xml))).getDocumentElement();
        // The element's own name is kept, so getXML writes back whatever name was parsed.
        recordName = record.getTagName();
        NamedNodeMap attrs = record.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++)
        {
            // XML forbids duplicate attributes, so each tag name is put only once here.
            tags.put(attrs.item(i).getNodeName(), attrs.item(i).getNodeValue());
        }
    }

    /**
     * Returns the number of tags the record holds.
     */
    public int getAttrCount()
    {
        return tags.size();
    }

    /**
     * Returns the value of the tag, or null when the record has no such tag.
     */
    public String getTagValue(String tag)
    {
        return (String)tags.get(tag);
    }

    /**
     * Sets the value of the tag, adding the tag when the record has none.
     */
    public void setTagValue(String tag, String value)
    {
        tags.put(tag, value);
    }

    /**
     * Returns the record as one line of XML; '&amp;', '&lt;', '&gt;', quotes and line breaks in the
     * values are escaped, so the line parses back to the same record.
     */
    public String getXML()
    {
        // Names are written unescaped, so tags added with setTagValue must be valid XML names for
        // the line to parse again.
        StringBuffer xml = new StringBuffer("<").append(recordName);
        for (Iterator it = tags.entrySet().iterator(); it.hasNext();)
        {
            Map.Entry tag = (Map.Entry)it.next();
            xml.append(' ').append(tag.getKey()).append("=\"");
            String value = (String)tag.getValue();
            // A null value writes an empty attribute, which parses back as "" rather than null.
            for (int i = 0; value != null && i < value.length(); i++)
            {
                char c = value.charAt(i);
                switch (c)
                {
                    case '&': xml.append("&amp;"); break;
                    case '<': xml.append("&lt;"); break;
                    case '>': xml.append("&gt;"); break;
                    case '"': xml.append("&quot;"); break;
                    // Line breaks and tabs are written as character references, such as "&#10;",
                    // because a parser turns literal ones inside an attribute into spaces.
                    case '\n': case '\r': case '\t': xml.append("&#").append((int)c).append(';'); break;
                    default: xml.append(c);
                }
            }
            xml.append('"');
        }
        // The result is an empty element, such as <LogRecord id="1"/>.
        return xml.append("/>").toString();
    }
}

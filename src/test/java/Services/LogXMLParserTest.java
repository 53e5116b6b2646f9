/*
 * Checks that a log record round-trips through its XML, including a value with quotes, an
 * ampersand, angle brackets and CR-LF, and that text which is not a record is refused.
 */
package Services;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class LogXMLParserTest {

    @Test
    void recordSurvivesItsOwnXml() throws Exception {
        LogXMLParser record = new LogXMLParser("<LogRecord id=\"7\"/>");
        String message = "Disk \"A\" & <B>\r\nfailed";
        record.setTagValue("localizedMessage", message);

        String xml = record.getXML();
        // The line breaks must be escaped so each record stays on one line.
        assertFalse(xml.contains("\n") || xml.contains("\r"), xml);

        LogXMLParser back = new LogXMLParser(xml);
        // Two attributes: id and the added localizedMessage; an absent tag reads as null.
        assertEquals(2, back.getAttrCount());
        assertEquals("7", back.getTagValue("id"));
        assertEquals(message, back.getTagValue("localizedMessage"));
        assertNull(back.getTagValue("seqNum"));
    }

    @Test
    void lineThatIsNoRecordIsRefused() {
        assertThrows(Exception.class, () -> new LogXMLParser("Event log generated on Monday"));
    }
}

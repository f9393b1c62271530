/*
 * Reads the first top-level XML element from a byte array with a namespace-aware pull parser.
 * Message, iq and presence elements are turned into a Candidate by helper methods, and an error
 * element becomes a StreamException. Every other case returns null.
 */
package app.shared;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Parses a single stanza from raw bytes.
 */
public class XmlStanzaParser {
    public XmlPullParser parser;

    public XmlStanzaParser() {
        try {
            parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setFeature("http://xmlpull.org/v1/doc/features.html#process-namespaces", true);
        } catch (XmlPullParserException e) {
        }
    }

    public Candidate parse(byte[] data, ParserCallback callback) throws StreamException, IOException, XmlPullParserException {
        // No charset is passed, so bytes are decoded with the platform default. The single parser
        // instance is reused, so parse calls must not overlap.
        parser.setInput(new InputStreamReader(new ByteArrayInputStream(data)));
        // Moves from the start of the document to its first event, and only a start tag is handled
        // further.
        parser.next();
        int eventType = parser.getEventType();
        String tag = parser.getName();
        if (eventType != XmlPullParser.START_TAG) {
            return null;
        }
        if (tag.equals("message")) {
            return com.xiaomi.push.k0.e(parser);
        } else {
            if (tag.equals("iq")) {
                return com.xiaomi.push.k0.a(parser, callback);
            }
            if (tag.equals("presence")) {
                return com.xiaomi.push.k0.b(parser);
            }
            // Stream and bind elements are recognised but produce no Candidate.
            if (parser.getName().equals("stream")) {
                return null;
            }
            if (parser.getName().equals("error")) {
                throw new StreamException(com.xiaomi.push.k0.f(parser));
            }
            if (parser.getName().equals("warning")) {
                // Steps to the event after the warning start tag before checking whether it is
                // multi-login.
                parser.next();
                if (parser.getName().equals("multi-login")) {
                    return null;
                }
            } else {
                if (parser.getName().equals("bind")) {
                    return null;
                }
            }
        }
        return null;
    }
}

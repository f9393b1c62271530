/*
 * A stream stanza that carries an error code and text, exposed through the StreamErrorInfo
 * accessors as plain field reads and writes with no checks.
 */
package app.shared;

public class StreamErrorDetails extends StreamStanza implements StreamErrorInfo {
    public short code;
    public String text;

    @Override
    public short getCode() {
        return this.code;
    }

    @Override
    public String getText() {
        return this.text;
    }

    @Override
    public void setCode(short code) {
        this.code = code;
    }

    @Override
    public void setText(String text) {
        this.text = text;
    }
}

/*
 * Action preset to the BINARY request type, adding nothing else.
 */
package app.shared;

public class BinaryRequest extends BaseAction {

    public BinaryRequest() {
        super(RequestType.BINARY);
    }
}

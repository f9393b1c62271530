package app.shared;

/**
 * A Stream Resource originates from the web
 * 表示从网络读取的资源
 *
 */
public class HttpResource extends StreamStanza implements HttpDescriptor {
    /**
     * Defaults to "*". setDescriptor rejects null, but the field is public and can still be set to
     * null directly.
     */
    public String descriptor = "*";

    public HttpResource() {
        // Empty constructor
    }

    /**
     * 资源的描述
     * GetDescriptor
     *
     * @return String
     */
    @Override
    public String getDescriptor() {
        return descriptor;
    }

    /**
     * 设置资源的描述
     * SetDescriptor
     *
     * @param descriptor String
     */
    @Override
    public void setDescriptor(String descriptor) {
        if (descriptor == null) {
            throw new IllegalArgumentException(
                    "http resource descriptor must not be null");
        }
        this.descriptor = descriptor;
    }
}

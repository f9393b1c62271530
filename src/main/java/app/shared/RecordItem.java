package app.shared;

/**
 * One record kept by AppInitializer: a phone (or other key) and when it was recorded.
 */
public class RecordItem {
    public String phone;
    public long time;

    public RecordItem(String phone, long time) {
        this.phone = phone;
        this.time = time;
    }
}

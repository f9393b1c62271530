// Stand-in for LeanCloud realtime's AVConnectionManager (not served): there is no connection to
// clean up.
package cn.leancloud.session;

public class AVConnectionManager {

    private static final AVConnectionManager INSTANCE = new AVConnectionManager();

    public static AVConnectionManager getInstance() {
        return INSTANCE;
    }

    public void cleanup() {
    }
}

// Stand-in for LeanCloud mixpush's AVOPPOPushAdapter (OPPO push, not served): receives nothing.
package cn.leancloud;

public class AVOPPOPushAdapter {
}

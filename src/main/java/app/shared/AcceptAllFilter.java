/*
 * Item matcher that accepts every candidate; the service argument is ignored.
 */
package app.shared;

import com.xiaomi.push.service.XMPushService;

public class AcceptAllFilter implements ItemMatcher {
    public AcceptAllFilter(XMPushService service) {
    }

    @Override
    public boolean matches(Candidate candidate) {
        return true;
    }
}

/*
 * Reuses the parent screen for the config's presentConfig3, with the same version and deadline
 * gate and no help-me-write button.
 */
package com.pl.getaway.component.Activity.support;

import com.pl.getaway.network.bean.CloudConfig;

/**
 * The third present activity of the cloud config.
 */
public class PresentsMember3Activity extends PresentsMemberActivity {

    /**
     * Null when there is no config, no third present, or availableOrNull rejects it;
     * SupportAuthorActivity uses this to decide whether to list it.
     */
    public static CloudConfig.PresentConfig getAvailablePresent() {
        CloudConfig config = CloudConfig.get();
        return config == null ? null : availableOrNull(config.presentConfig3);
    }

    @Override
    public CloudConfig.PresentConfig getPresent() {
        return getAvailablePresent();
    }

    @Override
    public boolean canHelpMeWrite() {
        return false;
    }
}

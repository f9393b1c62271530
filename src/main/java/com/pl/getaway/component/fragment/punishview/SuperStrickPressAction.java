package com.pl.getaway.component.fragment.punishview;

/**
 * What pressing the super strict punish view's button the set number of times does. The name is
 * stored under "both_tag_super_strick_press_btn_times_to_skip_action".
 */
public enum SuperStrickPressAction {
    /** The punish view is skipped; no white list applies. */
    skipDirectly,
    /** The punish white list opens instead. */
    openWhiteList
}

package com.pl.getaway.component.Activity.punish;

/**
 * Window 6 of the free-form cover; see PunishAntiFreeFormWindowActivity.
 */
public class PunishAntiFreeFormWindowActivity6 extends PunishAntiFreeFormWindowActivity {
}

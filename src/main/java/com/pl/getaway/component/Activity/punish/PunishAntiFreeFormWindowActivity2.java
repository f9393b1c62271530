package com.pl.getaway.component.Activity.punish;

/**
 * Window 2 of the free-form cover; see PunishAntiFreeFormWindowActivity.
 */
public class PunishAntiFreeFormWindowActivity2 extends PunishAntiFreeFormWindowActivity {
}

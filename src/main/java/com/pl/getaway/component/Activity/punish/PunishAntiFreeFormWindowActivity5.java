package com.pl.getaway.component.Activity.punish;

/**
 * Window 5 of the free-form cover; see PunishAntiFreeFormWindowActivity.
 */
public class PunishAntiFreeFormWindowActivity5 extends PunishAntiFreeFormWindowActivity {
}

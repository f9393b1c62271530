package com.pl.getaway.component.Activity.punish;

/**
 * Window 4 of the free-form cover; see PunishAntiFreeFormWindowActivity.
 */
public class PunishAntiFreeFormWindowActivity4 extends PunishAntiFreeFormWindowActivity {
}

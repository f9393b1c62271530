package com.pl.getaway.component.Activity.punish;

/**
 * Window 3 of the free-form cover; see PunishAntiFreeFormWindowActivity.
 */
public class PunishAntiFreeFormWindowActivity3 extends PunishAntiFreeFormWindowActivity {
}

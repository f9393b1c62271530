/*
 * Vertical preview that uses the parent's behaviour unchanged.
 */
package com.pl.getaway.component.Activity;

public class PreviewVerticalPunishActivity extends PreviewPunishActivity {

}

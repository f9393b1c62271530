/*
 * Empty subclass that gives SimpleModeContainerActivity's full behaviour a separate activity
 * class.
 */
package com.pl.getaway.component.fragment.simplemode;

public class SimpleModeContainerInMonitorActivity extends SimpleModeContainerActivity {
}

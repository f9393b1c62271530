/*
 * Declares a SplashActivity subclass that adds no members or overrides.
 */
package com.pl.getaway.component.Activity.welcome;

public class SplashActivityNotLauncher extends SplashActivity {
}

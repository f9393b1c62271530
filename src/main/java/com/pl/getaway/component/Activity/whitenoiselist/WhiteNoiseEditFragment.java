/*
 * Empty fragment subclass of BaseFragment that declares no members of its own.
 */
package com.pl.getaway.component.Activity.whitenoiselist;

import com.pl.getaway.component.fragment.BaseFragment;

public class WhiteNoiseEditFragment extends BaseFragment {
}

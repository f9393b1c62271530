/*
 * Shows the static points-market intro page. The layout is inflated into binding and its toolbar
 * set up only on the first onCreateView call. Later calls return the same root after detaching it
 * from any previous parent, since Android will not attach a view that already has one.
 */
package com.pl.getaway.products;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pl.getaway.component.fragment.BaseSimpleModeFragment;
import com.pl.getaway.databinding.FragProductsIntroBinding;
import com.pl.getaway.getaway.fast.R;

public class ProductsIntroFrag extends BaseSimpleModeFragment {
    public FragProductsIntroBinding binding;

    @Override
    public String getTitle() {
        return getString(R.string.points_market_intro);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        showMainMenu = false;
        showBackButton = true;
        if (binding == null) {
            binding = FragProductsIntroBinding.inflate(inflater, container, false);
            setupToolbar(binding.getRoot());
        }
        if (binding.getRoot().getParent() != null)
            ((ViewGroup) binding.getRoot().getParent()).removeView(binding.getRoot());
        return binding.getRoot();
    }
}

/*
 * Search bar card: each text change shows or hides the delete button and passes the full current
 * text to the listener. The delete button sets the text to empty, which runs the same watcher, so
 * the button hides and the listener receives an empty string.
 */
package com.pl.getaway.component.fragment.appcategory;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.pl.getaway.component.baseCard.AbsFrameLayoutCard;
import com.pl.getaway.databinding.CardPunishAppMonitorSearchBinding;

import app.shared.Callback2;

public class AppCategorySearchCard extends AbsFrameLayoutCard {
    public CardPunishAppMonitorSearchBinding binding;
    /**
     * May be null; it is set through setListener, and edits made before it is set are not
     * forwarded.
     */
    public Callback2<String> listener;

    @Override
    public void refresh() {

    }

    public AppCategorySearchCard(Context context) {
        super(context);
        init(context);
    }

    public AppCategorySearchCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AppCategorySearchCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Called from every constructor.
     */
    public final void init(Context context) {
        binding = CardPunishAppMonitorSearchBinding.inflate(LayoutInflater.from(context), this, true);
        binding.searchEt.setHint("可以搜索APP名、分类名");
        binding.searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The delete button is visible only while there is text.
                if (s.length() > 0) {
                    binding.searchDelete.setVisibility(VISIBLE);
                } else {
                    binding.searchDelete.setVisibility(GONE);
                }
                if (listener != null) {
                    listener.call(s.toString());
                }
            }
        });
        // Clearing goes through setText, so the watcher below still notifies the listener.
        binding.searchDelete.setOnClickListener(this::clearSearchText);
        refresh();
    }

    private void clearSearchText(View view) {
        binding.searchEt.setText("");
    }

    public void setListener(Callback2<String> listener) {
        this.listener = listener;
    }
}

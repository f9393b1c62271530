package app.shared;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.widget.ImageViewCompat;

import com.pl.getaway.component.baseCard.AbsSettingCard;
import com.pl.getaway.databinding.CardLabsCommonBinding;

/**
 * One entry of the labs list: an icon in the entry's theme colour and a row with its title. The
 * hint icon, when shown, explains the entry and leads to the help page under the query word.
 */
public class SettingCard extends AbsSettingCard {
    public CardLabsCommonBinding binding;

    public SettingCard(Context context, @StringRes int titleRes, @DrawableRes int iconRes, int textSize, @ColorInt int themeColor,
                       boolean hintShow, String hint, String queryWord, View.OnClickListener clickListener) {
        super(context);
        binding = CardLabsCommonBinding.inflate(LayoutInflater.from(context), this, true);
        binding.clickStv.setText(titleRes);
        binding.clickStv.setTextSizes(textSize, textSize);
        binding.clickStv.setSwitchVisible(false);
        binding.clickStv.setUseHint(hintShow);
        binding.clickStv.setHint(hint);
        binding.clickStv.setQueryWord(queryWord);
        binding.icon.setImageResource(iconRes);
        ImageViewCompat.setImageTintList(binding.icon, ColorStateList.valueOf(themeColor));
        binding.clickStv.setOnClickListener(clickListener);
        setOnClickListener(clickListener);
    }

    /**
     * The entry shows fixed texts, so there is nothing to reload.
     */
    @Override
    public void refresh() {
    }
}

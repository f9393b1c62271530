/*
 * Builds the pager adapter for the introduction screen, choosing the adapter class at run time
 * from a feature flag.
 */
package app.shared;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentPagerAdapter;

import com.pl.getaway.component.Activity.welcome.IntroductionAdapter;

import java.lang.reflect.Constructor;

public class IntroductionAdapterFactory {
    public static FragmentPagerAdapter create(Context context, boolean isForResetPassword, View.OnClickListener onLoginClickLister) {
        if (FeatureFlags.useOldAdapter) {
            // The old adapter is found by name and built reflectively through a (Context, boolean,
            // OnClickListener) constructor. Any failure falls back to the current adapter with the
            // same arguments: a missing class, an absent constructor, an exception thrown inside
            // it, or a result that is not a FragmentPagerAdapter.
            try {
                Class<?> cls = Class.forName("com.pl.getaway.component.Activity.welcome.IntroductionOldAdapter");
                Constructor<?> constructor = cls.getConstructor(Context.class, boolean.class, View.OnClickListener.class);
                Object obj = constructor.newInstance(context, isForResetPassword, onLoginClickLister);
                return (FragmentPagerAdapter) obj;
            }catch (Throwable throwable){
                return new IntroductionAdapter(context, isForResetPassword, onLoginClickLister);
            }
        }else {
            return new IntroductionAdapter(context, isForResetPassword, onLoginClickLister);
        }
    }
}

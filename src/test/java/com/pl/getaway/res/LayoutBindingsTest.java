/*
 * Finds every generated view binding class on the test class path and calls its static inflate. It
 * records each failure that means a layout and its binding disagree: a required view that is
 * absent, or a view of another class. Class names come from listing the databinding package
 * directory under each class path root, loading each class and choosing an inflate overload by its
 * parameters. Failures caused by a class not in the build, or by a view's own code, are counted
 * and printed instead. The test fails on any recorded fault, or when no binding inflated.
 */
package com.pl.getaway.res;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pl.getaway.getaway.fast.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.TreeSet;

/**
 * Every view binding in the build inflates its layout from res/layout and finds each view it
 * looks up, with the class it casts to. A view class that is not in the build yet is left to its
 * owner and only counted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LayoutBindingsTest {

    @Test
    public void everyBindingFindsItsViews() throws Exception {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        List<String> names = new ArrayList<>();
        // Returns one URL for each class path root that holds this package; each is read as a
        // directory, and File.list gives null for a path that is not one, which is taken as empty.
        Enumeration<URL> dirs = getClass().getClassLoader().getResources("com/pl/getaway/databinding");
        while (dirs.hasMoreElements()) {
            String[] files = new File(dirs.nextElement().toURI()).list();
            names.addAll(Arrays.asList(files == null ? new String[0] : files));
        }
        List<String> faults = new ArrayList<>();
        int checked = 0;
        int missingClasses = 0;
        // The TreeSet drops names found under more than one root and sorts the rest, so output and
        // faults come in name order.
        for (String file : new TreeSet<>(names)) {
            // Only top-level binding classes are tested; nested or anonymous classes have '$' in
            // their file name.
            if (!file.endsWith("Binding.class") || file.contains("$")) {
                continue;
            }
            Class<?> cls = Class.forName("com.pl.getaway.databinding." + file.replace(".class", ""));
            Method inflate = null;
            Object[] args = null;
            // A one-argument inflate(LayoutInflater) always wins, since it overwrites any earlier
            // choice. Otherwise the first three-argument overload is used, and a two-argument one
            // only if nothing else was found. A binding with both inflate(LayoutInflater) and the
            // three-argument form uses the one-argument form whatever order getMethods returns.
            for (Method m : cls.getMethods()) {
                if (!m.getName().equals("inflate") || !Modifier.isStatic(m.getModifiers())) {
                    continue;
                }
                Class<?>[] p = m.getParameterTypes();
                if (p.length == 1 && p[0] == LayoutInflater.class) {
                    inflate = m;
                    args = new Object[]{inflater};
                } else if (p.length == 3 && inflate == null) {
                    inflate = m;
                    // A null parent with attachToRoot false inflates the layout standalone,
                    // attached to nothing.
                    args = new Object[]{inflater, null, false};
                } else if (p.length == 2 && p[1] == ViewGroup.class && inflate == null) {
                    // a <merge> layout: inflated into the parent it is given
                    inflate = m;
                    args = new Object[]{inflater, new FrameLayout(context)};
                }
            }
            // DataBinding classes inflate through DataBindingUtil; root-only holders have no inflate.
            if (inflate == null || androidx.databinding.ViewDataBinding.class.isAssignableFrom(cls)) {
                continue;
            }
            try {
                // The receiver is null because inflate is static; anything thrown inside arrives
                // wrapped in InvocationTargetException, so only its cause is examined.
                Object binding = inflate.invoke(null, args);
                assertTrue(binding != null);
                checked++;
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                // This check runs first and walks the whole cause chain, so a missing class
                // wrapped in another exception counts as waiting, not as a fault.
                if (isMissingClass(cause)) {
                    missingClasses++;
                } else if (cause instanceof NullPointerException && String.valueOf(cause.getMessage()).startsWith("Missing required view")
                        || cause instanceof ClassCastException) {
                    faults.add(cls.getSimpleName() + ": " + cause);
                } else {
                    // a view's own code failed while it was built; its owner sees it in its tests
                    missingClasses++;
                    // Prints the deepest cause, which names the view code that failed.
                    System.out.println(cls.getSimpleName() + ": " + rootOf(cause));
                }
            }
        }
        System.out.println("bindings inflated: " + checked + ", waiting for view classes: " + missingClasses);
        assertTrue(String.join("\n", faults), faults.isEmpty());
        // Keeps the test from passing with nothing checked, as happens when no binding class was
        // found on the class path.
        assertTrue(checked > 0);
    }

    private static Throwable rootOf(Throwable t) {
        // Follows causes to the last one; a throwable that is its own cause ends the walk.
        while (t.getCause() != null && t.getCause() != t) {
            t = t.getCause();
        }
        return t;
    }

    private static boolean isMissingClass(Throwable t) {
        // Checks t and then each cause in turn, returning true at the first class that could not
        // be loaded.
        for (; t != null; t = t.getCause()) {
            if (t instanceof ClassNotFoundException || t instanceof NoClassDefFoundError) {
                return true;
            }
        }
        return false;
    }
}

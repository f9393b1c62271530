/*
 * Holds a comparison table of apps and functions. One list holds named functions with display
 * text. The other holds apps, each with a name, package, icon, two prices and two lists of
 * function strings. The class only stores data, and both top-level lists are public fields with
 * bean accessors that stay null until set.
 */
package com.pl.getaway.network.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep()
public class OtherAppDiff {
    public List<Function> functions;
    public List<App> apps;

    public List<App> getApps() {
        return apps;
    }

    public List<Function> getFunctions() {
        return functions;
    }

    public void setApps(List<App> apps) {
        this.apps = apps;
    }

    public void setFunctions(List<Function> functions) {
        this.functions = functions;
    }

    /**
     * Static nested class, so entries can be built without an OtherAppDiff.
     */
    @Keep()
    public static class Function {
        private String display;
        private String name;


        public String getDisplay() {
            return display;
        }

        public String getName() {
            return name;
        }

        public void setDisplay(String display) {
            this.display = display;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Inner, non-static class, so each App instance needs an enclosing OtherAppDiff.
     */
    @Keep()
    public class App {
        /**
         * Both prices are kept as strings and are not parsed or checked here.
         */
        private String forever_price;
        /**
         * function and half_function are separate string lists. Nothing here checks them against
         * the functions list or against each other.
         */
        private List<String> function;
        private List<String> half_function;
        private String icon;
        private String monthly_price;
        private String name;
        private String packageName;

        public String getForever_price() {
            return forever_price;
        }

        public List<String> getFunction() {
            return function;
        }

        public List<String> getHalf_function() {
            return half_function;
        }

        public String getIcon() {
            return icon;
        }

        public String getMonthly_price() {
            return monthly_price;
        }

        public String getName() {
            return name;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setForever_price(String forever_price) {
            this.forever_price = forever_price;
        }

        public void setFunction(List<String> function) {
            this.function = function;
        }

        public void setHalf_function(List<String> half_function) {
            this.half_function = half_function;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setMonthly_price(String monthly_price) {
            this.monthly_price = monthly_price;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }
    }
}

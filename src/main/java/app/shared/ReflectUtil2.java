package app.shared;

import java.lang.reflect.Method;

/**
 * Calls a static method found by class and method name, and reports the outcome as a Result
 * instead of throwing: forClass(name).method(name).invoke(args).
 */
public class ReflectUtil2 {
    public final String className;
    public String methodName;
    public Class<?>[] parameterTypes = new Class<?>[0];

    public ReflectUtil2(String className) {
        this.className = className;
    }

    public static ReflectUtil2 forClass(String className) {
        return new ReflectUtil2(className);
    }

    public ReflectUtil2 method(String name, Class<?>... parameterTypes) {
        this.methodName = name;
        this.parameterTypes = parameterTypes;
        return this;
    }

    public Result invoke(Object... args) {
        try {
            Method method = Class.forName(className).getMethod(methodName, parameterTypes);
            return Result.ok(method.invoke(null, args));
        } catch (Throwable e) {
            return Result.fail(e);
        }
    }
}

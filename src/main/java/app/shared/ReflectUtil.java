/*
 * Wraps an instance or a class and walks its type hierarchy by reflection. The field and call
 * methods look up a member by name and read or invoke it on the wrapped instance, or on null for a
 * static member. They then wrap the outcome again so the next step can chain, and get() hands the
 * wrapped value out. The four service lookups at the end just ask the given context for a system
 * service.
 */
package app.shared;

import android.content.Context;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Fluent reflection on an object or class: on(x).field("a").get(), on(x).set("a", v),
 * on(x).call("m", args).get(). Fields and methods are looked up through the superclasses and made
 * accessible. Every failure is a ReflectException. On a class (on(Class) or on(className)) the
 * static members are used.
 */
public class ReflectUtil {
    public final Object object;
    public final Class<?> type;
    /**
     * This is true only when built by on(Class) or on(className). Then target() is null, so only
     * static members have something to act on.
     */
    public final boolean isClass;

    public ReflectUtil(Object object, Class<?> type, boolean isClass) {
        this.object = object;
        this.type = type;
        this.isClass = isClass;
    }

    public static ReflectUtil on(Object object) {
        // A null object gets type Object, so every later lookup searches Object alone and get()
        // returns null.
        return new ReflectUtil(object, object == null ? Object.class : object.getClass(), false);
    }

    public static ReflectUtil of(Object object) {
        return on(object);
    }

    public static ReflectUtil on(Class<?> clazz) {
        return new ReflectUtil(clazz, clazz, true);
    }

    public static ReflectUtil on(String className) {
        try {
            return on(Class.forName(className));
        } catch (ClassNotFoundException e) {
            throw new ReflectException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T get() {
        // The cast is unchecked, so a wrong T only fails where the caller uses the value.
        return (T) object;
    }

    public Object target() {
        return isClass ? null : object;
    }

    public Field findField(String name) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
                // Try the superclass.
            }
        }
        throw new ReflectException("no field " + name + " in " + type.getName());
    }

    public ReflectUtil field(String name) {
        try {
            Field field = findField(name);
            // The value is wrapped through on(Object), so a field holding a Class is wrapped as an
            // instance, not as a class.
            Object value = field.get(Modifier.isStatic(field.getModifiers()) ? null : target());
            return on(value);
        } catch (IllegalAccessException e) {
            throw new ReflectException(e);
        }
    }

    public ReflectUtil set(String name, Object value) {
        try {
            Field field = findField(name);
            field.set(Modifier.isStatic(field.getModifiers()) ? null : target(), value);
            return this;
        } catch (IllegalAccessException e) {
            throw new ReflectException(e);
        }
    }

    /**
     * Calls the first method of that name whose parameters accept the arguments. A void method
     * gives back this wrapper, so calls can be chained.
     */
    public ReflectUtil call(String name, Object... args) {
        Method method = findMethod(name, args);
        try {
            Object result = method.invoke(Modifier.isStatic(method.getModifiers()) ? null : target(), args);
            // A void method gives this wrapper back, while a method that returns null gives a
            // wrapper of null typed Object.
            return method.getReturnType() == void.class ? this : on(result);
        } catch (IllegalAccessException e) {
            throw new ReflectException(e);
        } catch (InvocationTargetException e) {
            throw new ReflectException(e.getCause());
        }
    }

    public Method findMethod(String name, Object[] args) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                // The first name match whose parameters accept the arguments wins, searching the
                // wrapped type before its superclasses. Among several accepting overloads of one
                // class, getDeclaredMethods order decides.
                if (method.getName().equals(name) && accepts(method.getParameterTypes(), args)) {
                    method.setAccessible(true);
                    return method;
                }
            }
        }
        throw new ReflectException("no method " + name + " in " + type.getName());
    }

    public static boolean accepts(Class<?>[] parameterTypes, Object[] args) {
        if (parameterTypes.length != args.length) {
            return false;
        }
        for (int i = 0; i < args.length; i++) {
            // Primitive parameters are compared as their wrapper class. An Integer 5 fits an int
            // parameter, since wrap(int) is Integer, but not a long one, because no widening is
            // done.
            if (args[i] != null && !wrap(parameterTypes[i]).isInstance(args[i])) {
                return false;
            }
            // A null argument fits any reference parameter but never a primitive one.
            if (args[i] == null && parameterTypes[i].isPrimitive()) {
                return false;
            }
        }
        return true;
    }

    public static Class<?> wrap(Class<?> type) {
        if (!type.isPrimitive()) return type;
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == boolean.class) return Boolean.class;
        if (type == float.class) return Float.class;
        if (type == double.class) return Double.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        if (type == char.class) return Character.class;
        // Only void is left among the primitives here.
        return Void.class;
    }

    /** The system service as the monitor service's own context gives it. */
    public static Object getSystemServiceOfMonitor(Context service, String name) {
        // All four lookups below make the same getSystemService call on the context they are
        // given.
        return service.getSystemService(name);
    }

    public static Object getMonitorService(Context service, String name) {
        return service.getSystemService(name);
    }

    public static Object getSystemServiceOfApplication(Context application, String name) {
        return application.getSystemService(name);
    }

    public static Object getApplicationService(Context application, String name) {
        return application.getSystemService(name);
    }
}

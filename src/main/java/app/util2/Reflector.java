/*
 * Reflection helpers that look up classes, fields, methods and constructors by name, including
 * non-public ones, on the target's own class. Each member accessor records the member's
 * accessibility flag, forces it on for the call, and restores the old flag in a finally block.
 * Argument checks go through Assertions, which only log, so a null target then fails at getClass
 * with a NullPointerException. Errors are handled differently by method: lookups and invocations
 * throw, while classExists and newInstance return false or null.
 */
package app.util2;

import android.text.TextUtils;

import logging.Logger;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 代理反射
 */
public final class Reflector {

    /**
     * Class.forName uses the caller's class loader and initializes the class it loads.
     */
    public static Class<?> forName(String className) throws ClassNotFoundException {
        return Class.forName(className);
    }

    /**
     * check class if exists
     *
     * @param name name
     * @return true|false
     */
    public static boolean classExists(String name) {
        try {
            // Any Throwable, including a class initialization error or a null name, yields false.
            return forName(name) != null;
        } catch (Throwable throwable) {
            return false;
        }
    }

    public static Object getFieldValue(Object target, String fieldName)
            throws NoSuchFieldException, IllegalAccessException {
        Assertions.assertNotNull(target);
        Assertions.assertNotBlank(fieldName);
        // getDeclaredField searches only the runtime class itself, so a field inherited from a
        // superclass throws NoSuchFieldException.
        final Field field = target.getClass().getDeclaredField(fieldName);
        boolean isAccessible = field.isAccessible();
        try {
            if (!isAccessible) {
                field.setAccessible(true);
            }
            return field.get(target);
        } finally {
            // Restoring the flag in finally keeps the field as it was even when get throws.
            field.setAccessible(isAccessible);
        }
    }

    public static Object invokeStaticMethod(Class clazz, String methodName, Class<?>[] parameterTypes, Object[] parameters)
            throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        // Only methods declared on clazz itself are found, and parameterTypes must match exactly.
        final Method method = clazz.getDeclaredMethod(methodName, parameterTypes);
        final boolean isAccessible = method.isAccessible();
        try {
            //private method
            if (!isAccessible) {
                method.setAccessible(true);
            }
            // The receiver is null because the method is static, and anything thrown inside the
            // method arrives wrapped in InvocationTargetException.
            return method.invoke(null, parameters);
        } finally {
            method.setAccessible(isAccessible);
        }
    }

    public static Object invokeStaticMethodByName(String className, String methodName, Class<?>[] parameterTypes, Object[] parameters)
            throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        Assertions.assertNotNull(className);
        Assertions.assertNotBlank(methodName);
        Class clazz = null;
        try {
            clazz = forName(className);
        } catch (ClassNotFoundException e) {
            // A missing class is logged and turned into a null return instead of a
            // ClassNotFoundException.
            Logger.log("Reflector", "createInstanceOfClassByClazzName name = " + className + ",  exception = " + e.getMessage());
        }
        if (clazz == null) {
            return null;
        }
        return invokeStaticMethod(clazz, methodName, parameterTypes, parameters);
    }

    public static Object newInstance(String className, Object[] initargs, Class<?>... parameterTypes) {
        if (TextUtils.isEmpty(className)) {
            return null;
        }
        Class clazz = null;
        try {
            clazz = forName(className);
        } catch (ClassNotFoundException e) {
            Logger.log("Reflector", "createInstanceOfClassByClazzName name = " + className + ",  exception = " + e.getMessage());
        }
        if (clazz == null) {
            return null;
        }
        try {
            //empty constructor
            if (initargs == null) {
                return clazz.newInstance();
            }
            Constructor constructor = clazz.getDeclaredConstructor(parameterTypes);
            boolean isAccessible = constructor.isAccessible();
            try {
                //private need set true for access
                if (!isAccessible) {
                    constructor.setAccessible(true);
                }
                // Failures in the constructor lookup or the construction itself are swallowed here
                // and by the outer catch, so the caller sees only null.
                return constructor.newInstance(initargs);
            } catch (Exception ignored) {
            } finally {
                constructor.setAccessible(isAccessible);
            }
        } catch (Exception ignored) {
        }
        return null;
    }


    public static Object invokeMethod(Object target, String methodName, Class<?>[] parameterTypes, Object[] parameters)
            throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        Assertions.assertNotNull(target);
        Assertions.assertNotBlank(methodName);
        // As in getFieldValue, the lookup is limited to the target's runtime class and does not
        // reach its superclasses.
        final Method method = target.getClass().getDeclaredMethod(methodName, parameterTypes);
        final boolean isAccessible = method.isAccessible();
        try {
            //private method
            if (!isAccessible) {
                method.setAccessible(true);
            }
            return method.invoke(target, parameters);
        } finally {
            method.setAccessible(isAccessible);
        }
    }
}

// Stand-in for the object mapping of the Firebase Realtime Database client, not the real library.
// Writing: a bean becomes a map of its public getters (getX and isX give "x") and public fields;
// numbers become Long or Double; lists are stored by index ("0", "1", ...); empty maps and lists and
// null values are not stored. Reading: a class needs a no-argument constructor; each stored key goes
// through setX, else the field of that name (private and final ones too); keys not stored keep what
// the constructor gave; numbers convert to the target type; a stored list replaces the field's list.
package com.google.firebase.database;

import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class ClassMapper {
    private ClassMapper() { }

    /** A Java value in the stored form: null, String, Boolean, Long, Double or a non-empty TreeMap. */
    static Object toStored(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) return value;
        if (value instanceof Double || value instanceof Float) return ((Number) value).doubleValue();
        if (value instanceof Number) return ((Number) value).longValue();
        if (value instanceof Enum) return ((Enum<?>) value).name();
        if (value.getClass().isArray()) throw new DatabaseException("Arrays are not supported, use Lists instead");
        TreeMap<String, Object> map = new TreeMap<>(Tree.KEY_ORDER);
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                if (!(entry.getKey() instanceof String)) throw new DatabaseException("Map keys must be strings");
                put(map, (String) entry.getKey(), entry.getValue());
            }
        } else if (value instanceof Collection) {
            int index = 0;
            for (Object element : (Collection<?>) value) put(map, String.valueOf(index++), element);
        } else {
            // Annotations such as @Exclude and @PropertyName are not read here, unlike in the real
            // mapper, which skips or renames such properties.
            for (Method getter : value.getClass().getMethods()) {
                String name = propertyName(getter, getter.getName().startsWith("is") ? "is" : "get");
                if (name != null && getter.getParameterCount() == 0 && getter.getReturnType() != void.class) {
                    put(map, name, invoke(getter, value));
                }
            }
            for (Field field : value.getClass().getFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers())) {
                    try {
                        put(map, field.getName(), field.get(value));
                    } catch (IllegalAccessException e) {
                        throw new DatabaseException(e.toString());
                    }
                }
            }
        }
        return map.isEmpty() ? null : map;
    }

    private static void put(Map<String, Object> map, String key, Object value) {
        Object stored = toStored(value);
        if (stored != null) map.put(key, stored);
    }

    /** "getSenderId" gives "senderId", "isSeen" gives "seen", "getURL" gives "url"; null if not a property. */
    private static String propertyName(Method method, String prefix) {
        String name = method.getName();
        if (!name.startsWith(prefix) || name.length() == prefix.length()
                || Character.isLowerCase(name.charAt(prefix.length())) || Modifier.isStatic(method.getModifiers())
                || method.getDeclaringClass() == Object.class || method.isBridge()) {
            return null;
        }
        char[] chars = name.substring(prefix.length()).toCharArray();
        for (int i = 0; i < chars.length && Character.isUpperCase(chars[i]); i++) {
            chars[i] = Character.toLowerCase(chars[i]);
        }
        return new String(chars);
    }

    /** A stored value as plain Java: maps, lists (for index keys), strings, booleans, longs, doubles. */
    @SuppressWarnings("unchecked")
    static Object toPlain(Object stored) {
        if (!(stored instanceof Map)) return stored;
        Map<String, Object> map = (Map<String, Object>) stored;
        List<Object> list = asList(map);
        if (list != null) {
            list.replaceAll(ClassMapper::toPlain);
            return list;
        }
        Map<String, Object> plain = new HashMap<>();
        for (Map.Entry<String, Object> child : map.entrySet()) plain.put(child.getKey(), toPlain(child.getValue()));
        return plain;
    }

    /** The children as a list when every key is an index and more than half the slots are filled. */
    private static List<Object> asList(Map<String, Object> map) {
        int max = -1;
        for (String key : map.keySet()) {
            Integer index = Tree.intKey(key);
            if (index == null || index < 0) return null;
            max = Math.max(max, index);
        }
        if (map.size() * 2 <= max + 1) return null;
        List<Object> list = new ArrayList<>();
        for (int i = 0; i <= max; i++) list.add(map.get(String.valueOf(i)));
        return list;
    }

    @SuppressWarnings("unchecked")
    static Object convert(Object stored, Type type) {
        if (stored == null) return null;
        if (type instanceof WildcardType) return convert(stored, ((WildcardType) type).getUpperBounds()[0]);
        if (type instanceof ParameterizedType) {
            ParameterizedType parameterized = (ParameterizedType) type;
            Type[] arguments = parameterized.getActualTypeArguments();
            Class<?> raw = (Class<?>) parameterized.getRawType();
            if (List.class.isAssignableFrom(raw) || raw == Collection.class) return toList(stored, arguments[0]);
            // The key type argument is never checked, so any Map gets String keys here, whereas
            // the real mapper rejects a Map type whose key type is not String.
            if (Map.class.isAssignableFrom(raw)) return toMap(stored, arguments[1]);
            return convert(stored, raw);
        }
        if (!(type instanceof Class)) return toPlain(stored);
        Class<?> target = (Class<?>) type;
        if (target == Object.class) return toPlain(stored);
        if (target == String.class) return expect(stored, String.class, target);
        if (target == Boolean.class || target == boolean.class) return expect(stored, Boolean.class, target);
        if (target == Long.class || target == long.class) return expect(stored, Number.class, target).longValue();
        if (target == Double.class || target == double.class) return expect(stored, Number.class, target).doubleValue();
        if (target == Float.class || target == float.class) return expect(stored, Number.class, target).floatValue();
        if (target == Integer.class || target == int.class) {
            long value = expect(stored, Number.class, target).longValue();
            if (value != (int) value) throw new DatabaseException("Numeric value out of 32-bit integer range: " + value);
            return (int) value;
        }
        if (target.isEnum()) return Enum.valueOf(target.asSubclass(Enum.class), expect(stored, String.class, target));
        // Raw List and Map targets are mapped with Object values here, whereas the real mapper
        // throws for any class with type parameters, such as getValue(Map.class), and asks for a
        // GenericTypeIndicator.
        if (List.class.isAssignableFrom(target) || target == Collection.class) return toList(stored, Object.class);
        if (Map.class.isAssignableFrom(target)) return toMap(stored, Object.class);
        return toBean((Map<String, Object>) expect(stored, Map.class, target), target);
    }

    private static <T> T expect(Object stored, Class<T> kind, Class<?> target) {
        if (!kind.isInstance(stored)) {
            throw new DatabaseException("Can't convert a value of type " + stored.getClass().getName()
                    + " to type " + target.getName());
        }
        return kind.cast(stored);
    }

    @SuppressWarnings("unchecked")
    private static List<Object> toList(Object stored, Type elementType) {
        List<Object> list = stored instanceof Map ? asList((Map<String, Object>) stored) : null;
        if (list == null) throw new DatabaseException("Expected a List, but got " + stored.getClass().getName());
        list.replaceAll(element -> convert(element, elementType));
        return list;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> toMap(Object stored, Type valueType) {
        Map<String, Object> map = new HashMap<>();
        for (Map.Entry<String, Object> child : ((Map<String, Object>) expect(stored, Map.class, Map.class)).entrySet()) {
            map.put(child.getKey(), convert(child.getValue(), valueType));
        }
        return map;
    }

    private static Object toBean(Map<String, Object> stored, Class<?> target) {
        Object bean;
        try {
            Constructor<?> constructor = target.getDeclaredConstructor();
            constructor.setAccessible(true);
            bean = constructor.newInstance();
        } catch (NoSuchMethodException e) {
            throw new DatabaseException(target.getName() + " does not define a no-argument constructor");
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Could not create " + target.getName() + ": " + e);
        }
        for (Map.Entry<String, Object> entry : stored.entrySet()) {
            Method setter = setter(target, entry.getKey());
            Field field = setter == null ? field(target, entry.getKey()) : null;
            if (setter != null) {
                invoke(setter, bean, convert(entry.getValue(), setter.getGenericParameterTypes()[0]));
            } else if (field != null) {
                try {
                    field.setAccessible(true);
                    field.set(bean, convert(entry.getValue(), field.getGenericType()));
                } catch (IllegalAccessException e) {
                    throw new DatabaseException(e.toString());
                }
            } else {
                Log.w("ClassMapper", "No setter/field for " + entry.getKey() + " found on " + target.getName());
            }
        }
        return bean;
    }

    private static Method setter(Class<?> target, String property) {
        for (Method method : target.getMethods()) {
            if (method.getParameterCount() == 1 && property.equals(propertyName(method, "set"))) return method;
        }
        return null;
    }

    private static Field field(Class<?> target, String property) {
        for (Class<?> c = target; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.getName().equals(property) && !Modifier.isStatic(field.getModifiers())) return field;
            }
        }
        return null;
    }

    private static Object invoke(Method method, Object target, Object... arguments) {
        try {
            return method.invoke(target, arguments);
        } catch (InvocationTargetException e) {
            throw new DatabaseException("Calling " + method.getName() + " failed: " + e.getCause());
        } catch (IllegalAccessException e) {
            throw new DatabaseException(e.toString());
        }
    }
}

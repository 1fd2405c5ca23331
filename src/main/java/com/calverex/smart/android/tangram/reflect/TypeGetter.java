/*
 * Finds what a generic superclass's first type parameter is bound to for a given runtime class.
 * visitType walks from the runtime class up the superclass chain, recording each parameterized
 * superclass's type variables against their actual arguments, and stops at the target class.
 * findType then follows that mapping from the target's first variable, chasing variables declared
 * by intermediate classes until it reaches a class, a parameterized type or an array type. The
 * result is computed once in the constructor and read through getGenericType.
 */
package com.calverex.smart.android.tangram.reflect;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Type getter. Resolves the actual type argument of a generic superclass.
 */
public class TypeGetter {

    // 当前class的泛型列表
    HashMap<TypeVariableKey, Type> maps = new HashMap<>();
    // 本次求解的Key
    private TypeVariableKey startKey;
    // 本次要被解析的class
    private Class target;
    private Type resultType;

    /**
     * Example: with B extends A<String> and A<X> extends ValueChanged<X>, the map gets X of A to
     * String and T of ValueChanged to X, so T resolves through X to String.class.
     */
    public TypeGetter(Class<?> forType, Class<?> runTimeClass) {
        this.target = forType;
        visitType(runTimeClass);
        resultType = findType(startKey);
    }

    private Type findType(TypeVariableKey startKey) {
        if (startKey == null) {
            throw new RuntimeException("The key cannot be null");
        }
        // A TypeVariable makes resolveType return null, so the search repeats with that variable
        // as key; a missing entry or a wildcard gives a null key and the RuntimeException above.
        Type type = maps.get(startKey);
        Type result;
        if ((result = resolveType(type)) != null) {
            return result;
        } else {
            //need Continue searching
            return findType(TypeVariableKey.forLookup(type));
        }
    }

    private Type resolveType(Type type) {
        if (type instanceof Class) {
            return type;
        } else if (type instanceof ParameterizedType) {
            return resolveParameterizedType((ParameterizedType) type);
        } else if (type instanceof GenericArrayType) {
            return resolveGenericArrayType((GenericArrayType) type);
        } else {
            return null;
        }
    }


    /**
     * Rebuilds the type with each argument resolved: variables via findType, nested parameterized
     * types recursively, anything else kept; e.g. List<E> with E bound to Integer becomes
     * List<Integer>.
     */
    private Type resolveParameterizedType(ParameterizedType parameterizedType) {
        Type[] actTypes = parameterizedType.getActualTypeArguments();
        Type[] newActTypes = new Type[actTypes.length];
        for (int i = 0; i < actTypes.length; i++) {
            Type actType = actTypes[i];
            Type actResult = null;
            if (actType instanceof TypeVariable) {
                actResult = findType(TypeVariableKey.forLookup(actType));
            } else if (actType instanceof ParameterizedType) {
                //new target
                actResult = resolveParameterizedType((ParameterizedType) actType);
            } else {
                //just class
                actResult = actType;
            }
            newActTypes[i] = actResult;
        }
        return new ParameterizedTypeImpl(parameterizedType, newActTypes);
    }

    /**
     * The component type is resolved through resolveType and exposed by an anonymous
     * GenericArrayType.
     */
    private Type resolveGenericArrayType(GenericArrayType type) {
        final Type arrayType = resolveType(type.getGenericComponentType());
        return new GenericArrayType() {
            public Type getGenericComponentType() {
                return arrayType;
            }
        };
    }

    /**
     * Recurses into the raw superclass whether or not the current generic superclass is
     * parameterized, so type variables are recorded from the most derived class upward.
     */
    private void visitType(Class<?> child) {
        Type superClassType;
        if ((superClassType = child.getGenericSuperclass()) != null && superClassType instanceof ParameterizedType) {
            ParameterizedType pt = (ParameterizedType) superClassType;
            Type[] types = pt.getActualTypeArguments();
            Class rClassType = (Class) pt.getRawType();
            TypeVariable[] tvs = rClassType.getTypeParameters();
            for (int i = 0; i < tvs.length; i++) {
                TypeVariableKey key = new TypeVariableKey(tvs[i]);
                map(key, types[i]);
            }
            // Only the first type parameter of the target is used as the starting key.
            if (rClassType == target) {
                startKey = new TypeVariableKey(tvs[0]);
                return;
            }
        }
        visitType(child.getSuperclass());

    }

    /**
     * An existing mapping is never overwritten, so the first binding recorded for a variable wins.
     */
    private void map(final TypeVariableKey var, final Type arg) {
        if (maps.containsKey(var)) {
            return;
        }
        maps.put(var, arg);
    }

    public Type getGenericType() {
        return resultType;
    }

    static class ParameterizedTypeImpl implements ParameterizedType {

        private Type[] actTypes;
        private ParameterizedType proxy;

        public ParameterizedTypeImpl(ParameterizedType proxy, Type[] newActTypes) {
            this.actTypes = newActTypes;
            this.proxy = proxy;
        }

        @Override
        public Type[] getActualTypeArguments() {
            return actTypes;
        }

        @Override
        public Type getOwnerType() {
            return null;
        }

        @Override
        public Type getRawType() {
            return proxy.getRawType();
        }

        @Override
        public String toString() {
            // Output looks like the raw type's toString followed by the arguments in angle
            // brackets, separated by commas.
            StringBuilder stringBuilder = new StringBuilder(this.getRawType().toString());
            stringBuilder.append('<');
            for (int i = 0; i < actTypes.length; i++) {
                stringBuilder.append(actTypes[i].toString());
                if (i != actTypes.length - 1) {
                    stringBuilder.append(',');
                }

            }
            stringBuilder.append('>');
            return stringBuilder.toString();
        }
    }

    /**
     * Keys compare by declaring class or method plus variable name, not by object identity, so a
     * variable read from getTypeParameters matches the same variable found in
     * getActualTypeArguments; hashCode uses the same two fields.
     */
    static final class TypeVariableKey {
        private final TypeVariable<?> var;

        TypeVariableKey(TypeVariable<?> var) {
            this.var = var;
        }

        public int hashCode() {
            return Arrays.hashCode(new Object[]{var.getGenericDeclaration(), var.getName()});
        }

        public boolean equals(Object o) {
            if (o instanceof TypeVariableKey) {
                TypeVariableKey that = (TypeVariableKey) o;
                return equalsTypeVariable(that.var);
            } else {
                return false;
            }
        }

        public String toString() {
            return this.var.toString();
        }

        static TypeVariableKey forLookup(Type t) {
            return t instanceof TypeVariable ? new TypeVariableKey((TypeVariable) t) : null;
        }

        private boolean equalsTypeVariable(TypeVariable<?> that) {
            return var.getGenericDeclaration().equals(that.getGenericDeclaration()) && var.getName().equals(that.getName());
        }
    }
}

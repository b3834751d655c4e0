/*
 * Reads a bean's JavaBean properties and passes each one to a callback, either with the value
 * returned by its getter or with only the getter's annotations. Two more helpers look up a
 * class-level annotation: one throws when the annotation is absent and one returns null. Checked
 * reflection exceptions are rethrown wrapped in IllegalStateException, so callers handle no
 * checked exceptions.
 */
package com.dorvilin.security.component.tools.utils;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.util.Optional;

public class Reflections {
    public static void consumeBeanProperties(Object bean, PropertyConsumer consumer) {

        try {
            BeanInfo beanInfo = Introspector.getBeanInfo(bean.getClass());
            // Descriptors come from the runtime class, so inherited getters are included, and
            // Object's getClass shows up as a property named "class".
            for (PropertyDescriptor propertyDescriptor : beanInfo.getPropertyDescriptors()) {
                consumer.accept(propertyDescriptor.getName(),
                        propertyDescriptor.getReadMethod().invoke(bean),
                        propertyDescriptor.getReadMethod().getAnnotations());
            }

        } catch (IntrospectionException | IllegalAccessException | InvocationTargetException e) {
            throw new IllegalStateException(e);
        }

    }

    public static void consumeBeanFields(Object bean, FieldConsumer consumer) {

        try {
            BeanInfo beanInfo = Introspector.getBeanInfo(bean.getClass());
            for (PropertyDescriptor propertyDescriptor : beanInfo.getPropertyDescriptors()) {
                consumer.accept(propertyDescriptor.getName(),
                        propertyDescriptor.getReadMethod().getAnnotations());
            }

        } catch (IntrospectionException e) {
            throw new IllegalStateException(e);
        }

    }

    public static <T extends Annotation> T nonNullAnnotation(Object bean, Class<T> annotationClass) {
        // Looks on the bean's runtime class rather than a declared type; if the annotation is
        // absent, it throws IllegalArgumentException naming both classes.
        return Optional.ofNullable(bean.getClass().getAnnotation(annotationClass)).orElseThrow(()->new IllegalArgumentException(bean.getClass().getName()+" non annotation["+annotationClass+"]"));
    }

    public static <T extends Annotation>T annotation(Class<?> beanClass, Class<T> annotationClass) {
        return beanClass.getAnnotation(annotationClass);
    }

    @FunctionalInterface
    public interface PropertyConsumer {

        void accept(String fieldName, Object value, Annotation[] annotations);
    }


    @FunctionalInterface
    public interface FieldConsumer {

        void accept(String fieldName, Annotation[] annotations);
    }

}

/*
 * An Immutables style annotation for packages or types: generated implementations are private and
 * hidden behind the abstract value type, builders are package-private, and the annotation is kept
 * in class files but not at runtime.
 */
package com.syvavia.ekosdk.internal.org.immutables.value;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.immutables.value.Value;

@Target({ElementType.PACKAGE, ElementType.TYPE})
@Retention(RetentionPolicy.CLASS)
@Value.Style(
    visibility = Value.Style.ImplementationVisibility.PRIVATE,
    overshadowImplementation = true,
    builderVisibility = Value.Style.BuilderVisibility.PACKAGE
)
public @interface EkoImmutableValueStyle {
}

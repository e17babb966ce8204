/*
 * Marks API that callers must opt into; unopted use only warns.
 */
package com.elvivik.socialcloud.sdk.core

@RequiresOptIn(level = RequiresOptIn.Level.WARNING)
@Retention(AnnotationRetention.BINARY)
annotation class ExperimentalAmityApi

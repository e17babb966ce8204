/*
 * Base for converters that map an object to a new value of the same type.
 */
package com.syvavia.core.utils

import androidx.arch.core.util.Function

abstract class EkoConverter<EKO_OBJECT : Any> : Function<EKO_OBJECT, EKO_OBJECT>

/*
 * Builds a label naming the class and method that called describeCaller, read from the current
 * thread's stack trace.
 */
package com.syvavia.core.utils

fun describeCaller(): String {
    return try {
        val stack = Thread.currentThread().stackTrace
        val callerClass = stack[stack.indexOfFirst { it.methodName == "describeCaller" } + 1]
        // Drops text up to the first dot, so "com.a.B" becomes "a.B"; a name without a dot is kept
        // whole because indexOf gives -1.
        val calledFrom =
            callerClass.className.substring(
                callerClass.className.indexOf('.') + 1,
                callerClass.className.length
            )

        "<where> $calledFrom.${callerClass.methodName}"
    } catch (e: Exception) {
        "unknown error"
    }
}

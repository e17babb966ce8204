package com.syvavia.core.utils

fun describeCaller(): String {
    return try {
        val callerClass =
            Thread.currentThread().stackTrace.first()
        // Keeps the class name after its first dot; a name with no dot stays whole, since indexOf
        // gives -1.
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

// Stand-in for QuickJS for Android (app.cash.quickjs), whose engine is Android-native code that
// does not load on the JVM. It hands the script to Mozilla Rhino (org.mozilla:rhino): one global
// scope per instance, kept across evaluate calls; a JavaScript string comes back as a String,
// a number as a Double, a boolean as a Boolean, undefined and null as null.
package app.cash.quickjs;

import java.io.Closeable;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;

public final class QuickJs implements Closeable {
    private ScriptableObject scope;

    private QuickJs() {
        Context cx = enter();
        try {
            scope = cx.initStandardObjects();
        } finally {
            Context.exit();
        }
    }

    public static QuickJs create() {
        return new QuickJs();
    }

    public Object evaluate(String script) {
        if (scope == null) throw new IllegalStateException("QuickJs instance is closed");
        Context cx = enter();
        try {
            Object result = cx.evaluateString(scope, script, "?", 1, null);
            if (result == null || Undefined.isUndefined(result)) return null;
            if (result instanceof CharSequence) return result.toString();
            if (result instanceof Number || result instanceof Boolean) return Context.jsToJava(result, Object.class);
            return Context.toString(result);
        } finally {
            Context.exit();
        }
    }

    @Override
    public void close() {
        scope = null;
    }

    private static Context enter() {
        Context cx = Context.enter();
        cx.setLanguageVersion(Context.VERSION_ES6);
        cx.setOptimizationLevel(-1);
        return cx;
    }
}

/*
 * LiveData that delivers each set value at most once. setValue raises a pending flag, and the
 * wrapping observer clears it atomically before forwarding. Re-observing after a configuration
 * change therefore doesn't replay an old value.
 */
package common.helpers

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

open class SingleLiveEvent<T> :
    MutableLiveData<T>() {

    private val pending = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {

        hasActiveObservers()

        // Deliver each value only once, to whichever observer consumes it first
        super.observe(owner, Observer { t ->
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(t)
            }
        })
    }

    override fun setValue(t: T?) {
        // The flag is set before super.setValue because that call dispatches synchronously to
        // active observers, which test the flag.
        pending.set(true)
        super.setValue(t)
    }

    companion object
}

/*
 * An RxJava2 paging remote mediator with Int keys, plus an abstract stack-from-end flag.
 */
package co.elvivik.rxremotemediator

abstract class PagingRemoteMediator<ENTITY : Any> : androidx.paging.rxjava2.RxRemoteMediator<Int, ENTITY>() {
    abstract fun stackFromEnd(): Boolean
}

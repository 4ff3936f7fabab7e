/* A future of a work's state as the consent SDK's work check holds it (u: the WorkManager future). */
package androidx.concurrent.futures

class n_2<T>(@JvmField val u: com.google.common.util.concurrent.ListenableFuture<T>)

/* WorkManager's implementation class, under the name the consent SDK's code gives it. */
package p6

typealias u_2 = androidx.work.impl.WorkManagerImpl

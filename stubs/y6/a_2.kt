/* WorkManager's task executor, under the name the consent SDK's code gives it. */
package y6

typealias a_2 = androidx.work.impl.utils.taskexecutor.TaskExecutor

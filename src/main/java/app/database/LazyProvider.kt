/*
 * Computes one of thirty values, chosen by kind, each time invoke() is called. Kinds 0 and 1 look
 * up hidden SQLiteDatabase methods by reflection, and kind 1 reads the result of the kind 0 lookup
 * through SQLiteDatabaseWrapper. Kind 2 builds a descriptor for kotlin.Unit, and kind 4 builds a
 * view-model factory. The remaining kinds return serializer descriptors, a random number or the
 * results of static calls. Nothing is cached, so each call does the work again.
 */
package app.database

import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteTransactionListener
import android.os.CancellationSignal
import androidx.lifecycle.s0
import callbacks.InitializerFunction
import coil.ImageLoader
import collections.ArrayConversions
import com.zennolia.retrocrush.Analytics.JTVAnalytics.JTVRetrofitClient
import com.zennolia.retrocrush.network.RetrofitClient
import com.zennolia.retrocrush.view.fragment.ChannelFragment
import com.zennolia.retrocrush.view.fragment.GenreFragment
import com.zennolia.retrocrush.view.fragment.HomeFragment
import com.zennolia.retrocrush.view.fragment.MovieFragment
import com.zennolia.retrocrush.view.fragment.ShowsFragment
import com.zennolia.retrocrush.view.fragment.SubShelfFragment
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorkers
import descriptors.Descriptor
import descriptors.DescriptorBuilder
import descriptors.DescriptorImpl
import descriptors.StructureKinds
import functions.Producer
import json.ArraySerializer
import json.LiteralSerializer
import json.NullSerializer
import json.ObjectSerializer
import json.PrimitiveSerializer
import models.SharedViewModel
import random.RandomSource
import serialization.UnitSerializer
import text.StringChecks
import viewmodels.FactoryBuilder
import java.lang.reflect.Method

class LazyProvider(@JvmField val kind: Int) : Producer {

	/**
	 * The serializer argument is not kept, and the provider is fixed to kind 2, the kotlin.Unit
	 * descriptor branch.
	 */
	constructor(serializer: UnitSerializer) : this(2)

	override fun invoke(): Any? {
		return when (kind) {
			0 -> {
				// Hidden API; stays null where it cannot be reached.
				var method: Method? = null
				// Any Throwable, whether a missing method or a reflection refusal, is swallowed
				// and leaves the result null.
				try {
					val declaredMethod = SQLiteDatabase::class.java.getDeclaredMethod("getThreadSession")
					declaredMethod.isAccessible = true
					method = declaredMethod
				} catch (e: Throwable) {
				}
				method
			}
			1 -> {
				// Looks up beginTransaction on the session class returned by getThreadSession.
				try {
					// A missing getThreadSession method or a missing return type makes this branch
					// return null as well.
					val value = SQLiteDatabaseWrapper.getThreadSessionMethod.value as Method?
					if (value != null) {
						val returnType = value.returnType
						if (returnType != null) {
							// The method is looked up on the session's class with the parameters
							// int, SQLiteTransactionListener, int and CancellationSignal.
							return returnType.getDeclaredMethod(
								"beginTransaction",
								Int::class.javaPrimitiveType,
								SQLiteTransactionListener::class.java,
								Int::class.javaPrimitiveType,
								CancellationSignal::class.java
							)
						}
					}
				} catch (e: Throwable) {
				}
				null
			}
			2 -> {
				val objectKind = StructureKinds.OBJECT
				val typeParameters = arrayOf<Descriptor>()
				if (StringChecks.isBlank("kotlin.Unit")) {
					throw IllegalArgumentException("Blank serial names are prohibited")
				}
				if (objectKind == StructureKinds.CLASS) {
					throw IllegalArgumentException("For StructureKind.CLASS please use 'buildClassSerialDescriptor' instead")
				}
				// No elements are added to the builder before its element count is read for the
				// descriptor.
				val builder = DescriptorBuilder("kotlin.Unit")
				// The type-parameter list is always empty because it comes from the empty array
				// above.
				DescriptorImpl("kotlin.Unit", objectKind, builder.elementNames.size, ArrayConversions.toList(typeParameters), builder)
			}
			3 -> s0()
			4 -> {
				val factoryBuilder = FactoryBuilder(0)
				val initializer = InitializerFunction(3)
				// The initializer is registered before build(), so the built factory knows how to
				// create SharedViewModel.
				factoryBuilder.addInitializer(SharedViewModel::class, initializer)
				factoryBuilder.build()
			}
			5 -> PrimitiveSerializer.descriptor
			6 -> NullSerializer.descriptor
			7 -> LiteralSerializer.descriptor
			8 -> ObjectSerializer.descriptor
			9 -> ArraySerializer.descriptor
			10 -> ImageLoader.Builder.a()
			// Kinds 11 through 29 return the results of static calls without any arguments.
			11 -> ChannelFragment.i()
			12 -> GenreFragment.i()
			13 -> HomeFragment.o()
			14 -> HomeFragment.s()
			15 -> MovieFragment.k()
			16 -> MovieFragment.o()
			17 -> MovieFragment.l()
			18 -> ShowsFragment.r()
			19 -> ShowsFragment.s()
			20 -> ShowsFragment.j()
			21 -> SubShelfFragment.j()
			22 -> CrashlyticsWorkers.Companion.c()
			23 -> CrashlyticsWorkers.Companion.a()
			24 -> CrashlyticsWorkers.Companion.b()
			25 -> JTVRetrofitClient.b()
			26 -> JTVRetrofitClient.a()
			// nextInt gives a value from 0 to 2147418111, so adding 65536 yields a value from
			// 65536 up to 2147483647, which is Int.MAX_VALUE.
			27 -> RandomSource.defaultSource.nextInt(2147418112) + 65536
			28 -> RetrofitClient.b()
			else -> RetrofitClient.a()
		}
	}
}

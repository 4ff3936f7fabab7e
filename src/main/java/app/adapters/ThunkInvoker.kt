/*
 * Runs one of thirty zero-argument actions against a single target object, chosen by kind when
 * invoke() is called. Kinds 0 to 28 each have their own branch, and any other value, negative ones
 * included, falls through to the ShelfDetailsFragment branch. The target must have the type that
 * its kind casts to, or invoke() throws ClassCastException. Most branches hand the target to a
 * static helper on its own class and return that helper's result.
 */
package app.adapters

import androidx.camera.core.featuregroup.GroupableFeature
import androidx.lifecycle.b1_2
import androidx.lifecycle.p0_2
import androidx.navigation.fragment.NavHostFragment
import camera.ResolutionProvider
import coil.decode.BitmapFactoryDecoder
import com.zennolia.retrocrush.utils.AppUtilsKt
import com.zennolia.retrocrush.view.LayoutClasses.EpisodeLayout
import com.zennolia.retrocrush.view.activity.AccountActivity
import com.zennolia.retrocrush.view.activity.ChooseProfileImageActivity
import com.zennolia.retrocrush.view.activity.ForgotPasswordActivity
import com.zennolia.retrocrush.view.activity.InputPinActivity
import com.zennolia.retrocrush.view.activity.IntroductionActivity
import com.zennolia.retrocrush.view.activity.LoginActivity
import com.zennolia.retrocrush.view.activity.NewOtpVerifyActivity
import com.zennolia.retrocrush.view.activity.NewRegistrationActivity
import com.zennolia.retrocrush.view.activity.NotificationActivity
import com.zennolia.retrocrush.view.activity.OtpVerifyActivity
import com.zennolia.retrocrush.view.activity.PrivacyPolicyActivity
import com.zennolia.retrocrush.view.activity.RegistrationActivity
import com.zennolia.retrocrush.view.activity.RegistrationLandingActivity
import com.zennolia.retrocrush.view.activity.SplashActivity
import com.zennolia.retrocrush.view.activity.SubscriptionActivity
import com.zennolia.retrocrush.view.fragment.BuyRentFragment
import com.zennolia.retrocrush.view.fragment.GenreFragment
import com.zennolia.retrocrush.view.fragment.HomeFragment
import com.zennolia.retrocrush.view.fragment.ProfileFragment
import com.zennolia.retrocrush.view.fragment.SearchFragment
import com.zennolia.retrocrush.view.fragment.ShelfDetailsFragment
import functions.Producer
import functions.UnaryFunction
import holders.ReferenceHolder
import navigation.DeepLink
import sqlite.FrameworkOpenHelper
import sqlite.OpenHelper
import java.io.File

class ThunkInvoker(@JvmField val target: Any, @JvmField val kind: Int) : Producer {
	override fun invoke(): Any? =
		when (kind) {
			0 -> NavHostFragment.k(target as NavHostFragment)
			// Builds an OpenHelper from the FrameworkOpenHelper's settings and returns it with
			// write-ahead logging set.
			1 -> (target as FrameworkOpenHelper).run {
				// Named databases that opt in are created in the no-backup directory.
				if (name == null || !initializing) {
					// The name is passed unchanged when it is null or when initializing is false.
					OpenHelper(context, name, ReferenceHolder(5), openHelper, allowDataLossOnRecovery)
				} else {
					// The bare name becomes an absolute path, so a name of "a.db" becomes the
					// noBackupFilesDir path followed by "/a.db".
					OpenHelper(
						context, File(context.noBackupFilesDir, name).absolutePath,
						ReferenceHolder(5), openHelper, allowDataLossOnRecovery
					)
				}.apply {
					// This runs after either constructor, so both paths get the same wal setting,
					// and apply hands back the helper as the result.
					setWriteAheadLoggingEnabled(wal)
				}
			}
			2 -> GroupableFeature.a(target as GroupableFeature)
			3 -> p0_2.d(target as b1_2)
			// The target string is the only argument given, and the other two are left null.
			4 -> DeepLink(target as String, null, null)
			// The result is whatever the provider's map returns for the argument 34.
			5 -> (target as ResolutionProvider).map.getSupportedResolutions(34)
			6 -> BitmapFactoryDecoder.a(target as BitmapFactoryDecoder)
			// Unlike the other branches, this one passes the target to a top-level utility
			// function rather than to a method of its own class.
			7 -> AppUtilsKt.a(target as UnaryFunction)
			8 -> EpisodeLayout.b(target as EpisodeLayout)
			// Kinds 9 through 23 each pass an activity to a static helper on that activity's own
			// class.
			9 -> AccountActivity.n(target as AccountActivity)
			10 -> ChooseProfileImageActivity.h(target as ChooseProfileImageActivity)
			11 -> ForgotPasswordActivity.j(target as ForgotPasswordActivity)
			12 -> InputPinActivity.n(target as InputPinActivity)
			13 -> IntroductionActivity.i(target as IntroductionActivity)
			14 -> LoginActivity.j(target as LoginActivity)
			15 -> NewOtpVerifyActivity.r(target as NewOtpVerifyActivity)
			16 -> NewRegistrationActivity.r(target as NewRegistrationActivity)
			17 -> NotificationActivity.l(target as NotificationActivity)
			18 -> OtpVerifyActivity.t(target as OtpVerifyActivity)
			19 -> PrivacyPolicyActivity.j(target as PrivacyPolicyActivity)
			20 -> RegistrationActivity.o(target as RegistrationActivity)
			21 -> RegistrationLandingActivity.p(target as RegistrationLandingActivity)
			22 -> SplashActivity.t(target as SplashActivity)
			23 -> SubscriptionActivity.k(target as SubscriptionActivity)
			// Kinds 24 through 28 do the same for fragments, as does the else branch below.
			24 -> BuyRentFragment.j(target as BuyRentFragment)
			25 -> GenreFragment.j(target as GenreFragment)
			26 -> HomeFragment.i(target as HomeFragment)
			27 -> ProfileFragment.j(target as ProfileFragment)
			28 -> SearchFragment.l(target as SearchFragment)
			else -> ShelfDetailsFragment.i(target as ShelfDetailsFragment)
		}
}

/*
 * Collects unrelated helpers on an abstract typeface factory: font loading, TypedArray resource
 * lookup, a byte format for WorkData, unsigned number parsing, undispatched coroutine start, and
 * many consent-preference routines. Most preference routines first pick which SharedPreferences to
 * use. They start from a base file; when OT_ENABLE_MULTI_PROFILE is true in the store chosen by
 * the companion flag a, they switch to the object a_2 builds from OT_ACTIVE_PROFILE_ID. The flag a
 * is shared mutable state that also switches key names. k0 and l0 write the tagged layout that J
 * and K read back in the same order. Y migrates legacy data, using y and k to read and record
 * OT_CMP_MIGRATION_STATUS.
 */
package com.bumptech.glide

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.content.res.Resources
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.text.SpannableStringBuilder
import android.util.Log
import android.util.TypedValue
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import androidx.appcompat.widget.SwitchCompat
import builders.GrowableList
import collection.SmallArrayMap
import com.google.common.util.concurrent.e0_2
import com.google.common.util.concurrent.i0_2
import com.google.common.util.concurrent.w0_2
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Internal.Helper.i
import com.lansano.otpublishers.headless.Internal.Helper.p
import com.lansano.otpublishers.headless.Internal.Helper.s
import com.lansano.otpublishers.headless.Internal.Preferences.a_2
import com.lansano.otpublishers.headless.Internal.Preferences.c_2
import com.lansano.otpublishers.headless.Public.DataModel.OTSdkParams
import com.lansano.otpublishers.headless.R
import com.lansano.otpublishers.headless.UI.DataModels.j_2
import consent.ConsentStrings
import dialogs.DialogActionListener
import fontfamily.FontFamilyEntry
import fonts.FontFileInfo
import jobs.DispatchFailure
import jobs.FailedState
import jobs.JobStates
import jobs.TimeoutFailure
import keys.PreferenceKey
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking
import logging.LogMessages
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import pcdata.PcDataUtils
import res.StringResolver
import scopes.ScopedCoroutine
import styles.Styleables
import support.ConfigModel
import support.TintedAttributes
import tags.NamedTag
import text.HexTables
import ui.ResourceUtils
import work.DataSerialization
import work.WorkData
import work.WorkLogger
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.Serializable
import java.lang.reflect.InvocationHandler
import java.lang.reflect.InvocationTargetException
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

/**
 * Base for typeface creation: subclasses must supply A and z and may override B and C, while the
 * companion holds static helpers that do not use any instance.
 */
abstract class d_2 {

  init {
    ConcurrentHashMap<Any, Any>()
  }

  /**
   * This default always throws, so only a subclass that overrides it may be called; per its
   * message that is meant for API 29 and later.
   */
  open fun B(context: Context, fonts: List<*>, style: Int): Typeface? {
    throw IllegalStateException("createFromFontInfoWithFallback must only be called on API 29+")
  }

  /** Creates a Typeface from a given a font file in the resources. */
  open fun C(
    context: Context,
    resources: Resources,
    id: Int,
    path: String,
    style: Int
  ): Typeface? {
    // A null from e_2.Q ends the call with null before any resource is read or any file is
    // deleted.
    val file = e_2.Q(context) ?: return null
    try {
      // When e_2.F reports false for this resource id, null is returned; the finally block still
      // deletes the file.
      if (!e_2.F(file, resources, id)) {
        return null
      }
      // Any RuntimeException while creating the typeface is swallowed and turned into null, so
      // callers cannot tell a missing resource from a bad font.
      return Typeface.createFromFile(file.path)
    } catch (e: RuntimeException) {
      return null
    } finally {
      // Runs on every exit past the null check, success included, so the file never outlives this
      // call.
      file.delete()
    }
  }

  /**
   * Subclasses build a typeface from the given font file entries for the requested style and
   * return null on failure.
   */
  abstract fun A(context: Context, fonts: Array<FontFileInfo>, style: Int): Typeface?

  /** Create a Typeface from a given family of fonts. */
  abstract fun z(
    context: Context,
    family: FontFamilyEntry,
    resources: Resources,
    style: Int
  ): Typeface?

  companion object {
    // Shared switch read by most preference helpers here. True selects the ".OT_CMP_DEFAULT_USER"
    // store, profile mode 0, lowercase "name" and "toggleStatus" in f and h, and the OT_CMP_ key
    // in G. False selects "OTT_DEFAULT_USER", mode 1, "Name" and "consent", and the OTT_ key.
    @JvmField
    var a = true

    @JvmField
    var b: String = ""

    @JvmField
    var c: String = ""

    // Each call returns a new GrowableList built with the argument 10; x later freezes such a
    // list.
    @JvmStatic
    fun D(): GrowableList<Any?> {
      return GrowableList(10)
    }

    // The tag is "TRuntime." plus tag, and String.format runs only when DEBUG is loggable for that
    // tag; message should contain one format specifier for value.
    @JvmStatic
    fun E(tag: String, message: String, value: Any?) {
      val logTag = "TRuntime.".plus(tag)
      if (Log.isLoggable(logTag, Log.DEBUG)) {
        Log.d(logTag, String.format(message, value))
      }
    }

    // Same tag scheme as E at ERROR level; the exception is passed to Log.e so its stack trace is
    // printed.
    @JvmStatic
    fun F(tag: String, message: String, throwable: Exception) {
      val logTag = "TRuntime.".plus(tag)
      if (Log.isLoggable(logTag, Log.ERROR)) {
        Log.e(logTag, message, throwable)
      }
    }

    // Returns the stored SDK group map string from the resolved preferences:
    // OT_CMP_INTERNAL_SDK_GROUP_MAP when a is true, OTT_INTERNAL_SDK_GROUP_MAP otherwise, with an
    // empty string when the key is absent.
    @JvmStatic
    fun G(context: Context): String {
      // With a true the base file is the CMP one; the second half of the method is the same
      // resolution starting from the legacy OTT base file.
      if (a) {
        var sharedPreferences: SharedPreferences = context.getSharedPreferences(
          "com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER", 0
        )
        val cmp = a
        var resolved = true
        var cmpProfilePreferences: SharedPreferences? = null
        var profilePreferences: SharedPreferences? = null
        // First case: a is true and the CMP store has multi-profile enabled, so the active profile
        // id stored in the base file selects a_2 in mode 0.
        if (cmp && com.google.android.gms.internal.ads.d_2.o(
            (if (cmp) c_2(context, 0, ".OT_CMP_DEFAULT_USER") else c_2(context, 0, "OTT_DEFAULT_USER")).e(),
            "OT_ENABLE_MULTI_PROFILE", false
          )
        ) {
          val activeProfileId = sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
          OTLogger.c(3, "OTCMP", "activeprofileId = $activeProfileId")
          cmpProfilePreferences = a_2(context, sharedPreferences, activeProfileId, 0)
        } else if (com.google.android.gms.internal.ads.d_2.o(
            (if (a) c_2(context, 0, ".OT_CMP_DEFAULT_USER") else c_2(context, 0, "OTT_DEFAULT_USER")).e(),
            "OT_ENABLE_MULTI_PROFILE", false
          )
        ) {
          val activeProfileId = sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
          profilePreferences = a_2(context, sharedPreferences, activeProfileId, 1)
        } else {
          // Multi-profile off: the base file itself is read.
          resolved = false
        }
        // resolved with a true implies the first case ran and with a false the second, so the
        // matching holder was set and the !! cannot see null.
        if (a && resolved) {
          sharedPreferences = cmpProfilePreferences!!
        } else if (resolved) {
          sharedPreferences = profilePreferences!!
        }
        return sharedPreferences.getString("OT_CMP_INTERNAL_SDK_GROUP_MAP", "").toString()
      }
      // Same resolution as above but the base file is the legacy OTT_DEFAULT_USER one; the store
      // holding the multi-profile flag is still chosen by a.
      var sharedPreferences: SharedPreferences = context.getSharedPreferences(
        "com.lansano.otpublishers.headless.preferenceOTT_DEFAULT_USER", 0
      )
      val cmp = a
      var resolved = true
      var cmpProfilePreferences: SharedPreferences? = null
      var profilePreferences: SharedPreferences? = null
      if (cmp && com.google.android.gms.internal.ads.d_2.o(
          (if (cmp) c_2(context, 0, ".OT_CMP_DEFAULT_USER") else c_2(context, 0, "OTT_DEFAULT_USER")).e(),
          "OT_ENABLE_MULTI_PROFILE", false
        )
      ) {
        val activeProfileId = sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
        OTLogger.c(3, "OTCMP", "activeprofileId = $activeProfileId")
        cmpProfilePreferences = a_2(context, sharedPreferences, activeProfileId, 0)
      } else if (com.google.android.gms.internal.ads.d_2.o(
          (if (a) c_2(context, 0, ".OT_CMP_DEFAULT_USER") else c_2(context, 0, "OTT_DEFAULT_USER")).e(),
          "OT_ENABLE_MULTI_PROFILE", false
        )
      ) {
        val activeProfileId = sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
        profilePreferences = a_2(context, sharedPreferences, activeProfileId, 1)
      } else {
        resolved = false
      }
      if (a && resolved) {
        sharedPreferences = cmpProfilePreferences!!
      } else if (resolved) {
        sharedPreferences = profilePreferences!!
      }
      // Legacy key for the same map, used only when a is false.
      return sharedPreferences.getString("OTT_INTERNAL_SDK_GROUP_MAP", "").toString()
    }

    /**
     * Reflectively loads androidx.webkit:webkit support library and retrieves factory object.
     *
     * @return a [InvocationHandler] as a support library factory object.
     */
    @JvmStatic
    @Throws(
      ClassNotFoundException::class,
      IllegalAccessException::class,
      NoSuchMethodException::class,
      InvocationTargetException::class
    )
    // Gets the WebView provider's class loader and asks a glue class inside it, by reflection, for
    // its support-library factory.
    fun H(): InvocationHandler? {
      // API 28 and later expose the loader directly; older releases call the hidden static
      // WebView.getFactory reflectively and use the loader of the returned object's class.
      val webViewClassLoader: ClassLoader?
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        webViewClassLoader = WebView.getWebViewClassLoader()
      } else {
        val factory: Any?
        try {
          val getFactory = WebView::class.java.getDeclaredMethod("getFactory")
          getFactory.isAccessible = true
          factory = getFactory.invoke(null)
        } catch (e: NoSuchMethodException) {
          // Reflection failures on the pre-P path are wrapped in RuntimeException, while failures
          // of the final lookup below propagate as the declared checked exceptions.
          throw RuntimeException(e)
        } catch (e: InvocationTargetException) {
          throw RuntimeException(e)
        } catch (e: IllegalAccessException) {
          throw RuntimeException(e)
        }
        webViewClassLoader = factory!!.javaClass.classLoader
      }
      // initialize=false defers the glue class's static initializer until the method is invoked; a
      // result that is not an InvocationHandler fails the cast with ClassCastException.
      return Class.forName(
        "org.chromium.support_lib_glue.SupportLibReflectionUtil", false, webViewClassLoader
      ).getDeclaredMethod("createWebViewProviderFactory").invoke(null) as InvocationHandler?
    }

    // Writes bytes of value as two-character table entries into destination starting at
    // destinationOffset, covering byte positions startIndex through endIndex-1 counted from the
    // most significant byte. Example: startIndex 0 and endIndex 8 write all eight bytes, 16
    // characters; startIndex 6 and endIndex 8 write only the low two bytes, 4 characters. When
    // endIndex is not above startIndex nothing is written.
    @JvmStatic
    fun I(value: Long, destination: ByteArray, destinationOffset: Int, startIndex: Int, endIndex: Int) {
      var offset = destinationOffset
      // shift counts bytes from the least significant end, so startIndex 0 gives shift 7, the top
      // byte.
      var shift = 7 - startIndex
      val end = 8 - endIndex
      // The do-while writes the byte at shift before comparing, so the byte at end is included and
      // the loop stops just after it.
      if (end <= shift) {
        do {
          // shl 3 multiplies by eight to turn a byte position into a bit shift, e.g. shift 7
          // shifts by 56.
          val byteIndex = ((value shr (shift shl 3)) and 0xFFL).toInt()
          val hexDigits: Int = HexTables.byteToHexDigits[byteIndex]
          // Each table entry yields two output bytes: the bits above the low eight first, then the
          // low eight.
          destination[offset++] = (hexDigits shr 8).toByte()
          destination[offset++] = hexDigits.toByte()
        } while (shift-- != end)
      }
    }

    // Parses bytes into WorkData, accepting both the Java object-stream layout and the tagged
    // layout written by k0 and l0.
    @JvmStatic
    fun J(bytes: ByteArray): WorkData {
      // Same 10240-byte bound that k0 enforces when writing.
      if (bytes.size > 10240) {
        throw IllegalStateException("Data cannot occupy more than 10240 bytes when serialized")
      }
      // Empty input returns the shared WorkData.EMPTY instead of wrapping a new map.
      if (bytes.isEmpty()) {
        return WorkData.EMPTY
      }
      // LinkedHashMap keeps keys in stream order.
      val map = LinkedHashMap<String, Any?>()
      try {
        val inputStream = ByteArrayInputStream(bytes)
        val header = ByteArray(2)
        // For a one-byte input the second header byte stays zero, the object-stream signature
        // cannot match, and the tagged reader hits end of stream, which is caught below.
        inputStream.read(header)
        // 0xAC 0xED marks data written by ObjectOutputStream.
        val isJavaSerialized = header[0] == (-84).toByte() && header[1] == (-19).toByte()
        // ByteArrayInputStream's default mark is position 0, so reset rewinds both readers to the
        // signature bytes, which ObjectInputStream also reads as its stream header.
        inputStream.reset()
        if (isJavaSerialized) {
          // Object-stream layout: an int count, then count pairs of a UTF key followed by a
          // serialized object.
          ObjectInputStream(inputStream).use { objectStream ->
            val count = objectStream.readInt()
            for (index in 0 until count) {
              map[objectStream.readUTF()] = objectStream.readObject()
            }
          }
        } else {
          DataInputStream(inputStream).use { dataStream ->
            val magicNumber = dataStream.readShort()
            // Must equal the short k0 writes first; a mismatch raises IllegalStateException, which
            // the catch blocks below do not handle, so it reaches the caller.
            if (magicNumber.toInt() != -21521) {
              throw IllegalStateException(
                com.lansano.otpublishers.headless.Internal.Helper.f_2.i(
                  magicNumber.toInt(), "Magic number doesn't match: "
                )
              )
            }
            // Only version 1 is accepted, again by an uncaught IllegalStateException.
            val version = dataStream.readShort()
            if (version.toInt() != 1) {
              throw IllegalStateException(
                com.lansano.otpublishers.headless.Internal.Helper.f_2.i(
                  version.toInt(), "Unsupported version number: "
                )
              )
            }
            val count = dataStream.readInt()
            // K consumes the tag byte read here and the payload; the key is read only after the
            // value.
            for (index in 0 until count) {
              // The value precedes its key in the stream.
              val value = K(dataStream, dataStream.readByte())
              map[dataStream.readUTF()] = value
            }
          }
        }
      } catch (e: IOException) {
        // IO and class-lookup errors are logged, not thrown; the returned WorkData then holds
        // whatever entries were read before the failure.
        WorkLogger.get().error(DataSerialization.TAG, "Error in Data#fromByteArray: ", e)
      } catch (e: ClassNotFoundException) {
        WorkLogger.get().error(DataSerialization.TAG, "Error in Data#fromByteArray: ", e)
      }
      return WorkData(map)
    }

    // Decodes one payload whose tag byte the caller already read. Tags 0 to 7 are null, scalars
    // and a string, and 8 to 14 are arrays prefixed by an int size, numbered as in l0. Any other
    // tag throws IllegalStateException, which J does not catch.
    @JvmStatic
    @Throws(IOException::class)
    fun K(stream: DataInputStream, type: Byte): Serializable? {
      when (type.toInt()) {
        0 -> return null
        1 -> return stream.readBoolean()
        2 -> return stream.readByte()
        3 -> return stream.readInt()
        4 -> return stream.readLong()
        5 -> return stream.readFloat()
        6 -> return stream.readDouble()
        7 -> return stream.readUTF()
        // Arrays are rebuilt as boxed Kotlin arrays, the runtime classes l0 matches when choosing
        // tags 8 to 14.
        8 -> {
          // A negative size makes the Array constructor throw.
          val size = stream.readInt()
          return Array(size) { stream.readBoolean() }
        }
        9 -> {
          val size = stream.readInt()
          return Array(size) { stream.readByte() }
        }
        10 -> {
          val size = stream.readInt()
          return Array(size) { stream.readInt() }
        }
        11 -> {
          val size = stream.readInt()
          return Array(size) { stream.readLong() }
        }
        12 -> {
          val size = stream.readInt()
          return Array(size) { stream.readFloat() }
        }
        13 -> {
          val size = stream.readInt()
          return Array(size) { stream.readDouble() }
        }
        14 -> {
          val size = stream.readInt()
          return Array<String?>(size) {
            val element = stream.readUTF()
            // The placeholder stands for a null element.
            if (element == "androidx.work.Data-95ed6082-b8e9-46e8-a73f-ff56f00f5d9d") null else element
          }
        }
        else -> throw IllegalStateException(
          com.lansano.otpublishers.headless.Internal.Helper.f_2.i(type.toInt(), "Unsupported type ")
        )
      }
    }

    // Prefers a color-state-list resource referenced at index, loaded through StringResolver, and
    // falls back to the wrapper's own getColorStateList when there is no resource id or loading
    // returns null.
    @JvmStatic
    fun L(context: Context, attributes: TintedAttributes, index: Int): ColorStateList? {
      // The wrapper's underlying TypedArray is used only for the presence and resource-id checks.
      val typedArray = attributes.wrappedTypeArray as TypedArray

      // Read from color resources
      if (typedArray.hasValue(index)) {
        val resId = typedArray.getResourceId(index, 0)
        // An id of 0 means the value is not a resource reference, such as an inline color, so the
        // direct lookup is skipped.
        if (resId != 0) {
          val item: ColorStateList? = StringResolver.getColorStateList(resId, context)
          if (item != null) {
            return item
          }
        }
      }

      // Read from attributeset styles
      return attributes.getColorStateList(index)
    }

    // Same lookup order as L, on a plain TypedArray.
    @JvmStatic
    fun M(context: Context, typedArray: TypedArray, index: Int): ColorStateList? {

      // Read from color resources
      if (typedArray.hasValue(index)) {
        val resId = typedArray.getResourceId(index, 0)
        if (resId != 0) {
          val item: ColorStateList? = StringResolver.getColorStateList(resId, context)
          if (item != null) {
            return item
          }
        }
      }

      // Read from attributeset styles
      return typedArray.getColorStateList(index)
    }

    // Returns a dimension in whole pixels. A ?attr reference is resolved through the current
    // theme, and any other value is converted by the TypedArray itself. Both paths return
    // defaultValue when no value is present.
    @JvmStatic
    fun N(
      context: Context,
      typedArray: TypedArray,
      index: Int,
      defaultValue: Int
    ): Int {
      val value = TypedValue()
      // For TYPE_ATTRIBUTE, value.data holds the attribute id to look up in the theme.
      if (typedArray.getValue(index, value) && value.type == TypedValue.TYPE_ATTRIBUTE) {
        // This is an attribute, resolve.
        val attributes = context.theme.obtainStyledAttributes(intArrayOf(value.data))
        val result = attributes.getDimensionPixelSize(0, defaultValue)
        // Recycled before returning so the pooled array is released.
        attributes.recycle()
        return result
      }

      // This is a normal dimension.
      return typedArray.getDimensionPixelSize(index, defaultValue)
    }

    // Drawable counterpart of M, loading the resource through ResourceUtils before falling back to
    // the TypedArray.
    @JvmStatic
    fun O(context: Context, typedArray: TypedArray, index: Int): Drawable? {

      // Read from drawable resources
      if (typedArray.hasValue(index)) {
        val resId = typedArray.getResourceId(index, 0)
        if (resId != 0) {
          val item: Drawable? = ResourceUtils.getDrawable(resId, context)
          if (item != null) {
            return item
          }
        }
      }

      // Read from attributeset styles
      return typedArray.getDrawable(index)
    }

    // Returns the Java class behind kc without boxing primitives, so Int::class gives int. The
    // cast assumes kc is a ClassBasedDeclarationContainer, which the JVM's standard KClass
    // implementations are; any other KClass makes the cast throw.
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T : Any> P(kc: KClass<T>): Class<T> {
      return (kc as ClassBasedDeclarationContainer).jClass as Class<T>
    }

    // Like P, but maps a primitive class to its wrapper, e.g. Int::class gives java.lang.Integer
    // instead of int; other classes pass through unchanged.
    @JvmStatic
    fun <T : Any> Q(kc: KClass<T>): Class<*> {
      val jClass = (kc as ClassBasedDeclarationContainer).jClass
      // Primitive classes report lowercase names such as "int", which the when below matches.
      if (jClass.isPrimitive) {
        when (jClass.name) {
          "double" -> return java.lang.Double::class.java
          "int" -> return java.lang.Integer::class.java
          "byte" -> return java.lang.Byte::class.java
          "char" -> return java.lang.Character::class.java
          "long" -> return java.lang.Long::class.java
          "void" -> return java.lang.Void::class.java
          "boolean" -> return java.lang.Boolean::class.java
          "float" -> return java.lang.Float::class.java
          "short" -> return java.lang.Short::class.java
        }
      }
      return jClass
    }

    // Reads a text size from the style resId and returns it in pixels; 0 when resId is 0 or
    // neither size index is set.
    @JvmStatic
    fun R(resId: Int, context: Context): Int {
      if (resId != 0) {
        val typedArray = context.obtainStyledAttributes(resId, Styleables.textAppearance)
        val value = TypedValue()
        // Index 4 of Styleables.textAppearance is tried first, index 2 only when 4 has no value.
        var found = typedArray.getValue(4, value)
        if (!found) {
          found = typedArray.getValue(2, value)
        }
        typedArray.recycle()
        if (found) {
          // SP values are multiplied by density, not scaledDensity, so the user's font scale does
          // not enter the result: 14sp at density 2.0 gives Math.round(28.0) = 28.
          if (value.complexUnit == TypedValue.COMPLEX_UNIT_SP) {
            return Math.round(
              TypedValue.complexToFloat(value.data) * context.resources.displayMetrics.density
            )
          }
          // Other units use the platform conversion, which rounds and turns a nonzero size that
          // would round to 0 into one pixel.
          return TypedValue.complexToDimensionPixelSize(value.data, context.resources.displayMetrics)
        }
      }
      return 0
    }

    // Returns OTT_LOAD_OFFLINE_DATA from the resolved preferences, false when unset.
    @JvmStatic
    fun S(context: Context): Boolean {
      var sharedPreferences: SharedPreferences = context.getSharedPreferences(
        "com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER", 0
      )
      val cmp = a
      var resolved = true
      var cmpProfilePreferences: SharedPreferences? = null
      var profilePreferences: SharedPreferences? = null
      if (cmp && com.google.android.gms.internal.ads.d_2.o(
          (if (cmp) c_2(context, 0, ".OT_CMP_DEFAULT_USER") else c_2(context, 0, "OTT_DEFAULT_USER")).e(),
          "OT_ENABLE_MULTI_PROFILE", false
        )
      ) {
        val activeProfileId = sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
        OTLogger.c(3, "OTCMP", "activeprofileId = $activeProfileId")
        cmpProfilePreferences = a_2(context, sharedPreferences, activeProfileId, 0)
      } else if (com.google.android.gms.internal.ads.d_2.o(
          (if (a) c_2(context, 0, ".OT_CMP_DEFAULT_USER") else c_2(context, 0, "OTT_DEFAULT_USER")).e(),
          "OT_ENABLE_MULTI_PROFILE", false
        )
      ) {
        val activeProfileId = sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
        profilePreferences = a_2(context, sharedPreferences, activeProfileId, 1)
      } else {
        resolved = false
      }
      if (a && resolved) {
        sharedPreferences = cmpProfilePreferences!!
      } else if (resolved) {
        sharedPreferences = profilePreferences!!
      }
      return sharedPreferences.getBoolean("OTT_LOAD_OFFLINE_DATA", false)
    }

    /**
     * Check if PC data fetch is required.
     * @param context Context
     * @return true if PC data fetch is required, false otherwise
     */
    @JvmStatic
    @Throws(JSONException::class)
    fun T(context: Context): Boolean {
      // Preferences are resolved twice the same way: fetchPreferences supplies
      // OT_CMP_PC_DATA_FETCH_REQUIRED and dataPreferences supplies the status maps and cached PC
      // data.
      var fetchPreferences: SharedPreferences = context.getSharedPreferences(
        "com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER", 0
      )
      val cmp = a
      var resolved = true
      var cmpProfilePreferences: SharedPreferences? = null
      var profilePreferences: SharedPreferences? = null
      if (cmp && com.google.android.gms.internal.ads.d_2.o(
          (if (cmp) c_2(context, 0, ".OT_CMP_DEFAULT_USER") else c_2(context, 0, "OTT_DEFAULT_USER")).e(),
          "OT_ENABLE_MULTI_PROFILE", false
        )
      ) {
        val activeProfileId = fetchPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
        OTLogger.c(3, "OTCMP", "activeprofileId = $activeProfileId")
        cmpProfilePreferences = a_2(context, fetchPreferences, activeProfileId, 0)
      } else if (com.google.android.gms.internal.ads.d_2.o(
          (if (a) c_2(context, 0, ".OT_CMP_DEFAULT_USER") else c_2(context, 0, "OTT_DEFAULT_USER")).e(),
          "OT_ENABLE_MULTI_PROFILE", false
        )
      ) {
        val activeProfileId = fetchPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
        profilePreferences = a_2(context, fetchPreferences, activeProfileId, 1)
      } else {
        resolved = false
      }
      if (a && resolved) {
        fetchPreferences = cmpProfilePreferences!!
      } else if (resolved) {
        fetchPreferences = profilePreferences!!
      }
      JSONObject()
      JSONObject()
      var dataPreferences: SharedPreferences = context.getSharedPreferences(
        "com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER", 0
      )
      val dataCmp = a
      var dataResolved = true
      var dataCmpProfilePreferences: SharedPreferences? = null
      var dataProfilePreferences: SharedPreferences? = null
      if (dataCmp && com.google.android.gms.internal.ads.d_2.o(
          (if (dataCmp) c_2(context, 0, ".OT_CMP_DEFAULT_USER") else c_2(context, 0, "OTT_DEFAULT_USER")).e(),
          "OT_ENABLE_MULTI_PROFILE", false
        )
      ) {
        val activeProfileId = dataPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
        OTLogger.c(3, "OTCMP", "activeprofileId = $activeProfileId")
        dataCmpProfilePreferences = a_2(context, dataPreferences, activeProfileId, 0)
      } else if (com.google.android.gms.internal.ads.d_2.o(
          (if (a) c_2(context, 0, ".OT_CMP_DEFAULT_USER") else c_2(context, 0, "OTT_DEFAULT_USER")).e(),
          "OT_ENABLE_MULTI_PROFILE", false
        )
      ) {
        val activeProfileId = dataPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
        dataProfilePreferences = a_2(context, dataPreferences, activeProfileId, 1)
      } else {
        dataResolved = false
      }
      if (a && dataResolved) {
        dataPreferences = dataCmpProfilePreferences!!
      } else if (dataResolved) {
        dataPreferences = dataProfilePreferences!!
      }

      // A non-empty stored map must be valid JSON; otherwise the JSONObject constructors below
      // throw JSONException out of this method.
      val consentStatusMap: String? = com.bumptech.glide.c_2.b(dataPreferences, dataPreferences)
      val previousLiStatus = dataPreferences.getString("OT_CMP_LI_STATUS_MAP", null)
      if (consentStatusMap != null && consentStatusMap.length != 0) {
        JSONObject(consentStatusMap)
      }
      if (previousLiStatus != null && previousLiStatus.length != 0) {
        JSONObject(previousLiStatus)
      }

      // An absent or empty cached value is passed to PcDataUtils.hasData as an empty object, so
      // malformed data throws but missing data just means no cache.
      val pcData = dataPreferences.getString("OT_CMP_PC_DATA", "")
      val hasCachedPcData = PcDataUtils.hasData(
        if (pcData != null && pcData.length != 0) JSONObject(pcData) else JSONObject()
      )

      // Without cached PC data a fetch is only possible when the device is online.
      if (!hasCachedPcData) {
        val activeNetworkInfo: NetworkInfo? =
          (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
        // isConnectedOrConnecting treats a connection still being set up as online; a null active
        // network means offline.
        val isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting
        com.bumptech.glide.c_2.d(4, "isConnected = ", "NWUtils", isConnected)
        if (!isConnected) {
          return false
        }
      }

      // Without cached PC data the result is true when online (false with no network). With cached
      // data it is OT_CMP_PC_DATA_FETCH_REQUIRED, which defaults to true and is cleared by a fetch.
      return fetchPreferences.getBoolean("OT_CMP_PC_DATA_FETCH_REQUIRED", true) || !hasCachedPcData
    }

    // True when the system font scale is at least 1.3, so 1.3 itself counts and 1.15 does not.
    @JvmStatic
    fun U(context: Context): Boolean {
      return context.resources.configuration.fontScale >= 1.3f
    }

    // Matches only content URIs whose authority is exactly "media"; null and any other scheme or
    // authority give false.
    @JvmStatic
    fun V(uri: Uri?): Boolean {
      return uri != null && "content" == uri.scheme && "media" == uri.authority
    }

    // Signed comparison: lead bytes 0xC0 to 0xFF are -64 to -1 and ASCII is 0 to 127, all above
    // -65, while 0x80 to 0xBF are -128 to -65.
    @JvmStatic
    fun W(b: Byte): Boolean {
      // True when the byte is not a UTF-8 continuation byte (0x80..0xBF).
      return b > -65
    }

    // True only when OT_UI_MODE_TYPE is 101; an absent key reads as 102, giving false. d uses the
    // result to choose the "Android TV" platform label.
    @JvmStatic
    fun X(context: Context): Boolean {
      var sharedPreferences: SharedPreferences = context.getSharedPreferences(
        "com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER", 0
      )
      val cmp = a
      var resolved = true
      var cmpProfilePreferences: SharedPreferences? = null
      var profilePreferences: SharedPreferences? = null
      if (cmp && com.google.android.gms.internal.ads.d_2.o(
          (if (cmp) c_2(context, 0, ".OT_CMP_DEFAULT_USER") else c_2(context, 0, "OTT_DEFAULT_USER")).e(),
          "OT_ENABLE_MULTI_PROFILE", false
        )
      ) {
        val activeProfileId = sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
        OTLogger.c(3, "OTCMP", "activeprofileId = $activeProfileId")
        cmpProfilePreferences = a_2(context, sharedPreferences, activeProfileId, 0)
      } else if (com.google.android.gms.internal.ads.d_2.o(
          (if (a) c_2(context, 0, ".OT_CMP_DEFAULT_USER") else c_2(context, 0, "OTT_DEFAULT_USER")).e(),
          "OT_ENABLE_MULTI_PROFILE", false
        )
      ) {
        val activeProfileId = sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
        profilePreferences = a_2(context, sharedPreferences, activeProfileId, 1)
      } else {
        resolved = false
      }
      if (a && resolved) {
        sharedPreferences = cmpProfilePreferences!!
      } else if (resolved) {
        sharedPreferences = profilePreferences!!
      }
      return sharedPreferences.getInt("OT_UI_MODE_TYPE", 102) == 101
    }

    // Copies legacy OTT_DEFAULT_USER data into the CMP base file and into each profile's CMP
    // store, then raises the migration status to 5. Early returns for an unusable or empty profile
    // map leave the status at the value set before copying.
    @JvmStatic
    @Throws(JSONException::class)
    fun Y(context: Context) {
      OTLogger.c(4, "OTCMP", "Migrating Non cmp data to CMP data")
      // The multi-profile flag is forced on here before any resolution below, so later code in
      // this call takes the profile-specific paths.
      val preferenceStore =
        if (a) c_2(context, 0, ".OT_CMP_DEFAULT_USER") else c_2(context, 0, "OTT_DEFAULT_USER")
      // Enable multi profile when it is not enabled yet.
      if (!com.google.android.gms.internal.ads.d_2.o(preferenceStore.e(), "OT_ENABLE_MULTI_PROFILE", false)) {
        OTLogger.c(3, "multiProfileEnabled", "migrateActiveUserData flow ,calling enableMultiProfile.")
        OTLogger.c(3, "multiProfileEnabled", "enableMultiProfile called.")
        // Stored as the string "true", which the getString plus toBoolean reads in the loop below
        // parse back as true.
        preferenceStore.e().edit().putString("OT_ENABLE_MULTI_PROFILE", true.toString()).apply()
      }
      // -1 means no status was ever stored, so 2 is recorded before copying starts; the check at
      // the end raises it to 5 only if it is still below 5.
      if (y(context) == -1) {
        k(2, context)
      }
      val prefs: SharedPreferences = context.getSharedPreferences(
        "com.lansano.otpublishers.headless.preferenceOTT_DEFAULT_USER", 0
      )
      val cmpPrefs: SharedPreferences = context.getSharedPreferences(
        "com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER", 0
      )
      val profileMapString = prefs.getString("OT_MULTI_PROFILE_ID_MAP", null)
      // When Internal.a_2.p holds for the stored map string, migration ends here and the final
      // status update is skipped.
      if (com.lansano.otpublishers.headless.Internal.a_2.p(profileMapString)) {
        return
      }
      val jsonArray = JSONArray(profileMapString)
      // An empty profile list also ends migration before status 5 is written.
      if (jsonArray.length() == 0) {
        return
      }

      //Copy multi profile related data as it is.
      val editor = cmpPrefs.edit()
      editor.putString("OT_MULTI_PROFILE_ID_MAP", profileMapString)
      editor.putString(
        "OT_MULTI_PROFILE_PROFILE_ID_FILE_MAP",
        prefs.getString("OT_MULTI_PROFILE_PROFILE_ID_FILE_MAP", null)
      )
      val domainString = prefs.getString("OTT_DOMAIN", "")
      editor.putString("OTT_DOMAIN", domainString)
      editor.putString("OTT_LANG_CODE", prefs.getString("OTT_LANG_CODE", null))
      val otActiveProfileId = prefs.getString("OT_ACTIVE_PROFILE_ID", null)
      editor.putString("OT_ACTIVE_PROFILE_ID", otActiveProfileId)
      editor.putString(
        "OT_GENERIC_PROFILE_IDENTIFIER", prefs.getString("OT_GENERIC_PROFILE_IDENTIFIER", "")
      )
      val regionCodeString = prefs.getString("OTT_REGION_CODE", "")
      editor.putString("OTT_REGION_CODE", regionCodeString)
      val countryCodeString = prefs.getString("OTT_COUNTRY_CODE", "")
      editor.putString("OTT_COUNTRY_CODE", countryCodeString)
      val sdkApiVersionString = prefs.getString("OTT_SDK_API_VERSION", "")
      editor.putString("OTT_SDK_API_VERSION", sdkApiVersionString)
      val bloblocationString = prefs.getString("OTT_BLOBLOCATION", "")
      editor.putString("OTT_BLOBLOCATION", bloblocationString)
      editor.putBoolean(
        "OT_MULTI_PROFILE_CONSENT_ENABLED",
        prefs.getBoolean("OT_MULTI_PROFILE_CONSENT_ENABLED", false)
      )
      // Shared fields are applied in one batch before the loop; the loop reuses the local copies
      // read here rather than the written file.
      editor.apply()
      // Formatted legacy data passed unchanged to ConsentStrings.build for every profile.
      val forConsentString = prefs.getString("OTT_FORMATTED_DATA_TO_RETURN", "")

      val profileMapLength = jsonArray.length()
      // Each profile is migrated on its own; an exception in one is logged by the catch and the
      // loop moves to the next.
      for (i in 0 until profileMapLength) {
        try {
          val profileId = jsonArray.getString(i)
          val profileManager = com.lansano.otpublishers.headless.Internal.profile.b_2(context)
          var identifier = profileManager.p(profileId)
          // Main user
          if (identifier == null) {
            identifier = profileManager.o()
          }

          // Legacy per-profile store, named by the OTT_USER_ prefix plus the identifier.
          val sharedPreferencesOT = context.getSharedPreferences(
            "com.lansano.otpublishers.headless.preference.OTT_USER_" + identifier, 0
          )
          var sharedPreferencesOTCMP: SharedPreferences = context.getSharedPreferences(
            "com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER", 0
          )

          // Unlike the other helpers, resolution here uses the loop's profileId instead of the
          // stored active id; a profileId for which Internal.a_2.p holds keeps the base CMP file.
          var resolved = false
          var cmpProfilePreferences: SharedPreferences? = null
          var profilePreferences: SharedPreferences? = null
          if (a && !com.lansano.otpublishers.headless.Internal.a_2.p(profileId)) {
            val store = if (a) c_2(context, 0, ".OT_CMP_DEFAULT_USER") else c_2(context, 0, "OTT_DEFAULT_USER")
            if (store.e().getString("OT_ENABLE_MULTI_PROFILE", false.toString()).toBoolean()) {
              cmpProfilePreferences = a_2(context, sharedPreferencesOTCMP, profileId, 0)
              resolved = true
            }
          }
          if (!resolved &&
            !com.lansano.otpublishers.headless.Internal.a_2.p(profileId) &&
            (if (a) c_2(context, 0, ".OT_CMP_DEFAULT_USER") else c_2(context, 0, "OTT_DEFAULT_USER")).e()
              .getString("OT_ENABLE_MULTI_PROFILE", false.toString()).toBoolean()
          ) {
            profilePreferences = a_2(context, sharedPreferencesOTCMP, profileId, 1)
            resolved = true
          }
          if (a && resolved) {
            sharedPreferencesOTCMP = cmpProfilePreferences!!
          } else if (resolved) {
            sharedPreferencesOTCMP = profilePreferences!!
          }

          // Profiles with no positive last-consent time are skipped; a non-numeric value makes
          // toLong throw, which the catch logs.
          val lastGivenConsentString = sharedPreferencesOT.getString("OTT_LAST_GIVEN_CONSENT", "0")
          if (com.lansano.otpublishers.headless.Internal.a_2.p(lastGivenConsentString) ||
            lastGivenConsentString == null || lastGivenConsentString.toLong() <= 0L
          ) {
            continue
          }
          val profileEditor = sharedPreferencesOTCMP.edit()
          // Internal.a_2.b receives the legacy store, this profile's editor and the shared region,
          // country and API version strings read above.
          val sdkParams: OTSdkParams = com.lansano.otpublishers.headless.Internal.a_2.b(
            sharedPreferencesOT,
            profileEditor,
            regionCodeString,
            countryCodeString,
            sdkApiVersionString
          )
          val lastConsentTime = lastGivenConsentString.toLong()
          // The consent string stored under OT_CMP_OT_CONSENT_STR is rebuilt from the legacy
          // store, the shared copied values and the last consent time.
          profileEditor.putString(
            "OT_CMP_OT_CONSENT_STR",
            ConsentStrings.build(
              context,
              sharedPreferencesOT,
              profileId,
              bloblocationString,
              domainString,
              forConsentString,
              sdkParams,
              lastConsentTime
            )
          )

          // For the active profile (case-insensitive id match) the four string keys come from the
          // app's default preferences, for others from the legacy profile store; o copies only
          // non-empty values, so missing keys leave the target unchanged.
          if (profileId.equals(otActiveProfileId, true)) {
            val defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context)
            o(defaultPrefs, profileEditor, "IABTCF_TCString")
            o(defaultPrefs, profileEditor, "IABGPP_2_String")
            o(defaultPrefs, profileEditor, "IABTCF_AddtlConsent")
            o(defaultPrefs, profileEditor, "IABGPP_HDR_GppString")
          } else {
            o(sharedPreferencesOT, profileEditor, "IABTCF_TCString")
            o(sharedPreferencesOT, profileEditor, "IABGPP_2_String")
            o(sharedPreferencesOT, profileEditor, "IABTCF_AddtlConsent")
            o(sharedPreferencesOT, profileEditor, "IABGPP_HDR_GppString")
          }
          // Written per profile, so profiles done before a later failure keep their migrated data.
          profileEditor.apply()
        } catch (ex: Exception) {
          com.lansano.otpublishers.headless.Internal.Helper.f_2.s(
            "Error on cmp migration profile flow : ",
            ex.message,
            "OTCMP"
          )
        }
      }
      // Status 5 is written only if the stored status is below 5, so a higher status is never
      // lowered.
      if (y(context) < 5) {
        k(5, context)
      }
    }

    // Immutable one-element list; any attempt to change it throws UnsupportedOperationException.
    @JvmStatic
    fun <T> Z(element: T): List<T> {
      return Collections.singletonList(element)
    }

    // Derives a parent category's status from its SubGroups. Any subgroup with status 0 returns 0
    // at once. Otherwise parentStatus is kept only when every subgroup is always-active, or when
    // none is always-active and all are unset (below 0); every other mix gives 1. Examples: [-1,
    // -1] keeps parentStatus, [1, -1] gives 1, [always, -1] gives 1, [1, 0] gives 0. No subgroups
    // keeps parentStatus.
    @JvmStatic
    @Throws(JSONException::class)
    fun a(
      consentStatusForPurpose: JSONObject,
      parentStatus: Int,
      group: JSONObject,
      updateLi: Boolean,
      consentHelper: ConfigModel?,
      profPref: c_2?,
      cultureData: JSONObject?
    ): Int {
      // getJSONArray throws JSONException if the group has no SubGroups array.
      val subGroupsArray = group.getJSONArray("SubGroups")
      var alwaysActiveCount = 0
      var unsetCount = 0

      for (i in 0 until subGroupsArray.length()) {
        val subGroup = subGroupsArray.getJSONObject(i)
        // Always-active subgroups raise both counters, so a group with any of them keeps
        // parentStatus only when all its subgroups are always-active.
        if (subGroup.optString("Status", "").startsWith("always")) {
          unsetCount += 1
          alwaysActiveCount += 1
        } else {
          // "-1" is the fallback id when CustomGroupId is missing; it is then normally absent from
          // the status map and counts as unset.
          val customGroupId = subGroup.optString("CustomGroupId", "-1")
          // In LI mode the status comes from consentHelper for the purpose id; otherwise from
          // consentStatusForPurpose, where getInt throws if the stored value is not numeric.
          val toggleValue =
            if (updateLi && consentHelper != null && profPref != null) {
              consentHelper.getStatus(
                ConfigModel.toPurposeId(customGroupId), "purposeLegitimateInterests", "active",
                profPref, false, cultureData
              )
            } else if (consentStatusForPurpose.has(customGroupId)) {
              consentStatusForPurpose.getInt(customGroupId)
            } else {
              -1
            }

          if (toggleValue == 0) {
            return 0
          }
          if (toggleValue < 0) {
            unsetCount += 1
          }
        }
      }

      val keepParentStatus = if (alwaysActiveCount > 0) {
        alwaysActiveCount == subGroupsArray.length()
      } else {
        unsetCount == subGroupsArray.length()
      }
      return if (keepParentStatus) parentStatus else 1
    }

    // Loads className and creates it through its no-arg constructor. A missing class throws
    // IllegalArgumentException, constructor failures a RuntimeException through j0, and an object
    // that is not a GlideModule a RuntimeException.
    @JvmStatic
    fun a0(className: String): com.bumptech.glide.module.GlideModule {
      val clazz: Class<*>
      clazz = try {
        Class.forName(className)
      } catch (e: ClassNotFoundException) {
        throw IllegalArgumentException("Unable to find GlideModule implementation", e)
      }
      val module: Any
      module = try {
        clazz.getDeclaredConstructor().newInstance()
      } catch (e: InstantiationException) {
        // j0 returns Nothing, so these branches never produce a value and module is the new
        // instance whenever execution continues.
        j0(clazz, e)
      } catch (e: IllegalAccessException) {
        j0(clazz, e)
      } catch (e: NoSuchMethodException) {
        j0(clazz, e)
      } catch (e: InvocationTargetException) {
        j0(clazz, e)
      }
      if (module !is com.bumptech.glide.module.GlideModule) throw RuntimeException("Expected instanceof GlideModule, but found: $module")
      return module
    }

    // Returns the named system service, or throws NullPointerException with the caller's message
    // when the platform returns null.
    @JvmStatic
    fun b(context: Context, name: String, message: String): Any {
      val service = context.getSystemService(name)
      if (service == null) {
        throw NullPointerException(message)
      }
      return service
    }

    // Passes map to callback in chunks of at most 999 entries, e.g. 2000 entries give calls with
    // 999, 999 and 2 entries. One chunk map is reused and cleared after each call, so a callback
    // must not keep it. An empty map makes no call.
    @JvmStatic
    fun <K, V> b0(map: SmallArrayMap<K, V>, callback: (SmallArrayMap<K, V>) -> Unit) {
      val chunk = SmallArrayMap<K, V>(999)
      val size = map.count
      var i = 0
      var count = 0
      while (i < size) {
        chunk.put(map.keyAt(i), map.valueAt(i))
        i++
        count++
        if (count == 999) {
          // Invoked as soon as a chunk fills, before the remaining entries are copied.
          callback.invoke(chunk)
          chunk.clear()
          count = 0
        }
      }
      // Flushes the partial last chunk; a size that divides evenly by 999 has none left.
      if (count > 0) {
        callback.invoke(chunk)
      }
    }

    // Formats a duration as months and days. m is used for exactly one month and n for more, l for
    // a day count other than one and k for exactly one day.
    @JvmStatic
    fun c(
      seconds: Long,
      labels: com.lansano.otpublishers.headless.cmp.ui.datamodels.c_2
    ): String {
      val monthRes = labels.m
      val monthsRes = labels.n
      val daysRes = labels.l
      // Zero or negative input returns "0" with the days label and no leading space.
      if (seconds <= 0L) return "0 $daysRes"
      // A fixed month length in seconds; the remainder after whole months is below this, so days
      // ranges from 0 to 30.
      val oneMonthSec = 2629746L
      val months = (seconds / oneMonthSec).toInt()
      // Whole days left after the months, e.g. 2 * 2629746 + 2 * 86400 = 5432292 seconds gives
      // months 2 and days 2.
      val days = (seconds % oneMonthSec).toInt() / 86400
      var dayStr = ""
      var monthStr = when (months) {
        0 -> ""
        1 -> "$months $monthRes"
        else -> "$months $monthsRes"
      }
      // Days 2 to 29 use the days label and 1 uses the singular one, so 5432292 seconds yields the
      // count 2 with label n, a space, then 2 with label l.
      if (days != 0) {
        if (days != 1) {
          if (days < 30) {
            dayStr = "$days $daysRes"
          }
          // A 30-day remainder is rounded up into one extra month with no day part, e.g. 2629746 +
          // 2592000 = 5221746 seconds becomes "2" with label n.
          if (days == 30) {
            val updatedMonths = months + 1
            monthStr = if (updatedMonths == 1) "$updatedMonths $monthRes" else "$updatedMonths $monthsRes"
          }
        } else {
          dayStr = "$days ${labels.k}"
        }
      } else if (monthStr.isEmpty()) {
        // Under one day with no months gives "0" with the days label, preceded by the space that
        // joins the empty month part.
        dayStr = "0 $daysRes"
      }
      return "$monthStr $dayStr"
    }

    // Returns executor unchanged when it is e0_2.INSTANCE; any other executor is wrapped together
    // with future in a w0_2 built with argument 0.
    @JvmStatic
    fun c0(executor: Executor, future: i0_2?): Executor {
      return if (executor === e0_2.INSTANCE) executor else w0_2(executor, future, 0)
    }

    // Builds the request body as a JSON string. It holds a mapped interactionType and a UserAgent
    // string, a consent block from the resolved preferences when isConsentAllowed, and
    // customDataElements from the stored data element object. Malformed stored status maps throw
    // JSONException.
    @JvmStatic
    @Throws(JSONException::class)
    fun d(
      context: Context,
      interactionType: String,
      isConsentAllowed: Boolean
    ): String {
      // Known UI labels map to constant-style names; any other value, including one already in
      // that form, passes through unchanged.
      val mappedInteractionType = when (interactionType) {
        "SDKList - Reject All" -> "SDK_LIST_REJECT_ALL"
        "Google Ads - Confirm" -> "GOOGLE_ADS_CONFIRM"
        "Google Ads - OptOut" -> "GOOGLE_ADS_OPTOUT"
        "Banner - Continue Without Accepting" -> "BANNER_CONTINUE_WITHOUT_ACCEPTING"
        "Preference Center - Reject All" -> "PREFERENCE_CENTER_REJECT_ALL"
        "VendorList - Confirm" -> "VENDOR_LIST_CONFIRM"
        "VendorList - Allow All" -> "VENDOR_LIST_ALLOW_ALL"
        "Banner - Close" -> "BANNER_CLOSE"
        "VendorList - Reject All" -> "VENDOR_LIST_REJECT_ALL"
        "SDKList - Allow All" -> "SDK_LIST_ALLOW_ALL"
        "SYNC_PROFILE" -> "SYNC_PROFILE"
        "Banner - Reject All" -> "BANNER_REJECT_ALL"
        "Preference Center - Confirm" -> "PREFERENCE_CENTER_CONFIRM"
        "Banner - Allow All" -> "BANNER_ALLOW_ALL"
        "Preference Center - Allow All" -> "PREFERENCE_CENTER_ALLOW_ALL"
        "SDKList - Confirm" -> "SDK_LIST_CONFIRM"
        else -> interactionType
      }

      // Create the main JSON object
      val jsonObject = JSONObject()
      jsonObject.put("interactionType", mappedInteractionType)

      // A failure reading the app label or version is logged and the fixed "Unknown App/1.0.0" is
      // used instead.
      val appInfo: String = try {
        context.applicationInfo.loadLabel(context.packageManager).toString() + "/" +
          context.packageManager.getPackageInfo(context.packageName, 0).versionName
      } catch (e: Exception) {
        com.lansano.otpublishers.headless.Internal.Helper.f_2.s(
          "Error getting app name and version: ", e.message, "OTCMP"
        )
        "Unknown App/1.0.0"
      }
      // X decides the TV label; the number is the device API level.
      val platformInfo = (if (X(context)) "Android TV" else "Android") + "/" + Build.VERSION.SDK_INT
      val httpAgent = System.getProperty("http.agent")
      // Only the first space-separated token of the http.agent property is kept, and a missing
      // property gives "Unknown".
      val deviceInfo = (httpAgent ?: "Unknown").split(' ').firstOrNull()

      // Construct the User-Agent string and add it to the JSON object
      jsonObject.put("UserAgent", "$appInfo $platformInfo ${deviceInfo ?: "Unknown"}")

      // Without consent permission the payload has no consent key at all, not an empty one.
      if (isConsentAllowed) {
        var sharedPref: SharedPreferences = context.getSharedPreferences(
          "com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER", 0
        )
        val cmp = a
        var resolved = true
        var cmpProfilePreferences: SharedPreferences? = null
        var profilePreferences: SharedPreferences? = null
        if (cmp && com.google.android.gms.internal.ads.d_2.o(
            (if (cmp) c_2(context, 0, ".OT_CMP_DEFAULT_USER") else c_2(context, 0, "OTT_DEFAULT_USER")).e(),
            "OT_ENABLE_MULTI_PROFILE", false
          )
        ) {
          val activeProfileId = sharedPref.getString("OT_ACTIVE_PROFILE_ID", "")
          OTLogger.c(3, "OTCMP", "activeprofileId = $activeProfileId")
          cmpProfilePreferences = a_2(context, sharedPref, activeProfileId, 0)
        } else if (com.google.android.gms.internal.ads.d_2.o(
            (if (a) c_2(context, 0, ".OT_CMP_DEFAULT_USER") else c_2(context, 0, "OTT_DEFAULT_USER")).e(),
            "OT_ENABLE_MULTI_PROFILE", false
          )
        ) {
          val activeProfileId = sharedPref.getString("OT_ACTIVE_PROFILE_ID", "")
          profilePreferences = a_2(context, sharedPref, activeProfileId, 1)
        } else {
          resolved = false
        }
        if (a && resolved) {
          sharedPref = cmpProfilePreferences!!
        } else if (resolved) {
          sharedPref = profilePreferences!!
        }

        // Create the consent JSONObject
        val consent = JSONObject()

        // g turns absent or empty stored strings into empty objects, so missing maps give empty
        // arrays; malformed JSON still throws.
        val groupStatusMap = g(sharedPref.getString("OT_CMP_CONSENT_STATUS_MAP", ""))
        val liStatusMap = g(sharedPref.getString("OT_CMP_LI_STATUS_MAP", ""))

        val purposesStatus = JSONArray()

        // Process groupStatusMap
        val groupCount = groupStatusMap.length()
        for (i in 0 until groupCount) {
          val purposeStatus = JSONObject()
          val purposeId = groupStatusMap.names()?.get(i)
          // true only for a stored 1; 0, -1 or a non-numeric value give false.
          val status = groupStatusMap.optInt(purposeId.toString()) == 1

          JSONObject().put("groupId", purposeId.toString())
          purposeStatus.put("groupId", purposeId)
          purposeStatus.put("status", status)

          // Check if liStatusMap has the corresponding purposeId and add liStatus
          if (liStatusMap.has(purposeId.toString())) {
            purposeStatus.put("liStatus", liStatusMap.optInt(purposeId.toString()) == 1)
          }

          // Only add non-empty purposeStatus objects
          if (purposeStatus.length() > 0) {
            purposesStatus.put(purposeStatus)
          }
        }

        // Continue processing liStatusMap for keys that are not in groupStatusMap
        val liCount = liStatusMap.length()
        // Second pass adds purposes that have only an LI status. Ids already emitted above leave
        // purposeStatus empty, which the length check drops, so no purpose appears twice.
        for (i in 0 until liCount) {
          val purposeStatus = JSONObject()
          val purposeIdObj = liStatusMap.names()?.get(i)
          val purposeId = purposeIdObj?.toString()
          if (!groupStatusMap.has(purposeId)) {
            val liStatus = liStatusMap.optInt(purposeId) == 1
            purposeStatus.put("groupId", purposeId)
            purposeStatus.put("liStatus", liStatus)
          }
          // Only add non-empty purposeStatus objects
          if (purposeStatus.length() > 0) {
            purposesStatus.put(purposeStatus)
          }
        }

        consent.put("purposesStatus", purposesStatus)

        // Every stored SDK id is listed with status true only for 1; the array is attached only
        // when non-empty.
        val sdkStatusObj = g(sharedPref.getString("OT_CMP_SDK_IDS", ""))
        val sdkStatus = JSONArray()
        val sdkCount = sdkStatusObj.length()
        for (i in 0 until sdkCount) {
          val sdkConsentStatus = JSONObject()
          val sdkIdObj = sdkStatusObj.names()?.get(i)
          val status = sdkStatusObj.optInt(sdkIdObj?.toString()) == 1
          sdkConsentStatus.put("sdkId", sdkIdObj)
          sdkConsentStatus.put("status", status)
          sdkStatus.put(sdkConsentStatus)
        }
        if (sdkStatus.length() > 0) {
          consent.put("sdkStatus", sdkStatus)
        }

        // IAB Vendors Status
        val iabVendorsConsent = g(sharedPref.getString("OT_CMP_ACTIVE_VL", ""))
        val iabVendorsStatus = JSONArray()
        val iabCount = iabVendorsConsent.length()
        for (i in 0 until iabCount) {
          val vendorId = iabVendorsConsent.names()?.get(i)
          // getJSONObject and getInt throw if a vendor entry is not an object or lacks
          // consentStatus or legIntStatus, aborting the whole build with JSONException.
          val vendorData = iabVendorsConsent.getJSONObject(vendorId.toString())
          val vendorStatus = JSONObject()
          vendorStatus.put("vId", vendorId)
          vendorStatus.put("status", vendorData.getInt("consentStatus") == 1)
          vendorStatus.put("liStatus", vendorData.getInt("legIntStatus") == 1)
          iabVendorsStatus.put(vendorStatus)
        }
        if (iabVendorsStatus.length() > 0) {
          consent.put("iabVendorsStatus", iabVendorsStatus)
        }

        // Google Vendors Status
        val googleVendorsConsent = g(sharedPref.getString("OT_CMP_ACTIVE_GOOGLE_VL", ""))
        val googleVendorsStatus = JSONArray()
        val googleCount = googleVendorsConsent.length()
        for (i in 0 until googleCount) {
          val vendorId = googleVendorsConsent.names()?.get(i)
          val vendorData = googleVendorsConsent.getJSONObject(vendorId.toString())
          val vendorStatus = JSONObject()
          vendorStatus.put("vId", vendorId)
          vendorStatus.put("status", vendorData.getInt("consentStatus") == 1)
          // This list has no LI data, so liStatus is always false.
          vendorStatus.put("liStatus", false)
          googleVendorsStatus.put(vendorStatus)
        }
        if (googleVendorsStatus.length() > 0) {
          consent.put("googleVendorsStatus", googleVendorsStatus)
        }

        // General Vendors Status
        val generalVendorsConsent = g(sharedPref.getString("OT_CMP_ACTIVE_GENERAL_VL", ""))
        val generalVendorsStatus = JSONArray()
        val generalCount = generalVendorsConsent.length()
        for (i in 0 until generalCount) {
          val vendorId = generalVendorsConsent.names()?.get(i)
          val vendorData = generalVendorsConsent.getJSONObject(vendorId.toString())
          val vendorStatus = JSONObject()
          vendorStatus.put("vId", vendorId)
          // Any toggleStatus of 1 or more counts as granted, e.g. 2 gives true, unlike the other
          // lists, which require exactly 1.
          vendorStatus.put("status", vendorData.getInt("toggleStatus") >= 1)
          vendorStatus.put("liStatus", false)
          generalVendorsStatus.put(vendorStatus)
        }
        if (generalVendorsStatus.length() > 0) {
          consent.put("generalVendorsStatus", generalVendorsStatus)
        }

        jsonObject.put("consent", consent)
      }

      // Retrieve stored DS Data Element Object
      var dsPrefs: SharedPreferences = context.getSharedPreferences(
        "com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER", 0
      )
      // The data element object is read from preferences resolved again the same way, even when
      // the consent block was skipped.
      val dsCmp = a
      var dsResolved = true
      var dsCmpProfilePreferences: SharedPreferences? = null
      var dsProfilePreferences: SharedPreferences? = null
      if (dsCmp && com.google.android.gms.internal.ads.d_2.o(
          (if (dsCmp) c_2(context, 0, ".OT_CMP_DEFAULT_USER") else c_2(context, 0, "OTT_DEFAULT_USER")).e(),
          "OT_ENABLE_MULTI_PROFILE", false
        )
      ) {
        val activeProfileId = dsPrefs.getString("OT_ACTIVE_PROFILE_ID", "")
        OTLogger.c(3, "OTCMP", "activeprofileId = $activeProfileId")
        dsCmpProfilePreferences = a_2(context, dsPrefs, activeProfileId, 0)
      } else if (com.google.android.gms.internal.ads.d_2.o(
          (if (a) c_2(context, 0, ".OT_CMP_DEFAULT_USER") else c_2(context, 0, "OTT_DEFAULT_USER")).e(),
          "OT_ENABLE_MULTI_PROFILE", false
        )
      ) {
        val activeProfileId = dsPrefs.getString("OT_ACTIVE_PROFILE_ID", "")
        dsProfilePreferences = a_2(context, dsPrefs, activeProfileId, 1)
      } else {
        dsResolved = false
      }
      if (a && dsResolved) {
        dsPrefs = dsCmpProfilePreferences!!
      } else if (dsResolved) {
        dsPrefs = dsProfilePreferences!!
      }
      val dsDataElementObjectStr = dsPrefs.getString("OT_DS_DATA_ELEMENT_OBJECT", "")

      var customDataElementsObj: JSONObject? = null
      if (dsDataElementObjectStr != null && dsDataElementObjectStr.length != 0) {
        // InteractionType and Country are removed before attaching. A parse failure is logged and
        // the elements are omitted, so bad stored data never fails the request.
        try {
          customDataElementsObj = JSONObject(dsDataElementObjectStr)
          if (customDataElementsObj.has("InteractionType")) {
            customDataElementsObj.remove("InteractionType")
          }
          if (customDataElementsObj.has("Country")) {
            customDataElementsObj.remove("Country")
          }
        } catch (e: JSONException) {
          com.lansano.otpublishers.headless.Internal.Helper.f_2.s(
            "Error parsing customDataElements JSON: ",
            e.message,
            "OTCMP"
          )
          customDataElementsObj = null
        }
      }

      // Add customDataElements to the main JSON object if it exists
      if (customDataElementsObj != null && customDataElementsObj.length() > 0) {
        // An empty or absent object is left out of the payload.
        jsonObject.put("customDataElements", customDataElementsObj)
      }

      OTLogger.c(3, "OTCMP", "getConsentApiInputData: $jsonObject")

      return jsonObject.toString()
    }

    // Rounds half up after clamping to the Int range: 3e9 gives Int.MAX_VALUE, -2.5 gives -2 and
    // 2.5 gives 3, while NaN is rejected.
    @JvmStatic
    fun d0(value: Double): Int {
      if (value.isNaN()) {
        throw IllegalArgumentException("Cannot round NaN value.")
      }
      if (value > 2.147483647E9) {
        return Int.MAX_VALUE
      }
      if (value < -2.147483648E9) {
        return Int.MIN_VALUE
      }
      return Math.round(value).toInt()
    }

    // Only "dev" or "qa" (any case) rewrite url, replacing every ".io" occurrence,
    // case-insensitively, with ".dev"; an empty or any other env returns url unchanged.
    @JvmStatic
    fun e(env: String, url: String): String {
      if (env.length == 0 || !env.equals("dev", true) && !env.equals("qa", true)) {
        return url
      }
      return url.replace(".io", ".dev", ignoreCase = true)
    }

    // Float rounding half up; Math.round(float) already saturates at the Int bounds, so only NaN
    // needs a check.
    @JvmStatic
    fun e0(value: Float): Int {
      if (value.isNaN()) {
        throw IllegalArgumentException("Cannot round NaN value.")
      }
      return Math.round(value)
    }

    // Turns each entry of items into a UI model with id, name and toggle status. Missing or
    // non-numeric fields never throw: name becomes "", id "-1" and status NoToggle. An entry that
    // is not an object does throw JSONException.
    @JvmStatic
    @Throws(JSONException::class)
    fun f(
      flags: Int,
      fallbackKey: String?,
      items: JSONObject
    ): ArrayList<com.lansano.otpublishers.headless.UI.DataModels.i> {
      // Bit 1 clear selects category mode, where ids are the object's keys; bit 1 set selects item
      // mode, where ids come from each entry's "id" field.
      val control = (flags and 1) == 0
      // Bit 2 picks "consent" as the status field in item mode, otherwise fallbackKey is used,
      // e.g. flags 3 read "consent" and flags 1 read fallbackKey; category mode ignores it.
      val activeKey = if ((flags and 2) != 0) "consent" else fallbackKey
      val rv = ArrayList<com.lansano.otpublishers.headless.UI.DataModels.i>()

      val keys = items.names()
      if (keys != null) {
        val length = keys.length()
        for (i in 0 until length) {
          val entry = items.getJSONObject(keys.get(i).toString())
          val item: com.lansano.otpublishers.headless.UI.DataModels.i
          if (control) {
            val id: String = keys.get(i).toString()
            val nameKey = if (!a) "Name" else "name"
            var categoryName: String? = ""
            try { categoryName = entry.getString(nameKey) } catch (ex: Exception) {}
            val toggleKey = if (a) "toggleStatus" else "consent"
            var toggleState = -1
            try { toggleState = entry.getInt(toggleKey) } catch (ex: Exception) {}
            // 0 deny, 1 grant, 2 always active; -1 from a missing field and any other value give
            // NoToggle.
            val status = when (toggleState) {
              0 -> j_2.Deny
              1 -> j_2.Grant
              2 -> j_2.AlwaysActive
              else -> j_2.NoToggle
            }
            item = com.lansano.otpublishers.headless.UI.DataModels.i(id, categoryName ?: "", status)
          } else {
            var itemId: String? = "-1"
            try { itemId = entry.getString("id") } catch (ex: Exception) {}
            var itemName: String? = ""
            try { itemName = entry.getString("name") } catch (ex: Exception) {}
            var consentStatus = -1
            try { consentStatus = entry.getInt(activeKey) } catch (ex: Exception) {}
            val status = when (consentStatus) {
              0 -> j_2.Deny
              1 -> j_2.Grant
              2 -> j_2.AlwaysActive
              else -> j_2.NoToggle
            }
            item = com.lansano.otpublishers.headless.UI.DataModels.i(itemId ?: "-1", itemName ?: "", status)
          }
          rv.add(item)
        }
      }
      return rv
    }

    // Clears the current thread's interrupt flag so a pending interrupt does not disturb the
    // blocking wait; the flag is not restored afterwards.
    @JvmStatic
    fun <T> f0(block: suspend CoroutineScope.() -> T): T {
      Thread.interrupted()
      return runBlocking(EmptyCoroutineContext) { block() }
    }

    @JvmStatic
    @Throws(JSONException::class)
    fun g(s: String?): JSONObject {
      if (s != null && s.length > 0) {
        return JSONObject(s)
      }
      return JSONObject()
    }

    // Stores surrounding text and selection under the androidx EditorInfoCompat extras keys,
    // creating the Bundle if needed.
    @JvmStatic
    fun g0(
      info: EditorInfo,
      text: CharSequence?,
      selStart: Int,
      selEnd: Int
    ) {
      if (info.extras == null) {
        info.extras = Bundle()
      }
      // Copying into a SpannableStringBuilder keeps later edits to the caller's text out of the
      // stored value; null text stores null.
      info.extras.putCharSequence(
        "androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SURROUNDING_TEXT",
        text?.let { SpannableStringBuilder(it) }
      )
      info.extras.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_HEAD", selStart)
      info.extras.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_END", selEnd)
    }

    // Filters iabConfig to entries whose name contains searchQuery, ignoring case. An empty query
    // or an object with no keys returns iabConfig itself, not a copy. Matching entries are shared
    // with the input, and an entry without the name field throws JSONException.
    @JvmStatic
    @Throws(JSONException::class)
    fun h(
      isVendorList: Boolean,
      searchQuery: String,
      customConfig: JSONObject?,
      iabConfig: JSONObject
    ): JSONObject {
      val filteredJson = JSONObject()
      if (searchQuery.length != 0) {
        val keys = iabConfig.names()
        if (keys != null) {
          // "Name" is used only for vendor lists when a is false; all other calls read "name".
          val nameKey = if (isVendorList && !a) "Name" else "name"
          val length = keys.length()
          for (i in 0 until length) {
            val key = keys.getString(i)
            val category = iabConfig.getJSONObject(key)
            // Lowercasing with Locale.ENGLISH keeps the result independent of the device locale;
            // contains also ignores case.
            val name = category.getString(nameKey).lowercase(Locale.ENGLISH)
            if (name.contains(searchQuery, ignoreCase = true)) {
              filteredJson.put(key, category)
            }
          }
          return filteredJson
        }
      }
      return iabConfig
    }

    // Runs block directly on the current thread as the body of coroutine. Returns its unboxed
    // result, or COROUTINE_SUSPENDED when the block suspends or the job must wait for children.
    @JvmStatic
    fun <T, R> h0(
      coroutine: ScopedCoroutine<T>,
      alwaysThrow: Boolean,
      receiver: R,
      block: suspend R.() -> T
    ): Any? {
      val result: Any? = try {
        block.startCoroutineUninterceptedOrReturn(receiver, coroutine)
      } catch (e: DispatchFailure) {
        // A DispatchFailure marks the coroutine failed with the wrapped cause and rethrows that
        // cause; other throwables become a FailedState result instead of propagating.
        val cause = e.failure
        coroutine.makeCompleting(FailedState(false, cause))
        throw cause
      } catch (e: Throwable) {
        FailedState(false, e)
      }
      if (result === COROUTINE_SUSPENDED) {
        return COROUTINE_SUSPENDED
      }
      // makeCompletingOnce settles the job with the result; COMPLETING_WAITING_CHILDREN means
      // children are still running, so the caller sees a suspension.
      val state = coroutine.makeCompletingOnce(result)
      if (state === JobStates.COMPLETING_WAITING_CHILDREN) {
        return COROUTINE_SUSPENDED
      }
      coroutine.afterCompletionUndispatched()
      // With alwaysThrow false, a TimeoutFailure raised for this same coroutine returns the
      // block's own result, rethrowing only when the block itself failed; every other failure
      // throws the job's cause.
      if (state is FailedState) {
        if (!alwaysThrow) {
          val cause = state.cause
          // A timeout raised by this coroutine itself is not rethrown.
          if (cause is TimeoutFailure && cause.job === coroutine) {
            if (result is FailedState) {
              throw result.cause
            }
            return result
          }
        }
        throw state.cause
      }
      // unbox strips the job's internal wrapper from a successful value.
      return JobStates.unbox(state)
    }

    // Writes consentStatus for parentCategory's purpose id into trackLi's
    // purposeLegitimateInterests object when purposeLi is set (0 or more) and differs. Example:
    // purposeLi 1 and consentStatus 0 set the entry to 0 and log, while purposeLi -1 changes
    // nothing. A trackLi without that key is left as is.
    @JvmStatic
    @Throws(JSONException::class)
    fun i(
      purposeLi: Int,
      consentStatus: Int,
      parentCategory: String,
      trackLi: JSONObject
    ) {
      if (trackLi.has("purposeLegitimateInterests")) {
        val jsonObject = trackLi.getJSONObject("purposeLegitimateInterests")
        if (purposeLi >= 0 && purposeLi != consentStatus) {
          jsonObject.put(ConfigModel.toPurposeId(parentCategory), consentStatus)
          trackLi.put("purposeLegitimateInterests", jsonObject)
          OTLogger.c(
            3, "OneTrust",
            androidx.fragment.app.y_2.t(
              StringBuilder("setting LI status of ").append(parentCategory), " to ", consentStatus,
              "as per status configured for its subgroups"
            )
          )
        }
      }
    }

    // Creates a PreferenceKey named name, typed T by the caller.
    @JvmStatic
    fun <T> i0(name: String): PreferenceKey<T> {
      return PreferenceKey(name)
    }

    // Logs elapsed time as seconds and milliseconds under a label chosen by type, e.g. 2345 ms
    // prints "2.345 s"; any type other than 10, 11 or 12 uses the all-calls label.
    @JvmStatic
    fun j(type: Int, endTime: Long, startTime: Long) {
      val elapsed = endTime - startTime
      val seconds = TimeUnit.MILLISECONDS.toSeconds(elapsed)
      val millis = elapsed % 1000
      val label = when (type) {
        10 -> "Time taken for Banner data fetch: "
        11 -> "Time taken for PC data fetch: "
        12 -> "Time taken for Vendor data fetch: "
        else -> "Time taken for OT SDK CMP all network calls: "
      }
      OTLogger.c(3, "OTCMP", String.format("%s %d.%d s", label, seconds, millis))
    }

    // Always throws; the Nothing return type lets a0 use it as an expression in its catch
    // branches.
    @JvmStatic
    fun j0(clazz: Class<*>, e: ReflectiveOperationException): Nothing {
      throw RuntimeException("Unable to instantiate GlideModule implementation for $clazz", e)
    }

    // Stores status as OT_CMP_MIGRATION_STATUS in the resolved preferences with apply, which
    // writes to disk asynchronously; y reads it back, and Y writes 2 and then 5.
    @JvmStatic
    fun k(status: Int, context: Context) {
      var sharedPreferences: SharedPreferences = context.getSharedPreferences(
        "com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER", 0
      )
      val cmp = a
      var resolved = true
      var cmpProfilePreferences: SharedPreferences? = null
      var profilePreferences: SharedPreferences? = null
      if (cmp && com.google.android.gms.internal.ads.d_2.o(
          (if (cmp) c_2(context, 0, ".OT_CMP_DEFAULT_USER") else c_2(context, 0, "OTT_DEFAULT_USER")).e(),
          "OT_ENABLE_MULTI_PROFILE", false
        )
      ) {
        val activeProfileId = sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
        OTLogger.c(3, "OTCMP", "activeprofileId = $activeProfileId")
        cmpProfilePreferences = a_2(context, sharedPreferences, activeProfileId, 0)
      } else if (com.google.android.gms.internal.ads.d_2.o(
          (if (a) c_2(context, 0, ".OT_CMP_DEFAULT_USER") else c_2(context, 0, "OTT_DEFAULT_USER")).e(),
          "OT_ENABLE_MULTI_PROFILE", false
        )
      ) {
        val activeProfileId = sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
        profilePreferences = a_2(context, sharedPreferences, activeProfileId, 1)
      } else {
        resolved = false
      }
      if (a && resolved) {
        sharedPreferences = cmpProfilePreferences!!
      } else if (resolved) {
        sharedPreferences = profilePreferences!!
      }
      sharedPreferences.edit().putInt("OT_CMP_MIGRATION_STATUS", status).apply()
    }

    // Serializes data: a signature short, version 1, the entry count, then each entry through l0.
    // Keys are cast to String. An unsupported value throws IllegalArgumentException out of this
    // method.
    @JvmStatic
    fun k0(data: WorkData): ByteArray {
      val values = data.keyValueMap
      try {
        val outputStream = ByteArrayOutputStream()
        // use closes the DataOutputStream after the block; the bytes are taken inside it, after
        // flush.
        return DataOutputStream(outputStream).use { dataStream ->
          dataStream.writeShort(-21521)
          dataStream.writeShort(1)
          dataStream.writeInt(values.size)
          for (entry in values.entries) {
            l0(dataStream, entry.key as String, entry.value)
          }
          dataStream.flush()
          // Checked only after every entry is written, so an oversized payload throws
          // IllegalStateException rather than returning bytes; J enforces the same limit.
          if (dataStream.size() > 10240) {
            throw IllegalStateException("Data cannot occupy more than 10240 bytes when serialized")
          }
          outputStream.toByteArray()
        }
      } catch (e: IOException) {
        // On IOException an empty array is returned, which J turns back into WorkData.EMPTY.
        WorkLogger.get().error(DataSerialization.TAG, "Error in Data#toByteArray: ", e)
        return ByteArray(0)
      }
    }

    @JvmStatic
    fun l(type: Int, map: HashMap<*, *>, key: String?, value: Int, tag: String?) {
      com.lansano.otpublishers.headless.Internal.Helper.f_2.p(type, map, key, value, tag)
    }

    // Writes one entry as tag byte, payload, then key, the order in which J and K read it back.
    @JvmStatic
    @Throws(IOException::class)
    fun l0(stream: DataOutputStream, key: String, value: Any?) {
      // The checks run in this order, so a Boolean gets tag 1, a Byte tag 2, an Int tag 3 and so
      // on up to a String with tag 7.
      if (value == null) {
        stream.writeByte(0)
      } else if (value is Boolean) {
        stream.writeByte(1)
        stream.writeBoolean(value)
      } else if (value is Byte) {
        stream.writeByte(2)
        stream.writeByte(value.toInt())
      } else if (value is Int) {
        stream.writeByte(3)
        stream.writeInt(value)
      } else if (value is Long) {
        stream.writeByte(4)
        stream.writeLong(value)
      } else if (value is Float) {
        stream.writeByte(5)
        stream.writeFloat(value)
      } else if (value is Double) {
        stream.writeByte(6)
        stream.writeDouble(value)
      } else if (value is String) {
        stream.writeByte(7)
        stream.writeUTF(value)
      } else {
        // An unsupported value throws before any byte of this entry is written, tag included.
        if (value !is Array<*>) {
          throw IllegalArgumentException("Unsupported value type " + value::class.simpleName)
        }
        val arrayClass = value::class
        // Matching is by exact runtime array class, so a primitive IntArray fails the Array check
        // above and an Array<Any> holding ints is rejected here.
        val type = when (arrayClass) {
          Array<Boolean>::class -> 8
          Array<Byte>::class -> 9
          Array<Int>::class -> 10
          Array<Long>::class -> 11
          Array<Float>::class -> 12
          Array<Double>::class -> 13
          Array<String>::class -> 14
          else -> throw IllegalArgumentException("Unsupported value type " + value::class.qualifiedName)
        }
        stream.writeByte(type)
        stream.writeInt(value.size)
        for (element in value) {
          when (type) {
            // Null elements of boxed arrays are written as false, 0 or 0.0 and read back as those
            // values; only string arrays keep null, through the placeholder.
            8 -> stream.writeBoolean((element as? Boolean) ?: false)
            9 -> stream.writeByte(((element as? Byte) ?: 0.toByte()).toInt())
            10 -> stream.writeInt((element as? Int) ?: 0)
            11 -> stream.writeLong((element as? Long) ?: 0L)
            12 -> stream.writeFloat((element as? Float) ?: 0.0f)
            13 -> stream.writeDouble((element as? Double) ?: 0.0)
            // Null strings are written as a placeholder.
            14 -> stream.writeUTF((element as? String) ?: "androidx.work.Data-95ed6082-b8e9-46e8-a73f-ff56f00f5d9d")
          }
        }
      }
      stream.writeUTF(key)
    }

    // Shows a cancelable "No Data Found" dialog only when context is an Activity that is neither
    // destroyed nor finishing; in every other case, and when showing fails, it logs and returns.
    @JvmStatic
    fun m(context: Context, fragment: com.lansano.otpublishers.headless.cmp.ui.mobile.fragments.i?) {
      if (context !is Activity) {
        OTLogger.h("OTCMP", "showDialog: Context is not an Activity")
        return
      }
      if (!context.isDestroyed && !context.isFinishing) {
        try {
          val builder = androidx.appcompat.app.i(context).setTitle("No Data Found")
          val params = builder
          params.setMessage("Unable to render UI as data was not fetched successfully. Please try after some time.")
          params.setCancelable(true)
          // The Dismiss button is handled by a DialogActionListener built from fragment and the
          // code 2.
          val listener = DialogActionListener(fragment, 2)
          val positiveText = "Dismiss"
          params.setPositiveButton(positiveText, listener)
          builder.create().show()
          return
        } catch (e: Exception) {
          com.lansano.otpublishers.headless.Internal.Helper.f_2.s(
            "showDialog: Failed to show dialog - ", e.message, "OTCMP"
          )
          return
        }
      }
      OTLogger.h("OTCMP", "showDialog: Activity is destroyed or finishing")
    }

    // Tag named after the object's runtime class simple name.
    @JvmStatic
    fun m0(o: Any): NamedTag {
      return NamedTag(o.javaClass.simpleName)
    }

    // Writes flag under OT_CMP_OFFLINE_DATA_FLAG into the resolved preferences through the ads
    // d_2.h helper.
    @JvmStatic
    fun n(context: Context, flag: Boolean) {
      var sharedPreferences: SharedPreferences = context.getSharedPreferences(
        "com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER", 0
      )
      val cmp = a
      var resolved = true
      var cmpProfilePreferences: SharedPreferences? = null
      var profilePreferences: SharedPreferences? = null
      if (cmp && com.google.android.gms.internal.ads.d_2.o(
          (if (cmp) c_2(context, 0, ".OT_CMP_DEFAULT_USER") else c_2(context, 0, "OTT_DEFAULT_USER")).e(),
          "OT_ENABLE_MULTI_PROFILE", false
        )
      ) {
        val activeProfileId = sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
        OTLogger.c(3, "OTCMP", "activeprofileId = $activeProfileId")
        cmpProfilePreferences = a_2(context, sharedPreferences, activeProfileId, 0)
      } else if (com.google.android.gms.internal.ads.d_2.o(
          (if (a) c_2(context, 0, ".OT_CMP_DEFAULT_USER") else c_2(context, 0, "OTT_DEFAULT_USER")).e(),
          "OT_ENABLE_MULTI_PROFILE", false
        )
      ) {
        val activeProfileId = sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
        profilePreferences = a_2(context, sharedPreferences, activeProfileId, 1)
      } else {
        resolved = false
      }
      if (a && resolved) {
        sharedPreferences = cmpProfilePreferences!!
      } else if (resolved) {
        sharedPreferences = profilePreferences!!
      }
      com.google.android.gms.internal.ads.d_2.h(sharedPreferences, "OT_CMP_OFFLINE_DATA_FLAG", flag)
    }

    /**
     * Returns the [UInt] value represented by this string in base 10, or `null` if this string
     * has an invalid format.
     */
    @JvmStatic
    fun n0(value: String): UInt? {
      // Empty input is not a number.
      val length = value.length
      if (length == 0) return null

      var result = 0
      val firstChar = value[0]
      var start: Int
      // Any first character below '0' must be a '+' followed by at least one digit; "-5" and a
      // lone "+" return null.
      if (firstChar < '0') {
        start = 1
        if (length == 1 || firstChar != '+') return null
      } else {
        start = 0
      }

      // A smaller first threshold lets short inputs skip the exact check. Only when result exceeds
      // it is the exact bound, unsigned max divided by 10, computed and checked.
      var limitForMaxRadix = 119304647
      while (start < length) {
        val digit = Character.digit(value[start].code, 10)
        if (digit < 0) return null
        if (Integer.compareUnsigned(result, limitForMaxRadix) > 0) {
          // Once the exact bound is in place, exceeding it means the next multiply by 10 would
          // overflow.
          if (limitForMaxRadix != 119304647) {
            return null
          }
          limitForMaxRadix = Integer.divideUnsigned(-1, 10)
          if (Integer.compareUnsigned(result, limitForMaxRadix) > 0) {
            return null
          }
        }
        val times = result * 10
        result = digit + times
        // If adding the digit wrapped around, the unsigned sum falls below result * 10. Example:
        // "4294967295" parses, but "4294967296" reaches 4294967290 + 6, wraps to 0 and returns
        // null.
        if (Integer.compareUnsigned(result, times) < 0) return null
        start++
      }
      return result.toUInt()
    }

    // Copies key only when from holds a non-empty string, so an absent or empty value leaves the
    // target unchanged; the caller must apply the editor.
    @JvmStatic
    fun o(from: SharedPreferences, to: SharedPreferences.Editor, key: String) {
      val value = from.getString(key, "")
      if (value != null && value.length != 0) {
        to.putString(key, value)
      }
    }

    /**
     * Returns the [ULong] value represented by this string in base 10, or `null` if this string
     * has an invalid format.
     */
    @JvmStatic
    fun o0(value: String): ULong? {
      // Same algorithm as n0 with 64-bit unsigned arithmetic: "18446744073709551615" parses and
      // one more returns null.
      val length = value.length
      if (length == 0) return null

      var start = 0
      val firstChar = value[0]
      if (firstChar < '0') {
        start = 1
        if (length == 1 || firstChar != '+') return null
      }

      val radix = 10L
      var result = 0L
      var limitForMaxRadix = 512409557603043100L

      while (start < length) {
        val digit = Character.digit(value[start].code, 10)
        if (digit < 0) return null
        if (java.lang.Long.compareUnsigned(result, limitForMaxRadix) > 0) {
          if (limitForMaxRadix != 512409557603043100L) {
            return null
          }
          limitForMaxRadix = java.lang.Long.divideUnsigned(-1L, radix)
          if (java.lang.Long.compareUnsigned(result, limitForMaxRadix) > 0) {
            return null
          }
        }
        val times = result * radix
        // The digit is widened to Long before adding so the sum is done in 64 bits.
        result = (digit.toLong() and 0xffffffffL) + times
        if (java.lang.Long.compareUnsigned(result, times) < 0) return null
        start++
      }
      return result.toULong()
    }

    // Tints the switch track and thumb. Non-empty color strings go to ResourceUtils.parseColor
    // with Color.GRAY or Color.GREEN as its first argument, while null or empty strings use the
    // color resources.
    @JvmStatic
    fun p(switchCompat: SwitchCompat, trackTintColor: String?, thumbTintColor: String?) {
      if (trackTintColor != null && trackTintColor.length != 0) {
        switchCompat.trackDrawable.setTint(ResourceUtils.parseColor(Color.GRAY, trackTintColor))
      } else {
        switchCompat.trackDrawable.setTint(
          switchCompat.context.getColor(R.color.consent_switch_track_on)
        )
      }

      if (thumbTintColor != null && thumbTintColor.length != 0) {
        switchCompat.thumbDrawable.setTint(ResourceUtils.parseColor(Color.GREEN, thumbTintColor))
        return
      }
      switchCompat.thumbDrawable.setTint(
        switchCompat.context.getColor(R.color.otPrimaryButtonBackgroundColor)
      )
    }

    // Always throws; pos must be a valid index into value, or reading the character throws
    // StringIndexOutOfBoundsException instead of this message.
    @JvmStatic
    fun p0(pos: Int, value: String, expected: String) {
      throw IllegalArgumentException("Expected $expected at index $pos, but was '${value[pos]}'")
    }

    // Applies one text color to holder.a, b and c and to the tint of holder.d's drawable, and
    // backgroundColor to holder.e, parsing each with Color.DKGRAY or Color.TRANSPARENT as the
    // first argument.
    @JvmStatic
    fun q(
      holder: com.lansano.otpublishers.headless.cmp.ui.tv.adapters.e_2,
      textColor: String?,
      backgroundColor: String?
    ) {
      holder.e.setBackgroundColor(ResourceUtils.parseColor(Color.TRANSPARENT, backgroundColor))
      holder.b.setTextColor(ResourceUtils.parseColor(Color.DKGRAY, textColor))
      holder.a.setTextColor(ResourceUtils.parseColor(Color.DKGRAY, textColor))
      holder.c.setTextColor(ResourceUtils.parseColor(Color.DKGRAY, textColor))
      holder.d.drawable.setTint(ResourceUtils.parseColor(Color.DKGRAY, textColor))
    }

    // Recomputes parent-group consent in OTT_CONSENT_STATUS from subgroup statuses through u, and
    // optionally LI statuses through t, then writes the map back. A JSONException anywhere is
    // logged and nothing is written.
    @JvmStatic
    fun r(
      iabvl: String,
      allowLi: Boolean,
      customConfigJson: JSONObject?,
      pref: c_2,
      context: Context
    ) {
      // The "{}" default makes an unset status parse as an empty map.
      val consent = pref.e().getString("OTT_CONSENT_STATUS", "{}")
      try {
        val customGroups = JSONObject(consent)
        // iabvl must be a JSON object with a Groups array.
        val iabVendorsJson = JSONObject(iabvl).getJSONArray("Groups")
        // With a config present, getBoolean throws when PAllowLI is missing, ending in the catch.
        val purposesLiTransparency: Boolean =
          if (customConfigJson != null) customConfigJson.getBoolean("PAllowLI") else false

        //region Read from sp
        val prefsOT = context.getSharedPreferences(
          "com.lansano.otpublishers.headless.preferenceOTT_DEFAULT_USER", 0
        )
        val cmp = a
        var resolved = false
        var cmpProfilePreferences: SharedPreferences? = null
        var profilePreferences: SharedPreferences? = null
        if (cmp) {
          val store = if (cmp) c_2(context, 0, ".OT_CMP_DEFAULT_USER") else c_2(context, 0, "OTT_DEFAULT_USER")
          if (store.e().getString("OT_ENABLE_MULTI_PROFILE", false.toString()).toBoolean()) {
            val activeProfileId = prefsOT.getString("OT_ACTIVE_PROFILE_ID", "")
            OTLogger.c(3, "OTCMP", "activeprofileId = $activeProfileId")
            cmpProfilePreferences = a_2(context, prefsOT, activeProfileId, 0)
            resolved = true
          }
        }
        if (!resolved &&
          (if (a) c_2(context, 0, ".OT_CMP_DEFAULT_USER") else c_2(context, 0, "OTT_DEFAULT_USER")).e()
            .getString("OT_ENABLE_MULTI_PROFILE", false.toString()).toBoolean()
        ) {
          val activeProfileId = prefsOT.getString("OT_ACTIVE_PROFILE_ID", "")
          profilePreferences = a_2(context, prefsOT, activeProfileId, 1)
          resolved = true
        }

        val cmpPrefs = context.getSharedPreferences(
          "com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER", 0
        )
        val cmpEnabled = a
        var userPrefsOpened = false
        if (cmpEnabled) {
          val store =
            if (cmpEnabled) c_2(context, 0, ".OT_CMP_DEFAULT_USER") else c_2(context, 0, "OTT_DEFAULT_USER")
          if (store.e().getString("OT_ENABLE_MULTI_PROFILE", false.toString()).toBoolean()) {
            val activeProfileId = cmpPrefs.getString("OT_ACTIVE_PROFILE_ID", "")
            OTLogger.c(3, "OTCMP", "activeprofileId = $activeProfileId")
            val builder = StringBuilder("com.lansano.otpublishers.headless.preference.OT_CMP_USER.")
            val profileManager = com.lansano.otpublishers.headless.Internal.profile.b_2(context)
            val identifier = profileManager.p(activeProfileId)
            val userPrefs = context.getSharedPreferences(
              builder.append(identifier ?: profileManager.o()).toString(), 0
            )
            cmpPrefs.edit()
            userPrefs.edit()
            userPrefsOpened = true
          }
        }
        if (!userPrefsOpened &&
          (if (a) c_2(context, 0, ".OT_CMP_DEFAULT_USER") else c_2(context, 0, "OTT_DEFAULT_USER")).e()
            .getString("OT_ENABLE_MULTI_PROFILE", false.toString()).toBoolean()
        ) {
          val activeProfileId = cmpPrefs.getString("OT_ACTIVE_PROFILE_ID", "")
          val builder = StringBuilder("com.lansano.otpublishers.headless.preference.OTT_USER_")
          val profileManager = com.lansano.otpublishers.headless.Internal.profile.b_2(context)
          val identifier = profileManager.p(activeProfileId)
          val userPrefs = context.getSharedPreferences(
            builder.append(identifier ?: profileManager.o()).toString(), 0
          )
          cmpPrefs.edit()
          userPrefs.edit()
        }

        // Culture data comes from the resolved profile preferences, or the legacy base file when
        // multi-profile is off. Unparseable data is logged and treated as empty.
        val cultureSource: SharedPreferences =
          if (a && resolved) cmpProfilePreferences!! else if (resolved) profilePreferences!! else prefsOT
        val cultureParsedDataFromJSON = cultureSource.getString("OTT_CULTURE_DOMAIN_DATA", "")
        val cultureData: JSONObject
        if (!com.lansano.otpublishers.headless.Internal.a_2.p(cultureParsedDataFromJSON)) {
          cultureData = try {
            JSONObject(cultureParsedDataFromJSON)
          } catch (ex: JSONException) {
            OTLogger.c(6, "OneTrust", "error while returning culture domain data, err: " + ex.message)
            JSONObject()
          }
        } else {
          cultureData = JSONObject()
        }
        //endregion
        if (iabVendorsJson != null && iabVendorsJson.length() > 0) {
          // u changes customGroups in place, which is why the map written below includes its
          // updates.
          u(iabVendorsJson, customGroups, context, cultureData)

          // Enable legitimate interest status if it is allowed.
          if (allowLi && purposesLiTransparency) {
            t(iabVendorsJson, ConfigModel(context, 1, false), pref, cultureData)
          }
        }
        // Written only when everything above succeeded.
        pref.e().edit().putString("OTT_CONSENT_STATUS", customGroups.toString()).apply()
      } catch (jsonException: JSONException) {
        com.google.android.gms.internal.ads.d_2.m(
          "error while setting default status of parent category,err: ", jsonException, "OneTrust"
        )
      }
    }

    // Forwards to the ads d_2.n with 0 as its fourth argument.
    @JvmStatic
    fun s(
      sb: StringBuilder,
      string: String?,
      context: Context,
      preferences: SharedPreferences
    ) {
      com.google.android.gms.internal.ads.d_2.n(sb, string, context, 0, preferences)
    }

    // For each group with SubGroups, derives its LI status from its subgroups and records changes
    // in OTT_IAB_CONSENTABLE_PURPOSES.
    @JvmStatic
    fun t(
      iabVendorsJson: JSONArray,
      consentHelper: ConfigModel,
      profPref: c_2,
      cultureData: JSONObject?
    ) {
      try {
        val trackString = profPref.e().getString("OTT_IAB_CONSENTABLE_PURPOSES", "")
        var trackLi = JSONObject()
        if (!com.lansano.otpublishers.headless.Internal.a_2.p(trackString)) {
          trackLi = JSONObject(trackString)
        }
        for (i in 0 until iabVendorsJson.length()) {
          val iabVendor = iabVendorsJson.getJSONObject(i)
          if (iabVendor.has("SubGroups")) {
            val parentCategory = iabVendor.optString("CustomGroupId", "-1")
            // The parent's current LI status, which i compares with the derived one.
            val purposeLi = consentHelper.getStatus(
              ConfigModel.toPurposeId(parentCategory),
              "purposeLegitimateInterests",
              "active", profPref, false, cultureData
            )
            // An empty consent map is passed because updateLi true makes a read each subgroup's
            // status through consentHelper.
            i(
              purposeLi,
              a(JSONObject(), purposeLi, iabVendor, true, consentHelper, profPref, cultureData),
              parentCategory,
              trackLi
            )
          }
        }
        // Saved once after the loop; a JSONException midway skips this write, so no update from
        // this call is kept.
        profPref.e().edit().putString("OTT_IAB_CONSENTABLE_PURPOSES", trackLi.toString()).apply()
      } catch (e: JSONException) {
        com.google.android.gms.internal.ads.d_2.m(
          "error while setting default LI status of parent category,err: ", e, "OneTrust"
        )
      }
    }

    // For each group that has SubGroups and a CustomGroupId and is not always-active, derives the
    // parent consent with a. v then applies it to iabVendorsConsentJson in place.
    @JvmStatic
    fun u(
      iabVendorsJson: JSONArray,
      iabVendorsConsentJson: JSONObject,
      context: Context,
      cultureData: JSONObject?
    ) {
      try {
        var i = 0
        while (i < iabVendorsJson.length()) {
          val iabVendor = iabVendorsJson.getJSONObject(i)
          // getString("Status") throws when the field is missing, which the catch below turns into
          // an early stop of the whole loop.
          if (iabVendor.has("SubGroups") && iabVendor.has("CustomGroupId") &&
            !iabVendor.getString("Status").contains("always")
          ) {
            val parentCategory = iabVendor.getString("CustomGroupId")
            // getInt throws when the parent has no stored status; the catch then stops the loop
            // and later groups are not processed.
            val purposeConsent = iabVendorsConsentJson.getInt(parentCategory)
            v(
              iabVendorsConsentJson,
              parentCategory,
              a(iabVendorsConsentJson, purposeConsent, iabVendor, false, null, null, cultureData),
              purposeConsent,
              context
            )
          }
          i++
        }
      } catch (e: JSONException) {
        com.google.android.gms.internal.ads.d_2.m(
          "error while setting default consent status of parent category,err: ", e, "OneTrust"
        )
      }
    }

    // Applies consentStatus to parentCategory when its stored purposeConsent is set and differs.
    // It then updates every SDK listed for that category and passes the reread SDK status map to
    // B.
    @JvmStatic
    @Throws(JSONException::class)
    fun v(
      iabVendorsConsentJson: JSONObject,
      parentCategory: String,
      consentStatus: Int,
      purposeConsent: Int,
      context: Context
    ) {
      if (purposeConsent >= 0 && purposeConsent != consentStatus) {
        iabVendorsConsentJson.put(parentCategory, consentStatus)
        OTLogger.c(
          3, "OneTrust",
          androidx.fragment.app.y_2.t(
            StringBuilder("setting consent status of ").append(parentCategory), " to ", consentStatus,
            "as per status configured for its subgroups"
          )
        )
        OTLogger.c(3, "OTT_CONSENT_STATUS", "Updating SDK status of the parent category.")
        val sdkListHelper = com.lansano.otpublishers.headless.Internal.Helper.d_2(context, 1)
        // SDKs are allowed only when the new status is exactly 1.
        val allowed = consentStatus == 1
        val sdkIdsArray = sdkListHelper.y(parentCategory)
        var isSdkListChanged = false
        for (i in 0 until sdkIdsArray.length()) {
          try {
            // One call to z that does not throw is enough to mark the list changed; failing ids
            // are logged and skipped.
            sdkListHelper.z(sdkIdsArray.get(i).toString(), allowed)
            isSdkListChanged = true
          } catch (e: JSONException) {
            com.google.android.gms.internal.ads.d_2.l(
              "Error while Updating consent of SDK ", e, 6, "SdkListHelper"
            )
          }
        }
        // The status map is reread and handed on only after at least one SDK changed.
        if (isSdkListChanged) {
          var sharedPreferences: SharedPreferences = context.getSharedPreferences(
            "com.lansano.otpublishers.headless.preferenceOTT_DEFAULT_USER", 0
          )
          val cmp = a
          var resolved = true
          var cmpProfilePreferences: SharedPreferences? = null
          var profilePreferences: SharedPreferences? = null
          if (cmp && com.google.android.gms.internal.ads.d_2.o(
              (if (cmp) c_2(context, 0, ".OT_CMP_DEFAULT_USER") else c_2(context, 0, "OTT_DEFAULT_USER")).e(),
              "OT_ENABLE_MULTI_PROFILE", false
            )
          ) {
            val activeProfileId = sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
            OTLogger.c(3, "OTCMP", "activeprofileId = $activeProfileId")
            cmpProfilePreferences = a_2(context, sharedPreferences, activeProfileId, 0)
          } else if (com.google.android.gms.internal.ads.d_2.o(
              (if (a) c_2(context, 0, ".OT_CMP_DEFAULT_USER") else c_2(context, 0, "OTT_DEFAULT_USER")).e(),
              "OT_ENABLE_MULTI_PROFILE", false
            )
          ) {
            val activeProfileId = sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
            profilePreferences = a_2(context, sharedPreferences, activeProfileId, 1)
          } else {
            resolved = false
          }

          val cmpPrefs = context.getSharedPreferences(
            "com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER", 0
          )
          val cmpEnabled = a
          if (cmpEnabled && com.google.android.gms.internal.ads.d_2.o(
              (if (cmpEnabled) c_2(context, 0, ".OT_CMP_DEFAULT_USER") else c_2(context, 0, "OTT_DEFAULT_USER")).e(),
              "OT_ENABLE_MULTI_PROFILE", false
            )
          ) {
            val activeProfileId = cmpPrefs.getString("OT_ACTIVE_PROFILE_ID", "")
            val builder = LogMessages.logAndStartBuilder(
              3, "activeprofileId = ", activeProfileId, "OTCMP",
              "com.lansano.otpublishers.headless.preference.OT_CMP_USER."
            )
            val profileManager = com.lansano.otpublishers.headless.Internal.profile.b_2(context)
            val identifier = profileManager.p(activeProfileId)
            com.google.android.gms.internal.ads.d_2.n(
              builder, identifier ?: profileManager.o(), context, 0, cmpPrefs
            )
          } else if (com.google.android.gms.internal.ads.d_2.o(
              (if (a) c_2(context, 0, ".OT_CMP_DEFAULT_USER") else c_2(context, 0, "OTT_DEFAULT_USER")).e(),
              "OT_ENABLE_MULTI_PROFILE", false
            )
          ) {
            val activeProfileId = cmpPrefs.getString("OT_ACTIVE_PROFILE_ID", "")
            val builder = StringBuilder("com.lansano.otpublishers.headless.preference.OTT_USER_")
            val profileManager = com.lansano.otpublishers.headless.Internal.profile.b_2(context)
            val identifier = profileManager.p(activeProfileId)
            com.google.android.gms.internal.ads.d_2.n(
              builder, identifier ?: profileManager.o(), context, 0, cmpPrefs
            )
          }

          if (a && resolved) {
            sharedPreferences = cmpProfilePreferences!!
          } else if (resolved) {
            sharedPreferences = profilePreferences!!
          }
          // The map comes from preferences resolved from the legacy OTT base file, unlike most
          // helpers here.
          sdkListHelper.B(sharedPreferences.getString("OT_INTERNAL_SDK_STATUS_MAP", ""))
        }
      }
    }

    // Returns OT_CMP_LAST_CONSENTED_DATE as epoch milliseconds; an absent, empty or unparseable
    // value gives 0.
    @JvmStatic
    fun w(context: Context): Long {
      var sharedPreferences: SharedPreferences = context.getSharedPreferences(
        "com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER", 0
      )
      val cmp = a
      var resolved = true
      var cmpProfilePreferences: SharedPreferences? = null
      var profilePreferences: SharedPreferences? = null
      if (cmp && com.google.android.gms.internal.ads.d_2.o(
          (if (cmp) c_2(context, 0, ".OT_CMP_DEFAULT_USER") else c_2(context, 0, "OTT_DEFAULT_USER")).e(),
          "OT_ENABLE_MULTI_PROFILE", false
        )
      ) {
        val activeProfileId = sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
        OTLogger.c(3, "OTCMP", "activeprofileId = $activeProfileId")
        cmpProfilePreferences = a_2(context, sharedPreferences, activeProfileId, 0)
      } else if (com.google.android.gms.internal.ads.d_2.o(
          (if (a) c_2(context, 0, ".OT_CMP_DEFAULT_USER") else c_2(context, 0, "OTT_DEFAULT_USER")).e(),
          "OT_ENABLE_MULTI_PROFILE", false
        )
      ) {
        val activeProfileId = sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
        profilePreferences = a_2(context, sharedPreferences, activeProfileId, 1)
      } else {
        resolved = false
      }
      if (a && resolved) {
        sharedPreferences = cmpProfilePreferences!!
      } else if (resolved) {
        sharedPreferences = profilePreferences!!
      }
      val lastConsentedDate = sharedPreferences.getString("OT_CMP_LAST_CONSENTED_DATE", "")
      if (lastConsentedDate != null) {
        try {
          if (lastConsentedDate.length != 0) {
            // A new SimpleDateFormat per call, so no formatter is shared between threads; the
            // trailing Z is matched as a literal character.
            val date = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH)
              .parse(lastConsentedDate) as Date
            return date.time
          }
        } catch (e: Exception) {
          // An unparseable date is treated as no consent date.
        }
      }
      return 0L
    }

    // Freezes builder and returns it, or the shared GrowableList.EMPTY when it holds nothing.
    @JvmStatic
    fun x(builder: GrowableList<*>): GrowableList<*> {
      // checkIsMutable runs before the read-only flag is set, so a list that is already frozen
      // goes through that check first.
      builder.checkIsMutable()
      builder.isReadOnly = true
      return if (builder.length > 0) builder else GrowableList.EMPTY
    }

    // Returns OT_CMP_MIGRATION_STATUS from the resolved preferences, -1 when never written, which
    // Y treats as not started.
    @JvmStatic
    fun y(context: Context): Int {
      var sharedPreferences: SharedPreferences = context.getSharedPreferences(
        "com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER", 0
      )
      val cmp = a
      var resolved = true
      var cmpProfilePreferences: SharedPreferences? = null
      var profilePreferences: SharedPreferences? = null
      if (cmp && com.google.android.gms.internal.ads.d_2.o(
          (if (cmp) c_2(context, 0, ".OT_CMP_DEFAULT_USER") else c_2(context, 0, "OTT_DEFAULT_USER")).e(),
          "OT_ENABLE_MULTI_PROFILE", false
        )
      ) {
        val activeProfileId = sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
        OTLogger.c(3, "OTCMP", "activeprofileId = $activeProfileId")
        cmpProfilePreferences = a_2(context, sharedPreferences, activeProfileId, 0)
      } else if (com.google.android.gms.internal.ads.d_2.o(
          (if (a) c_2(context, 0, ".OT_CMP_DEFAULT_USER") else c_2(context, 0, "OTT_DEFAULT_USER")).e(),
          "OT_ENABLE_MULTI_PROFILE", false
        )
      ) {
        val activeProfileId = sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
        profilePreferences = a_2(context, sharedPreferences, activeProfileId, 1)
      } else {
        resolved = false
      }
      if (a && resolved) {
        sharedPreferences = cmpProfilePreferences!!
      } else if (resolved) {
        sharedPreferences = profilePreferences!!
      }
      return sharedPreferences.getInt("OT_CMP_MIGRATION_STATUS", -1)
    }
  }
}

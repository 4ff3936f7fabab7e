/*
 * A suspend lambda that downloads CMP JSON for a data type and returns the section stored under
 * that type's name. "PC" fetches the preference-center document and "VL" fetches the vendor list,
 * both through NetworkRequestHandler built on the repository's context. The body parses the
 * response, picks out the member named by dataType and returns it as text, or "". Any failure,
 * including checked JSON exceptions, is rethrown unchanged to whoever awaits the coroutine.
 */
package com.lansano.otpublishers.headless.cmp.api;

import android.content.Context;

import com.bumptech.glide.d_2;
import com.lansano.otpublishers.headless.Internal.Log.OTLogger;
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

import org.json.JSONObject;

import repository.CmpRepository;

public final class FetchCmpDataCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    /**
     * Only its context field is read, to build the network handler.
     */
    public final CmpRepository contextHolder;
    public final String dataType;
    public final OTPublishersHeadlessSDK sdk;

    public FetchCmpDataCoroutine(String dataType, CmpRepository contextHolder, OTPublishersHeadlessSDK sdk, Continuation continuation) {
        super(2, continuation);
        this.dataType = dataType;
        this.contextHolder = contextHolder;
        this.sdk = sdk;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new FetchCmpDataCoroutine(this.dataType, this.contextHolder, this.sdk, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((FetchCmpDataCoroutine)this.create((kotlinx.coroutines.CoroutineScope)scope, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        try {
            Context context = this.contextHolder.context;
            Object suspended = kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
            kotlin.ResultKt.throwOnFailure(value);
            String dataType = this.dataType;
            OTPublishersHeadlessSDK sdk = this.sdk;
            Object fetched;
            // Matching ignores case, so "pc" or "Pc" also take this branch.
            if (dataType.equalsIgnoreCase("PC")) {
                // The endpoint goes through d_2.e with an empty first argument before being
                // fetched.
                String baseUrl = d_2.e("","https://mobile-data.example/cfw/cmp/v1/preferences");
                NetworkRequestHandler preferenceJson = new NetworkRequestHandler(context);
                fetched = preferenceJson.fetchPreferenceCenterJson(baseUrl,sdk);
                OTLogger.c(3,"PC","PC data: " + fetched);

            } else if (dataType.equalsIgnoreCase("VL")) {

                String baseUrl = d_2.e("","https://mobile-data.example/cfw/cmp/v1/vendors");
                NetworkRequestHandler preferenceJson = new NetworkRequestHandler(context);
                fetched = preferenceJson.fetchVendorListJson(baseUrl,sdk);
                OTLogger.c(3,"VL", "VL data:" + fetched);
            } else {
                // For any other type the text below becomes "(null, null)". That is not a JSON
                // object, so new JSONObject throws JSONException, which reaches the catch and is
                // rethrown.
                fetched = new kotlin.Pair(null,null);
            }

            String fetchedText = fetched.toString();
            // An empty response skips parsing and falls through to return "".
            if (fetchedText != null && fetchedText.length() > 0) {
                JSONObject otcmp_DataJson =  new JSONObject(fetched.toString());
                // The key lookup uses dataType exactly as the caller passed it and is
                // case-sensitive. A call with "pc" fetches the PC data but then looks up a "pc"
                // member, which is missing unless the JSON has it.
                OTLogger.c(3,"data","json data : " + otcmp_DataJson.opt(dataType));
                Object eachTypeData = otcmp_DataJson.opt(dataType);
                if (eachTypeData != null){
                    // A nested object or array comes back as its JSON text.
                    String dataString = eachTypeData.toString();
                    if (dataString != null)
                        return dataString;
                }

            }

            // Reached when the response is empty or has no member for dataType.
            return "";
        } catch (Throwable thrown) {
            // Passes exceptions up unwrapped, so callers see the original JSONException or I/O
            // error.
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions unchanged without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

/*
 * Three-argument callback whose kind picks one of four actions on the stored target. It can
 * forward a shelf fetch result to ExternalSliderAdapter, pass a Throwable to a g_2, reset a c_2
 * through A and g, or call e on an h_2. Every kind except 0 returns y_2.a.
 */
package com.zennolia.retrocrush.component.ExternalPromoSlider;

import app.adapters.g_2;

import bd.q_2;

import com.zennolia.retrocrush.model.HomeShelfResponse;

import nc.y_2;

import org.json.JSONObject;

import ud.b_2;
import ud.c_2;
import ud.h_2;

public final class ExternalSliderCallback implements q_2 {
    public final int kind;
    public final Object target;

    public ExternalSliderCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Fixes kind at 2, so invoke on an instance built this way always takes the c_2 branch with
     * the given holder as target.
     */
    public ExternalSliderCallback(c_2 jobHandleHolder, b_2 continuation) {
        this.kind = 2;
        this.target = jobHandleHolder;
    }

    @Override // bd.q_2
    public final Object invoke(Object first, Object second, Object third) {
        switch (this.kind) {
            case 0:
                // The three arguments must arrive as response, JSON object and string in that
                // order; a different order fails at the casts.
                return ExternalSliderAdapter.fetchExternalSlider$lambda$4$lambda$3((ExternalSliderAdapter) this.target, (HomeShelfResponse) first, (JSONObject) second, (String) third);
            case 1:
                ((g_2) this.target).invoke((Throwable) first);
                return y_2.a;
            case 2:
                c_2 jobHandleHolder = (c_2) this.target;
                c_2.A.set(jobHandleHolder, null);
                jobHandleHolder.g(null);
                return y_2.a;
            default:
                ((h_2) this.target).e();
                return y_2.a;
        }
    }
}

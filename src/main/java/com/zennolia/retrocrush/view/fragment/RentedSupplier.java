/*
 * No-argument Kotlin function for RentedFragment. Kind 0 runs the rented-items loader and any
 * other kind runs the empty-list handler, returning whatever that handler gives.
 */
package com.zennolia.retrocrush.view.fragment;

import kotlin.jvm.functions.Function0;

public final class RentedSupplier implements Function0 {
    public final int kind;
    public final RentedFragment fragment;

    public RentedSupplier(RentedFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return RentedFragment.loadRentedItems(fragment);
            default:
                return RentedFragment.onRentedEmpty(fragment);
        }
    }
}

/*
 * Deferred no-argument action for an adapter row. invoke calls the static row handler of the
 * adapter type that kind names, passes the stored adapter and position, and returns that handler's
 * result unchanged. Kinds 0 to 5 are matched explicitly; any other value, negatives included,
 * falls to StripViewShelfListAdapter.
 */
package com.zennolia.retrocrush.adapter;

import androidx.recyclerview.widget.x0_2;

import bd.a_2;

public final class AdapterItemSupplier implements a_2 {
    public final int kind;
    public final x0_2 adapter;
    public final int position;

    public AdapterItemSupplier(x0_2 adapter, int position, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.position = position;
    }

    @Override // bd.a_2
    public final Object invoke() {
        // The adapter cast happens only when invoke runs, so a kind that does not match its
        // adapter surfaces then as a ClassCastException, not at construction.
        switch (this.kind) {
            case 0:
                return ChannelListAdapter.handleChannelClick((ChannelListAdapter) this.adapter, this.position);
            case 1:
                return EditProfileMenuAdapter.onMenuClick((EditProfileMenuAdapter) this.adapter, this.position);
            case 2:
                return EpisodeListAdapter.onEpisodeItemClick((EpisodeListAdapter) this.adapter, this.position);
            case 3:
                return LiveEPGChannelListAdapter.onLiveChannelItemClick((LiveEPGChannelListAdapter) this.adapter, this.position);
            case 4:
                return LiveEPGProgramListAdapter.onProgramItemClick((LiveEPGProgramListAdapter) this.adapter, this.position);
            case 5:
                return StripViewContinueShelfListAdapter.invokeOnBindLambda((StripViewContinueShelfListAdapter) this.adapter, this.position);
            default:
                return StripViewShelfListAdapter.invokeOnBindLambda((StripViewShelfListAdapter) this.adapter, this.position);
        }
    }
}

/*
 * Click listener for list rows that stores an adapter, a row position and a kind number, and on
 * each click calls the static handler that kind selects, passing that adapter and position. Kinds
 * 0 to 3 go to the genre, profile image, sub-shelf and audio language handlers. Any other kind
 * treats the target as an h_2 and acts on its n_2 directly.
 */
package com.zennolia.retrocrush.adapter;

import android.view.View;

import androidx.recyclerview.widget.x0_2;

import com.zennolia.retrocrush.player.AudioLanguageAdapter;

import x4.h_2;
import x4.n_2;

public final class AdapterClickDispatcher implements View.OnClickListener {
    public final int kind;
    public final x0_2 target;
    public final int position;

    public AdapterClickDispatcher(x0_2 target, int position, int kind) {
        this.kind = kind;
        this.target = target;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // Each case casts target to the class its kind expects, so a kind paired with the wrong
        // adapter fails with ClassCastException on the first click.
        switch (this.kind) {
            case 0:
                GenresAdapter.ViewHolder.onGenreItemClick((GenresAdapter) this.target, this.position, view);
                return;
            case 1:
                ProfileImageAdapter.onImageClick((ProfileImageAdapter) this.target, this.position, view);
                return;
            case 2:
                SubShelfAdapter.ViewHolder.setData$lambda$0((SubShelfAdapter) this.target, this.position, view);
                return;
            case 3:
                AudioLanguageAdapter.ViewHolder.onLanguageClick((AudioLanguageAdapter) this.target, this.position, view);
                return;
            default:
                h_2 optionPickerState = (h_2) this.target;
                n_2 optionPickerDialog = optionPickerState.w;
                int selected = optionPickerState.v;
                int i = this.position;
                // n_2.a with entry u[position] is called only when the position differs from v;
                // the dismiss below runs either way. For example, with v at 2, tapping position 2
                // only dismisses, while position 0 passes u[0] first.
                if (i != selected) {
                    n_2.a(optionPickerDialog, optionPickerState.u[i]);
                }
                optionPickerDialog.D.dismiss();
                return;
        }
    }
}

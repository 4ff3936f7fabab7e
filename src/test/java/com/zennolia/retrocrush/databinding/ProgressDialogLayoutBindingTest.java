/*
 * Inflates ProgressDialogLayoutBinding into a FrameLayout under AppTheme and checks that the
 * binding's fields point at the inflated views. The plain Application config keeps the app's own
 * application class out of the test.
 */
package com.zennolia.retrocrush.databinding;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.zennolia.retrocrush.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The build's resources and a first-commit binding class, inflated under the app's theme. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProgressDialogLayoutBindingTest {

    @Test
    public void inflatesItsLayoutAndBindsTheViews() {
        // Wrapping the context in AppTheme gives the inflater the app's theme attributes, as an
        // activity using that theme would have.
        ContextThemeWrapper themed = new ContextThemeWrapper(
                RuntimeEnvironment.getApplication(), R.style.AppTheme);
        FrameLayout parent = new FrameLayout(themed);

        ProgressDialogLayoutBinding binding =
                ProgressDialogLayoutBinding.inflate(LayoutInflater.from(themed), parent, true);

        // The root and rlProgress are one view, so rlProgress is the layout's root element.
        // Passing true to inflate attaches it as the parent's first child.
        assertSame(binding.getRoot(), binding.rlProgress);
        assertSame(binding.getRoot(), parent.getChildAt(0));
        assertTrue(binding.progressBar.getId() == R.id.progressBar);
    }
}

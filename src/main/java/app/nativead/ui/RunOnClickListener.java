/*
 * Click listener that runs the target PhotoViewFragment's hideMessageRunnable directly on the
 * calling thread for each click.
 */
package app.nativead.ui;

import android.view.View;

public final class RunOnClickListener implements View.OnClickListener {
    public final PhotoViewFragment target;

    public RunOnClickListener(PhotoViewFragment target) {
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        target.hideMessageRunnable.run();
    }
}

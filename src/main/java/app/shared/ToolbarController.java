/*
 * Wires a chart toolbar's play and update buttons. Pressing either button disables both, and
 * update also flips isRunning. disableRunnable and enableRunnable each wait 500 ms on a Handler
 * before acting. The first calls stopWith, which disables the buttons and clears isRunning; the
 * second enables both buttons again.
 */
package app.shared;

import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.db.williamchart.R;

public class ToolbarController {

	public ImageButton playButton, finaliseButton;

	public boolean isRunning;

	public ToolbarController(View rootView) {
		// Throws if the root view lacks the toolbar or either button id, because the results are
		// used without null checks.
		RelativeLayout toolbar = rootView.findViewById(R.id.chart_toolbar);

		playButton = toolbar.findViewById(R.id.play);
		finaliseButton = toolbar.findViewById(R.id.update);

		playButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onPlay(disableRunnable);
			}
		});

		finaliseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				update();
			}
		});
	}

	public void onPlay(Runnable disableRunnable){
		disableButtons();
	}

	public void update() {
		disableButtons();
		isRunning = !isRunning;
	}

	public final void disableButtons() {
		playButton.setEnabled(false);
		finaliseButton.setEnabled(false);
	}

	public final void enableButtons() {
		playButton.setEnabled(true);
		finaliseButton.setEnabled(true);
	}

	public void stopWith(Runnable enableButtons) {
		disableButtons();
		isRunning = false;
	}

	public Runnable disableRunnable = new Runnable() {
		@Override
		public void run() {
			// new Handler() binds to the calling thread's looper, so run must be called on a
			// thread that has one, such as the main thread.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					stopWith(enableRunnable);
				}
			}, 500
			);
		}
	};

	public void stop() {
		stopWith(enableRunnable);
	}

	public Runnable enableRunnable = new Runnable() {
		@Override
		public void run() {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					enableButtonsDelayed(ToolbarController.this);
				}
			}, 500
			);
		}
	};

	public static void enableButtonsDelayed(ToolbarController toolbarController){
		toolbarController.enableButtons();
	}
}

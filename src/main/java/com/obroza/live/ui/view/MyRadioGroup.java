/*
 * Keeps exactly one RadioButton checked among all the RadioButtons below it, tracking the checked
 * one's id in mCheckedId. Buttons are hooked as subtrees arrive through addView, the path
 * inflation from a layout also takes. Each button gets the shared child listener, which calls
 * setCheckedId when it becomes checked. setCheckedId unchecks the previous button while
 * mProtectFromCheckedChange is raised, then reports the new id to the group's listener.
 */
package com.obroza.live.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A LinearLayout that works like a RadioGroup for the RadioButtons anywhere below it (also inside
 * nested layouts): checking one unchecks the others.
 */
public class MyRadioGroup extends LinearLayout {

	private int mCheckedId = View.NO_ID;
	private boolean mProtectFromCheckedChange = false;
	private OnCheckedChangeListener mOnCheckedChangeListener;

	private final CompoundButton.OnCheckedChangeListener mChildListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Unchecks are ignored, whether they come from the user or from setCheckedId, so only
			// a newly checked button changes the state.
			if (mProtectFromCheckedChange || !isChecked) {
				return;
			}
			setCheckedId(buttonView.getId());
		}
	};

	public MyRadioGroup(Context context) {
		super(context);
	}

	public MyRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		super.addView(child, index, params);
		// Only buttons already in a subtree when it is added here get hooked.
		attach(child);
	}

	/**
	 * Hooks the RadioButtons of the added subtree; one checked in the layout becomes the checked
	 * one.
	 */
	private void attach(View view) {
		if (view instanceof RadioButton) {
			RadioButton button = (RadioButton) view;
			// A button without an id gets a generated one, since the group finds and tracks
			// buttons only by id.
			if (button.getId() == View.NO_ID) {
				button.setId(View.generateViewId());
			}
			button.setOnCheckedChangeListener(mChildListener);
			// If the layout checks several buttons, the last one reached wins and the earlier ones
			// are unchecked.
			if (button.isChecked()) {
				setCheckedId(button.getId());
			}
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				attach(group.getChildAt(i));
			}
		}
	}

	/**
	 * Checks the RadioButton with this id (and unchecks the others).
	 */
	public void check(int id) {
		// Re-checking the current id does nothing, so the listener is not called again; an id that
		// is not a RadioButton below this group is ignored too.
		if (id != View.NO_ID && id == mCheckedId) {
			return;
		}
		View view = findViewById(id);
		if (view instanceof RadioButton) {
			// its listener calls setCheckedId
			((RadioButton) view).setChecked(true);
		}
	}

	private void setCheckedId(int id) {
		if (mCheckedId != View.NO_ID && mCheckedId != id) {
			// Searched anywhere below this group; if the old id no longer finds a RadioButton,
			// only mCheckedId moves.
			View old = findViewById(mCheckedId);
			if (old instanceof RadioButton) {
				mProtectFromCheckedChange = true;
				((RadioButton) old).setChecked(false);
				mProtectFromCheckedChange = false;
			}
		}
		mCheckedId = id;
		if (mOnCheckedChangeListener != null) {
			mOnCheckedChangeListener.onCheckedChanged(this, id);
		}
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		mOnCheckedChangeListener = listener;
	}

	public interface OnCheckedChangeListener {
		void onCheckedChanged(MyRadioGroup group, int checkedId);
	}
}

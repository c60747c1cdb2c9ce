/*
 * The same dialog as PositionDialog with a different text. The constructor swaps textRes before
 * onCreate formats it, and create mirrors the parent's factory.
 */
package com.priteren.uzone.activitys;

import android.content.Context;

import com.priteren.uzone.R;

/**
 * The position dialog shown while one more calculation is left.
 */
public class SinglePositionDialog extends PositionDialog
{
	public SinglePositionDialog(Context context, int theme) {
		super(context, theme);
		textRes = R.string.calc_position_single_text;
	}

	public static SinglePositionDialog create(Context context, String position)
	{
		SinglePositionDialog dialog = new SinglePositionDialog(context, R.style.com_bypay_loading_dialog_style);
		dialog.position = position;
		dialog.setCancelable(true);
		return dialog;
	}
}

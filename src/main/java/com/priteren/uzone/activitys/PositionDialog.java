/*
 * A dialog made by create, which stores a position and applies a fixed theme. onCreate formats
 * textRes with that position into the content view and wires the two buttons. The confirm button
 * dismisses the dialog and then calls the listener stored by setListener, so setListener has to
 * run before that button is tapped. The close button only dismisses.
 */
package com.priteren.uzone.activitys;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.priteren.uzone.R;

/**
 * 测算结果: shows the position the calculation gave; 确定 hands on to the listener.
 */
public class PositionDialog extends Dialog
{
	PersonData.CalculateResultListener listener;
	String position;
	/**
	 * A format string with one argument, the position. SinglePositionDialog replaces it in its
	 * constructor, before onCreate reads it.
	 */
	int textRes = R.string.calc_position_text;

	public PositionDialog(Context context, int theme) {
		super(context, theme);
	}

	public static PositionDialog create(Context context, String position)
	{
		PositionDialog dialog = new PositionDialog(context, R.style.com_bypay_loading_dialog_style);
		dialog.position = position;
		dialog.setCancelable(true);
		return dialog;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.position_dialog);
		((TextView)findViewById(R.id.content)).setText(getContext().getString(textRes, position));
		findViewById(R.id.calculate_now).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				dismiss();
				// The dialog is dismissed before the callback runs, so a listener that opens
				// another dialog does so while this one is closing.
				listener.onCalculate();
			}
		});
		findViewById(R.id.close_dialog).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				dismiss();
			}
		});
	}

	public void setListener(PersonData.CalculateResultListener listener)
	{
		this.listener = listener;
	}
}

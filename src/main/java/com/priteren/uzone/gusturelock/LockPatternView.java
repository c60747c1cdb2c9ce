/*
 * A 3x3 touch grid on which the user draws a pattern. onTouchEvent hit-tests each touch against
 * the cell circles, appends hit cells to the pattern list and marks them in the drawn matrix, and
 * calls the listener when a pattern starts, grows, is cleared and is finished on finger up. onDraw
 * draws lines between consecutive cells, a trailing line to the finger while drawing, and filled
 * or outlined circles according to the drawn matrix. pattern and drawn must change together;
 * addCellOnly, clearDrawn and setPattern each update both. The listener is handed the live pattern
 * list, which the view later clears and refills.
 */
package com.priteren.uzone.gusturelock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 3x3 gesture lock grid. The user draws by touch; the drawn cells are reported to the
 * OnPatternListener.
 */
public class LockPatternView extends View {

	public enum DisplayMode {
		Correct, Animate, Wrong
	}

	public interface OnPatternListener {
		void onPatternStart();

		void onPatternCleared();

		void onPatternCellAdded(List<Cell> pattern);

		void onPatternDetected(List<Cell> pattern);
	}

	/**
	 * One point of the grid. Instances are shared, so cells compare by identity.
	 */
	public static class Cell {
		/**
		 * The nine shared instances, built once when the class loads. The constructor is private
		 * and of() returns these, so any two equal cells are the same object.
		 */
		private static final Cell[][] CELLS = new Cell[3][3];

		static {
			for (int i = 0; i < 3; i++) {
				for (int j = 0; j < 3; j++) {
					CELLS[i][j] = new Cell(i, j);
				}
			}
		}

		final int row;
		final int column;

		private Cell(int row, int column) {
			this.row = row;
			this.column = column;
		}

		/**
		 * There is no bounds check: a row or column outside 0..2 throws
		 * ArrayIndexOutOfBoundsException.
		 */
		public static Cell of(int row, int column) {
			return CELLS[row][column];
		}
	}

	/**
	 * Capacity 9 because touch input can add each cell at most once. hitCell skips drawn cells,
	 * and addCell skips a middle cell that is already drawn.
	 */
	private final ArrayList<Cell> pattern = new ArrayList<Cell>(9);
	/**
	 * drawn[row][column] is true while that cell is in the pattern. hitCell uses it to ignore
	 * reused cells, and onDraw uses it to fill circles.
	 */
	private final boolean[][] drawn = new boolean[3][3];
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnPatternListener listener;
	private DisplayMode displayMode = DisplayMode.Correct;
	private boolean inputEnabled = true;
	/**
	 * True from the first hit cell until finger up or cancel. It gates the trailing line in onDraw
	 * and the onPatternDetected call.
	 */
	private boolean inProgress = false;
	/**
	 * The latest touch position, which is the loose end of the trailing line in onDraw.
	 */
	private float touchX, touchY;

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
		linePaint.setColor(0xff3399ff);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeCap(Paint.Cap.ROUND);
	}

	public void setOnPatternListener(OnPatternListener listener) {
		this.listener = listener;
	}

	public Paint getLinePaint() {
		return linePaint;
	}

	public void setPattern(DisplayMode displayMode, List<Cell> cells) {
		clearDrawn();
		// Cells are copied as given, with no middle-cell filling and no listener calls.
		pattern.addAll(cells);
		for (Cell cell : cells) {
			drawn[cell.row][cell.column] = true;
		}
		// setDisplayMode also invalidates, so this one redraw shows both the new cells and the new
		// mode.
		setDisplayMode(displayMode);
	}

	public void setDisplayMode(DisplayMode displayMode) {
		this.displayMode = displayMode;
		invalidate();
	}

	public void clearPattern() {
		clearDrawn();
		displayMode = DisplayMode.Correct;
		invalidate();
	}

	public void enableInput() {
		inputEnabled = true;
	}

	public void disableInput() {
		inputEnabled = false;
	}

	/**
	 * Each cell as one digit row * 3 + column, in drawing order, e.g. "0124".
	 */
	public static String patternToString(List<Cell> cells) {
		// Each cell yields one digit from 0 to 8. For example, (0,0), (0,1), (1,1) give 0, 1, 4,
		// which makes "014". An empty list gives "".
		StringBuilder sb = new StringBuilder();
		for (Cell cell : cells) {
			sb.append(cell.row * 3 + cell.column);
		}
		return sb.toString();
	}

	private void clearDrawn() {
		pattern.clear();
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				drawn[i][j] = false;
			}
		}
	}

	private float cellWidth() {
		// The inner width is split into three columns. For example, a width of 300 with no padding
		// gives 100 per cell.
		return (getWidth() - getPaddingLeft() - getPaddingRight()) / 3f;
	}

	private float cellHeight() {
		return (getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
	}

	private float centerX(int column) {
		// The circle centre is in the middle of its column. For example, column 2 with 100-wide
		// cells and no padding gives 200 + 50 = 250.
		return getPaddingLeft() + column * cellWidth() + cellWidth() / 2;
	}

	private float centerY(int row) {
		return getPaddingTop() + row * cellHeight() + cellHeight() / 2;
	}

	private float radius() {
		// A third of the shorter cell side. For example, 100x120 cells give a radius of 33.3,
		// which leaves space between neighbouring circles.
		return Math.min(cellWidth(), cellHeight()) / 3;
	}

	private Cell hitCell(float x, float y) {
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				float dx = x - centerX(j), dy = y - centerY(i);
				// Compares squared distances, so no square root is needed. A touch inside an
				// already drawn circle is ignored, so the finger can pass back over it. The first
				// match in row order is returned.
				if (dx * dx + dy * dy <= radius() * radius() && !drawn[i][j]) {
					return Cell.of(i, j);
				}
			}
		}
		return null;
	}

	private void addCell(Cell cell) {
		if (!pattern.isEmpty()) {
			// A cell passed over on a straight line between two cells is taken in too.
			Cell last = pattern.get(pattern.size() - 1);
			int dr = cell.row - last.row, dc = cell.column - last.column;
			// A cell lies between the two only when both the row and the column differ by 0 or 2.
			// For example, (0,0) to (0,2) gives dr 0, dc 2, so the middle is (0,1). (0,0) to (2,2)
			// gives (1,1). (0,0) to (1,2) has dr 1, so no cell is added.
			if (Math.abs(dr) != 1 && Math.abs(dc) != 1) {
				int midRow = last.row + dr / 2, midColumn = last.column + dc / 2;
				// A middle cell that is already drawn is not added a second time.
				if (!drawn[midRow][midColumn]) {
					// The middle cell goes in before the target, so the pattern order follows the
					// finger's path.
					addCellOnly(Cell.of(midRow, midColumn));
				}
			}
		}
		addCellOnly(cell);
	}

	private void addCellOnly(Cell cell) {
		drawn[cell.row][cell.column] = true;
		pattern.add(cell);
		if (listener != null) {
			// The listener gets the live list, not a copy. The same list grows with later cells
			// and is emptied on the next down or clear.
			listener.onPatternCellAdded(pattern);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false here declines the whole gesture, so no later events of it arrive and no
		// pattern starts.
		if (!inputEnabled || !isEnabled()) {
			return false;
		}
		touchX = event.getX();
		touchY = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Each new touch starts fresh. It drops any shown pattern and resets the mode from
			// Wrong to Correct.
			clearPattern();
			if (listener != null) {
				listener.onPatternCleared();
			}
			// A down outside every circle starts nothing. The MOVE branch then starts the pattern
			// when the finger first reaches a circle.
			Cell first = hitCell(touchX, touchY);
			if (first != null) {
				inProgress = true;
				if (listener != null) {
					listener.onPatternStart();
				}
				addCell(first);
			}
			invalidate();
			return true;
		case MotionEvent.ACTION_MOVE:
			Cell hit = hitCell(touchX, touchY);
			if (hit != null) {
				if (!inProgress) {
					inProgress = true;
					if (listener != null) {
						listener.onPatternStart();
					}
				}
				addCell(hit);
			}
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
			// A finger up with no cells reports nothing. A finished pattern stays on screen until
			// the next down or clearPattern.
			if (inProgress && !pattern.isEmpty()) {
				inProgress = false;
				if (listener != null) {
					listener.onPatternDetected(pattern);
				}
			}
			invalidate();
			return true;
		case MotionEvent.ACTION_CANCEL:
			// Reset before clearPattern, which redraws, so the trailing line disappears in that
			// redraw.
			inProgress = false;
			clearPattern();
			if (listener != null) {
				listener.onPatternCleared();
			}
			return true;
		}
		// Actions not listed, such as a second pointer, are not consumed.
		return false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float r = radius();
		// The line width scales with the circle size, at a quarter of the radius.
		linePaint.setStrokeWidth(r / 4);
		for (int i = 1; i < pattern.size(); i++) {
			Cell from = pattern.get(i - 1), to = pattern.get(i);
			canvas.drawLine(centerX(from.column), centerY(from.row), centerX(to.column), centerY(to.row), linePaint);
		}
		if (inProgress && !pattern.isEmpty()) {
			Cell last = pattern.get(pattern.size() - 1);
			canvas.drawLine(centerX(last.column), centerY(last.row), touchX, touchY, linePaint);
		}
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				if (drawn[i][j]) {
					circlePaint.setStyle(Paint.Style.FILL);
					// Drawn cells are filled blue, or red in Wrong mode; Animate draws the same as
					// Correct here.
					circlePaint.setColor(displayMode == DisplayMode.Wrong ? Color.RED : 0xff3399ff);
				} else {
					circlePaint.setStyle(Paint.Style.STROKE);
					// Cells not yet drawn are grey rings whose stroke is an eighth of the radius.
					circlePaint.setStrokeWidth(r / 8);
					circlePaint.setColor(Color.GRAY);
				}
				canvas.drawCircle(centerX(j), centerY(i), r, circlePaint);
			}
		}
	}
}

/*
 * Draws a radio button as one segment of a segmented control: a translucent dark background, a
 * white bar along the bottom while checked, a centered label and a white outline. The label and
 * the last-segment flag come from XML attributes, and the flag can also be set through setIsLast.
 * onSizeChanged stores the horizontal center that onDraw uses for the label.
 */
package de.lanretia.betexplorer;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class SegmentedControlButton extends RadioButton {
	// ***** Instanzen ****
	private float dpFaktor = this.getResources().getDisplayMetrics().density;

	private String text = "";
	private float mX;
	private boolean isLast;

	// Überladener Konstruktor für diesen Button
	public SegmentedControlButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attribute auslesen
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SegmentedControlButton);
		int indexCount = a.getIndexCount();
		// getIndexCount counts only the attributes actually set in the XML, so unset ones keep
		// their field defaults.
		for (int index = 0; index < indexCount; ++index) {
			int attr = a.getIndex(index);
			// isLast and the label are read; other attributes are ignored.
			if (attr == R.styleable.SegmentedControlButton_isLast)
				isLast = a.getBoolean(attr, false);
			else if (attr == R.styleable.SegmentedControlButton_segmentText)
				text = a.getString(attr);
			if (text == null)
				text = "";
		}
		// Hands the typed array back to the system; it must not be read after this.
		a.recycle();
	}

	public SegmentedControlButton(Context context) {
		super(context);
	}

	public void setIsLast(boolean b) {
		isLast = b;
		// Redraws so the outline's right edge follows the new flag.
		this.invalidate();
	}

	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		this.invalidate();
	}

	@Override
	public void onDraw(Canvas canvas) {
		setBackgroundColor(0x40000000);
		// Paint für Text
		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		// Wenn ausgewählt, Linie zeichnen
		if (this.isChecked() == true) {
			ShapeDrawable sd = new ShapeDrawable(new RectShape());
			sd.getPaint().setColor(Color.WHITE);
			sd.setBounds(0, (int) (this.getHeight() - dpFaktor * 8), this.getWidth(), this.getHeight());
			sd.draw(canvas);
		}
		// Text zeichnen
		paint.setAntiAlias(true);
		float breiteX = paint.measureText("x");
		paint.setTextSize(this.getTextSize());
		paint.setTypeface(this.getTypeface());
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(text, mX, this.getHeight() / 2 + breiteX, paint);
		// Rand zeichnen
		Paint p = new Paint();
		p.setColor(Color.WHITE);
		p.setStyle(Paint.Style.STROKE);
		// For the last segment the outline's right edge moves one pixel inward, so the stroke
		// stays inside the view.
		int x = this.isLast ? 1 : 0;
		canvas.drawRect(new Rect(0, 0, this.getWidth() - x, this.getHeight() - 1), p);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Horizontal center for the label drawn with Align.CENTER, e.g. width 200 gives x = 100.
		this.mX = w * 0.5f;
	}
}

/*
 * Draws a radio button as a toolbar segment: a white bar along the bottom while checked, a
 * centered label, an optional favourite icon centered on the view, and a black outline. The label
 * and the favourite flag are read from the same styleable as SegmentedControlButton. onSizeChanged
 * stores the horizontal center that onDraw uses for the label.
 */
package de.lanretia.betexplorer;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class SegmentedControlButtonToolbar extends RadioButton {
	private boolean isFavorit = false;
	private float dpFaktor = this.getResources().getDisplayMetrics().density;

	private String text = "";
	private float mX;

	// Überladener Konstruktor für diesen Button
	public SegmentedControlButtonToolbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attribute auslesen
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SegmentedControlButton);
		int indexCount = a.getIndexCount();
		for (int index = 0; index < indexCount; ++index) {
			int attr = a.getIndex(index);
			if (attr == R.styleable.SegmentedControlButton_segmentText) {
				text = a.getString(attr);
				if (text == null)
					text = "";
			} else if (attr == R.styleable.SegmentedControlButton_isFavorit)
				isFavorit = a.getBoolean(attr, false);
		}
		a.recycle();
	}

	public SegmentedControlButtonToolbar(Context context) {
		super(context);
	}

	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		// Redraws so the checked bar appears or disappears.
		this.invalidate();
	}

	@Override
	public void onDraw(Canvas canvas) {
		int hoehe = this.getHeight();
		int breite = this.getWidth();
		// Paint für Text
		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		// Wenn ausgewählt, Linie zeichnen
		if (this.isChecked() == true) {
			ShapeDrawable sd = new ShapeDrawable(new RectShape());
			sd.getPaint().setColor(Color.WHITE);
			// The bar is 8 dp high, e.g. 16 pixels at density 2, and spans the full width.
			sd.setBounds(0, (int) (hoehe - dpFaktor * 8), breite, hoehe);
			sd.draw(canvas);
		}
		// Text zeichnen
		paint.setAntiAlias(true);
		float breiteX = paint.measureText("x");
		paint.setTextSize(this.getTextSize());
		paint.setTypeface(this.getTypeface());
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(text, mX, this.getHeight() / 2 + breiteX, paint);
		// Ggf. Favorit-Icon zeichnen
		if (isFavorit) {
			Drawable d = getResources().getDrawable(R.drawable.favorit_weiss);
			// The icon is a square whose side is half the view's height, centered both ways and
			// drawn over the label. For a 120 by 60 view the side is 30 and the offset 15, so x =
			// 60 - 15 = 45, y = 30 - 15 = 15, and the bounds run from 45,15 to 75,45.
			int hoeheBereich = (int) (hoehe / 2d);
			double breiteBereich = hoeheBereich / 2d;
			int x = (int) (breite / 2d - breiteBereich);
			int y = (int) (hoehe / 2d - breiteBereich);
			d.setBounds(x, y, x + hoeheBereich, y + hoeheBereich);
			d.draw(canvas);
		}
		// Rand zeichnen
		Paint p = new Paint();
		p.setColor(Color.BLACK);
		p.setStyle(Paint.Style.STROKE);
		canvas.drawRect(new Rect(0, 0, breite, hoehe), p);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Horizontal center for the label drawn with Align.CENTER, e.g. width 120 gives x = 60.
		this.mX = w * 0.5f;
	}
}

/*
 * Paints a solid black anti-aliased circle centred in the view, sized by onDraw from the current
 * width and height.
 */
package com.sg;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * View that draws a circle filling its bounds
 * 
 */
public class CircleView extends View {

	private final Paint	paint	= new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircleView(Context context) {
		super(context);
		paint.setColor(Color.BLACK);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Half the shorter side: a 200x100 view gives radius 50, centred at (100, 50).
		float radius = Math.min(getWidth(), getHeight()) / 2f;
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
	}

}

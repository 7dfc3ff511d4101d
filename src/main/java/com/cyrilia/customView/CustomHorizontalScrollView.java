/*
 * A HorizontalScrollView with only the Context constructor, so it is built in code; XML inflation
 * needs a constructor that also takes an AttributeSet.
 */
package com.cyrilia.customView;

import android.content.Context;
import android.widget.HorizontalScrollView;

/**
 * Scorrimento orizzontale della galleria immagini.
 */
public class CustomHorizontalScrollView extends HorizontalScrollView {

	public CustomHorizontalScrollView(Context context) {
		super(context);
	}
}

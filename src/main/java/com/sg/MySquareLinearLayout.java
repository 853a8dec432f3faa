/*
 * Builds three styled LinearLayouts for callers and measures itself as a square view. Each factory
 * method creates a fresh layout from the context given to the constructor. The main and middle
 * layouts share one LayoutParams object with 5-pixel margins on every side, while the outer layout
 * gets no params. onMeasure hands the width spec in for both dimensions, so the height follows the
 * width.
 */
package com.sg;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

public class MySquareLinearLayout extends View{

	LinearLayout middleBorderLayout;	
	LinearLayout myOuterLayoutView ;
	LinearLayout myMainLayoutView;
	
	/**
	 * Given to every main and middle layout as one shared instance, so a change to it affects all
	 * of them.
	 */
	LinearLayout.LayoutParams middleBorderLayoutParams ;
	
	Context mContext;
	
	
	 public MySquareLinearLayout(Context context) {
	        super(context);
	       
	        this.mContext=context;  
	        middleBorderLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
	        middleBorderLayoutParams.setMargins(5, 5, 5, 5);
	    }      
	 
	 
	 public LinearLayout myMainLayoutView(){
		 
		 // Each call replaces the stored field with a new layout.
		 myMainLayoutView=new LinearLayout(mContext);
		 myMainLayoutView.setLayoutParams(middleBorderLayoutParams);		
		 myMainLayoutView.setBackgroundColor(Color.parseColor("#e6e6e6"));
		 myMainLayoutView.setOrientation(LinearLayout.VERTICAL);
			
		return myMainLayoutView;
		 
	 }
	 
	 
	 
	 public LinearLayout getMiddleLayoutView(){
		 
		 LinearLayout myMiddleLayoutView=new LinearLayout(mContext);
		 myMiddleLayoutView.setLayoutParams(middleBorderLayoutParams);
		 myMiddleLayoutView.setBackgroundColor(Color.WHITE);
			
		return myMiddleLayoutView;
		 
	 }
	 
	 
	 public LinearLayout getMyOuterLayoutView(){
		 
		 myOuterLayoutView=new LinearLayout(mContext);
		 myOuterLayoutView.setBackgroundColor(Color.parseColor("#d8d8d8"));
		 myOuterLayoutView.setOrientation(LinearLayout.VERTICAL);
		 
			return myOuterLayoutView;
			 
		 }
	 
	 // Uses the width spec for both dimensions to keep the view square
	 @Override
	    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	        // A width spec of exactly 300 pixels gives 300 by 300, whatever height the parent
	        // offered.
	        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	    }
	
}

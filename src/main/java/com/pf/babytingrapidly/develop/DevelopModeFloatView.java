/*
 * Shows a draggable 50dp icon as a semi-transparent overlay window through WindowManager. Its
 * position lives in mLayoutParams.x and y, which the code treats as offsets from the screen
 * centre, and move keeps them inside mDisplayRect. Touches drag the window by the change in raw
 * coordinates; on release, moveToEdge picks the nearer edge and MoveAnimator slides there on the
 * main thread. Taps reach the listener only through the gesture detector. show adds the window and
 * hide removes it, and the animator stops stepping once the view is detached.
 */
package com.pf.babytingrapidly.develop;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pf.babytingrapidly.R;

public class DevelopModeFloatView extends RelativeLayout{  
    private WindowManager mWindowManager;    
    /**
     * The listener is kept here instead of on the View, so clicks come only from onSingleTapUp.
     */
    private OnClickListener mOnClickListener;  
    private MoveAnimator mAnimator;  
    private WindowManager.LayoutParams mLayoutParams;    
    private GestureDetector mGestureDetector;  
  
    @SuppressWarnings("deprecation")
	public DevelopModeFloatView(Context context) {    
        super(context);    
        
        ImageView imageView = new ImageView(context); 
        imageView.setImageResource(R.drawable.newicon);    
        // 50dp converted to pixels, used for the icon and to shrink the travel range.
        int size=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,50,getResources().getDisplayMetrics());    
        RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(size, size);    
        imageView.setLayoutParams(layoutParams);    
        addView(imageView);    
          
        mWindowManager=(WindowManager)context.getSystemService(Context.WINDOW_SERVICE);    
          
        DisplayMetrics metrics=getResources().getDisplayMetrics();    
        // Half of the screen minus the icon: for example, 1080x1920 with a 150px icon gives mWidth
        // 465 and mHeight 885, so x spans -465 to 465 around the centre.
        mWidth=(metrics.widthPixels-size)/2;    
        mHeight=(metrics.heightPixels-size)/2; 
        // The rect is inset 10px from each side, and the top also clears 25dp: with the numbers
        // above, left is -455, right 455, top 75-885+10 = -800 and bottom 875.
        mDisplayRect.left=10-mWidth;    
        mDisplayRect.right=mWidth-10;    
        mDisplayRect.top=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,25,metrics)-mHeight+10;    
        mDisplayRect.bottom=mHeight-10;  
          
        // The system alert type draws over other apps, and not focusable lets key input go to the
        // windows behind.
        mLayoutParams=new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,    
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,    
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,   
                PixelFormat.TRANSLUCENT);
        mLayoutParams.alpha = 0.6f;
        // Starts at the right edge, vertically centred.
        mLayoutParams.x=mWidth;    
        mLayoutParams.y=0;    
        mAnimator=new MoveAnimator();  
          
        mGestureDetector=new GestureDetector(context, new GestureDetector.OnGestureListener(){    
            @Override    
            public void onShowPress(MotionEvent event){    
            }    
            @Override    
            public boolean onScroll(MotionEvent event1,MotionEvent event2,float distanceX,float distanceY){    
                return false;    
            }    
            @Override    
            public boolean onFling(MotionEvent event1,MotionEvent event2,float velocityX,float velocityY){    
                return false;    
            }    
            @Override    
            public void onLongPress(MotionEvent event){    
            }    
            @Override    
            public boolean onDown(MotionEvent event){    
                return false;    
            }    
            @Override    
            public boolean onSingleTapUp(MotionEvent event){    
                // A single tap forwards to the stored listener with this view as the source.
                if(mOnClickListener!=null){    
                    mOnClickListener.onClick(DevelopModeFloatView.this);    
                }    
                return false;    
            }    
        });    
    }    
      
    @Override    
    public void setOnClickListener(OnClickListener listener){    
        mOnClickListener=listener;    
    }    
      
    public void show(){    
        if(getParent()==null){    
            mWindowManager.addView(this, mLayoutParams);    
        }    
          
        moveToEdge();    
    }    
      
    public void hide(){    
        if(getParent()!=null){    
            mWindowManager.removeView(this);    
        }    
    }    
      
    private void moveToEdge(){    
        // The horizontal target follows the sign of x (0 counts as right) and the vertical target
        // the sign of y (0 counts as top).
        float moveToX=mLayoutParams.x >= 0 ? mWidth : -mWidth;    
        float moveToY=mLayoutParams.y > 0 ? mHeight : -mHeight;    
          
        // Only the axis with the shorter travel moves. For example, with x=100 and y=-700 and the
        // numbers above, the x distance is 365 and the y distance 185, so y heads to -885 while x
        // stays; move then clamps it to -800.
        if(Math.abs(mLayoutParams.x - moveToX) < Math.abs(mLayoutParams.y - moveToY)){    
            mAnimator.start(moveToX, mLayoutParams.y);    
        }else{    
            mAnimator.start(mLayoutParams.x, moveToY);    
        }    
    }    
      
    private class MoveAnimator implements Runnable{    
        private Handler handler=new Handler(Looper.getMainLooper());    
        private float destinationX;    
        private float destinationY;    
        private long startingTime;    
          
        private void start(float x,float y){    
            this.destinationX=x;    
            this.destinationY=y;    
            startingTime=System.currentTimeMillis();    
            handler.post(this);    
        }  
          
        @Override    
        public void run(){    
            if(getParent()!=null){    
                // Progress reaches 1 after 400 ms. Each frame moves that fraction of the remaining
                // gap, so the last step closes the gap fully and posting stops.
                float progress=Math.min(1,(System.currentTimeMillis()- startingTime)/400f);    
                float deltaX=(destinationX-mLayoutParams.x)* progress;    
                float deltaY=(destinationY-mLayoutParams.y)* progress;    
                move(deltaX, deltaY);    
                  
                if(progress<1){    
                    handler.post(this);    
                }    
            }    
        }    
          
        private void stop(){    
            // Clears any queued step so that a touch-down halts the slide.
            handler.removeCallbacks(this);    
        }    
    }    

	/**
	 * True between a down and an up event; moves outside that span are ignored.
	 */
	private boolean isBeingDragged =false;
    private Rect mDisplayRect = new Rect();  //用于控制悬浮窗口的移动
    /**
     * Raw coordinates of the previous event, updated on every event so that a down sets the
     * baseline for the first move.
     */
    private float lastXPose  ;   
    private float lastYPose  ;

      
    @Override    
    public boolean onTouchEvent(MotionEvent event){    
        // The gesture detector sees every event before the drag logic, so tap detection and
        // dragging share one event stream.
        mGestureDetector.onTouchEvent(event); 
        
        float x=event.getRawX();    
        float y=event.getRawY();
        
        int action=event.getAction(); 
        
        if(action==MotionEvent.ACTION_DOWN){    
            // A down halts any edge slide, so the drag starts from wherever the window is now.
            mAnimator.stop();  
            isBeingDragged=true;
        }else if(action==MotionEvent.ACTION_UP){
            isBeingDragged=false;
            moveToEdge();    
        }else if(action==MotionEvent.ACTION_MOVE){
	        if (isBeingDragged) { 	 
	        	 float deltaX = x - lastXPose;	 
	             float deltaY = y - lastYPose;
	             move(deltaX, deltaY);  
	         }  
		}
        lastXPose = x;    
        lastYPose = y;    
          
        return false;    
    }    
    
    private void move(float deltaX,float deltaY){    
	    // The compound assignment casts back to int and drops fractions; for example, adding 0.8
	    // to 100 leaves 100.
	    mLayoutParams.x+=deltaX;    
	    mLayoutParams.y+=deltaY;    
	    // The position is clamped to mDisplayRect on each side before the new layout is pushed to
	    // the window.
	    if(mLayoutParams.x<mDisplayRect.left){    
	        mLayoutParams.x=mDisplayRect.left;    
	    }  
	      
	    if(mLayoutParams.x>mDisplayRect.right){    
	        mLayoutParams.x=mDisplayRect.right;    
	    }    
	      
	    if (mLayoutParams.y<mDisplayRect.top) {    
	        mLayoutParams.y=mDisplayRect.top;    
	    }    
	      
	    if (mLayoutParams.y>mDisplayRect.bottom) {    
	        mLayoutParams.y=mDisplayRect.bottom;    
	    }
	    
	    mWindowManager.updateViewLayout(this, mLayoutParams);    
    }
    
    /**
     * Half of the free travel on each axis, set in the constructor and used by moveToEdge as the
     * edge targets.
     */
    private int mWidth;    
    private int mHeight;
}

/*
 * Surface view that turns Android input and visibility events into ViewNotifier calls on the
 * activity's ScreenView. It registers itself as its holder's surface callback and publishes the
 * holder to DisplayContext while the surface exists. It reports show only when the surface is
 * ready and the view has a nonzero size, while hide is reported unconditionally. Key, touch and
 * trackball handlers forward through the cached canvas, sleep briefly, and return true. After the
 * activity's releaseResources nulls canvas and activity, getCanvas yields null.
 */
package com.evsazo.android;

import android.content.Context;
import android.graphics.Rect;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import unnamed.DisplayContext;
import unnamed.KeyMap;
import unnamed.ScreenView;
import unnamed.ViewNotifier;

public class AndroidBridgeView	extends SurfaceView
								implements SurfaceHolder.Callback
{
	/**
	 * Copied from activity.canvas on first use by getCanvas or onTouchEvent.
	 */
	public ScreenView canvas;
	public AndroidBridgeActivity activity;
	
	/**
	 * Trackball remainder carried between move events, so several small motions can add up to one
	 * step.
	 */
	private float trackX;
	private float trackY;
	private AudioManager audioManager;
	/**
	 * Set by surfaceCreated and cleared by surfaceDestroyed; setVisible(true) checks it before
	 * showing.
	 */
	private boolean surfaceReady;
	
	
	public AndroidBridgeView(Context context)
	{
		super(context);
		SurfaceHolder holder = this.getHolder();
		holder.addCallback(this);
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
		// The context must be an AndroidBridgeActivity, or this cast throws ClassCastException.
		this.activity = (AndroidBridgeActivity) context;
	}

	private boolean hasSize()
	{
		return (this.getWidth() > 0 && this.getHeight() > 0);
	}
	
	private void setVisible(boolean visible)
	{
		// Show is sent only when both conditions hold, but the hide branch sends unconditionally,
		// so a hide can reach the notifier for a view that was never shown.
		if(visible)
		{
			if(this.surfaceReady && hasSize())
			{
				ViewNotifier.notifyShow(this.getCanvas());
			}
		}
		else
		{
			ViewNotifier.notifyHide(this.getCanvas());
		}
	}
	
	public final ScreenView getCanvas()
	{
		// Fetched lazily because activity.canvas may be set after this view is built. Once it is
		// non-null, it stays cached; after releaseResources both are null and null is returned.
		if(this.canvas == null && this.activity != null)
		{
			this.canvas = this.activity.canvas;
		}
		return this.canvas;
	}
	
	public final void handleVolumeKey(int keyCode)
	{
		// Other keys pass through untouched; the AudioManager is fetched on the first volume key
		// and reused afterwards.
		if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP)
		{
			if(this.audioManager== null)
			{
				this.audioManager = ((AudioManager) DisplayContext.getActivity().getSystemService(Context.AUDIO_SERVICE));
			}
			
			// Volume keys adjust the music stream and show the system volume UI, and onKeyDown
			// still forwards them to the canvas.
			int direction = (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN ? AudioManager.ADJUST_LOWER : AudioManager.ADJUST_RAISE);
			this.audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, direction, AudioManager.FLAG_SHOW_UI);	
		}
	}
	
	
	@Override
    public void onFocusChanged(boolean hasWindowFocus, int direction, Rect previouslyFocusedRect)
	{
		this.setVisible(hasWindowFocus);
		super.onFocusChanged(hasWindowFocus, direction, previouslyFocusedRect);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		this.handleVolumeKey(keyCode);
		
		// KeyMap converts the Android key code and event into the canvas key code.
		ViewNotifier.notifyKeyPressed(this.getCanvas(), KeyMap.mapKey(keyCode, event));
		try
		{
			// Holds the UI thread for 35 ms after each key event; returning true marks every key,
			// including volume keys, as handled here.
			Thread.sleep(35);
		}
		catch(InterruptedException ie)
		{
		}
		return true;
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		ViewNotifier.notifyKeyReleased(this.getCanvas(), KeyMap.mapKey(keyCode, event));
		try
		{
			Thread.sleep(35);
		}
		catch(InterruptedException ie)
		{
		}
		return true;
	}
	
	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		ViewNotifier.notifyResized(this.getCanvas(), w, h);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Same lazy fill as getCanvas, but the field is then used directly below.
		if(this.canvas == null && this.activity != null)
		{
			this.canvas = this.activity.canvas;
		}
		
		// Raw coordinates are relative to the screen and are not offset by the view's position.
		int x = Math.round(event.getRawX());
		int y = Math.round(event.getRawY());
		// Only move, up and down are forwarded; any other action still goes through the yield and
		// the 50 ms sleep.
		switch(event.getAction())
		{
			case MotionEvent.ACTION_MOVE:
				ViewNotifier.notifyPointerDragged(this.canvas, x, y);
				break;
			case MotionEvent.ACTION_UP:
				ViewNotifier.notifyPointerReleased(this.canvas, x, y);
				break;
			case MotionEvent.ACTION_DOWN:
				ViewNotifier.notifyPointerPressed(this.canvas, x, y);
				break;
		}
		
		Thread.yield();
		try
		{
			Thread.sleep(50);
		}
		catch(InterruptedException ie)
		{
		}
		
		return true;
	}
	
	@Override
	public boolean onTrackballEvent(MotionEvent event)
	{
		// Each ACTION_MOVE adds the event's offset to the carried remainder; crossing plus or
		// minus 0.75 fires one step and keeps the excess.
		float threshold = 0.75f;
		float sumX;
		float sumY;
		switch(event.getAction())
		{
			case MotionEvent.ACTION_MOVE:
				sumX = event.getX() + this.trackX;
				sumY = event.getY() + this.trackY;
				
				if(sumX > threshold || sumX < -threshold)
				{
					boolean positive = (sumX > 0);
					// X steps send key code -4 for positive motion and -3 for negative; the Y
					// steps below send -2 and -1.
					int keyCode = -(3 + (positive ? 1 : 0));
					ViewNotifier.notifyKeyPressed(this.getCanvas(), keyCode);
					// A trackball step sends a key press and release together, matching a key down
					// followed by a key up.
					ViewNotifier.notifyKeyReleased(this.getCanvas(), keyCode);
					// Example: a remainder of 0.5 plus a move of 0.5 gives 1.0 > 0.75, so one
					// press and release go out and the remainder becomes 0.25; a later 0.3 gives
					// 0.55 and no step. There is at most one step per axis per event, however
					// large the sum.
					this.trackX = (positive ? sumX - threshold : sumX + threshold);
				}
				else
				{
					this.trackX = sumX;
				}
				
				if(sumY > threshold || sumY < -threshold)
				{
					boolean positive = (sumY > 0);
					int keyCode = -(1 + (positive ? 1 : 0));
					ViewNotifier.notifyKeyPressed(this.getCanvas(), keyCode);
					ViewNotifier.notifyKeyReleased(this.getCanvas(), keyCode);
					this.trackY = (positive ? sumY - threshold : sumY + threshold);
				}
				else
				{
					this.trackY = sumY;
				}
				
				break;
				
			case MotionEvent.ACTION_DOWN:
				// Press and release go out as a key press and a key release apart, as with keys.
				ViewNotifier.notifyKeyPressed(this.getCanvas(), -5);
				break;
				
			case MotionEvent.ACTION_UP:
				ViewNotifier.notifyKeyReleased(this.getCanvas(), -5);
				break;
		}
		
		try
		{
			Thread.sleep(35);
		}
		catch(InterruptedException ie)
		{
		}
		return true;
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus)
	{
		this.setVisible(hasWindowFocus);
		super.onWindowFocusChanged(hasWindowFocus);
	}
	
	@Override
	public void onWindowVisibilityChanged(int visibility)
	{
		// Any visibility other than VISIBLE counts as hidden.
		this.setVisible(visibility == View.VISIBLE);
		super.onWindowVisibilityChanged(visibility);
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
		// onSizeChanged also sends a size, so the canvas may receive the same dimensions twice.
		ViewNotifier.notifyResized(this.getCanvas(), width, height);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		// Publishes the holder so code outside this view, such as the activity's releaseResources,
		// can reach it.
		DisplayContext.setSurfaceHolder(this.getHolder());
		this.surfaceReady = true;
		this.setVisible(true);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		// Cleared before the hide, so DisplayContext stops exposing the destroyed surface's
		// holder.
		DisplayContext.setSurfaceHolder(null);
		this.surfaceReady = false;
		this.setVisible(false);
	}
}

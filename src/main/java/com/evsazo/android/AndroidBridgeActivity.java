/*
 * Hosts an app class named in asset property files inside an Android activity and forwards the
 * activity lifecycle to it. onCreate registers the activity and a new AndroidBridgeView with
 * DisplayContext, merges the asset properties through loadManifest, and creates the class named in
 * the "MIDlet-1" entry by reflection. onPause, onResume and onDestroy call the app's pause, start
 * and stop hooks. onDestroy then calls the subclass's joinGameThread and clears the shared
 * DisplayContext state in releaseResources. loadProperties opens assets through DisplayContext's
 * activity, so setActivity must run before loadManifest.
 */
package com.evsazo.android;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import unnamed.DisplayContext;
import unnamed.ManifestApp;
import unnamed.MediaSourceFactory;
import unnamed.ScreenView;
import unnamed.ViewController;

/**
 * Runs a ManifestApp inside an Android activity. The app's class is named in the manifest
 * properties, and subclasses supply joinGameThread.
 */
public abstract class AndroidBridgeActivity	extends Activity
{
	/**
	 * Not assigned in this class; AndroidBridgeView copies it lazily through getCanvas.
	 */
	public ScreenView canvas;
	public ManifestApp midlet;
	public View view;
	
	
	@Override
	public void onConfigurationChanged(Configuration configuration)
	{
		super.onConfigurationChanged(configuration);
	}

	@Override
	public void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);
		// Must come before loadManifest, because loadProperties opens assets through
		// DisplayContext.getActivity().
		DisplayContext.setActivity(this);
		
		this.view = new AndroidBridgeView(this);
		DisplayContext.setView(this.view);
		
		Map manifest = loadManifest();
		// If the key is absent, get returns null and the substring call below throws
		// NullPointerException.
		String midletClass = ((String) manifest.get("MIDlet-1"));
		// Drops everything up to and including the first colon; with no colon, indexOf gives -1
		// and the whole value is kept, so "Game, /icon.png, com.x.Main" becomes "com.x.Main" after
		// the split below.
		midletClass = midletClass.substring(midletClass.indexOf(":") + 1);
		// Takes the third comma-separated field as the class name, trimmed, so fewer than three
		// fields throws.
		midletClass = midletClass.split(",")[2].trim();
		
		try
		{
			// newInstance needs an accessible no-argument constructor; any failure, including a
			// ClassCastException from the cast, is rethrown as a RuntimeException naming the
			// class.
			this.midlet = (ManifestApp) Class.forName(midletClass).newInstance();
		}
		catch (Throwable t)
		{
			t.printStackTrace();
			throw new RuntimeException("Unable to create an instance of MIDlet class " + midletClass);
		}
		
		// The merged manifest is handed over only after construction, so the app's constructor
		// cannot read it.
		this.midlet.manifest = manifest;
	}

	@Override
	public void onDestroy()
	{
	    super.onDestroy();
	    // Skips shutdown when there is no app instance, for example after releaseResources has
	    // already cleared it.
	    if(this.midlet != null)
	    {
	        this.midlet.onStopApp();
	        // The order matters: the app stops, then joinGameThread runs, and only then are
	        // references dropped.
	        this.joinGameThread();
			this.releaseResources();
	    }
	}

	@Override
	public void onPause() {
		super.onPause();
		this.midlet.onPauseApp();
	}

	@Override
	public void onResume()
	{
	    super.onResume();
	    this.midlet.onStartApp();
	}
	
	/**
	 * onDestroy calls this after onStopApp and before releaseResources; subclasses decide how to
	 * wait for the app's thread.
	 */
	public abstract void joinGameThread();
	
	public final void releaseResources()
	{
		SurfaceHolder holder;
		AndroidBridgeView bridgeView;
		
		// Drops cached media and the controller's context reference so that neither outlives the
		// activity.
		MediaSourceFactory.clearCache();
		ViewController.getInstance(this.midlet).context = null;
		
		if(this.view != null)
		{
			// The cast holds because onCreate always assigns an AndroidBridgeView to this.view.
			bridgeView = (AndroidBridgeView) this.view;
			bridgeView.canvas = null;
			bridgeView.activity = null;
			holder = DisplayContext.getSurfaceHolder();
			if(holder != null)
			{
				// Unregisters the view's surface callbacks so later surface events no longer reach
				// a released view.
				holder.removeCallback(bridgeView);
			}
		}
		
		this.midlet = null;
		this.canvas = null;
		this.view = null;
		// DisplayContext is left empty, and the next onCreate sets the activity and view again.
		DisplayContext.setActivity(null);
		DisplayContext.setView(null);
		DisplayContext.setSurfaceHolder(null);
	}

	
	/**
	 * Entries in javaDistrib.jad override MANIFEST.MF entries with the same key, because putAll
	 * replaces existing values.
	 */
	public static Map loadManifest()
	{
		Map ret = loadProperties("MANIFEST.MF");
		ret.putAll(loadProperties("javaDistrib.jad"));
		return ret;
	}
	
	private static Map loadProperties(String fileName)
	{
		Map ret = new HashMap();
		
		byte[] data = null;
		InputStream input = null;	
		try
		{
			// A missing asset raises IOException, which is turned into a RuntimeException naming
			// the file.
			input = DisplayContext.getActivity().getAssets().open(fileName);
			data = AndroidBridgeActivity.readAll(input);
		}
		catch(IOException ioe)
		{
			ioe.printStackTrace();
			throw new RuntimeException("Unable to open file " + fileName);
		}
		
		try
		{
			input.close();
		}
		catch(IOException ioe)
		{
			// ignored
		}
		
		String prop;
		// Decodes with the platform default charset; lines ending in "\r\n" keep the "\r", which
		// the trim calls below remove.
		String[] properties = new String(data).split("\n");
		int colon;
		int length = properties.length;
		for(int i = 0; i < length; i++)
		{
			prop = properties[i];
			// Splits on the first colon only, so "MIDlet-1: A, B, c.Main" gives key "MIDlet-1" and
			// value "A, B, c.Main"; lines without a colon are skipped, and a later duplicate key
			// overwrites an earlier one.
			colon = prop.indexOf(':');
			if(colon != -1)
			{
			    ret.put(prop.substring(0, colon).trim(), prop.substring(colon + 1).trim());
			}
		}
		
		return ret;
	}
	
	/**
	 * Returns null instead of throwing when any read fails, and leaves closing the stream to the
	 * caller.
	 */
	public static byte[] readAll(InputStream inputStream)
	{
		byte[] ret = null;
		
		try
		{
			InputStream input;
			// A ByteArrayInputStream is already in memory, so only other streams get a
			// BufferedInputStream wrapper for the byte-by-byte loop.
			if(!(inputStream instanceof ByteArrayInputStream))
			{
				input = new BufferedInputStream(inputStream);
			}
			else
			{
				input = inputStream;
			}
			
			int b;
			int size = input.available();
			// available() is only an initial capacity hint; a result of 0 falls back to 1024, and
			// the output grows as needed.
			size = (size > 0 ? size : 1024);
			ByteArrayOutputStream baos = new ByteArrayOutputStream(size);
			while((b = input.read()) != -1)
			{
				baos.write(b);
			}
			
			ret = baos.toByteArray();
		}
		catch(Exception e)
		{
			// ignored, null is returned
		}
		
		return ret;
	}
	
	/**
	 * requestWindowFeature must be called before the activity's content is set, so this belongs
	 * early in setup.
	 */
	public final void setupWindow()
	{
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
}

/*
 * Draws the background, revolver, a draggable bullet and the ammo text, and turns input into
 * Revolver calls. Taps in three fixed regions spin, lock or fire; dropping the bullet dragged from
 * the bottom-left corner onto the chamber loads it; and a detected shake fires. A ViewThread is
 * started in surfaceCreated and stopped and joined in surfaceDestroyed, and surfaceChanged rereads
 * preferences. All geometry is derived from the screen size passed in.
 */
package net.bravomex.lematrevolver;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import models.AutoState;
import models.Bullet;
import models.Revolver;

public class MySurfaceView extends SurfaceView implements SurfaceHolder.Callback, SensorEventListener {
	
	/**
	 * Touch rectangles set by set_touch_areas; onTouchEvent compares strictly, so points on their
	 * edges match none of them.
	 */
	private int trigger_x1;
	private int trigger_x2;
	private int trigger_y1;
	private int trigger_y2;
	
	private int locker_x1;
	private int locker_x2;
	private int locker_y1;
	private int locker_y2;
	
	private int wheel_x1;
	private int wheel_x2;
	private int wheel_y1;
	private int wheel_y2;
	
	private int rev_x1;
	private int rev_x2;
	private int rev_y1;
	private int rev_y2;
	
	private ViewThread mThread;
	private Rect rect_background;
	private Rect rect_revolver;

	public Bitmap background_bitmap;
	public Revolver revolver;
	Boolean is_moving = false;
	public Bullet bullet;
	
	//bullet reposition:
	private int bx,by;
	int width, height;
	int bullet_width, bullet_height;
	private Paint paint;
	private Typeface heffer;
	private float density;
	private float text_size;
	
	//for sensor:
	private float mAccel; // acceleration apart from gravity
	private float mAccelCurrent; // current acceleration including gravity
	private float mAccelLast; // last acceleration including gravity
	private SensorManager mSensorManager;
	/**
	 * Threshold that mAccel must exceed to fire, picked by set_sensitivity from the
	 * sensitivity_list preference.
	 */
	private double sensor_sensitivity;
	private int sensor_sensitivity_pref;
	private Boolean is_sensor_active;
	private SharedPreferences preferences;
	Boolean sensor_on;
	
	public MySurfaceView(Context context, int width, int height) {
		super(context);
		getHolder().addCallback(this);

		//prepare sensor
		mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
		mAccel = 0.00f;
		// Starting both readings at standard gravity keeps the first delta small for a phone at
		// rest, instead of a jump from 0.
		mAccelCurrent = SensorManager.GRAVITY_EARTH;
		mAccelLast = SensorManager.GRAVITY_EARTH;
		sensor_on = true;
		
		//let preference settings work
		preferences = context.getSharedPreferences("LematRevolverPreferences", Context.MODE_PRIVATE);
		is_sensor_active = preferences.getBoolean("sensor", false);
		set_sensitivity();
		
		//font
		heffer = Typeface.createFromAsset(context.getAssets(), "Heffer.ttf");
		density = context.getResources().getDisplayMetrics().density;//dpi
	    text_size = 50 * density;
	    //set text paint
	    paint = new Paint();
		paint.setColor(Color.BLACK);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setTypeface(heffer);
		paint.setTextSize(text_size);
    
		//----------------------------------
		
		//surface size
		this.width = width;
		this.height = height;
		set_revolver_size();
		
		//background
		rect_background = new Rect(0,0,this.width,this.height);
		background_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.mojave_drawing);
		
		//ammo
		bullet_width = this.width/18;
		bullet_height = this.height/5;
		bx = 15;//starting position x, y
		by = height - bullet_height - 15;
		
		//revolver
		rect_revolver = new Rect(rev_x1,rev_y1,rev_x2,rev_y2);
		set_touch_areas();

		// Revolver keeps this same Rect, so its recoil shifts move what doDraw paints.
		revolver = new Revolver(context, rect_revolver);
		bullet = new Bullet(context, bullet_width, bullet_height);
		
		mThread = new ViewThread(this);
	}
	
	/**
	 * Paints back to front; the corner bullet and the draggable copy at bx, by coincide until a
	 * drag moves the copy.
	 */
	public void doDraw(Canvas canvas) {
		canvas.drawBitmap(background_bitmap, null, rect_background, null);
		canvas.drawBitmap(revolver.bitmap, null, revolver.rect_revolver, null);
		canvas.drawBitmap(bullet.bitmap, 15, height - bullet_height - 15, null);
		canvas.drawBitmap(bullet.bitmap, bx, by, null);
		
		try {
		canvas.drawText(revolver.ammo_count_string, 80, height - 10*density, paint);
		} catch (Exception e) { }
	}
	
	/**
	 * Integer division happens before the float conversion; a 1280x720 screen gives x from -20 to
	 * 1209 and y from 102 to 618.
	 */
	private void set_revolver_size() { 
		float margin_x = width/18;
		float margin_y = height/7;
		rev_x1 = -20;
		rev_x2 = (int) ((width - margin_x));
		rev_y1 = (int) (margin_y);
		rev_y2 = (int) (height - margin_y);
	}
	
	/**
	 * Uses a 20x10 grid: wheel columns 10-13 and lock columns 13-16, both in rows 2-5, and trigger
	 * columns 12-15 in rows 5-7. On 1280x720 the trigger spans x 768-960 and y 360-504.
	 */
	private void set_touch_areas() {
		float x = width/20;
		float y = height/10;
		wheel_x1 = (int)(10*x);
		wheel_x2 = (int)(13*x);
		wheel_y1 = (int)(2*y);
		wheel_y2 = (int)(5*y);
		locker_x1 = (int)(13*x);
		locker_x2 = (int)(16*x);
		locker_y1 = (int)(2*y);
		locker_y2 = (int)(5*y);
		trigger_x1 = (int)(12*x);
		trigger_x2 = (int)(15*x);
		trigger_y1 = (int)(5*y);
		trigger_y2 = (int)(7*y);

	}
	
	/**
	 * A lower threshold lets a gentler shake fire. A missing key reads as 2, and an index outside
	 * 0-4 leaves the previous value.
	 */
	private void set_sensitivity() {
		sensor_sensitivity_pref = preferences.getInt("sensitivity_list", 2);
		switch (sensor_sensitivity_pref) {
		case 0: sensor_sensitivity = 0.5; break;
		case 1: sensor_sensitivity = 0.8f; break;
		case 2: sensor_sensitivity = 1.1f; break;
		case 3: sensor_sensitivity = 1.3f; break;
		case 4: sensor_sensitivity = 1.5; break;
		}
	}
	
	/**
	 * Rereads every setting each time the surface changes, then resets the mode: auto starts a
	 * fresh shot count, otherwise the revolver relocks and keeps its ammo.
	 */
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
				
		//let preference settings work
		is_sensor_active = preferences.getBoolean("sensor", false);
		set_sensitivity();
		revolver.is_loading_9 = preferences.getBoolean("is_loading_9", false);
		revolver.is_auto = preferences.getBoolean("is_auto", false);
		revolver.is_vibra = preferences.getBoolean("vibrations", false);
		
		if (revolver.is_auto) {
			revolver.state = revolver.auto_state;
			revolver.zero_shooted_bullets();
			revolver.ammo_count_string = "shooted on auto fire: ";
		} else {
			revolver.state = revolver.locked_state;
			revolver.bitmap = revolver.locked;
			revolver.ammo_count_string = revolver.ammo_count + "/9";
		}
		
	}

	public void surfaceCreated(SurfaceHolder holder) {
		if(!mThread.isAlive()) {
			//this way it won't start the thread again when it's already running
			mThread = new ViewThread(this);
			mThread.setRunning(true);
			mThread.start();
			mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
		}
		
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		if(mThread.isAlive()) {
			mThread.setRunning(false);
			mSensorManager.unregisterListener(this);
			// Waits for the draw loop to end, so that surfaceCreated finds it dead and starts a new one.
			try {
				mThread.join();
			} catch (InterruptedException e) { }
		}
		
	}
	
	public boolean onTouchEvent(MotionEvent event) {
		
		int x = (int) event.getX();
		int y = (int) event.getY();
		
		// Adjacent regions only share edges, which the strict comparisons exclude, so one press
		// triggers at most one action.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			
			if (x>0 && x<bullet_width + 15+10 && y>height-bullet_height-10 && y<height) 
				is_moving = true;
			else
				is_moving = false;
			
			if (x>wheel_x1 && x<wheel_x2 && y>wheel_y1 && y<wheel_y2) 
				revolver.spin_chamber();
			if (x>locker_x1 && x<locker_x2 && y>locker_y1 && y<locker_y2) 
				revolver.change_lock();
			if (x>trigger_x1 && x<trigger_x2 && y>trigger_y1 && y<trigger_y2) 
				revolver.pull_trigger();
		}			
		
		if (event.getAction() == MotionEvent.ACTION_MOVE && is_moving) {
			bx = x - 50;
			by = y - 70;
		}
		
		// Release always snaps the bullet back; a drop counts as loading within 50 px of the wheel
		// region, a bigger target than the tap area.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			bx = 15;
			by = height - bullet_height - 15;
			if (is_moving)
				if (x>wheel_x1-50 && x<wheel_x2+50 && y>wheel_y1-50 && y<wheel_y2+50) 
					revolver.insert_bullet();
		}
		
		invalidate();
		return true;
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) { }

	public void onSensorChanged(SensorEvent event) {
		
		//sifting through gravity/too little to report
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		mAccelLast = mAccelCurrent;
		mAccelCurrent = (float) Math.sqrt(x*x + y*y + z*z);
		float delta = mAccelCurrent - mAccelLast;
		// mAccel loses 10% each reading and adds the change, so steady gravity fades while a jolt
		// spikes; starting from 0, a jump from 9.8 to 12.3 gives 2.5, above every threshold.
		mAccel = mAccel * 0.9f + delta; // perform low-cut filter
		
		if (is_sensor_active == true && sensor_on == true) {
			if (mAccel > sensor_sensitivity) {
				
				revolver.pull_trigger();//trigger
				
				// Auto mode skips the pause, so a sustained shake keeps firing; otherwise
				// sensor_on is cleared and restored 400 ms later on the UI thread.
				if (revolver.state.getClass().isAssignableFrom(AutoState.class) == false) {// if it is NOT auto, then run the "delay" mechanism
					sensor_on = false;
					postDelayed(new Runnable()
					{
						public void run() 
						{
							sensor_on = true;
						}
					}, 400);	
				}
				
			} 
		}
	}
	
}

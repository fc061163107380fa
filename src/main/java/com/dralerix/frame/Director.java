/*
 * Drives rendering and scene flow as a GLSurfaceView renderer, reached through a shared instance
 * created on first use. onSurfaceCreated sets fixed GL state. onSurfaceChanged stores the surface
 * size with the longer side as width, then sets the viewport and projection. onDrawFrame ticks the
 * Scheduler by elapsed seconds, swaps in any pending scene, and draws the running scene under the
 * orientation transform. Scene calls only set nextScene or edit the scene stack, so the switch
 * happens on the next frame; attachInView needs the static activity me set first, and end tears
 * down the shared managers and finishes that activity.
 */
package com.dralerix.frame;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.view.View;
import android.view.WindowManager;

import com.dralerix.action.ActionManager;
import com.dralerix.events.TouchDispatcher;
import com.dralerix.opengl.Camera;
import com.dralerix.opengl.TextureManager;
import com.dralerix.types.CCPoint;
import com.dralerix.types.CCRect;
import com.dralerix.types.CCSize;
import com.dralerix.ui.Scene;
import com.dralerix.utils.ResManager;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class Director implements GLSurfaceView.Renderer {
	/** Projection protocol */
	public final static int CCDirectorProjection2D   = 1;        // 2D projection
	public final static int CCDirectorProjection3D   = 2;        // 3D projection
	public final static int CCDirectorProjectionCustom =3;       // Custom projection
	public final static int CCDirectorProjectionDefault =CCDirectorProjection2D;  // Default projection

	/** Device orientation */
	public final static int  CCDeviceOrientationPortrait  = 1;
	public final static int CCDeviceOrientationPortraitUpsideDown=2;
	public final static int CCDeviceOrientationLandscapeLeft =3;
	public final static int CCDeviceOrientationLandscapeRight =4;

	/**
	 * Last mode passed to setprojection; the 3D case reads width_ and height_, so the sizes must
	 * be stored before it runs.
	 */
	private int projection_;

	private boolean          paused;
	private float dt;

	/**
	 * Pushed scenes, with the last element as the top; replaceScene and popScene work on that end,
	 * while changeScene and getScene search from the bottom.
	 */
	private ArrayList<Scene> scenesStack_;
	/**
	 * Scene waiting to become the running one; onDrawFrame swaps it in on its next frame, so scene
	 * calls take effect one frame later.
	 */
	private Scene    nextScene;

	// internal variables
	private Scene     runningScene_;  // This variable cannot be public since cocos2D user shouldn't play with it. It manages private stuff

	// landscape mode ?
	private  int deviceOrientation_;

	/**
	 * Surface size in pixels, with width always the longer side; for example, a 480x800 surface
	 * gives width_ 800 and height_ 480.
	 */
	private  int width_;
	private  int height_;

	private GLSurfaceView openGLView_;

	/**
	 * Cleared by the first onSurfaceCreated, so only later surface creations rebuild textures.
	 */
	private boolean mFirstCall=true;

	// FPS
	long mFps;
	long mPreTime;

	/* returns a shared instance of the director  */
	public static Director sharedDirector(){
		if(_sharedDirector==null){
			_sharedDirector = new Director();
		}
		return _sharedDirector;
	}


	private static Director _sharedDirector = null;

	protected Director(){
		paused = false;
		runningScene_=null;
		deviceOrientation_=CCDeviceOrientationPortrait;


        scenesStack_ = new ArrayList<Scene>(10);
	}
	

    public void onDrawFrame(GL10 gl) {
		        gl.glClearColor(0, 0, 0, 1);
			gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		  		long currentTime= System.currentTimeMillis();
			    // Elapsed seconds since the previous frame; for example, 1016 ms minus 1000 ms
			    // gives 0.016, and the value is clamped at zero if the wall clock moves backwards.
			    dt=(currentTime-lastUpdate)/1000.0f;
			    dt=Math.max(0, dt);
			    lastUpdate=currentTime;

				// calculate "global" dt
				if( ! paused ){
					// While paused, lastUpdate still advances each frame, so the paused time is
					// dropped rather than delivered later as one large step.
					Scheduler.sharedScheduler().tick(dt);
				}
				// Render the frame
				if(nextScene !=null){
					setNextScene();
					// The new scene's clock starts once it has entered, so the time spent loading
					// it does not reach its timers and actions as one large dt.
					lastUpdate = System.currentTimeMillis();
				}

				// Saves the modelview matrix so the orientation rotation does not pile up from
				// frame to frame; glPopMatrix restores it.
				gl.glPushMatrix();

				// draw the scene
				
				 applyLandscape(gl);

            	// Texture and vertex arrays are on only while the scene is visited, and are turned
            	// off again afterwards.
            	gl.glEnable(GL10.GL_TEXTURE_2D);
				gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
			    gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			

				if(runningScene_ !=null){
					runningScene_.visit(gl);
				}

				gl.glDisable(GL10.GL_TEXTURE_2D);
				gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
				gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

				gl.glPopMatrix();
    }

    public void onSurfaceChanged(GL10 gl, int width, int height) {
			// The longer side becomes width_; in the other branch the viewport is wider than the
			// surface and shifted up, so a 480x800 surface gives viewport (0, 320, 800, 480).
			if(width>height){
				this.width_ = width;
			    this.height_ = height;
			    gl.glViewport(0, 0, width,height);
			}else{
		        this.width_ = height;
			    this.height_ = width;
			    // Placed at the top of the surface, where convertToGL puts a touch at y 0.
			    gl.glViewport(0, height-width, height,width);
			}
			deviceOrientation_=CCDeviceOrientationPortrait;
			// Runs after width_ and height_ are stored, because the orthographic bounds come from
			// them.
			setprojection(gl,CCDirectorProjectionDefault);
			mPreTime = System.currentTimeMillis();
			// The first frame then times its step from here, not from the epoch.
			lastUpdate = mPreTime;
    }

    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
			// Fixed 2D state: alpha blending for translucent textures, no depth test, lighting or
			// dithering, and flat shading.
			gl.glDisable(GL10.GL_DITHER);
			gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT,GL10.GL_FASTEST);
			gl.glEnable(GL10.GL_BLEND);
  			gl.glBlendFunc(GL10.GL_SRC_ALPHA,GL10.GL_ONE_MINUS_SRC_ALPHA);
  			gl.glDisable(GL10.GL_DEPTH_TEST);
  			gl.glDisable(GL10.GL_LIGHTING);
  			gl.glShadeModel(GL10.GL_FLAT);
  			gl.glClearColor(0.f, 0.f, 0.f, 1.f);
  			// textures are lost with the old GL context, so rebuild them after the first surface
  			if(!mFirstCall){
  				TextureManager.sharedTextureManager().recreateTextures(gl);
  			}else{
  				mFirstCall=false;
  			}
    }

   /**
    * 2D maps one unit to one pixel with the origin at the bottom left; 3D sets a 60 degree
    * perspective looking at the screen centre from Camera.getZEye(); Custom leaves the matrices
    * untouched and only records the mode.
    */
   private void setprojection(GL10 gl, int _projection){
			 switch (_projection) {
						case CCDirectorProjection2D:
							gl.glMatrixMode(GL10.GL_PROJECTION);
							gl.glLoadIdentity();
							gl.glOrthof(0, width_, 0, height_, -1, 1);
							gl.glMatrixMode(GL10.GL_MODELVIEW);
							gl.glLoadIdentity();
							break;

						case CCDirectorProjection3D:
							gl.glViewport(0, 0, width_,height_);
							gl.glMatrixMode(GL10.GL_PROJECTION);
				            gl.glLoadIdentity();
							GLU.gluPerspective(gl, 60, (float)width_/height_, 0.5f, 1500f);
				            gl.glMatrixMode(GL10.GL_MODELVIEW);
				            gl.glLoadIdentity();
				            GLU.gluLookAt(gl,       width_ /2 , height_ /2 , Camera.getZEye(),         // eye
				            		                width_ /2 , height_/2 , 0,                  // center
										            0, 1, 0);                       // up vector
							break;

						case CCDirectorProjectionCustom:
							break;
	
						default:
							break;
				}
				projection_ = _projection;
   }
	/**
	 * Only the two landscape orientations swap the stored width and height.
	 */
	public CCSize winSize() {
	       CCSize s = CCSize.make(width_, height_);
	        if(deviceOrientation_==CCDeviceOrientationLandscapeLeft || deviceOrientation_==CCDeviceOrientationLandscapeRight) {
	            // swap x,y in landscape mode
	            s.width = height_;
	            s.height = width_;
	        }
	        return s;
	    }

   /**
    * Any exception from finishing the activity, including one from a null me, is swallowed and
    * reported as false.
    */
   private boolean detach(){
		try{
 			me.finish();
 			return true;
 		}catch(Exception e){
 			return false;
 		}

	}

   /**
    * Must be set before attachInView, which reads the window manager from it, and before end,
    * which finishes it.
    */
   public static Activity me = null;
   public Activity getActivity(){
	   return me;
   }
   
	/**
	 * Passes the longer side of the default display as width, matching onSurfaceChanged; for
	 * example, a 480x800 display gives 800 by 480.
	 */
	public boolean attachInView(View view){
		WindowManager wManager = me.getWindowManager();
        float sceneWidth =wManager.getDefaultDisplay().getWidth();
        float sceneHeight =wManager.getDefaultDisplay().getHeight();
		CCRect rect=CCRect.make(0, 0, 0, 0);
        if(sceneWidth>sceneHeight){
          rect.size.height=sceneHeight;
	      rect.size.width=sceneWidth;
        }else{
          rect.size.height=sceneWidth;
	      rect.size.width=sceneHeight;	
        }
		deviceOrientation_=CCDeviceOrientationPortrait;
        return initOpenGLViewWithView(view,rect);
	}
	public boolean attachInView(View view,CCRect rect){
		return initOpenGLViewWithView(view, rect);
	}

	/**
	 * The cast throws ClassCastException if the view is not a GLSurfaceView, and fractional rect
	 * sizes are truncated.
	 */
	private boolean initOpenGLViewWithView(View view,CCRect rect){
		this.width_=(int)rect.size.width;
		this.height_=(int)rect.size.height;
		this.openGLView_=(GLSurfaceView)view;
		return true;
	}
	/**
	 * Rotates about the screen centre: move the centre to the origin, rotate, then move back. The
	 * landscape cases move back by the swapped halves; for example, 800 by 480 translates by
	 * (400,240), rotates, then translates by (-240,-400).
	 */
	private void applyLandscape(GL10 gl){
		float halfWidth=this.width_ /2;
		float halfHeight=this.height_ /2;
		switch (deviceOrientation_)
		{
       	case CCDeviceOrientationPortrait:
                break;
        case CCDeviceOrientationPortraitUpsideDown:
            // upside down
            gl.glTranslatef(halfWidth, halfHeight, 0);
            gl.glRotatef(180, 0.0f, 0.0f, 1.0f);
            gl.glTranslatef(-halfWidth,-halfHeight, 0);
            break;
        case CCDeviceOrientationLandscapeLeft:
            gl.glTranslatef(halfWidth, halfHeight, 0);
            gl.glRotatef(-90, 0.0f, 0.0f, 1.0f);
            gl.glTranslatef(-halfHeight,-halfWidth, 0);
            break;
        case CCDeviceOrientationLandscapeRight:
            gl.glTranslatef(halfWidth,halfHeight, 0);
            gl.glRotatef(90, 0.0f, 0.0f, 1.0f);
            gl.glTranslatef(-halfHeight,-halfWidth, 0);
            break;
		}
	}

	public CCPoint convertCoordinate(float x,float y){
        return convertToGL(x,y);
 	}

	/**
	 * Flips y, because view coordinates grow downward while GL coordinates grow upward; in
	 * portrait with height_ 480, a touch at (100, 30) becomes (100, 450). An unknown orientation
	 * returns null.
	 */
	public CCPoint convertToGL(float uiPointX , float uiPointY ){
    	CCPoint point;
    	float newY = height_ - uiPointY;
    	float newX = width_ - uiPointX;
        switch ( deviceOrientation_ ) 
        {
		        case CCDeviceOrientationPortrait:
		            point = CCPoint.ccp( uiPointX, newY );
		            break;
		            
		        case CCDeviceOrientationPortraitUpsideDown:
		            point = CCPoint.ccp( newX, uiPointY );
		            break;
    
        		case CCDeviceOrientationLandscapeLeft:
            		point = CCPoint.ccp( uiPointY, uiPointX );
        			break;
					    	    
				case CCDeviceOrientationLandscapeRight:
				    point = CCPoint.ccp( newY, newX );
				    break;

				default:
				    point = null;
				    break;
        } 
    	return point;
    } 
	
	/**
	 * Mapping based on winSize; the opposite values are cast to int, so 480 minus 29.6 gives 450.
	 */
	CCPoint convertToUI( float glPointX , float glPointY ) {
    	CCPoint point ;
    	CCSize winSize = winSize();
    	int oppositeX = (int)(winSize.width - glPointX);
    	int oppositeY = (int)(winSize.height - glPointY);
        switch ( deviceOrientation_ ) {
            case CCDeviceOrientationPortrait:
                point = CCPoint.ccp( glPointX, oppositeY );
                break;
                
            case CCDeviceOrientationPortraitUpsideDown:
                point = CCPoint.ccp( oppositeX, oppositeY );
                break;

        	case CCDeviceOrientationLandscapeLeft:
            	point = CCPoint.ccp( glPointY, oppositeX);
        		break;
        		
        	case CCDeviceOrientationLandscapeRight:
            	point = CCPoint.ccp( oppositeY, glPointX);
        		break;

        	default:
            	point = null;
        		break;
        }
    	return point;
    }

	public void runWithScene(Scene scene){
		// These asserts only run when assertions are enabled; otherwise a null scene just leaves
		// nothing pending.
		assert( scene != null ) : "Argument must be non-null";
		assert( runningScene_ == null ) : "You can't run a scene if another scene is running. Use replaceScene or pushScene instead";
		// The scene is not added to scenesStack_, so replaceScene and popScene act only on scenes
		// pushed separately.
		this.nextScene =scene;
	}
	public void replaceScene(Scene scene){
		assert( scene != null ) : "Argument must be non-null";
		// Overwrites the top entry; on an empty stack, index -1 makes set throw
		// IndexOutOfBoundsException.
		scenesStack_.set(scenesStack_.size()-1,scene);
		this.nextScene =scene;
	}
	public void pushScene(Scene scene){
		assert( scene != null ) : "Argument must be non-null";
		// Only records the scene; it does not run until replaceScene, popScene or changeScene
		// selects it.
		scenesStack_.add(scene);
	}
	public void popScene() {
		assert( runningScene_ != null ) : "A running scene is needed";
	    // Drops the top. If the stack is then empty, end tears everything down; otherwise the new
	    // top runs on the next frame. An already empty stack throws.
	    scenesStack_.remove(scenesStack_.size()-1);
	    int c=scenesStack_.size();
	    if( c==0 ){
	        this.end();
	    } else {
	    	this.nextScene=scenesStack_.get(c-1) ;
	    }
	}

	public void changeScene(int _sceneId) {
	    int n=scenesStack_.size();
	    // The first match from the bottom wins; an unknown id leaves nextScene unchanged.
	    for(int i=0;i<n;i++){
	    	if(scenesStack_.get(i).sceneId()==_sceneId){
		    	this.nextScene= scenesStack_.get(i);
		    	break;
	    	}
	    }
	}
	public Scene getScene(int _sceneId) {
	    int n=scenesStack_.size();
	    for(int i=0;i<n;i++){
	    	if(scenesStack_.get(i).sceneId()==_sceneId){
		    	return this.scenesStack_.get(i);
	    	}
	    }
	    return null;
	}

	public Scene runingScene(){
		return this.runningScene_;
	}
	public void clearScene(){
		int n=scenesStack_.size();
	    for(int i=0;i<n;i++){
	    	 // The scenes lose their children but stay in the list; end clears the list
	    	 // afterwards.
	    	 scenesStack_.get(i).removeAllChildren(true);
	    }
	}
	public void end(){
	    // The running scene exits before its reference is cleared, and touch delegates are removed
	    // before the stacked scenes are emptied.
	    if( runningScene_!= null ) {
	        runningScene_.onExit();
	        runningScene_.cleanup();
	    }
	    
	    runningScene_ = null;
	    nextScene = null;
	    
	    TouchDispatcher.sharedDispatcher().removeAllDelegates();
	    
	    clearScene();
	    scenesStack_.clear();
	    detach();
	    ActionManager.sharedManager().removeAllActions();
		TextureManager.sharedTextureManager().recycleAllBitmap();
		TextureManager.sharedTextureManager().removeAllTextures();
		ResManager.sharedSingleton().release();
	    openGLView_=null;
	}
    /**
     * Calls onExit on the old scene before onEnter on the new one; nextScene must be non-null,
     * which onDrawFrame checks before calling.
     */
    public void setNextScene() {
            if( runningScene_!=null){
            	runningScene_.onExit();
            }

        runningScene_=nextScene;
        nextScene=null;
        runningScene_.onEnter();
    }
	public void pause(){
		this.paused = true;
	}

    private long lastUpdate;
    
	public void resume(){
		// Only a paused director resets its clock and dt, so repeated calls do nothing.
		if(! paused)
			return;
		
		lastUpdate = System.currentTimeMillis();
		
		paused = false;
		dt = 0;
	}



	/**
	 * Pauses only the running scene; unlike pause, the Scheduler keeps ticking.
	 */
	public void scenePause(){
		if(runningScene_!=null)
			runningScene_.pause();
	}

	public void sceneResume(){
		if(runningScene_!=null)
			runningScene_.resume();
	}
}

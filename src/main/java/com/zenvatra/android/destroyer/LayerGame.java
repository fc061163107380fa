/*
 * Builds a physics level from the MapEngine layout and keeps it running. onEnter creates a
 * Box2DControl world, a floor and one dynamic body per map object, and adds each sprite with its
 * body id as its z-order, so later body queries use getZOrder(). Once SceneGame.mStart turns true,
 * start swaps the per-frame schedule for tick. tick removes queued nodes, steps the world, copies
 * body poses onto the sprites and applies the per-tag rules for floor contact, off-screen pieces
 * and the end of the level. Touches destroy blocks and spend bombs from the parent scene; touch
 * and tick removals go through setRemoveChild, so mChildren only changes at the start of tick.
 */
package com.zenvatra.android.destroyer;

import android.util.DisplayMetrics;
import android.view.MotionEvent;

import com.dralerix.events.TouchDispatcher;
import com.dralerix.frame.CocosNode;
import com.dralerix.frame.Director;
import com.dralerix.sprite.Sprite;
import com.dralerix.types.CCPoint;
import com.dralerix.types.CCRect;
import com.dralerix.ui.Layer;
import com.dralerix.utils.Tools;
import com.zenvatra.android.musicplayer.Audios;
import com.zenvatra.android.musicplayer.Sounds;

import java.util.ArrayList;

class LayerGame extends Layer
{
    /**
     * Read once when the class loads, so MainActivity._sharedActivity must already exist;
     * handleExplosion divides a block's pixel width by it to scale the blast.
     */
    public static float BOX_BASE_SIZE = Tools.getDimension(MainActivity._sharedActivity, R.dimen.box_base_size);

    /**
     * Queue of nodes waiting for tick to destroy their body and detach them; null until the first
     * setRemoveChild and set back to null in onExit.
     */
    protected ArrayList<RemoveNode> mRemoveChildren = null;
    private Box2DControl mControl;
    /**
     * Reused for every getBodyInfo call in tick, so its fields only hold the last body read.
     */
    public BodyInfo mInfo = new BodyInfo();
    private SceneGame mParentScene;
    private Audios mAPs;
    /**
     * Pixels per world unit: pixel values are divided by it going into the world and multiplied by
     * it coming back out.
     */
    private float mWorldScale;
    private float mTimeStep;
    private int mVelIter;
    private int mPosIter;
    /**
     * Body id of the floor, which tick tests against each boy for contact and nearness.
     */
    private int floorID;
    /**
     * Counts ticks since the bombs ran out with no boy moving; it is reset to 0 when a boy moves,
     * and SceneGame.wellDone is called once it passes 4.
     */
    private float mSettleTicks;
    /**
     * Last recorded pixel position of each boy, which tick compares against to detect movement of
     * more than 0.4 pixels on either axis.
     */
    private CCPoint mBlueBoyPos;
    private CCPoint mRedBoyPos;

    public static LayerGame layer(SceneGame parentScene)
    {
        return new LayerGame(parentScene);
    }

    protected LayerGame(SceneGame parentScene)
    {
        mParentScene = parentScene;
        mAPs = MainActivity._sharedActivity.mAPs;
    }
    
    @Override
    public void onEnter()
    {
        // touches stay off until the game starts
        isTouchEnabled_ = false;

        super.onEnter();
        
        MapEngine mapEng = MapEngine.shareSingleton();
        // The track is picked from the background image path; see playMusic.
        playMusic(mapEng.getBackImage());

        ArrayList<MapEngine.LObject> objs = mapEng.getLObjects();
        MapEngine.BObject bobj = mapEng.mBObject;

        // Pixels per world unit
        mWorldScale = bobj.mWorldScale;

        // The step, fidelity of control
        mTimeStep = bobj.mTimeStep;

        // Iterations of velocity
        mVelIter = bobj.mVelIter;

        // Iterations of moving
        mPosIter = bobj.mPosIter;
        
        mSettleTicks = 0;

        // Both boy positions start at the origin, so tick's first comparison counts as movement
        // and records a real position unless a boy sits within 0.4 pixels of (0,0).
        mBlueBoyPos = CCPoint.make(0,0);
        mRedBoyPos = CCPoint.make(0,0);

        // create the Box2D world
        mControl.createWorld(-100.0f, -100.0f, 100.0f, 100.0f, 0, -15.0f);
        
        // Add the floor 注意这里设置刚体的坐标都是中心点的位置
        floorID = mControl.createStaticBox(Director.sharedDirector().winSize().width / 2 / mWorldScale,
        		Tools.getDimension(Director.me, R.dimen.horizontal_y) / mWorldScale,			                   
                Director.sharedDirector().winSize().width * 2 / mWorldScale, 2 / mWorldScale);
        
        // Each object's tile id picks the material parameters and the tag; ids outside 0 to 37 add
        // neither a sprite nor a body.
        for ( int i = 0; i < objs.size(); ++i )
        {
            MapEngine.LObject obj = objs.get(i);
            int id = obj.mTileId;

            MapEngine.Tile tile = mapEng.getTile(id);
            // we must use every time create new Sprite!!!! Cannot use static Shared method
            Sprite sprite = Sprite.sprite(tile.mImageName);
            sprite.setPosition(obj.mX, obj.mY);
            sprite.setRotation(obj.mAngle);

            // the angle needs to be set a minus, otherwise it goes wrong
            float angle = -1 * Tools.DegToRad(obj.mAngle);
            
            // Each tag is the band's base plus the id's offset inside the band: id 10 gives
            // BOX_TAG_TIE_1X1 + 2 and id 19 gives BOX_TAG_LUNTAI_2X3 + 2.
            if ( id >= 0 && id <= 7 )
            {
                int bodyid = mControl.createDynamicBox(obj.mX / mWorldScale, obj.mY / mWorldScale,  tile.mWidth / mWorldScale,  tile.mHeight / mWorldScale, angle,  bobj.mMuDen,  bobj.mMuFri,  bobj.mMuRes);
                // The body id goes in the z-order slot of addChild, which is how tick and
                // handleExplosion find the body behind a node.
                addChild(sprite, bodyid, Const.BOX_TAG_MU_1X1 + id);
            }
            else if ( id >= 8 && id <= 16 )
            {
                int bodyid = mControl.createDynamicBox(obj.mX / mWorldScale, obj.mY / mWorldScale,  tile.mWidth / mWorldScale,  tile.mHeight / mWorldScale, angle,  bobj.mTieDen,  bobj.mTieFri,  bobj.mTieRes);
                addChild(sprite, bodyid, Const.BOX_TAG_TIE_1X1 + id - 8);
            }
            else if ( id >= 17 && id <= 25 )
            {
                int bodyid = mControl.createDynamicBox(obj.mX / mWorldScale, obj.mY / mWorldScale,  tile.mWidth / mWorldScale,  tile.mHeight / mWorldScale, angle,  bobj.mLunTaiDen,  bobj.mLunTaiFri,  bobj.mLunTaiRes);
                addChild(sprite, bodyid, Const.BOX_TAG_LUNTAI_2X3 + id - 17);
            }
            else if ( id >= 26 && id <= 30)
            {
                int bodyid = mControl.createDynamicBox(obj.mX / mWorldScale, obj.mY / mWorldScale,  tile.mWidth / mWorldScale,  tile.mHeight / mWorldScale, angle,  bobj.mHuoYaoDen,  bobj.mHuoYaoFri,  bobj.mHuoYaoRes);
                addChild(sprite, bodyid , Const.BOX_TAG_HUOYAO_1X1 + id - 26);
            }
            else if ( id >= 31 && id <= 35)
            {
                int bodyid = mControl.createDynamicBox(obj.mX / mWorldScale, obj.mY / mWorldScale,  tile.mWidth / mWorldScale,  tile.mHeight / mWorldScale, angle,  bobj.mQingQiDen,  bobj.mQingQiFri,  bobj.mQingQiRes);
                // 256 + 16 + 16 + 16 + 16 is 320, so ids 31 to 35 get tags 320 to 324, the range
                // that tick matches for its upward force.
                addChild(sprite, bodyid , 256 + 16 + 16 + 16 + 16 + id - 31);
            }
            else if ( id == 36 )
            {
                int bodyid = mControl.createDynamicBox(obj.mX / mWorldScale, obj.mY / mWorldScale,  tile.mWidth / mWorldScale,  tile.mHeight / mWorldScale, angle,  bobj.mManDen,  bobj.mManFri,  bobj.mManRes);
                // Boys are wrapped in NewBody rather than added as the bare sprite; their fixed
                // tags are what getChild looks up in handleExplosion, boyBurn, boyBroken, wellDone
                // and tick.
                CocosNode boy = new NewBody(sprite);
                addChild(boy, bodyid, Const.BOY_TAG_RED);
            }
            else if ( id == 37 )
            {
            	int bodyid = mControl.createDynamicBox(obj.mX / mWorldScale, obj.mY / mWorldScale,  tile.mWidth / mWorldScale,  tile.mHeight / mWorldScale, angle,  bobj.mManDen,  bobj.mManFri,  bobj.mManRes);
                CocosNode boy = new NewBody(sprite);
                addChild(boy, bodyid, Const.BOY_TAG_BLUE);
            }
        }
    }

    @Override
    public void onExit()
    {
        // tick is stopped before destroyWorld so that no later tick steps or queries the world
        // after it is gone.
        unschedule("tick");

        super.onExit();

        mControl.destroyWorld();
        removeAllChildren(true);
        
        mAPs.pause();
         
        // Queued removals are dropped because removeAllChildren has already detached those nodes.
        if(null != mRemoveChildren)
        {
        	mRemoveChildren.clear();
        	mRemoveChildren = null;
        }
    }
    
    @Override
    protected void registerWithTouchDispatcher()
    {
        // LayerNotice registers with GAME_PRI_NOTICE_LAYER and returns true from every touch it
        // gets; this constant orders the game layer against it.
        TouchDispatcher.sharedDispatcher().addDelegate(this, Const.GAME_PRI_GAME_LAYER);
    }
    
    @Override
    public boolean touchesBegan(MotionEvent event)
    {
    	CocosNode child = null;
    	boolean bFound = false;
    	int tag = 0;
    	
        CCPoint touchLocation = Director.sharedDirector().convertCoordinate(event.getX(), event.getY());
        int nChild = mChildren.size();
        // Children are walked from the last added to the first, so the node drawn on top is tested
        // first and at most one node is picked per touch.
        for ( int it = nChild - 1; it >= 0; --it )
        {
        	child = mChildren.get(it);
        	// The touch is tested in the child's own space against its rect moved to the origin,
        	// so the hit area is the node's size measured from its local (0,0) corner, whatever
        	// its position or rotation.
        	CCPoint local = child.convertToNodeSpace(touchLocation.x, touchLocation.y);;
        	CCRect r = child.rect();
        	r.origin = CCPoint.zero();
        	
        	tag = child.getTag();
    		// Hidden children are skipped, so a node that was hit but is still queued for removal
    		// cannot be hit again before tick detaches it.
    		if (CCRect.containsPoint(r, local) && child.getVisible())
            {
        		// should not touch ground, rope
        		if( (tag >= Const.BOX_TAG_TIE_1X1 && tag <= Const.BOX_TAG_TIE_2X5) || tag == Const.BOY_TAG_BLUE || tag == Const.BOY_TAG_RED )
                	break;
    			
    			bFound = true;
            	break;
            }
        }

        if(bFound && null != child)
        {
        	// Each successful tap spends one bomb, whatever the block type.
        	int bomb = mParentScene.getBomb();
        	mParentScene.setBomb(bomb - 1);
        	
        	tag = child.getTag();
        	// handle the explosion first
        	if ( tag >= Const.BOX_TAG_HUOYAO_1X1 && tag <= Const.BOX_TAG_HUOYAO_1X5 )
        	{
        		if(MainActivity._sharedActivity.mSound)
        		{
        			Sounds.baozha();
        		}
        		handleExplosion(child);
        	}
        	else
        	{
        		if(MainActivity._sharedActivity.mSound)
        		{
        			Sounds.anjian();
        		}
        	}
        	
        	mParentScene.mLayerEffect.explode(child);
        	child.setVisible(false);
        	// The node is only queued here; tick destroys its body and detaches it at its start.
        	setRemoveChild(child, true);
        	
        	return true;
        }

        return false;
    }

    private void handleExplosion(CocosNode child)
    {
        // The z-order holds the body id that onEnter gave this node.
        int id = child.getZOrder();

        // The block's pixel size in world units is the reach passed to isNear and applyImpulse.
        float x = child.getWidth() / mWorldScale;
        float y = child.getHeight() / mWorldScale;

        // mul grows with block width: a block 2 × BOX_BASE_SIZE wide gives 1 + 2 / 2 = 2, doubling
        // the apply_fx and apply_fy values, and a zero-width block gives 1.
        float mul  = 1 + child.getWidth() / BOX_BASE_SIZE / 2.0f;

        float applyFx = Tools.getDimension(MainActivity._sharedActivity, R.dimen.apply_fx);
        float applyFy = Tools.getDimension(MainActivity._sharedActivity, R.dimen.apply_fy);
        
        CocosNode blueBoy = getChild(Const.BOY_TAG_BLUE);
        CocosNode redBoy = getChild(Const.BOY_TAG_RED);
        
        // A boy within reach is set burning before applyImpulse is called with the block's own
        // body id and size.
        if (null != blueBoy && mControl.isNear(id, x, y, blueBoy.getZOrder()) )
        {
        	boyBurn(Const.BOY_TAG_BLUE);
        }
        
        if (null != redBoy && mControl.isNear(id, x, y, redBoy.getZOrder()) )
        {
        	boyBurn(Const.BOY_TAG_RED);
        }

        mControl.applyImpulse(child.getZOrder(),  x,  y, applyFx * mul, applyFy * mul);
    }

    public void boyBurn(int tag)
    {
        CocosNode boy = getChild(tag);
        if (null != boy)
        {
            BoyAction.burn(boy);
        }
    }

    public void boyBroken(int tag)
    {
        CocosNode boy = getChild(tag);
        // A boy that already has a BOY_TAG_ACTION child is left alone, so tick's call on every
        // frame the boy is on or near the floor does not restart its action or sound.
        if (null != boy && null == boy.getChild(Const.BOY_TAG_ACTION))
        {
            BoyAction.broken(boy);
            
            if(MainActivity._sharedActivity.mSound)
            {
                Sounds.posui();
            }
        }
    }

    /**
     * Polled every frame after startGame; it waits for LayerNotice.startCB to set
     * SceneGame.mStart, then enables touches and swaps the "start" schedule for "tick".
     */
    public void start(float dt)
    {
    	if(mParentScene.mStart)
    	{
	        setIsTouchEnabled(true);
	        unschedule("start");
	        schedule("tick", 0);
    	}
    }
    
    public void startGame()
    {
    	schedule("start", 0);
    }

    public void wellDone()
    {
    	CocosNode blue = getChild(Const.BOY_TAG_BLUE);
        CocosNode red = getChild(Const.BOY_TAG_RED);
        
        // Uses the same BOY_TAG_ACTION guard as boyBroken, so a boy already running an action is
        // not given the pass action.
        if(null != blue && null == blue.getChild(Const.BOY_TAG_ACTION))
        {
            BoyAction.pass(blue);
        }
        
        if(null != red && null == red.getChild(Const.BOY_TAG_ACTION))
        {
            BoyAction.pass(red);
        }
    }
    
    public void gameOver()
    {
    	
    }
    
    public void checking()
    {
    	
    }
    
    /**
     * Each call applies queued removals, steps the world, checks the end of the level, then syncs
     * every child to its body and applies the per-tag rules.
     */
    public void tick(float dt)
    {
    	// Removals are applied before the step so their bodies no longer take part in it; boy tags
    	// keep their body and only lose the node.
    	while(null != mRemoveChildren && mRemoveChildren.size() != 0)
    	{
    		CocosNode node = mRemoveChildren.get(0).node;
    		int tag = node.getTag();
    		boolean cleanup = mRemoveChildren.get(0).cleanup;
    		
    		if(tag != Const.BOY_TAG_BLUE && tag != Const.BOY_TAG_RED)
    		{
    			mControl.destroyBody(node.getZOrder());
    		}
    		
    		removeChild(node, cleanup);
	        mRemoveChildren.remove(0);
    	}
    	
    	float step;
    	// Frames longer than 0.03 s use the full mTimeStep and shorter ones a proportional share,
    	// so dt 0.015 gives mTimeStep / 2.
    	if(dt > 0.03f)
    		step = mTimeStep;
    	else
    		step = mTimeStep * dt / 0.03f;
    	
        // instruct the world to perform a single step of simulation. It is generally best to keep the time step and iterations fixed.
        mControl.step(step,  mVelIter,  mPosIter);

        // With no bombs left, the scene is told to check on every tick and mSettleTicks rises by
        // one; from the fifth tick without a reset (5 > 4), wellDone is called on every later
        // tick.
        int bomb = mParentScene.getBomb();
        if(bomb <= 0)
	    {
	    	mParentScene.checking();
	    	mSettleTicks += 1.0f;
	    	
            if(mSettleTicks > 4.0f)
            {
            	mParentScene.wellDone();
            }
	    }
        
        // update display
        int nChild = mChildren.size();
        for (int it = 0; it < nChild; ++it)
        {
        	// bomb is read again for each child because an earlier child in this loop may already
        	// have spent one through setBomb.
        	bomb = mParentScene.getBomb();
        	CocosNode sprite = mChildren.get(it);
        	// Position and rotation are overwritten from the body on every tick, so moving a
        	// child's sprite directly has no lasting effect.
        	mControl.getBodyInfo(sprite.getZOrder(), mInfo);

            sprite.setPosition(mInfo.mX * mWorldScale, mInfo.mY * mWorldScale);

            sprite.setRotation(-1 * Tools.radToDeg(mInfo.mAngle));
            
            int tag = sprite.getTag();
            int zOrder = sprite.getZOrder(); 
            float x = sprite.getPositionX();
            float y = sprite.getPositionY();
            float w = sprite.getWidth();
            float h = sprite.getHeight();
            
        	// The four corners of the node's w × h box are turned about its centre by the body
        	// angle through Tools.rotation; LT and RB feed the screen-edge tests, and all four
        	// feed the boy's bounding box.
        	CCPoint pointOri = CCPoint.make(x, y);
        	CCPoint point = CCPoint.make(x - w/2, h/2 + y);
        	CCPoint pointLT = Tools.rotation(point, pointOri, mInfo.mAngle);
        	point = CCPoint.make(x + w/2, y - h/2);
        	CCPoint pointRB = Tools.rotation(point, pointOri, mInfo.mAngle);
        	point = CCPoint.make(x + w/2, y + h/2);
        	CCPoint pointRT = Tools.rotation(point, pointOri, mInfo.mAngle);
        	point = CCPoint.make(x - w/2, y - h/2);
        	CCPoint pointLB = Tools.rotation(point, pointOri, mInfo.mAngle);
        	
        	DisplayMetrics dm = Tools.GetScreenRect(MainActivity._sharedActivity);

        	// A boy on or near the floor breaks and ends the game, and a boy whose LT and RB both
        	// leave the side margins also ends it.
        	if(tag == Const.BOY_TAG_BLUE || tag == Const.BOY_TAG_RED)
        	{
        		boolean bColliding = mControl.isColliding(zOrder, floorID);
        		
        		float minX = Tools.min(pointLT.x, pointLB.x, pointRT.x, pointRB.x);
        		float maxX = Tools.max(pointLT.x, pointLB.x, pointRT.x, pointRB.x);
        		float minY = Tools.min(pointLT.y, pointLB.y, pointRT.y, pointRB.y);
        		float maxY = Tools.max(pointLT.y, pointLB.y, pointRT.y, pointRB.y);

        		float deltaX = 2;
        		float deltaY = 2;
        		// Half the bounding box plus a 2-pixel margin, in world units, is the reach toward
        		// the floor: a 40 × 60 box at scale 30 gives 42 / 60 = 0.7 and 62 / 60 ≈ 1.03.
        		boolean bNear = mControl.isNear( zOrder, (maxX - minX + deltaX) / (2 * mWorldScale), (maxY - minY + deltaY) / (2 * mWorldScale), floorID);
        		
                // The boy counts as on screen while the x of LT or RB lies strictly between 3 and
                // widthPixels − 3.
                if( (pointLT.x < dm.widthPixels - 3 && pointLT.x > 3)  || (pointRB.x < dm.widthPixels - 3 && pointRB.x > 3) )
                {
                	if( bColliding || bNear )
                	{
                		boyBroken(tag);
                		
                		mParentScene.gameOver();
                	}
                	else if( bomb <= 0 )
                	{
                		// With no bombs left, movement of more than 0.4 pixels or LT's y beyond
                		// heightPixels resets mSettleTicks and records the new position, which
                		// holds off wellDone.
                		boolean bMoved = false;
                		
                		if(tag == Const.BOY_TAG_BLUE)
                		{
                			if( Math.abs(sprite.getPositionY() - mBlueBoyPos.y) > 0.4 || Math.abs(sprite.getPositionX() - mBlueBoyPos.x) > 0.4 )
                				bMoved = true;
                			
                			if( pointLT.y > dm.heightPixels || bMoved )
                			{
                				mSettleTicks = 0;
                				mBlueBoyPos = CCPoint.make(sprite.getPositionX(), sprite.getPositionY());
                			}
                		}
                		else
                		{
                			if( Math.abs(sprite.getPositionY() - mRedBoyPos.y) > 0.4 || Math.abs(sprite.getPositionX() - mRedBoyPos.x) > 0.4 )
                				bMoved = true;
                			
                			if( pointLT.y > dm.heightPixels || bMoved )
                			{
                				mSettleTicks = 0;
                				mRedBoyPos = CCPoint.make(sprite.getPositionX(), sprite.getPositionY());
                			}
                		}
                	}
                }
                else
                {
                	mParentScene.gameOver();
                }
        	}
        	else if(tag > Const.BOX_TAG_BASE && tag < Const.BOX_TAG_TIE_1X1)
        	{
                if( (pointLT.x < dm.widthPixels - 10 && pointLT.x > 10) || (pointRB.x < dm.widthPixels - 10 && pointRB.x > 10) )
                {

                }
                else
                {
                	mParentScene.setBomb(bomb - 1);
                	setRemoveChild(sprite, true);
                }
                
                continue;
        	}
        	else if(tag >= 256 + 16 + 16 + 16 + 16 && tag <= 256 + 16 + 16 + 16 + 16 + 4)
        	{
                if( (pointLT.x < dm.widthPixels && pointLT.x > 0) || (pointRB.x < dm.widthPixels && pointRB.x > 0) )
                {
                	if(pointLT.y > dm.heightPixels)
                	{
                		mParentScene.setBomb(bomb - 1);
                    	setRemoveChild(sprite, true);
                	}
                }
                else
                {
                	mParentScene.setBomb(bomb - 1);
                	setRemoveChild(sprite, true);
                }
                
                float w2 = sprite.getWidth();
    	        float fx = w2 / 30.0f;
    	        float applyFy = Tools.getDimension(MainActivity._sharedActivity, R.dimen.qingqi_fy);
    	        mControl.applyForce(sprite.getZOrder(), 0.0f, applyFy * fx, 0, 1);
    	        
                continue;
        	}
        	else if( tag > Const.BOX_TAG_TIE_2X5 && tag < Const.BOY_TAG_RED )
    	{
                if( (pointLT.x < dm.widthPixels - 10 && pointLT.x > 10)  || (pointRB.x < dm.widthPixels - 10 && pointRB.x > 10) )
                {

                }
                else
                {
                	mParentScene.setBomb(bomb - 1);
                	setRemoveChild(sprite, true);
                }
                
                continue;
    	}
        	
        }
    }
    
    @Override
    public void setRemoveChild(CocosNode child, boolean cleanup)
    {
        // Null children are ignored, and the list is only created on first use.
        if (null != child)
        {
            if(mRemoveChildren == null)
            {
                mRemoveChildren = new ArrayList<RemoveNode>(1);
            }

            // create removeNode
        	RemoveNode node = new RemoveNode();
            node.node = child;
            node.cleanup = cleanup;

            mRemoveChildren.add(node);
        }
    }
    
    /**
     * Pairs a queued node with the cleanup flag that tick passes to removeChild.
     */
    protected class RemoveNode
    {
        CocosNode node;
        boolean cleanup;
    };

    /**
     * Picks a track by substring of the background image path, checked in order so the first match
     * wins; if none match, no track method is called. Playback starts only when MainActivity's
     * mSound is on, so when it is off the music stays paused.
     */
    public void playMusic(String path)
    {
    	mAPs.pause();
    	
    	if( path.contains("shamo") )
    	{
    		mAPs.playShamo();
    	}
    	else if( path.contains("pingyuan") )
    	{
    		mAPs.playMuchang();
    	}
    	else if( path.contains("senlin"))
    	{
    		mAPs.playConglin();
    	}
    	else if( path.contains("matou"))
    	{
    		mAPs.playMatou();
    	}
    	
    	if(MainActivity._sharedActivity.mSound)
    	{
    		mAPs.play();
    	}
    }

    /**
     * Must be set before onEnter, which calls createWorld on it straight away.
     */
    public void setControl(Box2DControl box2DControl) 
    {
    	mControl = box2DControl;
	}

}

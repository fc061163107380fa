package com.dralerix.opengl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.opengl.GLUtils;

import com.dralerix.utils.Tools;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * A Bitmap and, once drawn, its GL texture. The size is the Bitmap's and is known at once; the
 * upload waits for the first draw on the GL thread. The image sits at the top-left of a
 * power-of-two texture.
 */
public class Texture2D {
	// Scratch arrays shared by every draw; only the GL thread draws.
	private static final FloatBuffer sVertices = newBuffer();
	private static final FloatBuffer sCoordinates = newBuffer();

	private Bitmap mBitmap;
	private final float mWidth;
	private final float mHeight;
	private final int mPotWidth;
	private final int mPotHeight;
	private int mName;
	private boolean mLoaded;

	Texture2D(Bitmap bitmap) {
		mBitmap = bitmap;
		mWidth = bitmap == null ? 0 : bitmap.getWidth();
		mHeight = bitmap == null ? 0 : bitmap.getHeight();
		mPotWidth = pot((int) mWidth);
		mPotHeight = pot((int) mHeight);
	}

	public float getWidth() {
		return mWidth;
	}

	public float getHeight() {
		return mHeight;
	}

	/** Draws the whole image as a quad from (0,0) to its size. */
	public void draw(GL10 gl) {
		draw(gl, 0, 0, mWidth, mHeight, mWidth, mHeight);
	}

	/**
	 * Draws the image rect (x, y, w, h), in pixels from its top-left corner, as a quad from (0,0)
	 * to (qw, qh).
	 */
	public void draw(GL10 gl, float x, float y, float w, float h, float qw, float qh) {
		if (!bind(gl))
			return;
		float s0 = x / mPotWidth, s1 = (x + w) / mPotWidth;
		float t0 = y / mPotHeight, t1 = (y + h) / mPotHeight;
		// Bitmap rows run top-down, so the quad's bottom edge takes the rect's bottom row t1.
		sVertices.put(0).put(0).put(qw).put(0).put(0).put(qh).put(qw).put(qh).position(0);
		sCoordinates.put(s0).put(t1).put(s1).put(t1).put(s0).put(t0).put(s1).put(t0).position(0);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, sVertices);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, sCoordinates);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
	}

	/* Uploads on first use; false when there is nothing left to draw. */
	private boolean bind(GL10 gl) {
		TextureManager.sharedTextureManager().purge(gl);
		synchronized (this) {
			if (!mLoaded) {
				if (mBitmap == null || mBitmap.isRecycled())
					return false;
				upload(gl);
			}
			gl.glBindTexture(GL10.GL_TEXTURE_2D, mName);
		}
		return true;
	}

	private void upload(GL10 gl) {
		int[] names = new int[1];
		gl.glGenTextures(1, names, 0);
		mName = names[0];
		gl.glBindTexture(GL10.GL_TEXTURE_2D, mName);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
		Bitmap b = mBitmap;
		if (b.getWidth() != mPotWidth || b.getHeight() != mPotHeight) {
			b = Bitmap.createBitmap(mPotWidth, mPotHeight, Bitmap.Config.ARGB_8888);
			new Canvas(b).drawBitmap(mBitmap, 0, 0, null);
		}
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, b, 0);
		if (b != mBitmap)
			b.recycle();
		mLoaded = true;
	}

	/** True while the texture can still be drawn. */
	synchronized boolean isUsable() {
		return mLoaded || (mBitmap != null && !mBitmap.isRecycled());
	}

	/** Frees the Bitmap; an uploaded texture keeps drawing. */
	synchronized void recycleBitmap() {
		Tools.recycle(mBitmap);
	}

	/** Frees the Bitmap and returns the GL name to delete on the GL thread (0 if none). */
	synchronized int release() {
		Tools.recycle(mBitmap);
		int name = mLoaded ? mName : 0;
		mLoaded = false;
		mName = 0;
		return name;
	}

	/** The GL context is gone: upload again at the next draw. */
	synchronized void forget() {
		mLoaded = false;
		mName = 0;
	}

	private static int pot(int n) {
		int p = 1;
		while (p < n)
			p <<= 1;
		return p;
	}

	private static FloatBuffer newBuffer() {
		return ByteBuffer.allocateDirect(8 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
	}
}

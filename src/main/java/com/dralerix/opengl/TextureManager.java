package com.dralerix.opengl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.dralerix.types.CCSize;
import com.dralerix.utils.ResManager;

import java.util.ArrayList;
import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

/**
 * Keeps textures by image file name or label key. Bitmaps are kept so the textures can be
 * uploaded again after the GL context is lost.
 */
public class TextureManager {
	private static TextureManager _sharedManager;

	private final HashMap<String, Texture2D> mTextures = new HashMap<String, Texture2D>();
	// GL names of released textures, deleted on the GL thread at the next draw.
	private final ArrayList<Integer> mDeadNames = new ArrayList<Integer>();

	public static synchronized TextureManager sharedTextureManager() {
		if (_sharedManager == null)
			_sharedManager = new TextureManager();
		return _sharedManager;
	}

	protected TextureManager() {
	}

	/** The texture of an image from the packed resources, shared per file name. */
	public synchronized Texture2D addImage(String imageName) {
		Texture2D t = mTextures.get(imageName);
		if (t == null || !t.isUsable()) {
			t = new Texture2D(ResManager.sharedSingleton().getBitmap("bitmap.bin", imageName));
			mTextures.put(imageName, t);
		}
		return t;
	}

	/** A label texture sized to the text. */
	public synchronized Texture2D addImage(String text, String fontName, float fontSize,
			int argbColor, String key) {
		Texture2D t = mTextures.get(key);
		if (t == null || !t.isUsable()) {
			Paint paint = textPaint(fontName, fontSize, argbColor);
			Paint.FontMetricsInt fm = paint.getFontMetricsInt();
			Bitmap b = Bitmap.createBitmap(Math.max(1, (int) Math.ceil(paint.measureText(text))),
					Math.max(1, fm.descent - fm.ascent), Bitmap.Config.ARGB_8888);
			new Canvas(b).drawText(text, 0, -fm.ascent, paint);
			t = new Texture2D(b);
			mTextures.put(key, t);
		}
		return t;
	}

	/**
	 * A label texture of a fixed size. Lines wrap at the box width and the block is centred
	 * vertically; alignment 1 puts lines at the left edge, any other value centres them.
	 */
	public synchronized Texture2D addImage(String text, CCSize dims, int alignment,
			String fontName, float fontSize, int argbColor, String key) {
		Texture2D t = mTextures.get(key);
		if (t == null || !t.isUsable()) {
			Paint paint = textPaint(fontName, fontSize, argbColor);
			Paint.FontMetricsInt fm = paint.getFontMetricsInt();
			int lineHeight = fm.descent - fm.ascent;
			ArrayList<String> lines = wrap(text, paint, dims.width);
			Bitmap b = Bitmap.createBitmap(Math.max(1, (int) Math.ceil(dims.width)),
					Math.max(1, (int) Math.ceil(dims.height)), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(b);
			float y = (dims.height - lines.size() * lineHeight) / 2 - fm.ascent;
			for (String line : lines) {
				float x = alignment == 1 ? 0 : (dims.width - paint.measureText(line)) / 2;
				canvas.drawText(line, x, y, paint);
				y += lineHeight;
			}
			t = new Texture2D(b);
			mTextures.put(key, t);
		}
		return t;
	}

	/** Frees a label texture by its key. */
	public synchronized void recycle(String key) {
		release(mTextures.remove(key));
	}

	/** Frees an image's Bitmap; its uploaded texture stays until removeTexture. */
	public synchronized void recycleBitmap(String imageName) {
		Texture2D t = mTextures.get(imageName);
		if (t != null)
			t.recycleBitmap();
	}

	public synchronized void removeTexture(String imageName) {
		release(mTextures.remove(imageName));
	}

	/** The old GL names died with their context; each texture uploads again at its next draw. */
	public synchronized void recreateTextures(GL10 gl) {
		mDeadNames.clear();
		for (Texture2D t : mTextures.values())
			t.forget();
	}

	public synchronized void recycleAllBitmap() {
		for (Texture2D t : mTextures.values())
			t.recycleBitmap();
	}

	public synchronized void removeAllTextures() {
		for (Texture2D t : mTextures.values())
			release(t);
		mTextures.clear();
	}

	/* Deletes released GL names; called from draw on the GL thread. */
	synchronized void purge(GL10 gl) {
		if (mDeadNames.isEmpty())
			return;
		int[] names = new int[mDeadNames.size()];
		for (int i = 0; i < names.length; i++)
			names[i] = mDeadNames.get(i);
		gl.glDeleteTextures(names.length, names, 0);
		mDeadNames.clear();
	}

	private void release(Texture2D t) {
		if (t == null)
			return;
		int name = t.release();
		if (name != 0)
			mDeadNames.add(name);
	}

	private static Paint textPaint(String fontName, float fontSize, int argbColor) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTypeface(Typeface.create(fontName, Typeface.NORMAL));
		paint.setTextSize(fontSize);
		paint.setColor(argbColor);
		return paint;
	}

	/* Splits at newlines, then breaks each line at the last space that fits the width (or
	 * between characters when there is none). */
	private static ArrayList<String> wrap(String text, Paint paint, float width) {
		ArrayList<String> lines = new ArrayList<String>();
		for (String rest : text.split("\n", -1)) {
			while (paint.measureText(rest) > width && rest.length() > 1) {
				int n = 1;
				while (n < rest.length() && paint.measureText(rest, 0, n + 1) <= width)
					n++;
				int space = rest.lastIndexOf(' ', n);
				if (space > 0)
					n = space;
				lines.add(rest.substring(0, n));
				while (n < rest.length() && rest.charAt(n) == ' ')
					n++;
				rest = rest.substring(n);
			}
			lines.add(rest);
		}
		return lines;
	}
}

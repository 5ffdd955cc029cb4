/*
 * Caches decoded bitmaps by resource ID in two parallel fixed-size arrays, so each resource is
 * decoded once. Call init with Resources before loadRes, which checks findRes and decodes only on
 * a miss, while free empties the cache.
 */
package neves.casino.betit;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class ComponentRes {
	/**
	 * Capacity of both arrays. loadRes checks it before the lookup, so when full it returns null
	 * even for IDs already cached.
	 */
	public final static int RES_BLOCK_SIZE = 200;
	public Bitmap m_bitmap[];
	public int m_resID[];
	public int m_count = 0;
	public Resources m_res;
	
	public ComponentRes() {
		m_bitmap = new Bitmap[RES_BLOCK_SIZE];
		m_resID = new int[RES_BLOCK_SIZE];
		m_count = 0;
		
		m_res = null;
	}
	
	public void init(Resources res) {
		m_res = res;
	}
	
	public Bitmap findRes(int resID) {
		int i;
		
		for (i = 0; i < m_count; i++) {
			if (m_resID[i] == resID) {
				return m_bitmap[i];
			}
		}
		
		return null;
	}
	
	public Bitmap loadRes(TypedArray ani, int index, int density) {
		int i, resID;
		Bitmap bitmap;
		
		if(m_count >= RES_BLOCK_SIZE)
			return null;
		
		resID = ani.getResourceId(index, 0);
		
		bitmap = findRes(resID);
		if(bitmap != null)
			return bitmap;
		
		
		// retry decoding a few times, collecting garbage after each failure
		for(i = 0; i < 10; i++) {
			InputStream is = m_res.openRawResource(resID);
			
			try {
    			// If decoding returns null, setDensity throws, and that case is retried like an
    			// out-of-memory failure.
    			m_bitmap[m_count] = BitmapFactory.decodeStream(is);
    			m_bitmap[m_count].setDensity(density);
    			m_resID[m_count] = resID;
    			// The count advances only after both slots are set, so a failed attempt leaves the
    			// slot free for the next try.
    			m_count++;
    			return m_bitmap[m_count - 1];
    		}
    		catch (Exception | OutOfMemoryError e) {
    			m_bitmap[m_count] = null;
    			Runtime.getRuntime().gc();
    			continue;
    		}
    		finally {
    			try { is.close(); } catch (IOException e) {}
    		}
		}
		
		return null;
		
		
	}
	
	public void free() {
		int i;
		
		for(i = 0; i < m_count; i++) {
			m_bitmap[i] = null;
		}
		
		// With the count at zero, findRes sees an empty cache. m_res is kept, so loadRes works
		// without calling init again.
		m_count = 0;
	}
}

/*
 * Keeps one bullet as a textured plane in the scene. Each call to update moves it one unit toward
 * lower Z and cycles through four frames, while its Z stays strictly between M.MIN and M.MAX.
 */
package com.melbevex.trafficracing3d;

import org.rajawali3d.materials.Material;
import org.rajawali3d.materials.textures.Texture;
import org.rajawali3d.math.vector.Vector3;
import org.rajawali3d.primitives.Plane;

public class Bullate {

	Plane m2D_Bul; 
	Texture mTex;
	public Bullate(HTTRenderer mGR) {
		try{
			Material mMatToon=new Material();
			mTex=new Texture("bullet", mGR.mBBult[0]);
			mMatToon.addTexture(mTex);
			mMatToon.setColorInfluence(0.0f);
			// Plane size is the bitmap size in pixels divided by 24. For example, a 48x24 image
			// gives a 2x1 plane.
			m2D_Bul=new Plane(mGR.mBBult[0].getWidth()/24.0f, mGR.mBBult[0].getHeight()/24.0f, 1, 1);
			m2D_Bul.setMaterial(mMatToon);
			m2D_Bul.setTransparent(true);
			m2D_Bul.setRotation(0, 0, 90);
			
			mGR.getCurrentScene().addChild(m2D_Bul);
			// Parked at MAX, out of play, until Fire places it.
			set(new Vector3(M.MAX));
		}catch (Exception e) {
		}
	}
	
	void set(Vector3 pos)
	{
		// Y is always forced to 1 after positioning, whatever Y the given vector had.
		m2D_Bul.setPosition(pos);
		m2D_Bul.setY(1);
	}
	
	
	boolean update(HTTRenderer mGR,int count)
	{
		if(m2D_Bul.getZ()<M.MAX && m2D_Bul.getZ()>M.MIN)
		{
			m2D_Bul.setZ(m2D_Bul.getZ()-1);
			// The bullet hides itself on the step that carries it out of range. After that, update
			// returns false.
			m2D_Bul.setVisible( m2D_Bul.getZ()<M.MAX && m2D_Bul.getZ()>M.MIN);
			// advance the bullet animation every 4 frames
			if(count%4==0)
			{
			// The frame index is (count/4)%4. For example, count 12 gives frame 3, and count 20
			// gives frame 1.
			mTex.setBitmap(mGR.mBBult[(count/4)%4]);
			mGR.getTextureManager().replaceTexture(mTex);
			}
			
			return true;
		}
		
		return false;
	}
	void reset()
	{
		m2D_Bul.setScale(1);
		m2D_Bul.setPosition(0,0, 0);
	}

}

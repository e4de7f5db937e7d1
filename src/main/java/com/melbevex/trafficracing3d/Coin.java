/*
 * Moves a spinning coin toward Z 0 by M.SPD each update. update returns true only while the coin
 * is behind 0 and not yet flying away.
 */
package com.melbevex.trafficracing3d;

import org.rajawali3d.Object3D;

public class Coin {

	Object3D mObj;
	boolean fly;
	void set(float x,float z)
	{
		mObj.setPosition(x, 1.5, z);
		// Clearing fly lets a reused coin count as collectable again.
		fly=false;
	}
	boolean update(int count)
	{
		
		if(mObj.getZ()<0)
		{
			mObj.setZ(mObj.getZ()+M.SPD);
			mObj.setRotation(90, count, count*5);
			mObj.setVisible(mObj.getZ()<0);
			
			// a collected coin flies up and away to the side
			if(fly)
			{
				if(mObj.getX()>0)
					mObj.setX(mObj.getX()+0.2);
				else
					mObj.setX(mObj.getX()-0.2);
				
				mObj.setY(mObj.getY()+1);
			}
			return !fly;
		}
		return false;
		
	}
	
}

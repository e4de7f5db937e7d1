/*
 * Draws score, coin, upgrade and map graphics into three bitmaps and shows each one on a
 * transparent, double-sided plane in the renderer's scene. The constructor runs load once. load
 * builds the font Paint, slices the blast sheet, and for each index creates a bitmap, a canvas
 * that draws into it, a texture that wraps it and a plane that carries that texture. update1Bitmap
 * clears one canvas, draws what M.GameScreen and the index select, then uploads the bitmap and
 * calls Blast, which repaints index 2. All draw paths share one Paint, so each path sets its own
 * alignment, size and colour first.
 */
package com.melbevex.trafficracing3d;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.PorterDuff;
import android.graphics.Typeface;

import org.rajawali3d.materials.Material;
import org.rajawali3d.materials.textures.Texture;
import org.rajawali3d.primitives.Plane;

public class AFont {

	HTTRenderer mGR;
	Paint mPaint;
	Bitmap[] mBitmap;
	Bitmap mBFuelbar,mBBulletbar,mBBoostbar,mBDamagebar,mBfill,mBBuy,mBRateBox,mBLife;
	Bitmap mBobg,mBnew,mBbest,mBover,mBcongrat,mBCoinbar;
	Texture[] mTexture;
	Plane[] mPlan;
	Canvas[] mCanvas;
	Typeface tf;
	Bitmap mBUnlock,mBLock;
	/**
	 * Number of planes. Indices 0, 1 and 2 get 512x512, 256x128 and 128x128 canvases. Blast always
	 * overwrites index 2.
	 */
	final int noFont=3;
	Bitmap[] mBBlast;
	/**
	 * Green used for the text shadow. Most text is drawn in this colour one pixel off, then drawn
	 * again in white (or over black for "Fuel Empty").
	 */
	int col;
	
	
	public AFont(HTTRenderer aGR)
	{
		mGR=aGR;
		load();
	}
	
	void load()
	{
		try{
			mBbest=mGR.LoadImgfromAsset("ui/best.png");
			mBcongrat=mGR.LoadImgfromAsset("ui/congrat.png");
			mBnew=mGR.LoadImgfromAsset("ui/new.png");
			mBobg=mGR.LoadImgfromAsset("ui/obg.png");
			mBover=mGR.LoadImgfromAsset("ui/over.png");
			mBCoinbar=mGR.LoadImgfromAsset("ui/coins.png");
			
			mBBoostbar=mGR.LoadImgfromAsset("ui/boostbar.png");
			mBBulletbar=mGR.LoadImgfromAsset("ui/bulletbar.png");
			mBDamagebar=mGR.LoadImgfromAsset("ui/damagebar.png");
			mBFuelbar=mGR.LoadImgfromAsset("ui/fuelbar.png");
			mBfill=mGR.LoadImgfromAsset("ui/fill0.png");
			
			mBRateBox=mGR.LoadImgfromAsset("ui/ratebox.png");
			mBBuy=mGR.LoadImgfromAsset("ui/upgrade2.png");
			
			mBLock=mGR.LoadImgfromAsset("map_dot2.png");
			mBUnlock=mGR.LoadImgfromAsset("map_dot.png");
			
			mBLife=mGR.LoadImgfromAsset("life.png");

			// split the 4x4 blast sheet into frames
			Bitmap mBmTemp;
			mBmTemp=mGR.LoadImgfromAsset("blast.png");
			mBBlast=new Bitmap[16];
			// Frame i takes column i%4 and row i/4 of the sheet. For example, frame 5 starts at
			// (width/4, height/4), and frame 15 is the bottom-right cell.
			for(int i=0;i<mBBlast.length;i++)
				mBBlast[i]=Bitmap.createBitmap(mBmTemp,
						(mBmTemp.getWidth()/4)*(i%4),
						(mBmTemp.getHeight()/4)*(i/4),
						mBmTemp.getWidth()/4,mBmTemp.getHeight()/4);
			
			col=Color.rgb(0, 150, 0);

			tf=Typeface.createFromAsset(mGR.getContext().getAssets(), "andyb.ttf");
			mPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
			mPaint.setTypeface(tf);
			mPaint.setColor(Color.WHITE);
			mPaint.setTextAlign(Paint.Align.CENTER);
			mPaint.setTextSize(32);

			mPlan=new Plane[noFont];
			mTexture=new Texture[noFont];
			mBitmap=new Bitmap[noFont];
			mCanvas=new Canvas[noFont];

			// Only indices 0 to 2 get a bitmap. The common settings below need mPlan[i] to exist,
			// so a noFont above 3 would hit a null plane.
			for(int i=0;i<mPlan.length;i++)
			{
				if(i==0)
				{
					mBitmap[i]=Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888);
					mCanvas[i]=new Canvas(mBitmap[i]);

					Material mMatToon=new Material();
					mTexture[i]=new Texture("tex"+i, mBitmap[i]); 
					mMatToon.addTexture(mTexture[i]);
					mMatToon.setColorInfluence(1.0f);
					// Plane sizes keep each bitmap's aspect ratio: 4x4 for 512x512, 2x1 for
					// 256x128, and 1x1 for 128x128.
					mPlan[i]=new Plane(4, 4, 1, 1);
					mPlan[i].setMaterial(mMatToon);				
				}
				if(i==1)
				{
					mBitmap[i]=Bitmap.createBitmap(256, 128, Bitmap.Config.ARGB_8888);
					mCanvas[i]=new Canvas(mBitmap[i]);

					Material mMatToon=new Material();
					mTexture[i]=new Texture("tex"+i, mBitmap[i]); 
					mMatToon.addTexture(mTexture[i]);
					mMatToon.setColorInfluence(1.0f);
					mPlan[i]=new Plane(2, 1, 1, 1);
					mPlan[i].setMaterial(mMatToon);								
				}
				if(i==2)
				{
					mBitmap[i]=Bitmap.createBitmap(128, 128, Bitmap.Config.ARGB_8888);
					mCanvas[i]=new Canvas(mBitmap[i]);

					Material mMatToon=new Material();
					mTexture[i]=new Texture("tex"+i, mBitmap[i]); 
					mMatToon.addTexture(mTexture[i]);
					mMatToon.setColorInfluence(1.0f);
					mPlan[i]=new Plane(1, 1, 1, 1);
					mPlan[i].setMaterial(mMatToon);								
				}
				mPlan[i].setTransparent(true);
				mPlan[i].setDoubleSided(true);
				mPlan[i].setColor(Color.TRANSPARENT);
				mPlan[i].setScale(3.5);
				mPlan[i].setRotation(0, 180, 0);
				mPlan[i].setPosition(0,0,0);			
				mGR.getCurrentScene().addChild(mPlan[i]);			 
			}
		}catch (Exception e){
		}
	}


	public void update1Bitmap(int fontId,int No,int color) 
	{

		// Clearing with CLEAR mode wipes the previous frame's pixels to full transparency. Without
		// it, new text would pile on top of the old text.
		mCanvas[fontId].drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		// Earlier calls may have left the shared Paint at LEFT or RIGHT alignment or at size 50 or
		// 28, so both are reset here.
		mPaint.setTextAlign(Align.CENTER);
		mPaint.setTextSize(32);
		switch(M.GameScreen)
		{
		case 2:

			if(fontId==0)
			{
				if(mGR.mPlayer.FuelVal>0)
				{
					// With right alignment at x 511, the score's last digit ends at the right edge
					// of the 512-wide canvas.
					mPaint.setTextAlign(Align.RIGHT);

					mPaint.setColor(col);
					mCanvas[fontId].drawText(""+(int)mGR.mScore,510,133, mPaint);
					mPaint.setColor(Color.WHITE);
					mCanvas[fontId].drawText(""+(int)mGR.mScore,511,132, mPaint);
					
					// One life icon is drawn per point of mDamage, stepping left by 18 px. For
					// example, mDamage 3 puts icons at x 495, 477 and 459.
					for (int i=0;i<mGR.mPlayer.mDamage;i++)
					{
						mCanvas[fontId].drawBitmap(mBLife,495-i*18,150, null);
					}

					if(!mGR.mPlayer.isEndless)
					{
						mPaint.setTextAlign(Align.LEFT);

						mPaint.setColor(col);
						mCanvas[fontId].drawText(""+mGR.mCoin,1,133, mPaint);
						mPaint.setColor(Color.WHITE);
						mCanvas[fontId].drawText(""+mGR.mCoin,2,132, mPaint);
					}
					else
					{
						// Endless mode shows the level as a multiplier, so mEndlessLevel 0 is
						// drawn as "1x", at the larger size 50.
						mPaint.setTextSize(50);
						mPaint.setTextAlign(Align.LEFT);
						
						mPaint.setColor(col);
						mCanvas[fontId].drawText(""+(mGR.mPlayer.mEndlessLevel+1)+"x",226,122, mPaint);

						mPaint.setColor(Color.WHITE);
						mCanvas[fontId].drawText(""+(mGR.mPlayer.mEndlessLevel+1)+"x",225,120, mPaint);					
					}
				}
				else
				{
					mPaint.setColor(Color.BLACK);
					// At center alignment, x 256 is the middle of the 512-wide canvas. The text is
					// shown only once FuelVal is 0 or below.
					mCanvas[fontId].drawText("Fuel Empty",257,481, mPaint);
					mPaint.setColor(Color.WHITE);
					mCanvas[fontId].drawText("Fuel Empty",256,480, mPaint);
				}
			}

			if(fontId==1)
			{				
				mPaint.setTextAlign(Align.CENTER);
				mPaint.setColor(col);
				// Bullet count is centered at x 128, the middle of the 256-wide canvas at index 1.
				mCanvas[fontId].drawText(""+mGR.mPlayer.mBulNo,128,33, mPaint);
				mPaint.setColor(Color.WHITE);
				mCanvas[fontId].drawText(""+mGR.mPlayer.mBulNo,127,31, mPaint);
			}


			break;
		case 3:
		case 8:
			// Screens 3 and 8 share one layout and differ only in the headline image. This draw
			// runs for whichever fontId is passed.
			mCanvas[fontId].drawBitmap(mBobg,0,0, mPaint);			
			
			if(M.GameScreen==8)
				mCanvas[fontId].drawBitmap(mBcongrat,0,40, mPaint);			
			else
				mCanvas[fontId].drawBitmap(mBover,0,40, mPaint);			
			mCanvas[fontId].drawBitmap(mBnew,0,150, mPaint);
			mCanvas[fontId].drawBitmap(mBbest,0,230, mPaint);
			mCanvas[fontId].drawBitmap(mBCoinbar,35,310, mPaint);
			mPaint.setColor(col);
			mCanvas[fontId].drawText(""+(int)mGR.mScore,331,196, mPaint);
			
			// The best score shown depends on the mode: mEScore in endless mode, mHScore
			// otherwise.
			mCanvas[fontId].drawText(""+(mGR.mPlayer.isEndless?mGR.mEScore:mGR.mHScore),331,276, mPaint);
			mCanvas[fontId].drawText(""+mGR.mCoin,331,356, mPaint);
			mPaint.setColor(Color.WHITE);
			mCanvas[fontId].drawText(""+(int)mGR.mScore,330,195, mPaint);
			mCanvas[fontId].drawText(""+(mGR.mPlayer.isEndless?mGR.mEScore:mGR.mHScore),330,275, mPaint);
			mCanvas[fontId].drawText(""+mGR.mCoin,330,355, mPaint);
			
			break;
		case 4:
			if(fontId==0)
			{
				mPaint.setTextAlign(Align.CENTER);
				mCanvas[fontId].drawBitmap(mBCoinbar,0,35, mPaint);			
				if(!mGR.mPlayer.isEndless)
				{
					mCanvas[fontId].drawBitmap(mBFuelbar,0,100, mPaint);
					mCanvas[fontId].drawBitmap(mBBoostbar,0,165, mPaint);
					mCanvas[fontId].drawBitmap(mBBulletbar,0,230, mPaint);
					mCanvas[fontId].drawBitmap(mBDamagebar,0,295, mPaint);
					// Each of the four bars gets one fill block per upgrade level. Blocks are 34
					// px apart, and bars are 65 px apart.
					for (int i=0;i<4;i++)
					{
						for(int j=0;j<mGR.mPlayer.power[mGR.mPlayer.mPNo][i];j++)
							mCanvas[fontId].drawBitmap(mBfill,215+34*j,121+i*65, null);
					}
				}

				if(mGR.mPlayer.buy[mGR.mPlayer.mPNo]>0)
				{
					mPaint.setColor(col);
					mCanvas[fontId].drawText(""+mGR.mPlayer.buy[mGR.mPlayer.mPNo],251,421, mPaint);
					mPaint.setColor(Color.WHITE);
					mCanvas[fontId].drawText(""+mGR.mPlayer.buy[mGR.mPlayer.mPNo],250,420, mPaint);
				}

				mPaint.setColor(col);
				mCanvas[fontId].drawText(""+mGR.mCoin,300,82, mPaint);
				mPaint.setColor(Color.WHITE);
				mCanvas[fontId].drawText(""+mGR.mCoin,299,81, mPaint);
			}
			// Cases 4, 6 and 7 upload and call Blast themselves and return, so they skip the
			// shared upload at the end of the method.
			mTexture[fontId].setBitmap(mBitmap[fontId]);
			mGR.getTextureManager().replaceTexture(mTexture[fontId]);
			Blast(4,0,0);
			return;
		case 6:
			if(fontId==0)
			{
				mPaint.setTextAlign(Align.CENTER);
				mCanvas[fontId].drawBitmap(mBCoinbar,0,30, mPaint);			

				mPaint.setColor(col);
				mCanvas[fontId].drawText(""+mGR.mCoin,300,78, mPaint);
				mPaint.setColor(Color.WHITE);
				mCanvas[fontId].drawText(""+mGR.mCoin,299,77, mPaint);

				mCanvas[fontId].drawBitmap(mBFuelbar,0,100, mPaint);
				mCanvas[fontId].drawBitmap(mBBoostbar,0,220, mPaint);
				mCanvas[fontId].drawBitmap(mBBulletbar,0,340, mPaint);

				// The price column uses size 28. This lasts only until the next call resets the
				// size to 32.
				mPaint.setTextSize(28);
				for (int i=0;i<3;i++)
				{
					mCanvas[fontId].drawBitmap(mBRateBox,330,71+i*120, mPaint);
					mCanvas[fontId].drawBitmap(mBBuy,315,154+i*120, mPaint);

					for(int j=0;j<mGR.mPlayer.power[mGR.mPlayer.mPNo][i];j++)
						mCanvas[fontId].drawBitmap(mBfill,206+34*j,121+i*120, null);

					// upgrade price
					int x=(int)(mGR.mPlayer.power[mGR.mPlayer.mPNo][i]*((mGR.mPlayer.mPNo+1)*53.0f));
					
					// x is power times (mPNo+1)*53. For example, power 3 with mPNo 1 gives 3*106 =
					// 318. Levels above 5 show "Full" instead of a price.
					if(mGR.mPlayer.power[mGR.mPlayer.mPNo][i]>5)
					{
						mPaint.setColor(col);
						mCanvas[fontId].drawText("Full",396,113+i*120, mPaint);
						mPaint.setColor(Color.WHITE);
						mCanvas[fontId].drawText("Full",395,112+i*120, mPaint);
						
					}
					else
					{
						mPaint.setColor(col);
						mCanvas[fontId].drawText(""+x,396,113+i*120, mPaint);
						mPaint.setColor(Color.WHITE);
						mCanvas[fontId].drawText(""+x,395,112+i*120, mPaint);
					}
				}
			}
			mTexture[fontId].setBitmap(mBitmap[fontId]);
			mGR.getTextureManager().replaceTexture(mTexture[fontId]);
			Blast(4,0,0);
			return;
		case 7:
			// count rises on each call on this screen. The current level's dot is drawn only on
			// even counts, so it appears on every other update.
			count++;
			for (int i=0;i<4;i++)
			{
				if(mGR.mPlayer.mLevel<i)
				{
					// Dot positions are the map entries times 10. For example, level 1 {19,45} is
					// drawn at (190, 450).
					mCanvas[fontId].drawBitmap(mBLock,map[i][0]*10,map[i][1]*10, null);
				}
				else if(mGR.mPlayer.mLevel==i )
				{
					// current level blinks
					if(count%2 == 0)
					mCanvas[fontId].drawBitmap(mBUnlock,map[i][0]*10,map[i][1]*10, null);
				}
				else
				{
					mCanvas[fontId].drawBitmap(mBUnlock,map[i][0]*10,map[i][1]*10, null);
				}
			}
			mTexture[fontId].setBitmap(mBitmap[fontId]);
			mGR.getTextureManager().replaceTexture(mTexture[fontId]);
			Blast(4,0,0);
			return;
		}
		mTexture[fontId].setBitmap(mBitmap[fontId]);
		mGR.getTextureManager().replaceTexture(mTexture[fontId]);
		Blast(4,0,0);
	}

/**
 * Blink counter used only by the map screen.
 */
int count=0;
	/**
	 * Position of each of the four level dots, in tens of pixels.
	 */
	byte[][] map={{9,33},{19,45},{35,23},{27,2}};

	/**
	 * Always redraws canvas 2 with a single blast frame and uploads it. Only No picks the frame.
	 * Every call in this code passes 4, which is frame 4 (row 1, column 0 of the sheet).
	 */
	public void Blast(int No,int col,int size)
	{
		mCanvas[2].drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		mPaint.setTextAlign(Align.CENTER);

		mCanvas[2].drawBitmap(mBBlast[No%16],0,0, mPaint);
		mTexture[2].setBitmap(mBitmap[2]);			
		mGR.getTextureManager().replaceTexture(mTexture[2]);
	}

}

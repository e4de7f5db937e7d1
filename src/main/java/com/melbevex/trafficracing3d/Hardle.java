/*
 * Drives one traffic car, a 3D body with a flat shadow plane under it, which set places and update
 * steps once per frame. Each frame the car moves along z by the shared M.SPD times its own spd.
 * anim picks the motion: 0 is normal driving with an optional sideways drift held in move, 1 to 3
 * is a rising, spinning tumble, and 4 or 5 is a knock-off to one side after setBlack. m3Dobj,
 * mTexture and mBitmap are not assigned here and must be set before set, setBlack or update runs.
 */
package com.melbevex.trafficracing3d;

import android.graphics.Bitmap;

import org.rajawali3d.Object3D;
import org.rajawali3d.materials.textures.Texture;
import org.rajawali3d.primitives.Plane;

public class Hardle {
    int anim = 0;
    Object3D m3Dobj;
    Plane m2D_Shadow;
    float spd = 1;
    /**
     * Pending sideways drift: a negative value moves the car toward +x and a positive one toward
     * -x, 0.1 per frame until it is used up.
     */
    float move = 0;
    int cout = 0;

    public Hardle(Plane _m2D_Shadow) {
        m2D_Shadow = _m2D_Shadow;
        m2D_Shadow.setRotation(0, 0, 90);
        m2D_Shadow.setDoubleSided(false);
        // Parks the shadow off the road until set places the car.
        m2D_Shadow.setPosition(-100.0, 100, -100.0);

    }

    Bitmap mBitmap;
    Texture mTexture;

    void setBlack(HTTRenderer renderer, Bitmap bitmap) {
        m3Dobj.setDoubleSided(true);
        mTexture.setBitmap(bitmap);
        renderer.getTextureManager().replaceTexture(mTexture);
        // Chooses the knock-off direction from the car's side of the road: positive x flies on
        // toward +x (anim 4), otherwise toward -x (anim 5).
        if (m3Dobj.getX() > 0) {
            anim = 4;
        } else {
            anim = 5;
        }
    }

    void set(HTTRenderer renderer, double x, double z, int index) {
        m3Dobj.setDoubleSided(true);
        m3Dobj.setPosition(x, 0.2, z);
        m2D_Shadow.setPosition(m3Dobj.getPosition());
        m2D_Shadow.setY(0.2);
        // nextInt(5) gives 0 to 4, so spd is 0.6, 0.7, 0.8, 0.9 or 1.0; a roll of 3 gives 0.9.
        spd = M.mRand.nextInt(5) * 0.1f + 0.6f;
        m3Dobj.setRotation(0, 0, 90);
        m3Dobj.setScale(0.12);
        // index % 10 means M.CAR_SIZE needs at least ten rows.
        m2D_Shadow.setScale(M.CAR_SIZE[index % 10][0], 1, M.CAR_SIZE[index % 10][1]);

        anim = 0;
        cout = 0;
        // Restores the normal bitmap, undoing any texture swap made by setBlack.
        mTexture.setBitmap(mBitmap);
        renderer.getTextureManager().replaceTexture(mTexture);
        move = 0;
    }

    void update() {
        if (m3Dobj.getZ() <= M.MAX) {
            m3Dobj.setVisible(true);
            m2D_Shadow.setVisible(true);
            if (anim > 0 && anim < 4) {
                // The tumble moves at a fixed 0.5 per frame, whatever M.SPD is.
                m3Dobj.setZ(m3Dobj.getZ() + 0.5);
                if (anim == 2) {
                    m3Dobj.setX(m3Dobj.getX() + 0.1);
                }
                if (anim == 3) {
                    m3Dobj.setX(m3Dobj.getX() - 0.1);
                }
                m3Dobj.setY(m3Dobj.getY() + 0.7);
                cout -= 5;
                m3Dobj.setRotZ(cout);
                m2D_Shadow.setVisible(false);
            } else {
                if (anim > 3) {
                    m3Dobj.setZ(m3Dobj.getZ() + M.SPD * spd);
                    if (anim == 4) {
                        m3Dobj.setX(m3Dobj.getX() + 0.1);
                        cout -= 10;
                        m3Dobj.setRotX(cout);
                    }
                    if (anim == 5) {
                        m3Dobj.setX(m3Dobj.getX() - 0.1);
                        cout += 10;
                        m3Dobj.setRotY(cout);
                    }
                    m3Dobj.setY(m3Dobj.getY() + 0.7);
                    m2D_Shadow.setVisible(false);
                } else {

                    m3Dobj.setZ(m3Dobj.getZ() + M.SPD * spd);
                    m2D_Shadow.setZ(m3Dobj.getZ() + 0.2);
                    // Drift applies only once the car is nearer than z -60; a move of -0.3 shifts
                    // it about 0.3 toward +x over about three frames, with no x change once x
                    // reaches 4.7.
                    if (m3Dobj.getZ() > -60) {
                        if (move != 0) {
                            if (move < 0) {
                                if (m3Dobj.getX() < 4.7) {
                                    m3Dobj.setX(m3Dobj.getX() + 0.1);
                                    m2D_Shadow.setX(m3Dobj.getX());
                                }
                                move = move + 0.1f;
                                if (move > 0) {
                                    move = 0;
                                }
                            }
                            if (move > 0) {
                                if (m3Dobj.getX() > -4.7) {
                                    m3Dobj.setX(m3Dobj.getX() - 0.1);
                                    m2D_Shadow.setX(m3Dobj.getX());
                                }
                                move = move - 0.1f;
                                if (move < 0) {
                                    move = 0;
                                }
                            }
                        }
                    }
                }
            }
        } else {
            m3Dobj.setVisible(false);
            m2D_Shadow.setVisible(false);
        }
    }
}
